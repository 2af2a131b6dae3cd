/*
 * Builds the event endpoint by appending "events" to EventLogger.baseUrl, once, when the class
 * loads.
 */
package me.garrevo.cheshmakplussdk.eventlib.core.network;

import me.garrevo.cheshmakplussdk.eventlib.EventLogger;

public final class EndpointUrls {
    public static String baseUrl = EventLogger.baseUrl;
    public static String eventsUrl = baseUrl + "events";
}
