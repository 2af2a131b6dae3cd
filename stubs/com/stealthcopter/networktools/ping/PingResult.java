/*
 * Stand-in for networktools' PingResult: one measurement.
 */
package com.stealthcopter.networktools.ping;

public class PingResult {
    public boolean isReachable;
    /** error, or null */
    public String error;
    /** time taken in ms */
    public float timeTaken;
}
