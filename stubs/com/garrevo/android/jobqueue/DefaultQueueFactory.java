/*
 * Stand-in for the job queue library's DefaultQueueFactory (the queue here is the consumers' own,
 * in memory).
 */
package com.garrevo.android.jobqueue;

public class DefaultQueueFactory {
}
