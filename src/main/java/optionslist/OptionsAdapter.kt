/*
 * Binds the driver's options to checkbox rows. The list is fixed when the adapter is built, and a
 * tap on a row passes its option's id to onClick.
 */
package optionslist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import by.bertel.kareta.driver.R
import datastore.DriverOption

/** The options list; a row's id is its option's id. */
class OptionsAdapter(
    private val options: List<DriverOption>,
    private val onClick: (Long) -> Unit,
) : RecyclerView.Adapter<OptionsAdapter.ViewHolder>() {

    override fun getItemCount() = options.size

    override fun getItemId(position: Int) = options[position].id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_option, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The holder keeps the option so that refresh and the click listener both read the current
        // one.
        holder.option = options[position]
        holder.refresh()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var option: DriverOption? = null
        private val check: CheckBox = view.requireViewById(R.id.option_check)

        init {
            // Set once per holder but reads option at tap time, so a rebound holder reports its
            // new option.
            view.setOnClickListener { option?.let { onClick(it.id) } }
        }

        /** Shows the option's current name and state. */
        fun refresh() {
            check.text = option?.name
            // A null option, or enabled that is not true, leaves the box unchecked.
            check.isChecked = option?.enabled == true
        }
    }
}
