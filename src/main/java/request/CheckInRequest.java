/*
 * Four values that SerializedName maps one-to-one to JSON keys. The constructor is the only place
 * they are set, and checkIds is kept as the list the caller passed in.
 */
package request;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * A booking's check-in by scanning (bookingOrder/qrcodeCheckIn).
 */
public class CheckInRequest {
    @SerializedName("code")
    private String code;

    @SerializedName("bookingOrderId")
    private String bookingOrderId;

    @SerializedName("count")
    private int count;

    @SerializedName("checkIds")
    private ArrayList<String> checkIds;

    public CheckInRequest(String code, String bookingOrderId, int count, ArrayList<String> checkIds) {
        this.code = code;
        this.bookingOrderId = bookingOrderId;
        this.count = count;
        this.checkIds = checkIds;
    }
}
