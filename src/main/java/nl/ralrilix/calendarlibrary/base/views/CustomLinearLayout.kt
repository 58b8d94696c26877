/*
 * LinearLayout base that must be built with an AttributeSet, as when inflated from XML, and gains
 * the FunctionList defaults.
 */
package nl.ralrilix.calendarlibrary.base.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import nl.ralrilix.calendarlibrary.base.FunctionList

abstract class CustomLinearLayout(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet), FunctionList
