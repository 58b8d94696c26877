package nl.ralrilix.app.modules.appTheme

import android.os.Build

import java.util.Locale

import nl.ralrilix.app.R

/*
 * This class is used to decide which application theme will be applied.
 */
object CustomAppTheme {
    // Get selected theme ID
    val selectedTheme: Int by lazy(LazyThreadSafetyMode.PUBLICATION) {
        // The root locale keeps lowercasing independent of the device language, so the "huawei"
        // match holds everywhere.
        when (Build.MANUFACTURER.lowercase(Locale.ROOT)) {
            "huawei" -> {
                R.style.AppTheme_TransparentBar_LightStatusBar
            }
            else -> {
                R.style.AppTheme_TransparantBar
            }
        }
    }
}
