package response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of an entry, exit or check-in: when, on which kind of card, and what it used.
 */
public class CheckInResponse {
    @SerializedName("time")
    private String time;

    @SerializedName("passType")
    private String passType;

    /**
     * usedCount comes as text, not a number, unlike stayCount.
     */
    @SerializedName("usedCount")
    private String usedCount;

    /**
     * stayCount and both point fields stay 0 when the reply leaves them out.
     */
    @SerializedName("stayCount")
    private int stayCount;

    /**
     * The point fields are doubles, so fractional points are kept.
     */
    @SerializedName("pointUsed")
    private double pointUsed;

    @SerializedName("totalPoint")
    private double totalPoint;

    public String getTime() {
        return time;
    }

    public String getPassType() {
        return passType;
    }

    public String getUsedCount() {
        return usedCount;
    }

    public int getStayCount() {
        return stayCount;
    }

    public double getPointUsed() {
        return pointUsed;
    }

    public double getTotalPoint() {
        return totalPoint;
    }
}
