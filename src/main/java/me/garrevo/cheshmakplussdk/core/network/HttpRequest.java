/*
 * Sends HTTP requests off the main thread. An HttpRequest holds the request parts, and execute
 * hands them to a RequestTask on AsyncTask's thread pool. Each task first passes a static gate
 * shared by all tasks. When sending is disabled, the task closes the gate so later tasks wait on
 * it, and only the initiate URL is still sent; a 200 from that call reopens the gate. sendRequest
 * opens the connection, adds SDK headers for URLs outside the base URL, writes the body, reads the
 * whole response and reports it to the NetworkCallback.
 */
package me.garrevo.cheshmakplussdk.core.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import me.garrevo.cheshmakplussdk.advertise.AdHelper;
import me.garrevo.cheshmakplussdk.core.GarrevoPlus;
import me.garrevo.cheshmakplussdk.core.GarrevoUtils;
import me.garrevo.cheshmakplussdk.core.GarrevoCore.SdkSettings;
import me.garrevo.cheshmakplussdk.core.utils.RequestGate;

public final class HttpRequest {

    /**
     * Entries are cast to String when applied as request properties; a non-String key or value
     * throws ClassCastException, which sendRequest reports through onError.
     */
    public HashMap headers;
    /**
     * The constructor does not set this; assign it before execute, since with null every result
     * and error is dropped.
     */
    public NetworkCallback listener;
    /**
     * 1 sends GET; any other value sends POST.
     */
    public int method;
    public String postData;
    public String tag;
    public String url;

    /**
     * onSuccess gets the body of a 200 response, onFailure the error body of any other code, and
     * onError any exception thrown while sending or reading; a task skipped by the gate calls none
     * of them.
     */
    public interface NetworkCallback {
        void onError(Exception exception);

        void onSuccess(String response);

        void onFailure(String response);
    }

    /**
     * No raw byte body is passed, so only postData can form the body; the listener is whatever
     * the listener field holds at call time.
     */
    public final void execute() {
        new RequestTask(null, postData, url, headers, method, listener, tag).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public HttpRequest(String url, int method, String postData, HashMap headers, String tag) {
        this.url = url;
        this.postData = postData;
        this.headers = headers;
        this.method = method;
        this.tag = tag;
    }

    /**
     * gate, gateOpen and lock are static, so they are shared by every task in the process: one
     * disabled task holds back later ones until a finishing task notifies the gate.
     */
    public static final class RequestTask extends AsyncTask {
        public static RequestGate gate = new RequestGate();
        public static AtomicBoolean gateOpen = new AtomicBoolean(true);
        /**
         * Fair, so tasks reach the gate check roughly in the order they asked for the lock; a task
         * waiting on the gate keeps holding it, so the others queue behind that task.
         */
        public static final ReentrantLock lock = new ReentrantLock(true);
        /**
         * Raw body bytes, written before postData when both are set, so the two form one body.
         */
        public byte[] data;
        public Map headers;
        public NetworkCallback listener;
        public int method;
        public String postData;
        public String tag;
        public String url;

        public RequestTask(byte[] data, String postData, String url, Map headers, int method, NetworkCallback listener, String tag) {
            this.data = data;
            this.postData = postData;
            this.url = url;
            this.headers = headers;
            this.method = method;
            this.listener = listener;
            this.tag = tag;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            boolean enabled, isInitiate;
            lock.lock();
            try {
                if (!gateOpen.get()) {
                    try {
                        // Blocks until the gate's synchronizer grants a shared acquire; an
                        // interrupt ends the wait early and the task carries on as if released.
                        gate.sync.acquireSharedInterruptibly(1);
                    } catch (InterruptedException ignored) {
                    }
                }
                enabled = SdkSettings.isSendEnabled();
                // In test mode these two ad endpoints count as enabled even when sending is
                // disabled.
                if ((this.url.equals("https://api.adplatform.example/api/v1.0/" + "ad/bn") || this.url.equals("https://api.adplatform.example/api/v1.0/" + "ad/in")) && GarrevoPlus.isTestMode()) {
                    enabled = true;
                }
                // The initiate call is the only one still sent while sending is disabled.
                isInitiate = TextUtils.equals(NetworkConstants.initiateUrl, this.url);
                if (!enabled) {
                    // Closing the gate under the lock means every later task waits at the acquire
                    // above until a task notifies the gate.
                    gateOpen.set(false);
                    gate.sync.reset();
                }
            } finally {
                lock.unlock();
            }
            // Example: sending is disabled and url is the initiate URL. The gate was just closed
            // and the request runs; a 200 makes sent true, so enabled becomes true and the gate
            // reopens at the end, while any other code leaves it closed. A disabled non-initiate
            // task skips sending entirely.
            if (enabled || isInitiate) {
                boolean sent;
                try {
                    sent = sendRequest(this.url, this.data, this.postData, this.headers, this.method, this.listener);
                } catch (Throwable e) {
                    // Releases waiters and restores the gate state even on an unexpected throw, so
                    // other tasks are not left blocked.
                    gate.doNotify();
                    gateOpen.set(enabled);
                    throw e;
                }
                enabled = sent || enabled;
            }
            // Wakes tasks waiting on the gate; gateOpen then records whether the next task may
            // skip the wait.
            gate.doNotify();
            gateOpen.set(enabled);
            return null;
        }

        public final boolean sendRequest(String url, byte[] data, String postData, Map headers, int method, NetworkCallback callback) {
            boolean success = false;
            HttpURLConnection connection = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            try {
                // Made once per call, so the requestid header would be the same on any later
                // attempt.
                String requestId = UUID.randomUUID().toString();
                int attempt = 0;
                // Only the first attempt runs; a retry code or an error also ends the loop
                while (attempt <= 0) {
                    try {
                        if (attempt > 0) {
                            Thread.sleep(SdkSettings.preferences.getLong("GARREVO_RETRY_INTERVAL", 7000L));
                        }
                        connection = (HttpURLConnection) new URL(url).openConnection();
                        // Caller headers go first, so the SDK headers set below replace any caller
                        // header with the same name.
                        if (headers != null) {
                            if (!headers.isEmpty()) {
                                for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                                    connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
                                }
                            }
                        }
                        connection.setRequestMethod(method == 1 ? "GET" : "POST");
                        // Builds the config if needed, which loads settings before the base URL
                        // and timeout are read.
                        NetworkConfig.getInstance();
                        // The SDK identity headers are added only for URLs that do not contain the
                        // base URL.
                        if (!url.contains(GarrevoUtils.getBaseUrl())) {
                            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                            connection.setRequestProperty("Accept", "application/json");
                            connection.setRequestProperty("plusVersion", "1.2.0");
                            connection.setRequestProperty("apiVersion", "2");
                            connection.setRequestProperty("appVersion", "" + GarrevoPlus.appVersion);
                            connection.setRequestProperty("plusVersionNumber", "" + AdHelper.getDeviceInfo(GarrevoPlus.applicationContext, "CHES_PLUS_SDK_VERSION"));
                            connection.setRequestProperty("sdkVersionNumber", "" + AdHelper.getDeviceInfo(GarrevoPlus.applicationContext, "CHES_SDK_VERSION"));
                            connection.setRequestProperty("deviceId", SdkSettings.getDeviceId());
                            connection.setRequestProperty("appKey", SdkSettings.getAppKey());
                            Context applicationContext = GarrevoPlus.applicationContext;
                            long firstInstallTime;
                            try {
                                // Install time in epoch milliseconds; it falls back to 0 if the
                                // package cannot be found.
                                firstInstallTime = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).firstInstallTime;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                                firstInstallTime = 0L;
                            }
                            connection.setRequestProperty("firstInstalledTime", String.valueOf(firstInstallTime));
                            connection.setRequestProperty("requestid", requestId);
                        }
                        // The same value, in milliseconds, limits both connecting and reading.
                        connection.setConnectTimeout(NetworkConfig.getInstance().timeout);
                        connection.setReadTimeout(NetworkConfig.getInstance().timeout);
                        // Unlike the headers above, this one is sent for every URL whenever a ci
                        // value exists.
                        if (SdkSettings.getCi() != null) {
                            connection.setRequestProperty("ci", SdkSettings.getCi());
                        }
                        if (method == 1) {
                            connection.connect();
                        } else if (!(data == null && postData == null)) {
                            connection.setDoOutput(true);
                            connection.setDoInput(true);
                            DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
                            if (data != null) {
                                dataOutputStream.write(data);
                            }
                            if (postData != null) {
                                dataOutputStream.write(postData.getBytes("UTF-8"));
                            }
                            dataOutputStream.flush();
                            dataOutputStream.close();
                        }
                        int responseCode = connection.getResponseCode();
                        // Only 200 counts as success; every other code, 204 included, is read from
                        // the error stream (empty when there is none) and goes to onFailure.
                        success = responseCode == HttpURLConnection.HTTP_OK;
                        InputStream stream = success ? connection.getInputStream() : connection.getErrorStream();
                        // A missing stream becomes an empty reader, giving an empty response
                        // string rather than a null.
                        inputStreamReader = new InputStreamReader(stream != null ? stream : new ByteArrayInputStream(new byte[0]));
                        bufferedReader = new BufferedReader(inputStreamReader);
                        StringBuilder response = new StringBuilder();
                        // Lines are joined without separators, so a body whose two lines are a and
                        // b arrives as ab.
                        while (true) {
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) {
                                break;
                            }
                            response.append(readLine);
                        }
                        // An exception thrown from onSuccess or onFailure is caught below and is
                        // also reported through onError.
                        if (callback != null) {
                            if (success) {
                                callback.onSuccess(response.toString());
                            } else {
                                callback.onFailure(response.toString());
                            }
                        }
                        if (!success) {
                            if (SdkSettings.getRetryCodes().contains(String.valueOf(responseCode))) {
                                attempt++;
                                continue;
                            }
                        }
                        break;
                    } catch (Exception e) {
                        // The loop makes one attempt only, so its error goes to the callback.
                        notifyError(callback, e);
                    }
                    attempt++;
                }
            } catch (Exception e) {
                notifyError(callback, e);
            } finally {
                try {
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (Exception ignored) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // True only when the response code was 200; doInBackground uses this to reopen the
            // gate after an initiate call.
            return success;
        }

        /**
         * Passes the exception to the callback, if there is one.
         */
        public final void notifyError(NetworkCallback networkCallback, Exception exception) {
            if (networkCallback != null) {
                networkCallback.onError(exception);
            }
        }
    }
}
