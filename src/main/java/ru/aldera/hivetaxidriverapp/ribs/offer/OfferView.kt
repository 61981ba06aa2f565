/*
 * Builds the order offer screen: it fills text, price, payment and list views from the presenter's
 * offer data, runs a countdown timer and embeds a map showing routes and address markers. onCreate
 * wires the list and buttons, picks titles by offer kind, subscribes to the presenter's order,
 * offer, loading and route streams, builds the map and calls presenter.onViewCreated last. Route
 * data is only observed once the map reports it is ready, because bindTripInfo draws on mapView.
 * Accept and decline start disabled and are enabled once a non-null order arrives.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import by.bertel.kareta.driver.R
import databinding.OfferViewBinding
import kotlinx.coroutines.launch
import mapobjects.MapMarker
import mapobjects.RouteLine
import offerdata.OfferItem
import offerdata.RouteInfo
import offerlist.OfferItemsAdapter
import offerlist.SpaceItemDecoration
import offerrib.OfferPresenter
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.maps.CommonMapView
import scope.RibScope
import viewutils.prepareView

@SuppressLint("ViewConstructor")
class OfferView(binding: OfferViewBinding, presenter: OfferPresenter, context: Context) :
    BaseFrameLayout<OfferViewBinding, OfferPresenter>(binding, presenter, context), CommonMapView.OnMapReadyListener {

    /**
     * Route info is subscribed only here, after the map's ready callback, so every route, marker
     * and camera call in bindTripInfo reaches a ready map.
     */
    override fun onMapReady() {
        presenter.onMapReady()
        RibScope.observe(this, presenter.routeInfo()) { binding.bindTripInfo(it) }
    }

    private val offerAdapter = OfferItemsAdapter()
    /**
     * Assigned in onCreate when the map is built; bindTripInfo reads it, so using it before
     * onCreate would throw UninitializedPropertyAccessException.
     */
    private lateinit var mapView: CommonMapView

    override fun onCreate() {
        super.onCreate()

        prepareView(this)

        binding.offerList.apply {
            adapter = offerAdapter
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            addItemDecoration(SpaceItemDecoration(com.intuit.sdp.R.dimen._8sdp, com.intuit.sdp.R.dimen._8sdp, com.intuit.sdp.R.dimen._9sdp, context, false))
        }

        // Both listeners are attached, but the buttons stay disabled until confirmEnabled runs for
        // a non-null order, so clicks before that reach the presenter only after the order exists.
        binding.acceptButton.setOnClickListener { presenter.onAcceptClick() }
            .also { binding.acceptButton.isEnabled = false }
        binding.declineButton.setOnClickListener { presenter.onDeclineClick() }
            .also { binding.declineButton.isEnabled = false }
        // Title choice: auto offer plus return trip gives the return-trip title, auto offer alone
        // gives the auto-offer title, and anything else gives the plain order confirmation title.
        if (presenter.isAutoOffer() && presenter.isReturnTrip()) {
            binding.titleText.text = resources.getString(R.string.dialog_auto_offer_return_trip)
        } else {
            if (presenter.isAutoOffer()) {
                binding.titleText.text = resources.getString(R.string.dialog_auto_offer_autooffer)
            } else {
                binding.titleText.text = resources.getString(R.string.order_confirm)
            }
        }
        binding.acceptButtonText.text = if (presenter.isAutoOffer()) {
            resources.getString(R.string.dialog_auto_offer_accept)
        } else {
            resources.getString(R.string.order_confirmation_confirm)
        }
        // Auto offers hide the skip button and attach no listener to it; only manual offers can be
        // skipped.
        if (presenter.isAutoOffer()) {
            binding.skipButton.visibility = View.GONE

        } else {
            binding.skipButton.visibility = View.VISIBLE
            binding.skipButton.setOnClickListener { presenter.onSkipClick() }
        }

        // The buttons become usable once the order data has arrived
        RibScope.observe(this, presenter.order()) {
            if (it != null) binding.confirmEnabled()
        }

        // A null emission is ignored, so the views keep whatever the last non-null offer set.
        RibScope.observe(this, presenter.offerInfo()) {
            it?.let { offer ->
                setSurchargeText(offer.surcharge)
                setPickupDistance(offer.pickupDistance)
                setDropoffDistance(offer.dropoffDistance)
                setPaymentIcon(offer.paymentType)
                setOffers(offer.items)
                setSectionVisible(offer.isSectionVisible)
                setPriceText(offer.price, offer.showPrice)
                setHeaderText(offer.header)
                setBonusText(offer.bonus)
                setNoteText(offer.note)
                setDetailText(offer.detail)
            }
        }
        RibScope.observe(this, presenter.loading()) {
            if (it) {
                binding.loadingView.visibility = View.VISIBLE
            } else {
                // Hiding goes through viewScope, so it runs only while that scope is active,
                // whereas showing happens at once.
                viewScope.launch {
                    binding.loadingView.visibility = View.GONE
                }
            }
        }
        // If the presenter has no timer yet, it is asked once more inside a viewScope coroutine;
        // if that also returns null, the timer view is never started.
        val timer = presenter.timer()
        if (timer != null) {
            binding.timerView.start(timer.duration, timer.remaining)
        } else {
            viewScope.launch {
                presenter.timer()?.let { binding.timerView.start(it.duration, it.remaining) }
            }
        }

        // "OSM" and "Yandex" both receive the presenter's map key, and Yandex also switches the
        // builder into its mode; any other type string builds the map without a key.
        val mapAbstraction: String = presenter.mapType()
        val builder = CommonMapView.Builder(mapAbstraction)
        when (mapAbstraction) {
            "OSM" -> {
                builder.apiKey(presenter.mapKey())
            }
            "Yandex" -> {
                builder.apiKey(presenter.mapKey())
                builder.yandexMode()
            }
            else -> {}
        }

        presenter.location()?.let {
            builder.location(it)
        }
        // Registering this view as listener is what later triggers onMapReady and with it the
        // route subscription.
        builder.listener(this)
        builder.withoutControls()
        mapView = builder.build(context)
        // The map fills the top sheet container; it is created here rather than inflated, so the
        // builder's type, key and location settings apply.
        findViewById<FrameLayout>(R.id.fl_top_sheet_maps_container).addView(
            mapView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // Called last, so the presenter is notified only after the list, buttons, observers and
        // map are all set up.
        presenter.onViewCreated()
    }

    /**
     * A null info does nothing, and each null field leaves its previous text or map content
     * untouched. Times containing a colon become hours and minutes, e.g. "1:25" gives "1 <hour> 25
     * <min>", while "40" gives "40 <min>".
     */
    private fun OfferViewBinding.bindTripInfo(info: RouteInfo?) {
        info?.apply {
            toPickupTime?.let {
                binding.routeInfo.toPickupTime.text = if (it.contains(":")) {
                    it.replace(":", " ${resources.getString(R.string.hour_string)} ") + " ${resources.getString(R.string.min_string)}"
                } else {
                    "$it ${resources.getString(R.string.min_string)}"
                }
            }
            toPickupDistance?.let {
                binding.routeInfo.toPickupDistance.text = "${it} ${resources.getString(R.string.km)}"
            }

            tripTime?.let {
                binding.routeInfo.tripTime.text = if (it.contains(":")) {
                    it.replace(":", " ${resources.getString(R.string.hour_string)} ") + " ${resources.getString(R.string.min_string)}"
                } else {
                    "$it ${resources.getString(R.string.min_string)}"
                }
            }
            tripDistance?.let {
                binding.routeInfo.tripDistance.text = "${it} ${resources.getString(R.string.km)}"
            }
            toPickupRoute?.let {
                mapView.addRoute(RouteLine(it, R.color.button_primary))
            }

            tripRoute?.let {
                mapView.addRoute(RouteLine(it, R.color.bg_blak))
            }
            // Each point pairs an address with a position; points without a position are dropped,
            // and an empty or null address is labelled with the placeholder address string. A null
            // list sets no markers.
            mapView.setMarkers(this.points?.mapNotNull {
                if (it.first.isNullOrEmpty()) {
                    MapMarker(it.second ?: return@mapNotNull null, resources.getString(R.string.navi_null_adress_value))

                } else {
                    MapMarker((it.second ?: return@mapNotNull null), it.first!!)
                }
            }.orEmpty())
            focusPoint?.let { mapView.showPosition(it) }

            // Runs after the routes, markers and focus are set so the camera fit covers the
            // content just added.
            mapView.fitToContent()
        }
    }

    fun setBonusText(text: String?) {
        if (text == null) {
            binding.bonusIcon.visibility = View.GONE
            binding.bonusText.visibility = View.GONE
        } else {
            binding.bonusIcon.visibility = View.VISIBLE
            binding.bonusText.visibility = View.VISIBLE
            // The bonus value is inserted into a format string rather than shown raw; null hides
            // both the icon and the text.
            binding.bonusText.text = binding.bonusText.resources.getString(R.string.dialog_auto_offer_by_bonuses, text)
        }
    }

    fun setHeaderText(text: String?) {
        if (text == null) {
            binding.headerText.visibility = View.GONE
        } else {
            binding.headerText.visibility = View.VISIBLE
            binding.headerText.text = text
        }
    }


    fun setDetailText(text: String?) {
        if (text == null) {
            binding.detailText.visibility = View.GONE
        } else {
            binding.detailText.visibility = View.VISIBLE
            binding.detailText.text = text
        }
    }

    fun setNoteText(text: String?) {
        if (text == null) {
            binding.noteText.visibility = View.GONE
        } else {
            binding.noteText.visibility = View.VISIBLE
            binding.noteText.text = text
        }
    }

    /**
     * A null price hides the whole price layout, whatever showPrice says.
     */
    fun setPriceText(text: String?, showPrice: Boolean) {
        if (text == null) {
            binding.priceLayout.visibility = View.GONE
            binding.priceText.visibility = View.GONE
        } else {
            binding.priceLayout.visibility = View.VISIBLE
            // With showPrice false, priceText is hidden, while priceLayout is still shown.
            if (showPrice) {
                binding.priceText.visibility = View.VISIBLE
                binding.priceText.text = text
            } else {
                binding.priceText.visibility = View.GONE
            }
        }
    }

    fun setSurchargeText(text: String?) {
        if (text != null) {
            binding.surchargeText.visibility = View.VISIBLE
            binding.surchargeText.text = text
        } else {
            binding.surchargeText.visibility = View.GONE
        }
    }

    // payment is a 1-based payment type, 0 when there is none
    fun setPaymentIcon(payment: Int) {
        if (payment == 0) {
            binding.paymentIcon.visibility = View.GONE
        } else {
            binding.paymentIcon.visibility = View.VISIBLE
            // Values 1, 2 and 3 map to cash, card and partner icons; any other nonzero value
            // throws NoWhenBranchMatchedException, which reaches the offer observer.
            binding.paymentIcon.setImageResource(
                when (payment) {
                    1 -> R.drawable.ic_pay_by_cash
                    2 -> R.drawable.ic_pay_by_card
                    3 -> R.drawable.ic_pay_by_partner
                    else -> throw NoWhenBranchMatchedException()
                }
            )
        }
    }

    /**
     * Nothing in this view disables the buttons again, so once enabled they stay enabled for the
     * view's lifetime.
     */
    private fun OfferViewBinding.confirmEnabled() {
        acceptButton.isEnabled = true
        declineButton.isEnabled = true
    }

    /**
     * A null list leaves the adapter's current items in place instead of clearing them.
     */
    fun setOffers(tripList: List<OfferItem>?) {
        tripList?.let {
            offerAdapter.submit(it)
        }
    }

    /**
     * A value such as "3.2" becomes "3.2 <distance unit>"; null becomes the not-available string
     * followed by the same unit, so the label is never blank.
     */
    fun setPickupDistance(pick: String?) {
        binding.pickupDistance.text = pick?.plus(" ")?.plus(resources.getString(R.string.distance_string))
            ?: resources.getString(R.string.not_available).plus(" ")
                .plus(resources.getString(R.string.distance_string))
    }

    fun setDropoffDistance(drop: String?) {
        binding.dropoffDistance.text = drop?.plus(" ")?.plus(resources.getString(R.string.distance_string))
            ?: resources.getString(R.string.not_available).plus(" ")
                .plus(resources.getString(R.string.distance_string))
    }

    fun setSectionVisible(visible: Boolean) {
        binding.sectionLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
