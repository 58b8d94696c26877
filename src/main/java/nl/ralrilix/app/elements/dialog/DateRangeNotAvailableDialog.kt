/*
 * Shows an alert with translated title, message and positive-button text for a date range without
 * availability, passing the caller's click listener to WhyNotDialog.Builder.
 */
package nl.ralrilix.app.elements.dialog

import android.content.Context
import android.content.DialogInterface

class DateRangeNotAvailableDialog(
    var context: Context?, private val listener: DialogInterface.OnClickListener?
) : WhyNotDialogInterface {

    override fun show() {
        // If context is null, show returns without displaying anything.
        context?.let { context ->
            WhyNotDialog.Builder(context, listener)
                .setTitle(getTranslation("9921.WhyNot_AlertNoAvailabilityTitle"))
                .setMessage(getTranslation("9922.WhyNot_AlertNoAvailabilityMessage"))
                .setPositiveButton(getTranslation("9923.WhyNot_AlertNoAvailabilityButton"))
                .build()
                .show()
        }
    }
}
