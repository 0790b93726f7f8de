/*
 * Shows a web page in a WebView under a title bar. Title and URL come from the "page_title" and
 * "web_url" intent extras. A missing title shows as empty, and a missing or empty URL leaves the
 * view blank. A progress bar follows page loading, and Back first walks the page history before
 * leaving the screen.
 */
package lantevik.streambox.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import adapters.BaseActivity;
import lantevik.streambox.R;
import lantevik.streambox.ifSupported.IsRTL;
import lantevik.streambox.ifSupported.IsStatusBar;

/** Shows the page ("web_url") under its title ("page_title") as SelectPlayerActivity passes them. */
public class WebActivity extends BaseActivity {

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_web;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IsStatusBar.ifSupported(this);
        IsRTL.ifSupported(this);
        findViewById(R.id.iv_back_page).setOnClickListener(v -> finish());
        String title = getIntent().getStringExtra("page_title");
        ((TextView) findViewById(R.id.tv_page_title)).setText(title == null ? "" : title);

        ProgressBar pb = findViewById(R.id.pb_web);
        WebView web = findViewById(R.id.web);
        // Setting a plain WebViewClient makes links open inside this WebView instead of handing
        // them to an external browser.
        web.setWebViewClient(new WebViewClient());
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                pb.setProgress(progress);
                // The bar stays visible until progress reaches 100, then it is hidden. It
                // reappears when the next page starts loading.
                pb.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        String url = getIntent().getStringExtra("web_url");
        if (url != null && !url.isEmpty()) web.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        WebView web = findViewById(R.id.web);
        // Back first steps through pages visited inside the WebView. Only when there is no history
        // does the activity close.
        if (web.canGoBack()) web.goBack();
        else super.onBackPressed();
    }
}
