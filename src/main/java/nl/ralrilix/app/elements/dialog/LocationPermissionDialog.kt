/*
 * Shows a two-button dialog asking the user to allow location access, with its title, message and
 * button labels looked up by translation keys.
 */
package nl.ralrilix.app.elements.dialog

import android.content.Context
import android.content.DialogInterface

class LocationPermissionDialog(var context: Context?) : WhyNotDialogInterface {
    override fun show() {
        // The built dialog is this let's result; with a null context the let yields null, so the
        // trailing safe call skips show and nothing appears.
        this.context?.let {
            // The buttons take no further action when clicked
            val handler = DialogInterface.OnClickListener { dialog, which -> }

            WhyNotDialog.Builder(it, handler)
                .setTitle(getTranslation("9545.WhyNot_OverallAlertAllowLocationTitle"))
                .setMessage(getTranslation("9546.WhyNot_OverallAlertAllowLocationMessage"))
                .setPositiveButton(getTranslation("9548.WhyNot_OverallAlertAllowLocationSubmitbutton"))
                .setNegativeButton(getTranslation("9547.WhyNot_OverallAlertAllowLocationBackbutton"))
                .build()

        }?.show()
    }
}
