/*
 * Holds one page of deposit records that Gson parses from JSON. Each field is bound to its JSON
 * key through @SerializedName, not through the Java name. The outer object carries two paging
 * totals and two lists. Entries under depositRecordList become DepositRecord objects. Entries
 * under invalidList become InvalidDeposit objects, which add a refundAt time and lack the payment
 * status, passcard ids and accepting store names. Callers read everything through getters. The one
 * place that writes a field after parsing is DepositRecord.isEternalActive, which fills in a
 * missing flag.
 */
package passcard;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DepositRecordResponse {
    /**
     * Entry of invalidList. It shares most keys with DepositRecord but has refundAt, and has no
     * onlinePaymentStatus, passcardId, passcardProjectId or acceptStoreNames.
     */
    public class InvalidDeposit {
        @SerializedName("brandId")
        private String brandId;

        @SerializedName("storeId")
        private String storeId;

        @SerializedName("startTime")
        private String startTime;

        @SerializedName("endTime")
        private String endTime;

        @SerializedName("projectName")
        private String projectName;

        @SerializedName("startType")
        private String startType;

        /**
         * This is a boxed Integer, so a missing userValue key leaves null rather than 0. The key
         * here is userValue, while use records read a useValue key.
         */
        @SerializedName("userValue")
        private Integer userValue;

        @SerializedName("useUnit")
        private String useUnit;

        @SerializedName("countingPasscardStoreId")
        private String countingPasscardStoreId;

        @SerializedName("countingPasscardId")
        private String countingPasscardId;

        @SerializedName("countingPasscardProjectId")
        private String countingPasscardProjectId;

        @SerializedName("status")
        private String status;

        /**
         * Both amounts are primitive doubles. An absent or null amountOrigin or remainAmount key
         * leaves 0.0, so a real zero cannot be told apart from a missing value.
         */
        @SerializedName("amountOrigin")
        private double amountOrigin;

        @SerializedName("remainAmount")
        private double remainAmount;

        @SerializedName("refundAt")
        private String refundAt;

        /**
         * Wrapper Booleans stay null when the key is absent. The JSON keys carry an is prefix that
         * the Java fields drop.
         */
        @SerializedName("isGive")
        private Boolean give;

        @SerializedName("isEternalActive")
        private Boolean eternalActive;

        public double getAmountOrigin() {
            return amountOrigin;
        }

        public String getEndTime() {
            return endTime;
        }

        /**
         * Returns the raw wrapper, which may be null. Unlike DepositRecord.isEternalActive, no
         * false default is applied here, so callers must check for null before unboxing.
         */
        public Boolean isEternalActive() {
            return eternalActive;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getRefundAt() {
            return refundAt;
        }

        public double getRemainAmount() {
            return remainAmount;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * Entry of depositRecordList. Beyond the shared keys, it carries the online payment status,
     * the passcard ids and the names of the stores that accept it.
     */
    public class DepositRecord {
        @SerializedName("brandId")
        private String brandId;

        @SerializedName("storeId")
        private String storeId;

        @SerializedName("startTime")
        private String startTime;

        @SerializedName("endTime")
        private String endTime;

        @SerializedName("projectName")
        private String projectName;

        @SerializedName("startType")
        private String startType;

        @SerializedName("userValue")
        private Integer userValue;

        @SerializedName("useUnit")
        private String useUnit;

        @SerializedName("onlinePaymentStatus")
        private String onlinePaymentStatus;

        @SerializedName("status")
        private String status;

        @SerializedName("countingPasscardStoreId")
        private String countingPasscardStoreId;

        @SerializedName("countingPasscardId")
        private String countingPasscardId;

        @SerializedName("countingPasscardProjectId")
        private String countingPasscardProjectId;

        @SerializedName("amountOrigin")
        private double amountOrigin;

        @SerializedName("remainAmount")
        private double remainAmount;

        @SerializedName("isGive")
        private Boolean give;

        @SerializedName("isEternalActive")
        private Boolean eternalActive;

        @SerializedName("passcardId")
        private String passcardId;

        @SerializedName("passcardProjectId")
        private String passcardProjectId;

        /**
         * Null when the key is missing, unlike the outer lists, which start empty. The getter
         * hands back this same list object, so a caller's changes to it show up in the record.
         */
        @SerializedName("acceptStoreNames")
        private List<String> acceptStoreNames;

        public List<String> getAcceptStoreNames() {
            return acceptStoreNames;
        }

        public double getAmountOrigin() {
            return amountOrigin;
        }

        public String getCountingPasscardId() {
            return countingPasscardId;
        }

        public String getEndTime() {
            return endTime;
        }

        /**
         * Replaces a missing flag with false and stores that value, so the first call changes the
         * record and every later call returns non-null. For example, JSON without isEternalActive
         * gives false, while {"isEternalActive":true} gives true and is left untouched.
         */
        public Boolean isEternalActive() {
            if (eternalActive == null) {
                eternalActive = false;
            }

            return eternalActive;
        }

        /**
         * Unlike isEternalActive, this returns the wrapper exactly as parsed, so it is null when
         * isGive is absent.
         */
        public Boolean isGive() {
            return give;
        }

        public String getOnlinePaymentStatus() {
            return onlinePaymentStatus;
        }

        public String getPasscardId() {
            return passcardId;
        }

        public String getProjectName() {
            return projectName;
        }

        public double getRemainAmount() {
            return remainAmount;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStartType() {
            return startType;
        }

        public String getStatus() {
            return status;
        }

        public String getUseUnit() {
            return useUnit;
        }

        /**
         * May be null, because userValue is boxed.
         */
        public Integer getUserValue() {
            return userValue;
        }
    }

    /**
     * Paging totals as sent by the server. Both read 0 when their keys are absent, so a missing
     * total looks the same as an empty result.
     */
    @SerializedName("totalElements")
    private int totalElements;

    @SerializedName("totalPages")
    private int totalPages;

    /**
     * Both lists start empty, so a response without the key yields an empty list rather than null.
     * An explicit JSON null still replaces the list with null when Gson parses the response.
     */
    @SerializedName("depositRecordList")
    private List<DepositRecord> depositRecordList = new ArrayList<>();

    @SerializedName("invalidList")
    private List<InvalidDeposit> invalidList = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public List<DepositRecord> getDepositRecordList() {
        return depositRecordList;
    }

    public List<InvalidDeposit> getInvalidList() {
        return invalidList;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
