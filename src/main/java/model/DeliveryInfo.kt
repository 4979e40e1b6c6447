/*
 * DeliveryTimeInfo maps DeliveryType to InfoType by name, so both lists must match.
 */
package model

class DeliveryInfo {

    enum class DeliveryType { SELF_REGULAR, DELIVERY_REGULAR, DELIVERY_CLOSED, DELIVERY_HIGH_LOAD, UNKNOWN }
}
