/*
 * Shows a location-permission alert with a negative and a positive button, passes button clicks to
 * the caller's listener, and records in a flag whether the alert is on screen. The flag sits in
 * the companion, so every instance shares it; it is set before the dialog is built and cleared by
 * its dismiss listener.
 */
package nl.ralrilix.app.elements.dialog

import android.content.Context
import android.content.DialogInterface

class NoGpsDialog(
    var context: Context?,
    private val listener: DialogInterface.OnClickListener
) : WhyNotDialogInterface {

    companion object {
        /**
         * Writable only inside this class; other code reads it through isVisible.
         */
        private var is_visible: Boolean = false
        val isVisible get() = is_visible
    }

    override fun show() {
        // With a null context nothing is shown and the flag keeps its previous value.
        context?.let {
            is_visible = true
            WhyNotDialog.Builder(
                it, listener, DialogInterface.OnDismissListener {
                    // This is the only place that resets the flag.
                    is_visible = false
                }
            )
                .setTitle(getTranslation("9545.WhyNot_OverallAlertAllowLocationTitle"))
                .setMessage(getTranslation("9546.WhyNot_OverallAlertAllowLocationMessage"))
                .setNegativeButton(getTranslation("9948.WhyNot_cancelPaymentAlertBackButtonTitle"))
                .setPositiveButton(getTranslation("9548.WhyNot_OverallAlertAllowLocationSubmitbutton"))
                .build()
                .show()
        }
    }

}
