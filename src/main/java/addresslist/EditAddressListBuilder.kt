/*
 * Gathers the options of an address-list view through chained setters and creates the view in
 * build, which also inflates the list layout into it. setListener must run before build, because
 * reading an unset lateinit listener throws.
 */
package addresslist

import android.content.Context
import android.view.LayoutInflater
import by.bertel.kareta.driver.R
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address

class EditAddressListBuilder(private val context: Context) {

    private var editable = false
    private var addresses = ArrayList<WS_Address>()
    private lateinit var listener: EditAddressListView.EditAddressListListener

    fun listBuilder() = this

    fun setEditable(editable: Boolean) = apply { this.editable = editable }

    /**
     * The caller's list is kept as is, so rows removed in the view also leave the caller's list.
     */
    fun setAddresses(addresses: ArrayList<WS_Address>) = apply { this.addresses = addresses }

    fun setListener(listener: EditAddressListView.EditAddressListListener) = apply { this.listener = listener }

    fun build() = EditAddressListView(editable, addresses, listener, context).apply {
        LayoutInflater.from(context).inflate(R.layout.edit_address_list, this, true)
    }
}
