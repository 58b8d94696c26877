/*
 * Declares four show overloads, differing by alert, URL and click listener, each with an empty
 * default body, so implementers override only those they use.
 */
package nl.ralrilix.app.elements.dialog

import android.content.DialogInterface
import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.AlertItem

interface WhyNotDialogInterface : FunctionList {

    fun show(alert: AlertItem, url: String){

    }
    fun show(alert: AlertItem?,  onClickListener: DialogInterface.OnClickListener?){

    }

    fun show(onClickListener: DialogInterface.OnClickListener?){

    }

    fun show(){

    }
}
