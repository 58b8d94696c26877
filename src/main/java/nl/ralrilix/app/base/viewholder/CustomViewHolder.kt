package nl.ralrilix.app.base.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import nl.ralrilix.app.base.FunctionList

/**
 * Generic class for the view holder
 * @param view the item view
 */
abstract class CustomViewHolder (view : View) : RecyclerView.ViewHolder(view), FunctionList {

}
