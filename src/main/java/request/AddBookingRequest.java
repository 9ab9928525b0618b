/*
 * Holds the booking values as private fields. SerializedName maps each field to the JSON key of
 * the same name, so Gson writes them exactly as named here. The lists are kept as the caller's
 * references, and every value is set once, in the constructor.
 */
package request;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A booking paid with points: the class, the seats, the partners and the points spent.
 */
public class AddBookingRequest {
    @SerializedName("scheduleId")
    private String scheduleId;

    @SerializedName("userId")
    private String userId;

    @SerializedName("bookingCount")
    private int bookingCount;

    @SerializedName("custPointId")
    private String custPointId;

    @SerializedName("pointIds")
    private List<String> pointIds;

    @SerializedName("partnerIds")
    private List<String> partnerIds;

    public AddBookingRequest(String scheduleId, String userId, int bookingCount, String custPointId, List<String> pointIds, List<String> partnerIds) {
        this.scheduleId = scheduleId;
        this.userId = userId;
        this.bookingCount = bookingCount;
        this.custPointId = custPointId;
        this.pointIds = pointIds;
        this.partnerIds = partnerIds;
    }
}
