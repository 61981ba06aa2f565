/*
 * Converts an address with coordinates to and from the socket's JSON, singly or as a list.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models

import datastore.objects
import org.json.JSONArray
import org.json.JSONObject

data class WS_Address(val stringAddressSearch: String?, val lat: Double, val lon: Double) {

    fun toJson(): JSONObject = JSONObject().put("address", stringAddressSearch).put("lat", lat).put("lon", lon)

    companion object {
        // A missing or empty "address" reads back as null, which matches toJson, where org.json's
        // put drops a null value; lat and lon must be present or getDouble throws.
        fun fromJson(json: JSONObject) = WS_Address(json.optString("address").ifEmpty { null }, json.getDouble("lat"), json.getDouble("lon"))

        fun list(array: JSONArray?): List<WS_Address> = array?.objects()?.map { fromJson(it) }.orEmpty()

        fun toJson(list: List<WS_Address>) = JSONArray(list.map { it.toJson() })
    }
}
