/*
 * Asks the driver to confirm the address at their current position and uses it to change an
 * order's route. onCreate reads the last known position, registers on the event bus and sends a
 * nearest-address socket request, keeping its id. The bus handler matches replies by that id and
 * falls back to a geocoder search when the server returns nothing. It then stores the address and
 * refreshes the widgets. Click handlers append that address to the route, replace the last stop
 * with it, or open an editable address list, and each sends a route-edit request for the order.
 */
package ru.aldera.hivetaxidriverapp.ribs.validateaddress

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import by.bertel.kareta.driver.R

import com.squareup.otto.Subscribe

import datastore.DataManager
import datastore.GeoSearchRequest

import validation.ValidateAddressInteractor

import location.LocationProvider

import config.AppConfig

import routing.ValidateAddressRouter

import addresslist.EditAddressListView

import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.common.views.Toolbar
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressFindNearest
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderEditRoute
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindNearest
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListRouter

@SuppressLint("ViewConstructor")
class ValidateAddressView(
    router: ValidateAddressRouter,
    interactor: ValidateAddressInteractor,
    context: Context
) : BaseFrameLayout<ValidateAddressRouter, ValidateAddressInteractor>(
    router, interactor, context
) {
    /**
     * Dependencies come from the application component, not from the constructor.
     */
    private val locationProvider: LocationProvider = App.instance.component.locationProvider()
    private val dataManager: DataManager = App.instance.component.dataManager()
    private val appConfig: AppConfig = App.instance.component.config
    private val bus: HiveBus = App.instance.component.hiveBus()


    @BindView(R.id.button_add_address)
    lateinit var buttonAddAddress: LinearLayout
    @BindView(R.id.ic_button_add_address)
    lateinit var icAddAddress: ImageView
    @BindView(R.id.cont_case2_order1)
    lateinit var buttonCase2AddresscontOrder1: LinearLayout
    @BindView(R.id.button_validate_order1)
    lateinit var buttonValidateOrder1: TextView
    @BindView(R.id.cont_button_one)
    lateinit var contButtonOne: LinearLayout
    @BindView(R.id.button_validate_order0)
    lateinit var buttonValidateOrder0: TextView
    @BindView(R.id.button_validate_order_prev0)
    lateinit var buttonValidateOrderPrev0: TextView
    /* Текстовка */
    @BindView(R.id.validate_order_info)
    lateinit var validateOrderInfo: TextView
    /* Тулбар */
    @BindView(R.id.order_work_toolbar)
    lateinit var toolbar: Toolbar

    /**
     * The resolved address stays null until a reply or a geocoder result arrives, and updateViews
     * and the click handlers read it.
     */
    private var address: WS_Address? = null
    /**
     * searchStarted and searchTag are set in onCreate before the request is sent, and the
     * server-reply branch checks both.
     */
    private var searchStarted = false
    private var searchTag: String? = null
    /**
     * This holds the id returned by the nearest-address request and is used to pick this view's
     * reply out of the shared bus traffic.
     */
    private var requestId: Int? = null

    @Subscribe
    fun onBusAddressFindNearest(ev: BusAddressFindNearest) {
        // Replies to other nearest-address requests on the same bus are dropped here.
        if (requestId != ev.requestId) return
        // The handler uses the provider's current location, while onCreate used lastLatLng.
        val cp = locationProvider.location
        if (cp == null) {
            Toast.makeText(context, R.string.message_gps_not_available, Toast.LENGTH_LONG).show()
            return
        }
        if (ev.result.isNullOrEmpty()) {
            // No address near the position from the server, fall back to a geocoder search
            GeoSearchRequest.create {
                this.address = it
                updateViews()
            }.search(cp.latitude, cp.longitude)
        } else {
            // Only the first server result is used.
            val address = ev.result[0]
            // Unlike the geocoder branch, this path also requires the search to have been started
            // by this view.
            if (!searchStarted) return
            if (ValidateAddressView::class.java.name != searchTag) return
            this.address = address
            updateViews()
        }
    }

    override fun onCreate() {
        super.onCreate()
        ButterKnife.bind(this)
        val ll = locationProvider.lastLatLng
        if (ll == null) {
            Toast.makeText(context, R.string.message_gps_not_available, Toast.LENGTH_LONG).show()
            interactor.goBack()
            return
        }
        // If onCreate runs again after a search has started, no second request is sent.
        if (searchStarted) return
        searchStarted = true
        searchTag = ValidateAddressView::class.java.name
        // Registration happens before the request goes out, so the handler is already subscribed
        // when the reply is posted.
        bus.register(this)
        requestId = WSAddressFindNearest.request(ll.latitude, ll.longitude)
    }

    override fun onDestroy() {
        bus.unregister(this)
        super.onDestroy()
    }

    private fun updateViews() {
        val order = dataManager.orders.findOrder(orderId) ?: return
        val size = order.addresses.size
        // Case 2 holds when the order has at least two addresses and the last one has no address
        // set. With 3 addresses and a null last address it is case 2; with 1 address it is not.
        var isCase2 = true
        if (size >= 2) {
            val orderAddressItem = order.addresses[size - 1]
            if (orderAddressItem.address != null) {
                isCase2 = false
            }
        } else {
            isCase2 = false
        }
        if (isCase2) {
            contButtonOne.setPadding(0, 0, 0, 0)
            validateOrderInfo.setText(R.string.validate_order_info_case2)
            buttonAddAddress.visibility = View.GONE
            buttonCase2AddresscontOrder1.visibility = View.VISIBLE
            icAddAddress.visibility = View.VISIBLE
        } else {
            // Outside case 2, the interactor's isCaseOne flag decides whether the prev0 button
            // reads as a replace action or as add-to-route.
            if (interactor.isCaseOne) {
                buttonCase2AddresscontOrder1.visibility = View.GONE
                icAddAddress.visibility = View.GONE
                validateOrderInfo.setText(R.string.validate_order_info_case1)
                buttonValidateOrderPrev0.setText(R.string.b_v_order_pr0)
            } else {
                contButtonOne.setPadding(0, 0, 0, 0)
                buttonCase2AddresscontOrder1.visibility = View.VISIBLE
                icAddAddress.visibility = View.VISIBLE
                validateOrderInfo.setText(R.string.validate_order_info_case2)
                buttonValidateOrderPrev0.setText(R.string.aa_add_adress_route)
            }
        }
        // Both address buttons show the same search string of the resolved address.
        buttonValidateOrder0.text = address!!.stringAddressSearch
        buttonValidateOrder1.text = address!!.stringAddressSearch
        toolbar.title = resources.getString(R.string.owf_header)
        toolbar.setOnBackClickListener { interactor.goBack() }
    }

    @OnClick(R.id.button_add_address)
    fun onAdd() {
        // Appends the resolved address as a new last stop.
        updateRoute(address, orderId, isAdd = true)
    }

    @OnClick(R.id.button_validate_order_prev0)
    fun onRepl() {
        // Replaces the route's current last stop with the resolved address.
        updateRoute(address, orderId, isAdd = false)
    }

    @OnClick(R.id.cont_case2_order1)
    fun onEditAddressOrder() {
        val order = dataManager.orders.findOrder(orderId) ?: return
        val editable = appConfig.isEditable
        // The list gets a copy of the route, so edits there do not change the order's own list.
        val addresses = ArrayList(order.orderData.route)
        val builder = interactor.createEditAddressBuilder()
                .listBuilder()
                .setEditable(editable)
                .setAddresses(addresses)
                .setListener(object : EditAddressListView.EditAddressListListener {
                    override fun onClose() {
                        Navigation.navigateTo(EditAddressListRouter::class.java.simpleName)
                    }

                    override fun onAddressesEdited(addresses: List<WS_Address>) {
                        // Edited addresses are sent as the order's whole new route, and then
                        // navigation moves to the edit-list screen's name, the same as on close.
                        WSOrderEditRoute.request(this@ValidateAddressView.orderId, addresses)
                        Navigation.navigateTo(EditAddressListRouter::class.java.simpleName)
                    }
                })
        val router = EditAddressListRouter(builder.build())
        router.view!!.attachRouter(router)
        router.view!!.show()
        Navigation.pushRouter(router, false)
    }

    /**
     * Read from the interactor on every access instead of being cached.
     */
    private val orderId: Long
        get() = interactor.orderId

    /**
     * Returns without doing anything if the order is not found or no address has been resolved.
     * For a route [A, B] and address X, add gives [A, B, X] and replace gives [A, X].
     */
    private fun updateRoute(address: WS_Address?, orderId: Long, isAdd: Boolean) {
        val order = dataManager.orders.findOrder(orderId) ?: return
        if (address == null) return
        val route = ArrayList(order.orderData.route)
        if (isAdd) {
            route.add(address)
        } else {
            route[route.size - 1] = address
        }
        // The whole modified route is sent to the server, and the local order data is not changed
        // here.
        WSOrderEditRoute.request(orderId, route)
    }
}
