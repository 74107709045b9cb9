package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class PaymentPartnerAttributes {
    private String medium;
    private String ppId;

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getPpId() {
        return ppId;
    }

    public void setPpId(String ppId) {
        this.ppId = ppId;
    }
}
