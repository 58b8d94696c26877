/*
 * Gives navigator screens typed access to their hosting MainActivity, or null when hosted
 * elsewhere.
 */
package nl.ralrilix.app.views.navigator.basefragment

import nl.ralrilix.app.base.fragments.BaseFragment
import nl.ralrilix.app.main.MainActivity

abstract class NavigatorFragment : BaseFragment() {
    val parentActivity: MainActivity?
        get() = activity as? MainActivity
}
