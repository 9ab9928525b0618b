package com.galdetia.doraemon.data.response.theme;

import com.google.gson.annotations.SerializedName;

public class ThemeInfoResponse {
    @SerializedName("themeId")
    private int themeId;

    @SerializedName("themeName")
    private String themeName;

    @SerializedName("baseBackgroundColor2")
    private String baseBackgroundColor2;

    @SerializedName("navigation")
    private Navigation navigation;

    public static class Navigation {
        @SerializedName("navigationIconWithTitle")
        private boolean navigationIconWithTitle;

        public boolean getNavigationIconWithTitle() {
            return navigationIconWithTitle;
        }
    }

    public static class customBtnBean {
        public static class btnBean {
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

    public Navigation getNavigation() {
        return navigation;
    }
}
