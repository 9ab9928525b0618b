/*
 * Gson model of a store's admission notice: whether it is on, plus its title and content.
 */
package capacity;

import com.google.gson.annotations.SerializedName;

/**
 * The admission notice a member confirms before entering.
 */
public class StoreNoticeResponse {
    /**
     * A reply without this key leaves it false.
     */
    @SerializedName("isAdmissionNoticeEnabled")
    private boolean isAdmissionNoticeEnabled;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    public boolean isAdmissionNoticeEnabled() {
        return isAdmissionNoticeEnabled;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
