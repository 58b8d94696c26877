/*
 * Shows a two-button dialog through WhyNotDialog.Builder and reports which button was pressed to
 * the callback as a pair of flags.
 */
package nl.ralrilix.app.elements.dialog

import android.content.Context
import android.content.DialogInterface

class PaymentDialog(var context: Context?, var callback: (Boolean, Boolean) -> Unit) :
    WhyNotDialogInterface {

    override fun show() {
        // When context is null, show does nothing and the callback is never invoked.
        context?.let {
            WhyNotDialog.Builder(it, DialogInterface.OnClickListener() {
                    dialog, which ->
                when (which) {
                    // The negative button reports (false, true) and the positive button reports
                    // (true, false); any other button value leaves the callback uncalled.
                    DialogInterface.BUTTON_NEGATIVE -> {
                        callback(false, true)
                        return@OnClickListener
                    }
                    DialogInterface.BUTTON_POSITIVE -> {
                        callback(true, false)
                        return@OnClickListener
                    }
                }
            }).setTitle(getTranslation("9945.WhyNot_cancelPaymentAlertTitle"))
                .setMessage(getTranslation("9946.WhyNot_cancelPaymentAlertMessage"))
                .setPositiveButton(getTranslation("9947.WhyNot_cancelPaymentAlertCancelButtonTitle"))
                .setNegativeButton(getTranslation("9948.WhyNot_cancelPaymentAlertBackButtonTitle"))
                .build().show()
        }
    }
}
