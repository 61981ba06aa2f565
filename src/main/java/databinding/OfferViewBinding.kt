/*
 * A hand-written view binding for the offer screen. The constructor looks up every view once by id
 * from the inflated root, so each field is ready as soon as the binding exists. requireViewById
 * throws when an id is absent, so the layout must contain every one of these views or construction
 * fails. The nested route-info binding does the same inside the included layout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import by.bertel.kareta.driver.R
import ru.aldera.hivetaxidriverapp.common.views.TimerView

class OfferViewBinding(override val root: View) : ViewBinding {

    val titleText: TextView = root.requireViewById(R.id.title_text)
    val headerText: TextView = root.requireViewById(R.id.header_text)
    val detailText: TextView = root.requireViewById(R.id.detail_text)
    val noteText: TextView = root.requireViewById(R.id.note_text)
    val sectionLayout: View = root.requireViewById(R.id.section_layout)
    val pickupDistance: TextView = root.requireViewById(R.id.pickup_distance)
    val dropoffDistance: TextView = root.requireViewById(R.id.dropoff_distance)
    val priceLayout: View = root.requireViewById(R.id.price_layout)
    val priceText: TextView = root.requireViewById(R.id.price_text)
    val surchargeText: TextView = root.requireViewById(R.id.surcharge_text)
    val paymentIcon: ImageView = root.requireViewById(R.id.payment_icon)
    val bonusIcon: View = root.requireViewById(R.id.bonus_icon)
    val bonusText: TextView = root.requireViewById(R.id.bonus_text)
    val offerList: RecyclerView = root.requireViewById(R.id.offer_list)
    val timerView: TimerView = root.requireViewById(R.id.timer_view)
    val acceptButton: View = root.requireViewById(R.id.accept_button)
    val acceptButtonText: TextView = root.requireViewById(R.id.accept_button_text)
    val declineButton: View = root.requireViewById(R.id.decline_button)
    val skipButton: View = root.requireViewById(R.id.skip_button)
    val loadingView: View = root.requireViewById(R.id.loading_view)
    /**
     * The included layout must carry the id route_info, and the four route fields are looked up
     * beneath that view, not beneath the whole root.
     */
    val routeInfo = RouteInfoBinding(root.requireViewById(R.id.route_info))

    /** The included route_info layout. */
    class RouteInfoBinding(override val root: View) : ViewBinding {
        val toPickupTime: TextView = root.requireViewById(R.id.to_pickup_time)
        val toPickupDistance: TextView = root.requireViewById(R.id.to_pickup_distance)
        val tripTime: TextView = root.requireViewById(R.id.trip_time)
        val tripDistance: TextView = root.requireViewById(R.id.trip_distance)
    }

    companion object {
        /**
         * With no parent, the root's own layout_ attributes are ignored here, and the caller adds
         * the root to a container itself.
         */
        fun inflate(inflater: LayoutInflater) = OfferViewBinding(inflater.inflate(R.layout.offer_view, null))
    }
}
