/*
 * Groups four String attributes of the payment method behind getters and setters, and
 * PurchasedEventAttributes holds an instance of it as a nested field. Values are stored as given,
 * and any unset field reads back as null.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class PaymentEventAttributes {
    private String paymentMedium;
    /**
     * The three card fields are independent of paymentMedium, and nothing clears them when the
     * medium changes.
     */
    private String ppCardBrand;
    private String ppCardType;
    private String ppCardBank;

    public String getPaymentMedium() {
        return paymentMedium;
    }

    public void setPaymentMedium(String paymentMedium) {
        this.paymentMedium = paymentMedium;
    }

    public String getPpCardBrand() {
        return ppCardBrand;
    }

    public void setPpCardBrand(String ppCardBrand) {
        this.ppCardBrand = ppCardBrand;
    }

    public String getPpCardType() {
        return ppCardType;
    }

    public void setPpCardType(String ppCardType) {
        this.ppCardType = ppCardType;
    }

    public String getPpCardBank() {
        return ppCardBank;
    }

    public void setPpCardBank(String ppCardBank) {
        this.ppCardBank = ppCardBank;
    }
}
