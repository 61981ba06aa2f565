package paymentmethods

/** A payment method's row: its label and icon. */
data class PaymentOption(val label: String, val iconRes: Int)
