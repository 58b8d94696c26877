/*
 * Abstract base that combines DialogFragment with FunctionList and adds no members of its own.
 */
package nl.ralrilix.app.base.fragments

import androidx.fragment.app.DialogFragment
import nl.ralrilix.app.base.FunctionList

abstract class BaseDialogFragment: DialogFragment(),
    FunctionList {
}
