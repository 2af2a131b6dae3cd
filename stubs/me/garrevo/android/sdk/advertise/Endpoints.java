/*
 * Stand-in for the vendor's ad endpoints: where click and dialog events go.
 */
package me.garrevo.android.sdk.advertise;

public class Endpoints {
    public static String eventsUrl = "https://api.adplatform.example/api/v1.0/events/";
    public static String dialogEventsUrl = eventsUrl + "dialog";
}
