package keyboard

/**
 * A plate layout: its label, its mask ('#' a digit, 'U' a letter), its base code, the flag and
 * plate pictures, and the keyboard that types it.
 */
class KeyboardLayout(
    val label: String,
    val mask: String,
    val code: Int,
    val iconRes: Int,
    val flagRes: Int,
    val xmlRes: Int,
)
