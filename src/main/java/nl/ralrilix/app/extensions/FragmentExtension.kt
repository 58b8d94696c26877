/*
 * Reads a fragment's children from its childFragmentManager and returns either the first child or
 * a mutable copy of all of them.
 */
package nl.ralrilix.app.extensions

import androidx.fragment.app.Fragment

// retrieve first child from fragment
fun Fragment?.retrieveFirstChild(): Fragment? {
    this?.let { fragment ->
        fragment.childFragmentManager?.let { fragmentManager ->
            fragmentManager.fragments?.let { fragments ->
                if (fragments.isNotEmpty()) return fragments[0]
            }
        }
    }
    // Reached when the fragment is null or has no children.
    return null
}

// retrieve all childs from fragment
fun Fragment?.retrieveChilds(): MutableList<Fragment> {
    var fragments = mutableListOf<Fragment>()
    this?.let { fragment ->
        fragment.childFragmentManager?.let { fragmentMngr ->
            fragmentMngr.fragments?.let {
                // The copy lets callers change the returned list without touching the manager's
                // own list.
                fragments = it.toMutableList()
            }
        }
    }
    return fragments
}
