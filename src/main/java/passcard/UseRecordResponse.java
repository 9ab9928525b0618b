/*
 * Holds one page of passcard use records as Gson parses them, with JSON keys mapped to fields
 * through @SerializedName. The outer object carries the paging totals and the record list. Each
 * UseRecord describes one use: entry and exit times, the store, the used value and its unit,
 * deposit details, revocation data, and the amountOrigin, amountUsing and currentAmount figures.
 */
package passcard;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UseRecordResponse {

    /**
     * One use entry. It mixes visit times, deposit details and revocation data in one flat object,
     * and its getters cover only part of the keys.
     */
    public class UseRecord {
        @SerializedName("revokeBy")
        private String revokeBy;

        @SerializedName("passcardId")
        private String passcardId;

        @SerializedName("passcardPaymentLogId")
        private String passcardPaymentLogId;

        @SerializedName("brandId")
        private String brandId;

        @SerializedName("storeId")
        private String storeId;

        @SerializedName("entryTime")
        private String entryTime;

        @SerializedName("exitTime")
        private String exitTime;

        @SerializedName("storeName")
        private String storeName;

        @SerializedName("useRecordType")
        private String useRecordType;

        @SerializedName("countingPasscardStoreId")
        private String countingPasscardStoreId;

        @SerializedName("countingPasscardId")
        private String countingPasscardId;

        @SerializedName("depositSrc")
        private String depositSrc;

        @SerializedName("startTime")
        private String startTime;

        @SerializedName("endTime")
        private String endTime;

        @SerializedName("startType")
        private String startType;

        /**
         * A primitive int keyed useValue, while deposit records use a boxed userValue key. An
         * absent key here reads as 0, and a fractional JSON number makes parsing fail.
         */
        @SerializedName("useValue")
        private int useValue;

        @SerializedName("useUnit")
        private String useUnit;

        @SerializedName("createAt")
        private String createAt;

        @SerializedName("salesman")
        private String salesman;

        /**
         * The three amounts are read separately. Nothing here checks that currentAmount relates to
         * amountOrigin or amountUsing, and an absent key reads as 0.0.
         */
        @SerializedName("amountOrigin")
        private double amountOrigin;

        @SerializedName("amountUsing")
        private double amountUsing;

        @SerializedName("actionSrc")
        private String actionSrc;

        @SerializedName("adminAccount")
        private String adminAccount;

        @SerializedName("countingPasscardAccessLogId")
        private String countingPasscardAccessLogId;

        /**
         * Wrapper Booleans from is-prefixed keys, null when missing.
         */
        @SerializedName("isGive")
        private Boolean give;

        @SerializedName("isEternalActive")
        private Boolean eternalActive;

        @SerializedName("projectName")
        private String projectName;

        @SerializedName("currentAmount")
        private double currentAmount;

        @SerializedName("revokeAt")
        private String revokeAt;

        public double getAmountOrigin() {
            return amountOrigin;
        }

        public double getAmountUsing() {
            return amountUsing;
        }

        public String getCreateAt() {
            return createAt;
        }

        public double getCurrentAmount() {
            return currentAmount;
        }

        public String getDepositSrc() {
            return depositSrc;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getEntryTime() {
            return entryTime;
        }

        /**
         * Returns the wrapper as parsed, so null is possible, unlike
         * DepositRecord.isEternalActive, which defaults to false.
         */
        public Boolean isEternalActive() {
            return eternalActive;
        }

        public String getExitTime() {
            return exitTime;
        }

        public Boolean isGive() {
            return give;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getRevokeAt() {
            return revokeAt;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStartType() {
            return startType;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getUseRecordType() {
            return useRecordType;
        }

        public String getUseUnit() {
            return useUnit;
        }

        public int getUseValue() {
            return useValue;
        }
    }

    /**
     * Paging totals as sent. Both are 0 when their keys are absent.
     */
    @SerializedName("totalElements")
    private int totalElements;

    @SerializedName("totalPages")
    private int totalPages;

    /**
     * Starts empty, so a response without the key yields an empty list. The getter returns this
     * list, not a copy.
     */
    @SerializedName("useRecordList")
    private List<UseRecord> useRecordList = new ArrayList<>();

    public int getTotalElements() {
        return totalElements;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<UseRecord> getUseRecordList() {
        return useRecordList;
    }
}
