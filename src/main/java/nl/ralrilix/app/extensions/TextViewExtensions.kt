/*
 * Null-tolerant TextView helpers that set paint flags, compound drawables, line limits, captions
 * that hide the view when missing, and HTML text.
 */
package nl.ralrilix.app.extensions

import android.graphics.Paint
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.widget.TextView
import androidx.annotation.DrawableRes

fun TextView?.strikeThrough() {
    this?.also {
        it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
}

fun TextView.leftDrawable(@DrawableRes id: Int = 0) {
    // Sets all four sides, so a drawable on any other side is cleared; id 0 clears them all.
    this.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0)
}

fun TextView.rightDrawable(@DrawableRes id: Int = 0) {
    this.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0)
}

fun TextView.setCaption(textString: String?) {
    textString?.also {
        // An empty string hides the view but still sets the text. A non-empty one sets text
        // without changing visibility, so an earlier hide persists.
        if (it.isEmpty()) gone()
        text = it
    } ?: run {
        gone()
    }
}

fun TextView.setCaptionUsingInvisible(textString: String?) {
    textString?.also {
        if (it.isEmpty()) this.invisible()
        text = it
    } ?: run {
        this.invisible()
    }
}

fun TextView?.setDealDetailSuggestionProperties(): TextView? = this?.apply {
    maxLines = 2
    ellipsize = TextUtils.TruncateAt.END
}

fun TextView?.asOneLine() {
    this?.apply {
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }
}

fun TextView?.loadHtml(rawHtml: String) {
    this?.apply {
        // From API 24 FROM_HTML_MODE_COMPACT is used; older versions use the deprecated
        // one-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml(
                rawHtml,
                Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            @Suppress("DEPRECATION") text = Html.fromHtml(rawHtml)

        }

    }

}
