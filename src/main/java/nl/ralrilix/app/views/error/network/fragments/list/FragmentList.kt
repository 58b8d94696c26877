/*
 * Collects one instance of each of three NoNetworkBaseFragment subclasses in a single mutable
 * top-level list.
 */
package nl.ralrilix.app.views.error.network.fragments.list

import nl.ralrilix.app.views.error.network.fragments.NoNetworkConnectionFragment
import nl.ralrilix.app.views.error.network.fragments.OepsieFragment
import nl.ralrilix.app.views.error.network.fragments.ServerUnreachableErrorFragment
import nl.ralrilix.app.views.error.network.fragments.base.NoNetworkBaseFragment

/**
 * These fragment objects are built once when the property is initialized and are shared by every
 * reader of this list.
 */
val networkErrorFragmentList = arrayListOf<NoNetworkBaseFragment>(OepsieFragment(), NoNetworkConnectionFragment(), ServerUnreachableErrorFragment())
