/*
 * Gson fills this class from the logged-in home reply. The nested Member and Booking types are
 * read from the member object and the bookings array. There are only getters, so every value comes
 * from the @SerializedName keys.
 */
package response;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * What Home shows a logged-in member: the profile, the active days and the coming bookings.
 */
public class HomeAfterLoginResponse {
    @SerializedName("memberStatus")
    private int memberStatus;

    @SerializedName("email")
    private String email;

    /**
     * Null when the reply has no member object, so callers must check it before calling
     * getAvatarUrl.
     */
    @SerializedName("member")
    private Member member;

    /**
     * Reads as 0 when the key is missing.
     */
    @SerializedName("activeDays")
    private int activeDays;

    /**
     * Null, not an empty list, when the bookings key is missing.
     */
    @SerializedName("bookings")
    private List<Booking> bookings;

    public static class Member {
        @SerializedName("avatarUrl")
        private String avatarUrl;

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }

    /**
     * A coming booking; date is M/d, as Home compares it with today.
     */
    public static class Booking {
        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("date")
        private String date;

        @SerializedName("time")
        private String time;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public String getEmail() {
        return email;
    }

    public Member getMember() {
        return member;
    }

    public int getActiveDays() {
        return activeDays;
    }

    public List<Booking> getBookings() {
        return bookings;
    }
}
