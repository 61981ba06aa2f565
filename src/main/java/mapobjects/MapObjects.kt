/*
 * Plain values the map screens draw: points, coloured route lines and labelled markers.
 */
package mapobjects

import org.json.JSONObject

/** A point on the map. */
data class MapPoint(val lat: Double, val lon: Double) {
    /**
     * Throws if lat or lon is missing.
     */
    constructor(json: JSONObject) : this(json.getDouble("lat"), json.getDouble("lon"))
}

/** A route drawn as a line in a colour resource. */
class RouteLine(val points: List<MapPoint>, val colorRes: Int)

class MapMarker(val point: MapPoint, val label: String)
