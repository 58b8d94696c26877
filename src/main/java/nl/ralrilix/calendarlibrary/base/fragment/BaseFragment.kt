/*
 * Fragment base that inflates layoutID and gains the shared FunctionList defaults.
 */
package nl.ralrilix.calendarlibrary.base.fragment

import androidx.fragment.app.Fragment
import nl.ralrilix.calendarlibrary.base.FunctionList

abstract class BaseFragment(layoutID: Int) : Fragment(layoutID), FunctionList
