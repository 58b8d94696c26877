/*
 * Names two environment strings, live and beta, as plain vals rather than const.
 */
package nl.ralrilix.app.utils

class Environment {
    companion object {
        val LIVE = "live"
        val BETA = "beta"
    }
}
