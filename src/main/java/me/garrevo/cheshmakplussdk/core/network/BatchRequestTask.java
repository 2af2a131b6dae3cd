/*
 * Sends a GET to one URL, chosen by index from a shared JSON array, on AsyncTask's background
 * thread. Only the response code is awaited, and any failure, such as a bad index or an
 * unreachable host, is printed and dropped.
 */
package me.garrevo.cheshmakplussdk.core.network;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls one URL of an ad page's loadInParallel list; the answer is not read.
 */
public final class BatchRequestTask extends AsyncTask<Void, Void, Void> {
    public JsonArrayHolder urls;
    public int index;

    public BatchRequestTask(JsonArrayHolder urls, int index) {
        this.urls = urls;
        this.index = index;
    }

    @Override
    public final Void doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls.array.getString(index)).openConnection();
            // Asking for the response code is what makes the request happen, since openConnection
            // alone sends nothing.
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
