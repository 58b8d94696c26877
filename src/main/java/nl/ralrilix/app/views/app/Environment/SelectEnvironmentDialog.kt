/*
 * A dialog fragment that lets the user aim the app at a test node by typing a domain prefix, or
 * switch back to the live API. The layout is inflated in onCreateView, then its views are bound
 * and labelled once the activity exists, and onClick routes each button. Both choices follow the
 * same order: pass a prefix to setCustomEnvironment, tell the callback, then dismiss. The callback
 * comes only from setCallback and is held just in memory, so a caller must set it before showing
 * the dialog for the change to be reported.
 */
package nl.ralrilix.app.views.app.Environment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import nl.ralrilix.app.R
import nl.ralrilix.app.base.fragments.BaseDialogFragment
import nl.ralrilix.app.elements.dialog.CustomDialog
import nl.ralrilix.app.interfaces.onEnvironmentChanged
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.AlertItem

class SelectEnvironmentDialog : BaseDialogFragment(), View.OnClickListener {

    private var title: TextView? = null
    private var subTitle: TextView? = null
    private var editTextTitle: TextView? = null
    private var testNodeEditText: EditText? = null
    private var useTestNodeButton: Button? = null
    private var useLiveApiButton: Button? = null
    private var cancelButton: Button? = null

    private var callback: onEnvironmentChanged? = null

    /**
     * The dialog's window is reached here and not in onCreateView, because DialogFragment has
     * built its dialog by onStart; clearing the window background leaves only the inflated layout
     * visible.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_select_environment_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initializeUIComponents()
    }

    /**
     * Returns this so the caller can create, configure and show the dialog in one chain, as
     * AboutAppActivity does.
     */
    fun setCallback(callback: onEnvironmentChanged): SelectEnvironmentDialog {
        this.callback = callback
        return this
    }

    /**
     * Runs only after onCreateView has produced the view; every lookup is null-safe, so an id
     * missing from the layout leaves that field null and that control without text or listener.
     */
    private fun initializeUIComponents() {
        title = view?.findViewById(R.id.title)
        subTitle = view?.findViewById(R.id.sub_title)
        editTextTitle = view?.findViewById(R.id.edit_text_title)
        testNodeEditText = view?.findViewById(R.id.test_node_edit_Text)
        useTestNodeButton = view?.findViewById(R.id.use_test_node_button)
        useLiveApiButton = view?.findViewById(R.id.use_live_button)
        cancelButton = view?.findViewById(R.id.cancel_button)

        title?.text = "Nodes"
        subTitle?.text = "Vul hieronder de domain prefix van je test-node in:"
        editTextTitle?.text = "Domain prefix"
        testNodeEditText?.hint = "jdoe"
        useTestNodeButton?.text = "Gebruik test-node"
        useTestNodeButton?.setOnClickListener(this)
        useLiveApiButton?.text = "Gebruik live api"
        useLiveApiButton?.setOnClickListener(this)
        cancelButton?.text = "Annuleer"
        cancelButton?.setOnClickListener(this)
    }

    private fun useLiveEnvironment() {
        // Uses the same order as the test-node path, so whoever listens to onChanged works against
        // the setting just stored.
        setCustomEnvironment("")
        this.callback?.onChanged()
        this.dismiss()
    }

    override fun onClick(v: View?) {
        // Returns only when the clicked view itself is null; every view has some id, so the
        // comparisons below always run.
        val id = v?.id ?: return
        // Matches against the ids of the bound buttons; if a button was not found, the safe call
        // yields null and that branch can never match.
        if (id == useTestNodeButton?.id) {
            val input = testNodeEditText?.text.toString()
            // Only a completely empty field is rejected, and the error dialog leaves this dialog
            // open; a prefix of just spaces is passed on unchanged.
            if (input == "") {
                CustomDialog(this.activity).show(
                    AlertItem(_title = "Mislukt", _message = "Je moet wel een domain prefix invullen om een test node te gebruiken.", _allow = "Ok"),
                    null
                )
            } else {
                setCustomEnvironment(input)
                this.callback?.onChanged()
                this.dismiss()
            }
        }
        else if (id == useLiveApiButton?.id) {
            useLiveEnvironment()
        }
        else if (id == cancelButton?.id) {
            this.dismiss()
        }
    }
}
