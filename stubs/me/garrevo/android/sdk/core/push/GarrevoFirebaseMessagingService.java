/*
 * Stand-in for the vendor's Firebase messaging service, which the app's own service extends; the
 * vendor's push features are not rebuilt, so it keeps Firebase's callbacks as they are.
 */
package me.garrevo.android.sdk.core.push;

import com.google.firebase.messaging.FirebaseMessagingService;

public class GarrevoFirebaseMessagingService extends FirebaseMessagingService {
}
