/*
 * Gson reads a ticket's sharing reply into this object: the ticket id, the isExpanded flag and a
 * list of Mask entries. Each Mask names an owner and a card number and marks whether that owner is
 * the primary one. Missing boolean keys read as false, and a missing masks key leaves the list
 * null.
 */
package member;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Who shares a ticket: isExpanded when it is shared, and its owners.
 */
public class ShareMaskInfo {
    @SerializedName("ticketId")
    private String ticketId;

    @SerializedName("isExpanded")
    private boolean isExpanded;

    @SerializedName("masks")
    private List<Mask> masks;

    public static class Mask {
        @SerializedName("isPrimary")
        private boolean isPrimary;

        @SerializedName("ownerName")
        private String ownerName;

        @SerializedName("cardNo")
        private String cardNo;

        public boolean isPrimary() {
            return isPrimary;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public String getCardNo() {
            return cardNo;
        }
    }

    public String getTicketId() {
        return ticketId;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public List<Mask> getMasks() {
        return masks;
    }
}
