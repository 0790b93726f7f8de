// Stand-in for play-services-ads InitializationStatus.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
