/*
 * Abstract ViewPager adapter base that also implements the FunctionList interface.
 */
package nl.ralrilix.app.base.adapters

import androidx.viewpager.widget.PagerAdapter
import nl.ralrilix.app.base.FunctionList

/**
 * Subclasses must still implement getCount and isViewFromObject.
 */
abstract class BasePagerAdapter : PagerAdapter(), FunctionList
