/*
 * Three values set once by the constructor and written under their SerializedName keys. Unlike
 * AddBookingRequest, it carries no schedule id or point ids.
 */
package request;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A booking paid online: the seats and the partners.
 */
public class DepositAndBookingRequest {
    @SerializedName("userId")
    private String userId;

    @SerializedName("bookingCount")
    private int bookingCount;

    @SerializedName("partnerIds")
    private List<String> partnerIds;

    public DepositAndBookingRequest(String userId, int bookingCount, List<String> partnerIds) {
        this.userId = userId;
        this.bookingCount = bookingCount;
        this.partnerIds = partnerIds;
    }
}
