/*
 * The top-up methods; the config's strings must match these names exactly.
 */
package paymentmethods

enum class PaymentMethod {
    VISA,
    QIWI,
}
