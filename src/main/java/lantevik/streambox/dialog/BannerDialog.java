package lantevik.streambox.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.Objects;

import lantevik.streambox.R;
import lantevik.streambox.activity.WebActivity;
import lantevik.streambox.callback.Callback;

/**
 * The panel's promo banner as a dialog: image and title from Callback; a tap on the image opens
 * the banner's http(s) link, in the app's web screen for redirect type "internal", else outside.
 */
public class BannerDialog {

    private final Dialog dialog;

    public BannerDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_popup_ads);

        ImageView iv_ads = dialog.findViewById(R.id.iv_ads);
        TextView tv_ads_title = dialog.findViewById(R.id.tv_ads_title);
        tv_ads_title.setText(Callback.bannerTitle);
        // An exception from starting the image load is caught and printed, so the dialog still
        // shows without an image.
        try {
            Picasso.get().load(Callback.bannerImage).into(iv_ads);
        } catch (Exception e) {
            e.printStackTrace();
        }
        iv_ads.setOnClickListener(v -> openLink(activity));
        dialog.findViewById(R.id.iv_close_ads).setOnClickListener(v -> dialog.dismiss());

        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
        // Sizing is applied after show: full width, height fitting the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void openLink(Activity activity) {
        String url = Callback.bannerUrl;
        // A null or non-http(s) link ends the tap here, before dismiss, so the dialog stays open.
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) return;
        dialog.dismiss();
        Intent intent;
        // Only an exact "internal" opens WebActivity with the URL and the title as extras. Any
        // other type, including null, falls to an ACTION_VIEW intent.
        if ("internal".equals(Callback.bannerType)) {
            intent = new Intent(activity, WebActivity.class);
            intent.putExtra("web_url", url);
            intent.putExtra("page_title", Callback.bannerTitle);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        // startActivity throws when no app can handle the link. The exception is printed, and the
        // dialog is already dismissed by then.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
