/*
 * Stand-in for AndroidAutoSize's CancelAdapt: a marker for activities that opt out of auto-sizing.
 */
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
