/*
 * Stand-in for the IronSource SDK's IntegrationHelper (there is no integration to validate here).
 */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public final class IntegrationHelper {

    public static void validateIntegration(Activity activity) {
    }
}
