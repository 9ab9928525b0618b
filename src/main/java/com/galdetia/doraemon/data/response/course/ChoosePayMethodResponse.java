/*
 * Gson model of the payment choices for booking a class. It holds the most seats one booking may
 * take, a free-seat count, the partners, and, for each seat count, the point options that can pay
 * for it. The nesting runs from BookingCountToPoint to CustomPoint to an optional AlertDialog
 * whose Message carries a title. Every list is null, not empty, when its key is absent.
 */
package com.galdetia.doraemon.data.response.course;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * How a class may be paid for, per number of seats: the reservation screen writes it (pref recAvailablePayment) and the checkout reads it.
 */
public class ChoosePayMethodResponse {
    /**
     * The int fields default to 0 when their key is missing.
     */
    @SerializedName("maxBooking")
    private int maxBooking;

    @SerializedName("appFreeSeat")
    private int appFreeSeat;

    @SerializedName("partnerList")
    private List<Partner> partnerList;

    /**
     * Each entry pairs a bookingCount with the point options listed for it, so the options shown
     * depend on how many seats are booked.
     */
    @SerializedName("bookingCountToPointList")
    private List<BookingCountToPoint> bookingCountToPointList;

    public static class Partner {
        @SerializedName("name")
        private String name;

        @SerializedName("partnerId")
        private String partnerId;

        public String getName() {
            return name;
        }

        public String getPartnerId() {
            return partnerId;
        }
    }

    public static class BookingCountToPoint {
        @SerializedName("bookingCount")
        private int bookingCount;

        @SerializedName("customPointList")
        private List<CustomPoint> customPointList;

        public int getBookingCount() {
            return bookingCount;
        }

        public List<CustomPoint> getCustomPointList() {
            return customPointList;
        }
    }

    /**
     * One way to pay; pointType 0 is online payment, and alertDialog asks before a new ticket is activated.
     */
    public static class CustomPoint {
        @SerializedName("pointType")
        private int pointType;

        @SerializedName("custPointId")
        private String custPointId;

        @SerializedName("pointName")
        private String pointName;

        /**
         * The cost arrives as a string, not a number, and is kept as sent.
         */
        @SerializedName("pointCost")
        private String pointCost;

        @SerializedName("description")
        private String description;

        /**
         * Ids of the points usable for this option; null when the key is absent.
         */
        @SerializedName("availablePointIds")
        private List<String> availablePointIds;

        /**
         * Null when the option has no alert. The title sits two levels down, inside message.
         */
        @SerializedName("alertDialog")
        private AlertDialog alertDialog;

        public int getPointType() {
            return pointType;
        }

        public String getCustPointId() {
            return custPointId;
        }

        public String getPointName() {
            return pointName;
        }

        public String getPointCost() {
            return pointCost;
        }

        public String getDescription() {
            return description;
        }

        public List<String> getAvailablePointIds() {
            return availablePointIds;
        }

        public AlertDialog getAlertDialog() {
            return alertDialog;
        }
    }

    public static class AlertDialog {
        @SerializedName("message")
        private Message message;

        public Message getMessage() {
            return message;
        }
    }

    public static class Message {
        @SerializedName("title")
        private String title;

        public String getTitle() {
            return title;
        }
    }

    public int getMaxBooking() {
        return maxBooking;
    }

    public int getAppFreeSeat() {
        return appFreeSeat;
    }

    public List<Partner> getPartnerList() {
        return partnerList;
    }

    public List<BookingCountToPoint> getBookingCountToPointList() {
        return bookingCountToPointList;
    }
}
