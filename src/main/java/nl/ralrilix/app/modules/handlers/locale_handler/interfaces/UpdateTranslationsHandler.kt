/*
 * Declares a callback type whose only method, onCompletion, takes no arguments.
 */
package nl.ralrilix.app.modules.handlers.locale_handler.interfaces

interface UpdateTranslationsHandler<Void> {
    fun onCompletion()
}
