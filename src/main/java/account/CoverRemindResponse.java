/*
 * Gson maps the JSON keys shouldRemind, title and content onto read-only fields; a missing
 * shouldRemind stays false, and missing strings stay null.
 */
package account;

import com.google.gson.annotations.SerializedName;

/**
 * Whether to remind the member now, and of what.
 */
public class CoverRemindResponse {
    @SerializedName("shouldRemind")
    private boolean shouldRemind;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    public boolean shouldRemind() {
        return shouldRemind;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
