/*
 * Names the four outcomes that the GPS drawer's state flow picks for each fix, or for the absence
 * of one.
 */
package gpsmonitor

enum class GpsState {
    /** A fix that is good enough. */
    OK,
    /** The fix's accuracy is worse than the configured limit. */
    ACCURACY_ERROR,
    /** The fix comes from a mock location provider. */
    FAKE_ERROR,
    /** No fix. */
    ERROR,
}
