package vm

/** What a purchase is for: the product, its type and the price the student saw. */
class PaymentInfo(val productId: String = "", val productType: String = "", val cost: Int = 0)
