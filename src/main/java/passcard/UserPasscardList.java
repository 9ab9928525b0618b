/*
 * Holds the passcards of one user as Gson parses them, with fields bound to JSON keys through
 * @SerializedName. Each PasscardSummary mixes card data, such as name, end time and amounts, with
 * visit data, such as entry, exit and stay time. The outer object keeps the summaries in a list
 * beside the userId.
 */
package passcard;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserPasscardList {

    /**
     * The amounts and stayTime are primitives, so absent keys read as 0. The isExpired flag is a
     * wrapper that stays null when missing, and it has no getter.
     */
    public class PasscardSummary {
        @SerializedName("type")
        private String type;

        @SerializedName("passcardId")
        private String passcardId;

        @SerializedName("passcardName")
        private String passcardName;

        @SerializedName("projectName")
        private String projectName;

        @SerializedName("entryAt")
        private String entryAt;

        @SerializedName("endTime")
        private String endTime;

        @SerializedName("isExpired")
        private Boolean expired;

        @SerializedName("countingPasscardStoreId")
        private String countingPasscardStoreId;

        @SerializedName("remainAmt")
        private double remainAmt;

        @SerializedName("inactiveAmt")
        private double inactiveAmt;

        @SerializedName("storeId")
        private String storeId;

        @SerializedName("exitAt")
        private String exitAt;

        @SerializedName("stayTime")
        private int stayTime;

        @SerializedName("useAmount")
        private double useAmount;

        public String getCountingPasscardStoreId() {
            return countingPasscardStoreId;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getEntryAt() {
            return entryAt;
        }

        public String getPasscardId() {
            return passcardId;
        }

        public String getProjectName() {
            return projectName;
        }

        public double getRemainAmt() {
            return remainAmt;
        }

        public String getType() {
            return type;
        }

        public double getUseAmount() {
            return useAmount;
        }
    }

    @SerializedName("userId")
    private String userId;

    /**
     * Starts as an empty list, so a missing key gives no entries. The getter returns this list
     * itself, and userId has no getter.
     */
    @SerializedName("passcardInfos")
    private List<PasscardSummary> passcardInfos = new ArrayList<>();

    public List<PasscardSummary> getPasscardInfos() {
        return passcardInfos;
    }
}
