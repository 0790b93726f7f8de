package lantevik.streambox.Util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import lantevik.streambox.R;
import lantevik.streambox.callback.Callback;

/**
 * Dashboard promo banner: the banner_promo_* views, populated from
 * {@link Callback#dashboardBannerImage}/{@link Callback#dashboardBannerLink}.
 *
 * The banner is hidden on TV devices, when the image is not an http(s) URL,
 * or when the link uses a javascript:/data:/file:/intent: scheme. Tapping the
 * image opens the link in an external app, and only when it is http(s).
 */
public final class PromoBanner {

    private PromoBanner() {}

    private static void openBannerLink(Activity activity, View view) {
        String link = Callback.dashboardBannerLink;
        // The field is read again at click time, so this check applies to its current value. Links
        // that are not http(s) do nothing.
        if (link == null || !(link.startsWith("http://") || link.startsWith("https://"))) {
            return;
        }
        try {
            // A failed launch, such as no app to handle the URL, is swallowed.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception ignored) {}
    }

    public static void apply(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        ViewGroup container = activity.findViewById(R.id.banner_promo_container);
        ImageView img = activity.findViewById(R.id.banner_promo_image);
        if (container == null || img == null) return;

        // An empty or null image field fails the http(s) check below, so no banner is shown.
        // openBannerLink reads the untrimmed link field.
        String url = Callback.dashboardBannerImage == null ? "" : Callback.dashboardBannerImage.trim();
        String link = Callback.dashboardBannerLink == null ? "" : Callback.dashboardBannerLink.trim();

        // No banner on TV devices; the image must be an http(s) URL.
        boolean imageDenied = DeviceUtil.isTvDevice(activity)
                || !(url.startsWith("http://") || url.startsWith("https://"));
        boolean bad = imageDenied
                // Links with code/file execution schemes hide the banner.
                || link.startsWith("javascript:")
                || link.startsWith("data:")
                || link.startsWith("file:")
                || link.startsWith("intent:");
        // The container is only hidden here, never shown. It becomes visible only when Picasso
        // reports a successful load.
        if (bad) {
            container.setVisibility(View.GONE);
            return;
        }
        // Clicking the banner opens its link (when one is configured).
        img.setOnClickListener(v -> openBannerLink(activity, v));
        // Any exception while starting the load hides the banner instead of propagating.
        try {
            // fit() scales to the view's bounds; centerCrop keeps aspect and
            // fills the view edge to edge.
            Picasso.get()
                    .load(url)
                    .fit()
                    .centerCrop()
                    .into(img, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() { container.setVisibility(View.VISIBLE); }
                        @Override
                        public void onError(Exception e) { container.setVisibility(View.GONE); }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            container.setVisibility(View.GONE);
        }
    }
}
