/*
 * Reads an offer's JSON into the values its screen shows, turning absent or JSON-null fields into
 * null rather than failing.
 */
package offerdata

import datastore.objects
import datastore.strings
import mapobjects.MapPoint
import org.json.JSONObject

/**
 * Null both when the key is missing and when it holds JSON null.
 */
private fun JSONObject.text(name: String) = if (isNull(name)) null else getString(name)

/**
 * Null when the array is absent; each element must have lat and lon.
 */
private fun JSONObject.points(name: String) = optJSONArray(name)?.objects()?.map { MapPoint(it) }

class OfferItem(val text: String)

/** What an offer shows of its order; a null text hides its field. */
class OfferInfo(json: JSONObject) {
    val surcharge = json.text("surcharge")
    val pickupDistance = json.text("pickupDistance")
    val dropoffDistance = json.text("dropoffDistance")
    /**
     * A missing paymentType gives 0, and a missing flag gives false.
     */
    val paymentType = json.optInt("paymentType")
    val items = json.optJSONArray("items")?.strings()?.map { OfferItem(it) }
    val isSectionVisible = json.optBoolean("sectionVisible")
    val price = json.text("price")
    val showPrice = json.optBoolean("showPrice")
    val header = json.text("header")
    val bonus = json.text("bonus")
    val note = json.text("note")
    val detail = json.text("detail")
}

/** The way to the pickup and the trip: times ("h:mm" or minutes), distances in km, routes, points. */
class RouteInfo(json: JSONObject) {
    val toPickupTime = json.text("toPickupTime")
    val toPickupDistance = json.text("toPickupDistance")
    val tripTime = json.text("tripTime")
    val tripDistance = json.text("tripDistance")
    val toPickupRoute = json.points("toPickupRoute")
    val tripRoute = json.points("tripRoute")
    val points: List<Pair<String?, MapPoint?>>? = json.optJSONArray("points")?.objects()?.map {
        // A point is built only when the entry has lat, so a name-only entry is paired with null.
        it.text("name") to (if (it.has("lat")) MapPoint(it) else null)
    }
    val focusPoint = json.optJSONObject("focus")?.let { MapPoint(it) }
}
