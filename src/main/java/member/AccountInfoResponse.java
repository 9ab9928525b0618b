/*
 * Gson model of the account reply, mapped field by field through @SerializedName and read only
 * through getters. It nests EmailVerify for the e-mail check and a list of TicketItem for the
 * member's tickets. memberInfo is kept as an untyped Object, so Gson fills it with whatever maps,
 * lists or values the JSON holds.
 */
package member;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The My page: the welcome block, the notice and link, the e-mail check and the member's tickets.
 */
public class AccountInfoResponse {
    @SerializedName("name")
    private String name;

    @SerializedName("welcomeText")
    private String welcomeText;

    @SerializedName("notice")
    private String notice;

    /**
     * A boolean missing from the JSON stays false, so the link button counts as hidden unless the
     * reply says otherwise.
     */
    @SerializedName("isLinkButtonVisible")
    private boolean isLinkButtonVisible;

    @SerializedName("linkText")
    private String linkText;

    @SerializedName("linkUrl")
    private String linkUrl;

    @SerializedName("memberInfo")
    private Object memberInfo;

    @SerializedName("emailVerify")
    private EmailVerify emailVerify;

    @SerializedName("tickets")
    private List<TicketItem> tickets;

    /**
     * Fields missing from the JSON keep their Java defaults: false for isEmailVerified and null
     * for the two strings.
     */
    public static class EmailVerify {
        @SerializedName("isEmailVerified")
        private boolean isEmailVerified;

        @SerializedName("emailToken")
        private String emailToken;

        @SerializedName("emailHint")
        private String emailHint;

        public boolean isEmailVerified() {
            return isEmailVerified;
        }

        public String getEmailToken() {
            return emailToken;
        }

        public String getEmailHint() {
            return emailHint;
        }
    }

    /**
     * A ticket (points) of the member; statusCode -2 is pending.
     */
    public static class TicketItem {
        @SerializedName("ticketId")
        private String ticketId;

        @SerializedName("name")
        private String name;

        @SerializedName("description")
        private String description;

        @SerializedName("time")
        private String time;

        @SerializedName("status")
        private String status;

        /**
         * A primitive int, so a missing statusCode reads as 0 rather than the pending code -2.
         */
        @SerializedName("statusCode")
        private int statusCode;

        @SerializedName("isExpired")
        private boolean isExpired;

        /**
         * Boxed, so a missing highlight stays null and can be told apart from false, unlike the
         * primitive flags beside it.
         */
        @SerializedName("highlight")
        private Boolean highlight;

        @SerializedName("isPending")
        private boolean isPending;

        public String getTicketId() {
            return ticketId;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getTime() {
            return time;
        }

        public String getStatus() {
            return status;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public boolean isExpired() {
            return isExpired;
        }

        public Boolean getHighlight() {
            return highlight;
        }

        public boolean isPending() {
            return isPending;
        }
    }

    public String getName() {
        return name;
    }

    public String getWelcomeText() {
        return welcomeText;
    }

    public String getNotice() {
        return notice;
    }

    public boolean isLinkButtonVisible() {
        return isLinkButtonVisible;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public Object getMemberInfo() {
        return memberInfo;
    }

    public EmailVerify getEmailVerify() {
        return emailVerify;
    }

    /**
     * May be null when the reply has no tickets key, since Gson does not substitute an empty list.
     */
    public List<TicketItem> getTickets() {
        return tickets;
    }
}
