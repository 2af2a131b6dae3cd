/*
 * Empty class in the configuration package with no fields or methods.
 */
package com.unity3d.services.core.configuration;

public class e {}
