/*
 * Hides the soft keyboard for whichever view currently has focus in the activity. It does nothing
 * when the activity is null or no focused view has a window token.
 */
package nl.ralrilix.app.extensions

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

// hide keyboard application wide
@SuppressLint("ServiceCast")
fun Activity?.hideKeyboard() {
    this?.let { activity ->
        if (activity.currentFocus != null && activity.currentFocus?.windowToken != null) {
            val imm: InputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            // Flags 0 asks for a plain hide with no extra conditions.
            imm.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
        }
    }
}
