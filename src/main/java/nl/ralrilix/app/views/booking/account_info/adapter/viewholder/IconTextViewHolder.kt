/*
 * Binds one selectable row. It shows a salutation's label, or a country code as "country (code)",
 * in the row's text view, and reports a tap with the row type, the bound value and its index to
 * the listener.
 */
package nl.ralrilix.app.views.booking.account_info.adapter.viewholder

import android.content.Context
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.textview.MaterialTextView
import nl.ralrilix.app.R
import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.base.viewholder.CustomViewHolder
import nl.ralrilix.app.models.system.SystemDataCountryCode
import nl.ralrilix.app.models.system.SystemDataSalutation
import nl.ralrilix.app.views.booking.account_info.ItemSelectedListener

class IconTextViewHolder(val type : Int, itemView: View, val context: Context, val listener: ItemSelectedListener<Any>) :
        CustomViewHolder(itemView),
        FunctionList
{
    private val item = itemView.findViewById<LinearLayoutCompat>(R.id.ll_item)
    private val title = itemView.findViewById<MaterialTextView>(R.id.tv_item_text)

    fun bind(itemValue: Any, index: Int) {

        // Any other value type leaves the title text as it was.
        when(itemValue){

            is SystemDataSalutation ->{
                title.text = itemValue.label
            }

            is SystemDataCountryCode ->{
                // A country "Netherlands" with code "+31" shows as "Netherlands (+31)".
                title.text = "${itemValue.country} (${itemValue.code})"
            }

        }



        // The listener is set again on every bind, so a recycled holder reports the value and
        // index of its latest bind.
        item.setOnClickListener {
            listener.onItemSelected(type, itemValue, index)
        }
    }
}
