/*
 * Holds the full detail of one passcard as Gson parses it from JSON, with each field bound to its
 * key through @SerializedName. The top-level fields describe validity dates, status flags and the
 * counting amounts. Three nested objects group the product and order data, the payment schedule
 * with its own PaymentTicketInfo, and the buyer. Getters expose only part of the parsed data: the
 * product name and order number, most payment fields, the amounts, the project dates and two
 * status flags. isAvailableStatus turns the nullable availability flag into a plain boolean.
 */
package passcard;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PasscardDetail {

    /**
     * Product and store block parsed from basicProductInfo. Only itemName and orderNumber have
     * getters; the other keys are parsed into private fields.
     */
    public class ProductInfo {
        @SerializedName("ecPaymentType")
        private String ecPaymentType;

        @SerializedName("itemName")
        private String itemName;

        @SerializedName("itemImageUrl")
        private String itemImageUrl;

        @SerializedName("itemType")
        private String itemType;

        /**
         * PaymentInfo has its own orderNumber under the same key. The two are separate fields, and
         * nothing here keeps them equal.
         */
        @SerializedName("orderNumber")
        private String orderNumber;

        @SerializedName("giftOrderNumber")
        private String giftOrderNumber;

        @SerializedName("storeName")
        private String storeName;

        @SerializedName("storeShortName")
        private String storeShortName;

        @SerializedName("storeAddress")
        private String storeAddress;

        @SerializedName("storePhone")
        private String storePhone;

        @SerializedName("brandName")
        private String brandName;

        @SerializedName("brandAddress")
        private String brandAddress;

        @SerializedName("brandPhone")
        private String brandPhone;

        public String getItemName() {
            return itemName;
        }

        public String getOrderNumber() {
            return orderNumber;
        }
    }

    /**
     * Payment schedule parsed from paymentInfo. Counts and prices are primitive ints, so absent
     * keys read as 0, while oneTimePay is a wrapper that can be null.
     */
    public class PaymentInfo {
        /**
         * The int price and period keys must hold whole numbers: a fractional JSON number in any
         * of them makes Gson's parsing fail. Only the handle fee below is a double.
         */
        @SerializedName("totalPrice")
        private int totalPrice;

        /**
         * totalPeriod, remainPeriod and paidPeriod are read as separate keys, and nothing here
         * derives one from the others. A caller that needs paid plus remaining to equal total has
         * to check that itself.
         */
        @SerializedName("totalPeriod")
        private int totalPeriod;

        @SerializedName("remainPeriod")
        private int remainPeriod;

        @SerializedName("periodPrice")
        private int periodPrice;

        @SerializedName("oneTimePay")
        private Boolean oneTimePay;

        @SerializedName("payWay")
        private String payWay;

        @SerializedName("paymentType")
        private String paymentType;

        @SerializedName("firstPaymentType")
        private String firstPaymentType;

        @SerializedName("nextPayTime")
        private String nextPayTime;

        @SerializedName("periodType")
        private String periodType;

        @SerializedName("firstPaymentPrice")
        private int firstPaymentPrice;

        @SerializedName("lastPayPeriod")
        private int lastPayPeriod;

        @SerializedName("settingFee")
        private int settingFee;

        @SerializedName("paymentTime")
        private String paymentTime;

        @SerializedName("onlinePaymentStatus")
        private String onlinePaymentStatus;

        /**
         * Null when the key is missing. The getter returns this same list, not a copy.
         */
        @SerializedName("paidFailPeriod")
        private List<Integer> paidFailPeriod;

        @SerializedName("orderNumber")
        private String orderNumber;

        @SerializedName("chaileasePay")
        private boolean chaileasePay;

        @SerializedName("chaileasePeriod")
        private int chaileasePeriod;

        @SerializedName("chaileaseHandleFee")
        private double chaileaseHandleFee;

        @SerializedName("unPaidPrice")
        private int unPaidPrice;

        /**
         * The JSON key carries an is prefix that the Java field drops. A missing key reads as
         * false.
         */
        @SerializedName("isNewposStore")
        private boolean newposStore;

        /**
         * This key must hold a single JSON object, not an array, because the field binds one
         * PaymentTicketInfo. An array under paymentInfoByTicketList makes parsing fail.
         */
        @SerializedName("paymentInfoByTicketList")
        private PaymentTicketInfo paymentInfoByTicketList;

        @SerializedName("lastPaymentTime")
        private String lastPaymentTime;

        @SerializedName("paidPeriod")
        private int paidPeriod;

        @SerializedName("unpaidCount")
        private int unpaidCount;

        @SerializedName("note")
        private String note;

        public String getLastPaymentTime() {
            return lastPaymentTime;
        }

        public int getPaidPeriod() {
            return paidPeriod;
        }

        public int getUnpaidCount() {
            return unpaidCount;
        }

        public String getNote() {
            return note;
        }

        public String getNextPayTime() {
            return nextPayTime;
        }

        public String getOnlinePaymentStatus() {
            return onlinePaymentStatus;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public List<Integer> getPaidFailPeriod() {
            return paidFailPeriod;
        }

        public String getPayWay() {
            return payWay;
        }

        public String getPaymentTime() {
            return paymentTime;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public int getRemainPeriod() {
            return remainPeriod;
        }

        public int getTotalPeriod() {
            return totalPeriod;
        }

        public int getTotalPrice() {
            return totalPrice;
        }

        public int getUnPaidPrice() {
            return unPaidPrice;
        }

        public boolean isNewposStore() {
            return newposStore;
        }

        /**
         * Returns the wrapper unchanged, so the result is null when oneTimePay is absent. Callers
         * must check for null before unboxing.
         */
        public Boolean getOneTimePay() {
            return oneTimePay;
        }

        /**
         * Parsed from paymentInfoByTicketList. It has no accessors, and PaymentInfo offers no
         * getter for it either.
         */
        public class PaymentTicketInfo {
            @SerializedName("paymentTicketNumber")
            private String paymentTicketNumber;

            @SerializedName("paymentTicketName")
            private String paymentTicketName;

            @SerializedName("usedValue")
            private int usedValue;

            @SerializedName("valueUnit")
            private String valueUnit;

            @SerializedName("packagePerUnit")
            private String packagePerUnit;
        }

    }

    /**
     * Buyer account data parsed from buyerInfo into private fields. Neither this class nor
     * PasscardDetail has a getter for them.
     */
    public class BuyerInfo {

        @SerializedName("userAccount")
        private String userAccount;

        @SerializedName("userName")
        private String userName;

        @SerializedName("userEmail")
        private String userEmail;
    }

    @SerializedName("passcardId")
    private String passcardId;

    @SerializedName("passcardAcceptStore")
    private List<String> passcardAcceptStore;

    @SerializedName("itemType")
    private String itemType;

    @SerializedName("itemId")
    private String itemId;

    @SerializedName("usePeriod")
    private int usePeriod;

    @SerializedName("useUnit")
    private String useUnit;

    @SerializedName("ticketStartType")
    private String ticketStartType;

    @SerializedName("projectStartDate")
    private String projectStartDate;

    @SerializedName("projectEndDate")
    private String projectEndDate;

    @SerializedName("appointStartDate")
    private String appointStartDate;

    @SerializedName("revokedDate")
    private String revokedDate;

    /**
     * The status flags are wrapper Booleans that stay null when absent. Only availableStatus and
     * paidStatus have getters, and the two treat null differently.
     */
    @SerializedName("activeStatus")
    private Boolean activeStatus;

    @SerializedName("expiredStatus")
    private Boolean expiredStatus;

    @SerializedName("availableStatus")
    private Boolean availableStatus;

    @SerializedName("paidStatus")
    private Boolean paidStatus;

    @SerializedName("paidFailedStatus")
    private Boolean paidFailedStatus;

    /**
     * Unlike the neighbouring flags, this is a String, so its value is whatever text the server
     * sends.
     */
    @SerializedName("lastPeriodPaidStatus")
    private String lastPeriodPaidStatus;

    @SerializedName("periodUnLimitStatus")
    private Boolean periodUnLimitStatus;

    @SerializedName("buyerInfo")
    private BuyerInfo buyerInfo;

    @SerializedName("basicProductInfo")
    private ProductInfo basicProductInfo;

    @SerializedName("paymentInfo")
    private PaymentInfo paymentInfo;

    /**
     * This is an Integer here, while the record classes in this package hold countingPasscardId as
     * a String. Gson accepts a quoted string of digits for an Integer, but non-numeric text makes
     * parsing fail.
     */
    @SerializedName("countingPasscardId")
    private Integer countingPasscardId;

    /**
     * The original, remaining and gift amounts are read independently. No rule here ties the
     * remaining amount to the original plus the gift, and an absent key reads as 0.0.
     */
    @SerializedName("countingPasscardOrgAmt")
    private double countingPasscardOrgAmt;

    @SerializedName("countingPasscardRemainAmt")
    private double countingPasscardRemainAmt;

    @SerializedName("countingPasscardType")
    private String countingPasscardType;

    @SerializedName("countingPasscardUseUnit")
    private String countingPasscardUseUnit;

    @SerializedName("countingPasscardGiftAmt")
    private double countingPasscardGiftAmt;

    public ProductInfo getBasicProductInfo() {
        return basicProductInfo;
    }

    public double getCountingPasscardOrgAmt() {
        return countingPasscardOrgAmt;
    }

    public double getCountingPasscardRemainAmt() {
        return countingPasscardRemainAmt;
    }

    public String getItemType() {
        return itemType;
    }

    public List<String> getPasscardAcceptStore() {
        return passcardAcceptStore;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public String getProjectEndDate() {
        return projectEndDate;
    }

    public String getProjectStartDate() {
        return projectStartDate;
    }

    /**
     * Returns null when paidStatus is absent, in contrast to isAvailableStatus.
     */
    public Boolean getPaidStatus() {
        return paidStatus;
    }

    /**
     * Null-safe: Boolean.TRUE.equals returns true only for a parsed true. An absent key, an
     * explicit null and false all give false; for example, {"availableStatus":null} returns false.
     */
    public boolean isAvailableStatus() {
        return Boolean.TRUE.equals(availableStatus);
    }
}
