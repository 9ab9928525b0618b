package response;

import com.google.gson.annotations.SerializedName;

/**
 * A message to the member; its index orders the feed and pages it, and tells two copies of one
 * message apart from two messages.
 */
public class PersonalNotification {
    @SerializedName("index")
    private int index;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("time")
    private String time;

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    @Override
    public boolean equals(Object other) {
        // Equal when the index matches, whatever the title, content or time. A SystemNotification
        // with the same index also counts as equal.
        return other instanceof PersonalNotification && ((PersonalNotification) other).index == index;
    }

    @Override
    public int hashCode() {
        // Matches equals: the same index gives the same hash, so a HashSet keeps one copy per
        // index.
        return index;
    }
}
