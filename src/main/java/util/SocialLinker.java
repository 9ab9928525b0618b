package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the brand's contacts in the phone's own apps: a mail, or a social page by its link.
 */
public class SocialLinker {
    private final Context context;

    public SocialLinker(Context context) {
        this.context = context;
    }

    public void openEmail(String address) {
        // ACTION_SENDTO with a mailto: URI is offered only to mail apps. If no app takes it,
        // startActivity throws ActivityNotFoundException to the caller.
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }

    /**
     * All four social openers do the same thing; the link alone decides which app opens it.
     */
    public void openFacebook(String link) {
        open(link);
    }

    public void openYoutube(String link) {
        open(link);
    }

    public void openInstagram(String link) {
        open(link);
    }

    public void openLine(String link) {
        open(link);
    }

    /**
     * The link must be a full URI with a scheme, or no app matches the intent.
     */
    private void open(String link) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
