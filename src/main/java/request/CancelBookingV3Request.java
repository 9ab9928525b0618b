package request;

import com.google.gson.annotations.SerializedName;

/**
 * How many seats of a booking order the member gives back.
 */
public class CancelBookingV3Request {
    @SerializedName("userId")
    private String userId;

    @SerializedName("quantity")
    private int quantity;

    /**
     * The body names only who cancels and how many seats; the order itself is not part of it.
     */
    public CancelBookingV3Request(String userId, int quantity) {
        this.userId = userId;
        this.quantity = quantity;
    }
}
