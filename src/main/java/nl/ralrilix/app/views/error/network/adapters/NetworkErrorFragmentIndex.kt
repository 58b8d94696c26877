/*
 * Marks an Int as one of the three error page constants so lint can flag other values. Source
 * retention keeps the annotation out of compiled classes.
 */
package nl.ralrilix.app.views.error.network.adapters

import androidx.annotation.IntDef

import nl.ralrilix.app.views.error.network.adapters.NetworkErrorViewPagerAdapter.Companion.NO_NETWORK
import nl.ralrilix.app.views.error.network.adapters.NetworkErrorViewPagerAdapter.Companion.OEPSIE
import nl.ralrilix.app.views.error.network.adapters.NetworkErrorViewPagerAdapter.Companion.SERVER_UNREACHABLE

@IntDef(OEPSIE, NO_NETWORK, SERVER_UNREACHABLE)
@Retention(AnnotationRetention.SOURCE)
annotation class NetworkErrorFragmentIndex
