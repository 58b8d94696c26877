/*
 * Shows a generic error alert, built with WhyNotDialog's builder, whose title, message and single
 * positive button text come from translation keys.
 */
package nl.ralrilix.app.elements.dialog

import android.content.Context
import android.content.DialogInterface

class GlobalErrorDialog(var context: Context?) : WhyNotDialogInterface {
    /**
     * Custom Dialog Element
     * This will show an DialogBuilder, with a title, message and a single accepting button.
     */
    override fun show() {
        // When context is null, show returns without displaying anything.
        this.context?.let {
            WhyNotDialog
                    .Builder(it, listener = object : DialogInterface.OnClickListener {
                        // Clicking the button runs no extra code here, so any closing behaviour is
                        // left to the dialog itself.
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                        }
                    })
                    .setTitle(getTranslation("9754.WhyNot_AlertDefaultErrorTitle"))
                    .setMessage(getTranslation("9753.WhyNot_AlertDefaultErrorMessage"))
                    .setPositiveButton(getTranslation("9755.WhyNot_AlertDefaultButtonOk"))
                    .build()
                    .show()
        }
    }
}
