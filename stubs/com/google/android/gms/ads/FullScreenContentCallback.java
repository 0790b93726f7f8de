// Stand-in for play-services-ads FullScreenContentCallback.
package com.google.android.gms.ads;

/**
 * The SDK's callback also has show, impression and click events.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError error) {}
}
