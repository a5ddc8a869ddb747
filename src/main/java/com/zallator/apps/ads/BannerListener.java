/*
 * Callback a Banner uses to report that its ad showed or failed.
 */
package com.zallator.apps.ads;

public interface BannerListener {
    void onAdLoaded();

    void onAdFailed();
}
