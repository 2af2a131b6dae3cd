/*
 * Stand-in for the vendor's event job: posts the event's JSON to its URL; a failure (no answer, or
 * not 2xx) fails the job.
 */
package me.garrevo.android.sdk.advertise.jobs;

import com.garrevo.android.jobqueue.Job;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class EventJob extends Job {
    public final String url;
    public final String body;

    public EventJob(String url, String body) {
        this.url = url;
        this.body = body;
    }

    @Override
    public void onRun() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        connection.disconnect();
        if (code / 100 != 2) throw new IOException("HTTP " + code);
    }
}
