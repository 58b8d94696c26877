/*
 * Turns off the layout's error display when it is on; a null layout is ignored.
 */
package nl.ralrilix.app.extensions

import com.google.android.material.textfield.TextInputLayout

fun TextInputLayout?.disableError() {
    this?.apply {
        if (isErrorEnabled) {
            isErrorEnabled = false
        }
    }
}
