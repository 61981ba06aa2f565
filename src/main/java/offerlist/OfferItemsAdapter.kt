/*
 * Shows an offer's item texts as rows; each row is the root view of phone_row and displays one
 * item's text.
 */
package offerlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import by.bertel.kareta.driver.R
import offerdata.OfferItem

class OfferItemsAdapter : RecyclerView.Adapter<OfferItemsAdapter.ViewHolder>() {

    private var items: List<OfferItem> = emptyList()

    fun submit(items: List<OfferItem>) {
        this.items = items
        // Each submit replaces the whole list and redraws every row.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.phone_row, parent, false))

    /**
     * The row layout's root must be a TextView for this cast to work.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder.itemView as TextView).text = items[position].text
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
