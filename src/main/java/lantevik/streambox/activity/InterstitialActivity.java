/*
 * Shows a full-screen image ad whose picture and target URL come from static fields in Callback.
 * Tapping the image tries to open the URL with another app and then closes; the close mark just
 * closes.
 */
package lantevik.streambox.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import lantevik.streambox.R;
import lantevik.streambox.callback.Callback;

/**
 * The panel's own full-screen interstitial: its image opens the redirect URL, the close mark
 * ends it.
 */
public class InterstitialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial);
        ImageView ivAds = findViewById(R.id.iv_ads);
        try {
            // A failed image load is only logged, so the click handlers below are still attached.
            Picasso.get().load(Callback.interstitial_ads_image).into(ivAds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ivAds.setOnClickListener(v -> openLink());
        findViewById(R.id.iv_ads_close).setOnClickListener(v -> finish());
    }

    private void openLink() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Callback.interstitial_ads_redirect_url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when no app could take the link, so a tap on the image always closes the ad.
        finish();
    }
}
