/*
 * Wraps EditText listener setup so a caller passes one lambda instead of a full TextWatcher or
 * focus listener. Each text helper adds a watcher that forwards one of the three TextWatcher
 * callbacks as a String and leaves the other two empty. A null EditText makes any helper do
 * nothing.
 */
package nl.ralrilix.app.extensions

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

// attached onTextChangeListener to EditText
inline fun EditText?.onTextChange(crossinline output: (text: String) -> Unit) {
    // addTextChangedListener adds rather than replaces, so calling this twice leaves both watchers
    // active.
    this?.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        // Runs on every edit with the whole current text, not only the changed span.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = output(s.toString())
    })
}

// attached afterTextChangeListener to EditText
inline fun EditText?.afterTextChange(crossinline output: (text: String) -> Unit) {
    this?.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = output(s.toString())
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

// attached beforeTextChangeListener to EditText
inline fun EditText?.beforeTextChange(crossinline output: (text: String) -> Unit) {
    this?.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        // Receives the text as it was before the pending change is applied.
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = output(s.toString())
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

// attached FocusChangeListener to EditText
inline fun EditText?.isFocused(crossinline output: (isFocused: Boolean) -> Unit) {
    // Unlike the text helpers, this replaces any focus listener already set, so only the last
    // caller is notified.
    this?.onFocusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(view: View?, hasFocus: Boolean) = output(hasFocus)
    }
}
