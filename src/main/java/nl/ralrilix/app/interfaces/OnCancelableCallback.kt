/*
 * Cancel and finish hooks, both empty by default, overridable independently.
 */
package nl.ralrilix.app.interfaces

interface OnCancelableCallback {
    fun onCancel() {}

    fun onFinish() {}
}
