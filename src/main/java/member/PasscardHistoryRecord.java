/*
 * Models one group of a history reply as Gson reads it: a title and a list of HistoryItem entries.
 * Each entry has a name, description, time and store, kept as the server sends them. Times are
 * plain strings, not parsed dates, and a missing items key leaves the list null.
 */
package member;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One day (or category) of a history: its title and what happened.
 */
public class PasscardHistoryRecord {
    @SerializedName("title")
    private String title;

    @SerializedName("items")
    private List<HistoryItem> items;

    public static class HistoryItem {
        @SerializedName("name")
        private String name;

        @SerializedName("description")
        private String description;

        @SerializedName("time")
        private String time;

        @SerializedName("store")
        private String store;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getTime() {
            return time;
        }

        public String getStore() {
            return store;
        }
    }

    public String getTitle() {
        return title;
    }

    public List<HistoryItem> getItems() {
        return items;
    }
}
