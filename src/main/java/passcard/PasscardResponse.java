/*
 * Holds a user's passcard list response as Gson parses it, with fields bound to JSON keys through
 * @SerializedName. Besides the list of PasscardInfo entries, it carries one PasscardStyle, holding
 * colour strings, a style value and a PhotoInfo image. It also carries a UserRightStatus with
 * suspend and leave flags. The style belongs to the response as a whole rather than to each entry,
 * and all data is read back through getters.
 */
package passcard;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PasscardResponse {

    /**
     * One passcard entry. Its primitive flags and amounts default to false and 0.0 when keys are
     * missing, so a missing isActive reads as inactive.
     */
    public class PasscardInfo {
        @SerializedName("type")
        private String type;

        @SerializedName("passcardName")
        private String passcardName;

        @SerializedName("passcardNo")
        private String passcardNo;

        @SerializedName("payTime")
        private String payTime;

        @SerializedName("payStatus")
        private String payStatus;

        @SerializedName("startType")
        private String startType;

        @SerializedName("startTime")
        private String startTime;

        @SerializedName("endTime")
        private String endTime;

        /**
         * The JSON key isActive maps to the field active, which is read through isActive().
         */
        @SerializedName("isActive")
        private boolean active;

        @SerializedName("passcardId")
        private String passcardId;

        /**
         * The key hasOnlinePaymentAccessBuffer maps to onlinePaymentAccessBuffer. accessBufferDay
         * is a separate int, and nothing here ties its value to this flag.
         */
        @SerializedName("hasOnlinePaymentAccessBuffer")
        private boolean onlinePaymentAccessBuffer;

        @SerializedName("accessBufferDay")
        private int accessBufferDay;

        @SerializedName("countingPasscardStoreId")
        private String countingPasscardStoreId;

        /**
         * The key is acceptStoresName here, while deposit records use acceptStoreNames and the
         * detail uses passcardAcceptStore. Keep each spelling when renaming, since Gson matches
         * the exact key.
         */
        @SerializedName("acceptStoresName")
        private List<String> acceptStoresName;

        @SerializedName("remainAmt")
        private double remainAmt;

        @SerializedName("inactiveAmt")
        private double inactiveAmt;

        /**
         * Returns the parsed list itself, or null if the key was missing.
         */
        public List<String> getAcceptStoresName() {
            return acceptStoresName;
        }

        public int getAccessBufferDay() {
            return accessBufferDay;
        }

        public boolean isActive() {
            return active;
        }

        public String getCountingPasscardStoreId() {
            return countingPasscardStoreId;
        }

        public String getEndTime() {
            return endTime;
        }

        public boolean hasOnlinePaymentAccessBuffer() {
            return onlinePaymentAccessBuffer;
        }

        public double getInactiveAmt() {
            return inactiveAmt;
        }

        public String getPasscardId() {
            return passcardId;
        }

        public String getPasscardName() {
            return passcardName;
        }

        public String getPasscardNo() {
            return passcardNo;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public String getPayTime() {
            return payTime;
        }

        public double getRemainAmt() {
            return remainAmt;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStartType() {
            return startType;
        }

        public String getType() {
            return type;
        }

    }

    /**
     * This class is static, unlike the inner classes beside it, so it needs no enclosing
     * PasscardResponse instance and can be built directly.
     */
    public static class PhotoInfo {
        @SerializedName("filename")
        private String filename;

        @SerializedName("url")
        private String url;

        @SerializedName("thumbnailFilename")
        private String thumbnailFilename;

        /**
         * The key thumbnailURL uses an upper-case URL, unlike the url key above; the JSON must
         * match this exact spelling.
         */
        @SerializedName("thumbnailURL")
        private String thumbnailURL;

        public String getUrl() {
            return url;
        }
    }

    /**
     * Static style block parsed from passcardStyleInfo. Colour values stay as the strings sent,
     * and photo is null when absent.
     */
    public static class PasscardStyle {
        @SerializedName("typeTextColor")
        private String typeTextColor;

        @SerializedName("typeBackgroundColor")
        private String typeBackgroundColor;

        @SerializedName("passcardNoColor")
        private String passcardNoColor;

        @SerializedName("passcardNameColor")
        private String passcardNameColor;

        @SerializedName("payTimeColor")
        private String payTimeColor;

        @SerializedName("endTimeColor")
        private String endTimeColor;

        @SerializedName("style")
        private String style;

        @SerializedName("photo")
        private PhotoInfo photo;

        public String getEndTimeColor() {
            return endTimeColor;
        }

        public String getPasscardNameColor() {
            return passcardNameColor;
        }

        public String getPasscardNoColor() {
            return passcardNoColor;
        }

        public String getPayTimeColor() {
            return payTimeColor;
        }

        public PhotoInfo getPhoto() {
            return photo;
        }

        public String getStyle() {
            return style;
        }

        public String getTypeBackgroundColor() {
            return typeBackgroundColor;
        }

        public String getTypeTextColor() {
            return typeTextColor;
        }
    }

    /**
     * Both flags are wrapper Booleans read from is-prefixed keys. The getters return null when a
     * key is missing, so callers must check before unboxing.
     */
    public class UserRightStatus {
        @SerializedName("isUserSuspend")
        private Boolean userSuspend;

        @SerializedName("isUserOnLeave")
        private Boolean userOnLeave;

        public Boolean getUserOnLeave() {
            return userOnLeave;
        }

        public Boolean getUserSuspend() {
            return userSuspend;
        }
    }

    /**
     * Null when appUserRightStatus is missing, unlike passcardInfoList, which starts empty.
     */
    @SerializedName("appUserRightStatus")
    private UserRightStatus userRightStatus;

    @SerializedName("passcardStyleInfo")
    private PasscardStyle passcardStyleInfo;

    /**
     * Starts as an empty list, so a response without the key yields no entries. The getter returns
     * this list itself, not a copy.
     */
    @SerializedName("passcardInfoList")
    private List<PasscardInfo> passcardInfoList = new ArrayList<>();

    public UserRightStatus getUserRightStatus() {
        return userRightStatus;
    }

    public List<PasscardInfo> getPasscardInfoList() {
        return passcardInfoList;
    }

    public PasscardStyle getPasscardStyleInfo() {
        return passcardStyleInfo;
    }
}
