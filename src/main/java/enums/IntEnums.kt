/*
 * Builds one-based id arrays: for example, ordinals(3) gives [1, 2, 3], and ordinals(0) gives an
 * empty array.
 */
package enums

object IntEnums {

    /** The ids 1..count, in order. */
    @JvmStatic
    fun ordinals(count: Int): IntArray = IntArray(count) { it + 1 }
}
