/*
 * Carries one integer navigation argument to and from a Bundle under the key "myArg". fromBundle
 * falls back to 0 when the key is absent, which matches the constructor default.
 */
package nl.ralrilix.app.views.navigator.search

import android.os.Bundle
import androidx.navigation.NavArgs

data class SearchFragmentArgs(val myArg: Int = 0) : NavArgs {
    fun toBundle() = Bundle().apply {
        putInt("myArg", myArg)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchFragmentArgs {
            bundle.setClassLoader(SearchFragmentArgs::class.java.classLoader)
            return SearchFragmentArgs(
                if (bundle.containsKey("myArg")) bundle.getInt("myArg") else 0
            )
        }
    }
}
