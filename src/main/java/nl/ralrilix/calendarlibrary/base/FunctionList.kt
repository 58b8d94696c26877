package nl.ralrilix.calendarlibrary.base

import nl.ralrilix.calendarlibrary.modules.CurrencyFormatter
import nl.ralrilix.calendarlibrary.modules.LocaleHandler

/**
 * The defaults return the shared CurrencyFormatter and LocaleHandler, so every implementer
 * uses the same instances.
 */
interface FunctionList {
    fun getCurrencyFormatter() = CurrencyFormatter
    val localeHandler: LocaleHandler
        get() = LocaleHandler
}
