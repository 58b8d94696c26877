/*
 * Shows an AlertItem as a WhyNotDialog built on the held context, and shows nothing when either
 * the context or the alert is null.
 */
package nl.ralrilix.app.elements.dialog

import android.content.Context
import android.content.DialogInterface
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.AlertItem

/**
 * Because context is a var, callers can replace or clear it between show calls.
 */
class CustomDialog(var context: Context?) : WhyNotDialogInterface {
    override fun show(alert: AlertItem?, listener: DialogInterface.OnClickListener?) {
        context?.let{
            alert?.let { it1 ->
                WhyNotDialog.Builder(it, it1, listener)
                        .build()
                        .show()
            }
        }
    }
}
