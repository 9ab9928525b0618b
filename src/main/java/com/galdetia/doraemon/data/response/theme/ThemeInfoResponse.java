/*
 * Reads the brand's theme JSON through Gson into a tree of nested beans: top-level id, name and
 * colors, then one object each for navigation, logo, the ad section, the banner section, the
 * booking section and the custom buttons. Colors arrive as strings, and styles, positions and
 * shadows as ints, which this code passes on unchanged without checking ranges. An absent key
 * leaves its object null, so a caller must check navigation, logo, adTheme, bannerTheme,
 * bookingTheme and data before reading into them. Only btnBean has setters; every other class is
 * read-only after parsing.
 */
package com.galdetia.doraemon.data.response.theme;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The brand's look (appOutlook/data): the theme, the logo, and the style of each Home section and its own buttons.
 */
public class ThemeInfoResponse {
    /**
     * An int id; an absent key reads as 0.
     */
    @SerializedName("themeId")
    private int themeId;

    @SerializedName("themeName")
    private String themeName;

    /**
     * This and backgroundColor below are separate keys read as plain strings; no color format is
     * checked here.
     */
    @SerializedName("baseBackgroundColor2")
    private String baseBackgroundColor2;

    @SerializedName("backgroundColor")
    private String backgroundColor;

    /**
     * Each nested object is null when its key is absent, not an empty instance.
     */
    @SerializedName("navigation")
    private Navigation navigation;

    @SerializedName("logo")
    private Logo logo;

    @SerializedName("adTheme")
    private AdTheme adTheme;

    @SerializedName("bannerTheme")
    private BannerTheme bannerTheme;

    @SerializedName("bookingTheme")
    private BookingTheme bookingTheme;

    @SerializedName("data")
    private Data data;

    public static class Navigation {
        @SerializedName("navigationIconWithTitle")
        private boolean navigationIconWithTitle;

        /**
         * Named with get rather than is; Gson binds the field, so the getter name does not affect
         * parsing.
         */
        public boolean getNavigationIconWithTitle() {
            return navigationIconWithTitle;
        }
    }

    public static class Logo {
        @SerializedName("logoUrl")
        private String logoUrl;

        @SerializedName("logoName")
        private String logoName;

        @SerializedName("logoColor")
        private String logoColor;

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getLogoName() {
            return logoName;
        }

        public String getLogoColor() {
            return logoColor;
        }
    }

    /**
     * The ad section's title, frame color and style, position and button colors, all read as sent.
     */
    public static class AdTheme {
        @SerializedName("ADTitle")
        private String ADTitle;

        @SerializedName("ADFrameColor")
        private String ADFrameColor;

        /**
         * Positions and frame styles are ints passed on without a range check; absent keys give 0.
         */
        @SerializedName("ADPosition")
        private int ADPosition;

        @SerializedName("ADFrameStyle")
        private int ADFrameStyle;

        @SerializedName("ADBtnBackgroundColor")
        private String ADBtnBackgroundColor;

        @SerializedName("ADBtnTitleColor")
        private String ADBtnTitleColor;

        public String getADTitle() {
            return ADTitle;
        }

        public String getADFrameColor() {
            return ADFrameColor;
        }

        public int getADPosition() {
            return ADPosition;
        }

        public int getADFrameStyle() {
            return ADFrameStyle;
        }

        public String getADBtnBackgroundColor() {
            return ADBtnBackgroundColor;
        }

        public String getADBtnTitleColor() {
            return ADBtnTitleColor;
        }
    }

    public static class BannerTheme {
        @SerializedName("bannerTitle")
        private String bannerTitle;

        @SerializedName("bannerPosition")
        private int bannerPosition;

        @SerializedName("bannerFrameColor")
        private String bannerFrameColor;

        @SerializedName("bannerFrameStyle")
        private int bannerFrameStyle;

        /**
         * Like the other style ints, carried unchanged; what each value selects is decided by the
         * code that reads it.
         */
        @SerializedName("bannerDotStyle")
        private int bannerDotStyle;

        public String getBannerTitle() {
            return bannerTitle;
        }

        public int getBannerPosition() {
            return bannerPosition;
        }

        public String getBannerFrameColor() {
            return bannerFrameColor;
        }

        public int getBannerFrameStyle() {
            return bannerFrameStyle;
        }

        public int getBannerDotStyle() {
            return bannerDotStyle;
        }
    }

    /**
     * The booking section's settings; style, shadow, frame and coach values are ints, the
     * custom-color switch a boolean.
     */
    public static class BookingTheme {
        @SerializedName("bookingTitle")
        private String bookingTitle;

        @SerializedName("bookingStyle")
        private int bookingStyle;

        @SerializedName("bookingBoxShadow")
        private int bookingBoxShadow;

        @SerializedName("bookingFrameStyle")
        private int bookingFrameStyle;

        @SerializedName("bookingCoachStyle")
        private int bookingCoachStyle;

        /**
         * Bound to the key isCustomColorUse and read through getIsCustomColorUse.
         */
        @SerializedName("isCustomColorUse")
        private boolean isCustomColorUse;

        public String getBookingTitle() {
            return bookingTitle;
        }

        public int getBookingStyle() {
            return bookingStyle;
        }

        public int getBookingBoxShadow() {
            return bookingBoxShadow;
        }

        public int getBookingFrameStyle() {
            return bookingFrameStyle;
        }

        public int getBookingCoachStyle() {
            return bookingCoachStyle;
        }

        public boolean getIsCustomColorUse() {
            return isCustomColorUse;
        }
    }

    /**
     * Bound to the JSON key data; it groups the custom-button settings and the buttons themselves.
     */
    public static class Data {
        @SerializedName("customBtnStyle")
        private int customBtnStyle;

        @SerializedName("customBtnCtrlStyle")
        private int customBtnCtrlStyle;

        @SerializedName("customBtnShadowStyle")
        private int customBtnShadowStyle;

        /**
         * Elements are the nested customBtnBean.btnBean type; customBtnBean has no fields and only
         * encloses it, so the key must hold a list of button objects.
         */
        @SerializedName("customBtns")
        private List<customBtnBean.btnBean> customBtns;

        public int getCustomBtnStyle() {
            return customBtnStyle;
        }

        public int getCustomBtnCtrlStyle() {
            return customBtnCtrlStyle;
        }

        public int getCustomBtnShadowStyle() {
            return customBtnShadowStyle;
        }

        public List<customBtnBean.btnBean> getCustomBtns() {
            return customBtns;
        }
    }

    /**
     * The brand's own Home buttons.
     */
    public static class customBtnBean {
        /**
         * The only class in this file with setters: a caller can change a parsed button in place,
         * and since the list hands out the same instances, anyone holding that list sees the
         * change.
         */
        public static class btnBean {
            @SerializedName("btnId")
            private String btnId;

            @SerializedName("btnColor")
            private String btnColor;

            /**
             * The button's own background, separate from the top-level backgroundColor despite the
             * same key name, since each is read at its own nesting level.
             */
            @SerializedName("backgroundColor")
            private String backgroundColor;

            /**
             * A free String; this model neither checks nor interprets it.
             */
            @SerializedName("btnFunc")
            private String btnFunc;

            @SerializedName("btnName")
            private String btnName;

            @SerializedName("btnInfo")
            private String btnInfo;

            @SerializedName("btnFrameColor")
            private String btnFrameColor;

            public String getBtnId() {
                return btnId;
            }

            public void setBtnId(String btnId) {
                this.btnId = btnId;
            }

            public String getBtnColor() {
                return btnColor;
            }

            public void setBtnColor(String btnColor) {
                this.btnColor = btnColor;
            }

            public String getBackgroundColor() {
                return backgroundColor;
            }

            public void setBackgroundColor(String backgroundColor) {
                this.backgroundColor = backgroundColor;
            }

            public String getBtnFunc() {
                return btnFunc;
            }

            public void setBtnFunc(String btnFunc) {
                this.btnFunc = btnFunc;
            }

            public String getBtnName() {
                return btnName;
            }

            public void setBtnName(String btnName) {
                this.btnName = btnName;
            }

            public String getBtnInfo() {
                return btnInfo;
            }

            public void setBtnInfo(String btnInfo) {
                this.btnInfo = btnInfo;
            }

            public String getBtnFrameColor() {
                return btnFrameColor;
            }

            public void setBtnFrameColor(String btnFrameColor) {
                this.btnFrameColor = btnFrameColor;
            }
        }
    }

    public int getThemeId() {
        return themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getBaseBackgroundColor2() {
        return baseBackgroundColor2;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public Navigation getNavigation() {
        return navigation;
    }

    public Logo getLogo() {
        return logo;
    }

    public AdTheme getAdTheme() {
        return adTheme;
    }

    public BannerTheme getBannerTheme() {
        return bannerTheme;
    }

    public BookingTheme getBookingTheme() {
        return bookingTheme;
    }

    public Data getData() {
        return data;
    }
}
