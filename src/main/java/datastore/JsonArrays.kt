package datastore

import org.json.JSONArray
import org.json.JSONObject

/** The objects of a server array, in order. */
fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }

/** The strings of a server array, in order. */
fun JSONArray.strings(): List<String> = (0 until length()).map { getString(it) }
