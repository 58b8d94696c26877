/*
 * Wraps AlertDialog.Builder in a themed, chainable Builder whose build() makes a non-cancelable
 * WhyNotDialog. show() then creates the AlertDialog and gives its window a transparent background.
 * Calls must run build, then show, then changePositiveClick, because alertDialog stays null until
 * show runs.
 */
package nl.ralrilix.app.elements.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.app.AlertDialog
import nl.ralrilix.app.R
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.AlertItem

class WhyNotDialog {

    private var alertBuilder: AlertDialog.Builder? = null

    private var alertDialog : AlertDialog? = null

    fun add(builder: AlertDialog.Builder) {
        this.alertBuilder = builder
    }

    fun show(): WhyNotDialog {
        alertDialog = alertBuilder?.show()
        (alertDialog as AlertDialog).window?.setBackgroundDrawable( ColorDrawable(Color.TRANSPARENT))
        return this
    }

    fun changePositiveClick(listener: View.OnClickListener)
    {
        // Setting a View.OnClickListener on the button replaces AlertDialog's own handler, so a
        // click no longer closes the dialog by itself. Before show this does nothing.
        alertDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener(listener)
    }

    var builder : Builder? = null

    /**
     * Every button shares the one listener, which tells buttons apart by its which argument.
     */
    class Builder(context:Context, listener: DialogInterface.OnClickListener?) {

        lateinit var context : Context
        private var listener : DialogInterface.OnClickListener? = null
        private var dismissListener : DialogInterface.OnDismissListener? = null
        constructor(context: Context, listener : DialogInterface.OnClickListener?, dismissListener : DialogInterface.OnDismissListener?) : this(context, listener) {
            this.dismissListener = dismissListener
        }

        /**
         * The body runs after init and the builder property exist, so setAlert can use them.
         */
        constructor(context: Context, alert : AlertItem?, listener : DialogInterface.OnClickListener?) : this(context, listener)
        {
            setAlert(alert)
        }

        /**
         * Only non-null fields are applied: allow becomes the positive button and deny the
         * negative one.
         */
        private fun setAlert(alert : AlertItem?): Builder
        {
            alert?.title?.let { setTitle(it) }
            alert?.message?.let { setMessage(it) }
            alert?.allow?.let { setPositiveButton(it) }
            alert?.deny?.let { setNegativeButton(it) }

            return this
        }

        /**
         * Kotlin runs init blocks and property initializers in declaration order, so this runs
         * before builder is created.
         */
        init {
            this.context = context
            this.listener = listener
        }

        private var builder = AlertDialog.Builder(context, R.style.AppTheme_WhyNot_Dialog)

        fun setTitle(title: String): Builder {
            builder.setTitle(title)
            return this
        }

        fun setMessage(message: String ): Builder {
            builder.setMessage(message)
            return this
        }

        fun setPositiveButton(button: String): Builder {
            // With a null listener, a click only closes the dialog.
            builder.setPositiveButton(button, this.listener)
            return this
        }

        fun setNegativeButton(button: String): Builder {
            builder.setNegativeButton(button, this.listener)
            return this
        }

        fun setNeutralButton(button: String): Builder {
            builder.setNeutralButton(button, this.listener)
            return this
        }

        /**
         * setCancelable(false) stops the back key and outside touches from closing the dialog, so
         * only a button can. The dismiss listener is attached only when one was given.
         */
        fun build(): WhyNotDialog {
            val alert = WhyNotDialog()
            dismissListener?.let {
                var builderPrepped = builder.setCancelable(false).setOnDismissListener(this.dismissListener)
                alert.add(builderPrepped)
            } ?: run{
                var builderPrepped = builder.setCancelable(false)
                alert.add(builderPrepped)
            }
            return alert
        }
    }
}
