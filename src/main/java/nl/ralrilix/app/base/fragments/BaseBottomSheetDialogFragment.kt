/*
 * Abstract base joining Material's bottom sheet dialog fragment with FunctionList, adding no
 * members.
 */
package nl.ralrilix.app.base.fragments

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import nl.ralrilix.app.base.FunctionList

abstract class BaseBottomSheetDialogFragment: BottomSheetDialogFragment(), FunctionList {

}
