package nl.ralrilix.app.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class NonScrollableRecyclerView:RecyclerView {
    constructor(context: Context):super(context){}
    constructor(context: Context, attrs: AttributeSet?):super(context,attrs){}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int):super(context,attrs,defStyle){}

    /**
     * Size is shifted right by two because MeasureSpec keeps the mode in the top two bits;
     * Int.MAX_VALUE would overflow into them.
     */
    override fun onMeasure(widthSpec:Int,heightSpec:Int) {
        // Measure with a practically unbounded height so every item is laid out.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST));
        // Set the height based on the measured height
        layoutParams.height = measuredHeight
    }
}
