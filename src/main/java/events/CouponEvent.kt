package events

/** EventBus notice of a coupon attempt: [data] is the server's answer or the error; [type] says which. */
class CouponEvent(val data: Any?, val type: String)
