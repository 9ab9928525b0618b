package banner;

/**
 * One slide of the home banner: its picture and the page it links to.
 */
public class BannerItem {
    private String imageUrl;
    private String thumbUrl;
    private String link;

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The adapter loads this string into the slide's image with setImageURI on every bind.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
