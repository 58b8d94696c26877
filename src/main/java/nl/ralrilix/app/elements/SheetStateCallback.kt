/*
 * Two-method contract through which implementers are told to show or hide.
 */
package nl.ralrilix.app.elements

interface SheetStateCallback {
    fun show()

    fun hide()
}
