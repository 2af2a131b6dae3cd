/*
 * BannerListener for IronSource banners; the constructor takes the adapter, banner and layout but
 * keeps none of them.
 */
package me.garrevo.cheshmakplussdk.advertise;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.sdk.BannerListener;

public final class IronSourceBannerListener implements BannerListener {
    public IronSourceBannerListener(IronSourceAdapter owner, GarrevoBannerAd banner, IronSourceBannerLayout bannerLayout) {
    }
}
