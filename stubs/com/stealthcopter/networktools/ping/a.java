/*
 * Stand-in for networktools' PingResult (decompiled name a): one measurement.
 */
package com.stealthcopter.networktools.ping;

public class a {
    /** reachable */
    public boolean a;
    /** error, or null */
    public String b;
    /** time taken in ms */
    public float d;
}
