package nl.ralrilix.app.modules.application_preference.constants

class PreferenceConstant {
    companion object{
        /**
         * Renaming this makes values saved under the old name unreachable.
         */
        const val WHY_NOT_PREF = "why_not_pref"
        // 0 - private mode, it's a default mode.
         const val PRIVATE_MODE = 0
    }
}
