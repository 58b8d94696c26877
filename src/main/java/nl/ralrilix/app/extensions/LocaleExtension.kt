/*
 * Copies the list into a typed array; reified T lets toTypedArray build it.
 */
package nl.ralrilix.app.extensions

inline fun <reified T> List<T>.toArray(): Array<T> {
    return this.map { it }.toTypedArray()
}
