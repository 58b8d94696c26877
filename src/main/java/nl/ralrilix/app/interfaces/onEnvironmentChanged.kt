/*
 * Environment change notification; implementers must provide onChanged, which has no default.
 */
package nl.ralrilix.app.interfaces

interface onEnvironmentChanged {

    fun onChanged()
}
