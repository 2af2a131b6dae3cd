/*
 * Stand-in for the vendor's app config class (the SDK only locks on it).
 */
package me.garrevo.android.sdk.core.config;

public class AppConfig {
}
