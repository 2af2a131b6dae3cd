/*
 * Stand-in for the Crashlytics kit handed to Fabric.with; no crash reports are sent anywhere.
 */
package com.crashlytics.android;

public class Crashlytics {
}
