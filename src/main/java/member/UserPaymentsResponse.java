/*
 * Gson maps the booking-payments reply into nested lists. The reply carries a maxBooking count and
 * a list of Payment groups, each group being one point kind with its remaining total and its own
 * list of Point tickets. Each Point keeps its validity as strings (validType, expireDate,
 * startDate, endDate, periodUnit), plus flags for inactive, unlimited and permanent tickets.
 * Nothing here checks or interprets those values.
 */
package member;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * What the member holds to book a class with: per kind of points, the points (tickets) and what is left.
 */
public class UserPaymentsResponse {
    /**
     * A missing key leaves this at 0, which is also how Gson treats every int field here.
     */
    @SerializedName("maxBooking")
    private int maxBooking;

    @SerializedName("payments")
    private List<Payment> payments;

    public static class Payment {
        @SerializedName("customPointId")
        private String customPointId;

        @SerializedName("pointType")
        private String pointType;

        /**
         * This is kept as the server sends it; nothing here sums the points' amounts to check it.
         */
        @SerializedName("remaining")
        private int remaining;

        @SerializedName("points")
        private List<Point> points;

        public String getCustomPointId() {
            return customPointId;
        }

        public String getPointType() {
            return pointType;
        }

        public int getRemaining() {
            return remaining;
        }

        public List<Point> getPoints() {
            return points;
        }
    }

    /**
     * One ticket of points; amount is in minutes for hour points.
     */
    public static class Point {
        @SerializedName("pointId")
        private String pointId;

        @SerializedName("amount")
        private int amount;

        @SerializedName("isInactive")
        private boolean isInactive;

        @SerializedName("validType")
        private String validType;

        @SerializedName("expireDate")
        private String expireDate;

        @SerializedName("startDate")
        private String startDate;

        @SerializedName("endDate")
        private String endDate;

        /**
         * This is separate from amount. Both are plain ints read as sent and default to 0.
         */
        @SerializedName("remainingCount")
        private int remainingCount;

        @SerializedName("periodUnit")
        private String periodUnit;

        /**
         * Boolean flags default to false when their key is absent, so a reply without them reads
         * as a limited, non-permanent, active ticket.
         */
        @SerializedName("isUnlimited")
        private boolean isUnlimited;

        @SerializedName("isPermanent")
        private boolean isPermanent;

        public String getPointId() {
            return pointId;
        }

        public int getAmount() {
            return amount;
        }

        public boolean isInactive() {
            return isInactive;
        }

        public String getValidType() {
            return validType;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public int getRemainingCount() {
            return remainingCount;
        }

        public String getPeriodUnit() {
            return periodUnit;
        }

        public boolean isUnlimited() {
            return isUnlimited;
        }

        public boolean isPermanent() {
            return isPermanent;
        }
    }

    public int getMaxBooking() {
        return maxBooking;
    }

    public List<Payment> getPayments() {
        return payments;
    }
}
