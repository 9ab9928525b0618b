package wallet;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A titled group of history entries; an entry's subtitle and note are the time range its detail loads.
 */
public class WalletHistoryGroup {
    @SerializedName("title")
    private String title;

    /**
     * Gson leaves this null, not empty, when "records" is absent.
     */
    @SerializedName("records")
    private List<Entry> records;

    /**
     * A history entry: its content, plus the subtitle and note that hold the time range its detail
     * loads.
     */
    public static class Entry {
        @SerializedName("content")
        private String content;

        @SerializedName("subtitle")
        private String subtitle;

        @SerializedName("note")
        private String note;

        public String getContent() {
            return content;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getNote() {
            return note;
        }
    }

    public String getTitle() {
        return title;
    }

    public List<Entry> getRecords() {
        return records;
    }
}
