package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class PaymentCardDetails {
    private String ppCardType;
    private String ppCardBank;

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
