/*
 * Shows url in a full-screen WebView dialog, with the title bar shown or hidden by showToolbar.
 * Callers set the title, the url and the toolbar flag before show(), because onCreateView reads
 * these fields once when it builds the view.
 */
package info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bookfastpos.jumpclub.R;

import app.checkio.BaseDialogFragment;

/**
 * A web page (the shop, a link, a notice) in a full-screen dialog, under a bar with its title
 * and a close button when setShowToolbar is on.
 */
public class EcInfoDialog extends BaseDialogFragment {
    private String title;
    private String url;
    /**
     * Defaults to shown, so callers must switch it off explicitly.
     */
    private boolean showToolbar = true;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Takes a boxed Boolean, so passing null throws when it is unboxed into the field.
     */
    public void setShowToolbar(Boolean showToolbar) {
        this.showToolbar = showToolbar;
    }

    @Override
    public double getWidthRatio() {
        return 1;
    }

    @Override
    public double getHeightRatio() {
        return 1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ec_info, container, false);
        view.findViewById(R.id.layout_toolbar).setVisibility(showToolbar ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.txt_title)).setText(title);
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> dismiss());
        WebView webView = view.findViewById(R.id.web_view);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        return view;
    }
}
