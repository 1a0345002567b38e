package c2

/**
 * Posted with a new order's number once a card payment has created it; the VIP center checks
 * the order.
 */
class CreditCardPayResultEvent(val orderId: String)
