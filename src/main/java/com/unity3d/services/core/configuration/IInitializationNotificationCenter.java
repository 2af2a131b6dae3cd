/*
 * Empty interface in the configuration package that declares no methods.
 */
package com.unity3d.services.core.configuration;

public interface IInitializationNotificationCenter {}
