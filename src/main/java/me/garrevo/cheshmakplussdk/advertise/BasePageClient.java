package me.garrevo.cheshmakplussdk.advertise;

import android.content.Context;
import android.webkit.WebViewClient;

/**
 * Page client of the ad web views that keep their cache (CachingPageClient). The context is not
 * kept.
 */
public class BasePageClient extends WebViewClient {
    public BasePageClient(Context context) {
    }
}
