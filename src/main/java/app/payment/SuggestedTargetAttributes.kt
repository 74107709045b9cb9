/*
 * Holds one suggestion record and device details as mutable properties with no behaviour.
 */
package app.payment

class SuggestedTargetAttributes {
    var entityId: String? = ""
    var target: String? = ""
    var entityName: String? = ""
    var type: String? = ""
    var category: String? = ""
    /**
     * An Int, not a Boolean, so it starts at 0 and can hold any integer.
     */
    var isSuccess: Int = 0
    var screen: String? = ""

    var osVersion: String = ""
    var deviceModel: String = ""
    var deviceId: String = ""
    var appVersion: String = ""
    var locale: String = ""
    var networkType: String = ""
    var batteryLevel: Int = 0
}
