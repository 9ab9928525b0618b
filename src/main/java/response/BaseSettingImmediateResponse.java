/*
 * A read-only settings payload that Gson fills from the JSON keys named in SerializedName, with
 * one getter per field. The module and display flags are primitive booleans, so a missing key
 * reads as false. The ad strings and the shortcut list stay null when absent, so callers must
 * check them before use. Shortcuts arrive as nested ShortcutInfo objects in the server's order;
 * the sort value is carried along but not applied here.
 */
package response;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The settings Home reads on every load: the modules, the brand's shortcuts and its ad.
 */
public class BaseSettingImmediateResponse {
    @SerializedName("hasPasscardModule")
    private boolean hasPasscardModule;

    @SerializedName("hasPasscardTimeModule")
    private boolean hasPasscardTimeModule;

    @SerializedName("hasPasscardCountModule")
    private boolean hasPasscardCountModule;

    @SerializedName("hasPasscardPackageModule")
    private boolean hasPasscardPackageModule;

    @SerializedName("usePasscardQRPassive")
    private boolean usePasscardQRPassive;

    @SerializedName("hideHeaderIcon")
    private boolean hideHeaderIcon;

    @SerializedName("shortcuts")
    private List<ShortcutInfo> shortcuts;

    @SerializedName("adDisplayMode")
    private String adDisplayMode;

    @SerializedName("adTitle")
    private String adTitle;

    @SerializedName("adImage")
    private String adImage;

    @SerializedName("adLink")
    private String adLink;

    /**
     * One Home shortcut. sort is a primitive int, so a missing value reads as 0 and ties with any
     * shortcut whose sort is an explicit 0.
     */
    public static class ShortcutInfo {
        @SerializedName("action")
        private String action;

        @SerializedName("title")
        private String title;

        @SerializedName("icon")
        private String icon;

        @SerializedName("link")
        private String link;

        @SerializedName("color")
        private String color;

        @SerializedName("sort")
        private int sort;

        public String getAction() {
            return action;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }

        public String getColor() {
            return color;
        }

        public int getSort() {
            return sort;
        }
    }

    public boolean hasPasscardModule() {
        return hasPasscardModule;
    }

    public boolean hasPasscardTimeModule() {
        return hasPasscardTimeModule;
    }

    public boolean hasPasscardCountModule() {
        return hasPasscardCountModule;
    }

    public boolean hasPasscardPackageModule() {
        return hasPasscardPackageModule;
    }

    public boolean usePasscardQRPassive() {
        return usePasscardQRPassive;
    }

    public boolean hideHeaderIcon() {
        return hideHeaderIcon;
    }

    /**
     * Returns the list Gson built, not a copy, so a caller's changes to it affect this object.
     */
    public List<ShortcutInfo> getShortcuts() {
        return shortcuts;
    }

    public String getAdDisplayMode() {
        return adDisplayMode;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdImage() {
        return adImage;
    }

    public String getAdLink() {
        return adLink;
    }
}
