/*
 * Builds an OfferView from a freshly inflated binding and an OfferPresenter for the given offer
 * JSON, and holds it in a router that adds nothing of its own.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer

import android.content.Context
import android.view.LayoutInflater
import databinding.OfferViewBinding
import offerrib.OfferPresenter
import org.json.JSONObject
import ru.aldera.hivetaxidriverapp.common.baserib.Router

class OfferRouter(view: OfferView) : Router<OfferView>(view) {

    companion object {
        fun build(context: Context, offer: JSONObject) =
            OfferRouter(OfferView(OfferViewBinding.inflate(LayoutInflater.from(context)), OfferPresenter(offer), context))
    }
}
