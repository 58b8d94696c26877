/*
 * Adds a typed success hook to the inherited failure hooks.
 */
package nl.ralrilix.app.interfaces

interface RepositoryCallback<T>  : ApiErrorResponseTemplate {
    fun onResponse(data : T) {}
}
