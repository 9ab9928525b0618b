/*
 * Reads the popup reply through Gson into a show flag and a gift list. Gift is also extended by
 * GiftListResponse.Gift, which adds isTaken, so a field added here appears in both responses.
 */
package com.galdetia.doraemon.data.response.gift;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The gifts waiting for the member, and whether Home pops them up.
 */
public class GiftPopupResponse {
    /**
     * A boolean, so an absent key reads as false.
     */
    @SerializedName("isShow")
    private boolean isShow;

    @SerializedName("giftList")
    private List<Gift> giftList;

    public static class Gift {
        @SerializedName("giftMemberId")
        private String giftMemberId;

        @SerializedName("title")
        private String title;

        @SerializedName("description")
        private String description;

        /**
         * Kept as the String sent; no date parsing happens here.
         */
        @SerializedName("endTime")
        private String endTime;

        public String getGiftMemberId() {
            return giftMemberId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getEndTime() {
            return endTime;
        }
    }

    public boolean isShow() {
        return isShow;
    }

    public List<Gift> getGiftList() {
        return giftList;
    }
}
