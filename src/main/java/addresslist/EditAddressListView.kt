/*
 * Shows an order's stops as rows inflated into a LinearLayout; the save button and each row's
 * remove button appear only when the view is editable. onCreate wires the toolbar's back action
 * and the save button to the presenter, then fills the rows. A remove deletes that stop from the
 * shared list and rebuilds every row, and saving hands the list, with any removals, to the
 * presenter.
 */
package addresslist

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import by.bertel.kareta.driver.R
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListRouter

/**
 * An order's route as a list; when editable, each stop can be removed and the list saved.
 */
@SuppressLint("ViewConstructor")
class EditAddressListView(
    private val editable: Boolean,
    private val addresses: ArrayList<WS_Address>,
    listener: EditAddressListListener,
    context: Context,
) : BaseFrameLayout<ArrayList<WS_Address>, EditAddressListView.EditAddressListListener>(addresses, listener, context) {

    interface EditAddressListListener {
        fun onClose()
        fun onAddressesEdited(addresses: List<WS_Address>)
    }

    private var router: EditAddressListRouter? = null

    fun attachRouter(router: EditAddressListRouter) {
        this.router = router
    }

    fun show() {
        visibility = View.VISIBLE
    }

    override fun onCreate() {
        super.onCreate()
        requireViewById<Toolbar>(R.id.edit_address_toolbar).setOnBackClickListener(::onBack)
        requireViewById<View>(R.id.edit_address_save).apply {
            visibility = if (editable) View.VISIBLE else View.GONE
            setOnClickListener { presenter.onAddressesEdited(addresses) }
        }
        showAddresses()
    }

    private fun showAddresses() {
        val list = requireViewById<LinearLayout>(R.id.edit_address_list)
        // Clearing first keeps each rebuild from adding a second copy of every row.
        list.removeAllViews()
        addresses.forEachIndexed { i, address ->
            val row = LayoutInflater.from(context).inflate(R.layout.row_edit_address, list, false)
            row.requireViewById<TextView>(R.id.edit_address_text).text = address.stringAddressSearch
            row.requireViewById<View>(R.id.edit_address_remove).apply {
                visibility = if (editable) View.VISIBLE else View.GONE
                setOnClickListener {
                    // Index i holds only for the rows of this pass, and the rebuild right after
                    // re-binds every row to its new index. For example, removing B (i = 1) from
                    // [A, B, C] leaves [A, C], and C's row is rebuilt with index 1.
                    addresses.removeAt(i)
                    showAddresses()
                }
            }
            list.addView(row)
        }
    }

    override fun onBack() {
        presenter.onClose()
    }
}
