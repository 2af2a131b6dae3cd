/*
 * Stand-in for Unity's start-up Configuration (nothing to configure here).
 */
package com.unity3d.services.core.configuration;

public class Configuration {
}
