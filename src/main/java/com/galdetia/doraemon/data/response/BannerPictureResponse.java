/*
 * Gson model of the banner feed: a list of slides and one shared interval. Each slide has a photo,
 * with full-image and thumbnail URLs, and a link URL.
 */
package com.galdetia.doraemon.data.response;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The home banner's slides and how many seconds each shows.
 */
public class BannerPictureResponse {
    @SerializedName("slideshow")
    private List<SlideshowBean> slideshow;

    /**
     * A reply without this key leaves 0.
     */
    @SerializedName("interval")
    private int interval;

    public static class SlideshowBean {
        /**
         * Gson leaves photo null when a slide has no photo key.
         */
        @SerializedName("photo")
        private Photo photo;

        @SerializedName("linkURL")
        private String linkURL;

        public Photo getPhoto() {
            return photo;
        }

        public String getLinkURL() {
            return linkURL;
        }
    }

    public static class Photo {
        @SerializedName("imageUrl")
        private String imageUrl;

        @SerializedName("thumbUrl")
        private String thumbUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }
    }

    public List<SlideshowBean> getSlideshow() {
        return slideshow;
    }

    public int getInterval() {
        return interval;
    }
}
