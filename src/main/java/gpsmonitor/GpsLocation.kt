package gpsmonitor

/** A fix as the GPS drawer shows it. */
class GpsLocation(
    val timeString: String,
    val latString: String,
    val lonString: String,
    val accuracyString: String,
    val speedString: String,
)
