/*
 * Shows a one-button notice for a phone call that could not be made, built through
 * WhyNotDialog.Builder with the title, message and button texts looked up by key through
 * getTranslation.
 */
package nl.ralrilix.app.elements.dialog

import nl.ralrilix.app.base.activities.BaseActivity

class UnableToMakePhoneCallDialog(var context: BaseActivity?, var number: String?): WhyNotDialogInterface
{
    override fun show()
    {
        // Nothing is shown when context is null; the null listener means the button only closes
        // the dialog.
        context?.let {
            WhyNotDialog.Builder(it, null)
            .setTitle(getTranslation("9596.WhyNot_AlertCustomerServiceCallErrorTitle"))
            .setMessage(getTranslation("9597.WhyNot_AlertCustomerServiceCallErrorMessage").replace(":phoneNumber", number ?: "", false))
            .setPositiveButton(getTranslation("9598.WhyNot_AlertCustomerServiceCallErrorButton"))
            .build()
            .show()

        }
    }

}
