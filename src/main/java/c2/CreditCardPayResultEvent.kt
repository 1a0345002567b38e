package c2

/**
 * Posted with a new order's number once a card payment has created it; the VIP center checks
 * the order. Also known to callers as PayOrderEvent.
 */
class CreditCardPayResultEvent(val orderId: String)
