/*
 * Stand-in for the Chartboost SDK's CBError: the error kinds its delegate is told.
 */
package com.chartboost.sdk.Model;

public final class CBError {

    public enum CBImpressionError {
        NO_AD_FOUND
    }

    public enum CBClickError {
    }
}
