/*
 * Stand-in for the IronSource SDK's banner layout (never loaded here).
 */
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout {

    public void setBannerListener(BannerListener listener) {
    }
}
