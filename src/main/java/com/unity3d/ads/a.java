package com.unity3d.ads;

/**
 * Empty interface with no members; it serves only as a type.
 */
public interface a {}
