/*
 * Stand-in for the job queue library's NetworkUtilImpl (no job here waits for the network).
 */
package com.garrevo.android.jobqueue.network;

import android.content.Context;

public class NetworkUtilImpl {

    public NetworkUtilImpl(Context context) {
    }
}
