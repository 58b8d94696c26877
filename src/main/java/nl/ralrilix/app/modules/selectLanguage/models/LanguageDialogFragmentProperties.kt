/*
 * Bundles a LocaleResponse with the callback to run once a language is picked, plus optional
 * dialog details. Each secondary constructor delegates to the primary one and then fills
 * buttonHeight, bottomSheetDialog or languageFragment; these are body properties, so equals,
 * hashCode, toString and copy ignore them.
 */
package nl.ralrilix.app.modules.selectLanguage.models

import nl.ralrilix.app.base.fragments.BaseBottomSheetDialogFragment
import nl.ralrilix.app.models.locale.LocaleData
import nl.ralrilix.app.models.locale.LocaleResponse
import nl.ralrilix.app.modules.selectLanguage.fragments.SelectLanguageDialogFragment

data class LanguageDialogFragmentProperties(
    val raw_response: LocaleResponse, val listener: (language: LocaleData) -> Unit
) {
    /**
     * Stays 0 unless a constructor taking a height sets it, since the setter is private.
     */
    var buttonHeight: Int = 0
        private set

    constructor(raw_response: LocaleResponse,
                bottomSheetDialog: BaseBottomSheetDialogFragment,
                listener: (language: LocaleData) -> Unit): this(raw_response, listener) {
        this.bottomSheetDialog = bottomSheetDialog
    }
    constructor(
        raw_response: LocaleResponse,
        buttonHeight: Int,
        listener: (language: LocaleData) -> Unit
    ): this (raw_response, listener)
    {
        this.buttonHeight = buttonHeight
    }

    constructor(
        raw_response: LocaleResponse,
        buttonHeight: Int,
        listener: (language: LocaleData) -> Unit,
        languageFragment: SelectLanguageDialogFragment
    ): this (raw_response, listener)
    {
        this.buttonHeight = buttonHeight
        this.languageFragment = languageFragment
    }

    var languageFragment: SelectLanguageDialogFragment? = null

    var bottomSheetDialog: BaseBottomSheetDialogFragment? = null
}
