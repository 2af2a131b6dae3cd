/*
 * Stand-in for the job queue library's SystemTimer (no job here is delayed).
 */
package com.garrevo.android.jobqueue.timer;

public class SystemTimer {
}
