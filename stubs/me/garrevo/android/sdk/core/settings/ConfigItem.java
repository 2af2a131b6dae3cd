/*
 * Stand-in for the vendor's config item: one keyed setting of the SDK's config.
 */
package me.garrevo.android.sdk.core.settings;

public class ConfigItem {
    public String key;
    public int status;
    public int count;
    public long timestamp;
    public long interval;

    public long getInterval() {
        return interval;
    }
}
