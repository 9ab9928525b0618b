package response;

import com.google.gson.annotations.SerializedName;

/**
 * An online payment begun: the payment page, and whether it is paid.
 */
public class DepositAndBookingResponse2 {
    @SerializedName("paymentUrl")
    private String paymentUrl;

    /**
     * A missing "isPaid" key reads as false, the same as unpaid.
     */
    @SerializedName("isPaid")
    private boolean isPaid;

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public boolean isPaid() {
        return isPaid;
    }
}
