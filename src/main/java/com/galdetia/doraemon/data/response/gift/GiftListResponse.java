package com.galdetia.doraemon.data.response.gift;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The member's gifts, taken or not.
 */
public class GiftListResponse {
    @SerializedName("gifts")
    private List<Gift> gifts;

    /**
     * A gift as the popup shows it, and whether it was taken.
     */
    public static class Gift extends GiftPopupResponse.Gift {
        /**
         * Gson also fills the inherited GiftPopupResponse.Gift fields from the same JSON object.
         * isTaken reads false if absent.
         */
        @SerializedName("isTaken")
        private boolean isTaken;

        public boolean isTaken() {
            return isTaken;
        }
    }

    public List<Gift> getGifts() {
        return gifts;
    }
}
