/*
 * Gson fills this class with a class's booking options: a list of CustomPoint entries, one
 * OnlinePayment object and two seat counts. Values come only from the JSON keys. There are no
 * setters and no derived fields, so no free-seat figure is computed here.
 */
package response;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * How a class may be booked: the kinds of points it takes and their cost, online payment, and its seats.
 */
public class PayWayResponse {
    /**
     * Null, not empty, when the reply has no customPoints array.
     */
    @SerializedName("customPoints")
    private List<CustomPoint> customPoints;

    /**
     * Null when the reply has no onlinePayment object.
     */
    @SerializedName("onlinePayment")
    private OnlinePayment onlinePayment;

    /**
     * totalSeats and usedSeats each default to 0 when missing.
     */
    @SerializedName("totalSeats")
    private int totalSeats;

    @SerializedName("usedSeats")
    private int usedSeats;

    public static class CustomPoint {
        @SerializedName("customPointId")
        private String customPointId;

        /**
         * Whole numbers only: Gson rejects a fractional JSON value for an int field.
         */
        @SerializedName("cost")
        private int cost;

        @SerializedName("pointType")
        private String pointType;

        @SerializedName("name")
        private String name;

        public String getCustomPointId() {
            return customPointId;
        }

        public int getCost() {
            return cost;
        }

        public String getPointType() {
            return pointType;
        }

        public String getName() {
            return name;
        }
    }

    public static class OnlinePayment {
        @SerializedName("price")
        private int price;

        /**
         * price and creditPrice are separate amounts read as given. Neither is derived from the
         * other.
         */
        @SerializedName("creditPrice")
        private int creditPrice;

        public int getPrice() {
            return price;
        }

        public int getCreditPrice() {
            return creditPrice;
        }
    }

    public List<CustomPoint> getCustomPoints() {
        return customPoints;
    }

    public OnlinePayment getOnlinePayment() {
        return onlinePayment;
    }

    public int getTotalSeats() {
        return totalSeats;
    }

    public int getUsedSeats() {
        return usedSeats;
    }
}
