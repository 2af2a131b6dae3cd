/*
 * Sends one HTTP request on an AsyncTask background thread and reports the outcome to a
 * RequestCallback. The constructor stores the request. doInBackground first passes a gate shared
 * by the whole process, then runs sendRequest with the stored values, and signals the gate
 * afterwards even if the send threw. sendRequest builds the connection and adds SDK identity
 * headers unless the endpoint contains the event API URL. It then writes any body, reads the whole
 * response and returns true only for status 200.
 */
package me.garrevo.cheshmakplussdk.eventlib.core.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import me.garrevo.cheshmakplussdk.advertise.AdManager;
import me.garrevo.cheshmakplussdk.core.GarrevoPlus;
import me.garrevo.cheshmakplussdk.eventlib.EventLogger;
import me.garrevo.cheshmakplussdk.eventlib.core.common.SettingsStore;
import me.garrevo.cheshmakplussdk.eventlib.core.config.EventConfig;
import me.garrevo.cheshmakplussdk.core.utils.RequestGate;

public final class HttpRequestTask extends AsyncTask<Object, Object, Object> {

  public byte[] data;
  public String postString;
  public String url;
  public Map headers;
  public int requestMethod;
  public RequestCallback callback;
  public String tag;

  /**
   * Shared by every task: while it is false, each doInBackground waits on syncGate before it
   * sends.
   */
  public static AtomicBoolean sEnabled = new AtomicBoolean(true);
  public static RequestGate syncGate = new RequestGate();
  /**
   * Fair lock, so tasks reach the gate check roughly in arrival order; a task waiting on the gate
   * keeps holding it, which holds every other task back at the lock.
   */
  public static final ReentrantLock sLock = new ReentrantLock(true);

  public HttpRequestTask(byte[] data, String postString, String url, Map headers, int requestMethod, RequestCallback callback, String tag) {

    this.data = data;
    this.postString = postString;
    this.url = url;
    this.headers = headers;
    this.requestMethod = requestMethod;
    this.callback = callback;
    this.tag = tag;
  }

  /**
   * Returns true only when the server answers 200; other outcomes, including thrown errors, go to
   * callback.onSendError, unless the failure happens after success was set.
   */
  public final boolean sendRequest(String endPoint, byte[] data, String postString, Map headerList, int method, RequestCallback callback) {

    boolean success = false;
    HttpURLConnection conn = null;
    InputStreamReader in = null;
    BufferedReader bufferedReader = null;

    // The retry limit stays at zero, so only one attempt is made.
    for (int i = 0, retryLimit = 0; i <= retryLimit; i++) {

      try {
        if (i > 0) {
          Thread.sleep(SettingsStore.preferences.getLong("GARREVO_RETRY_INTERVAL", 7000L));
        }
          String reqId = AdManager.generateUuid();

          conn = (HttpURLConnection) new URL(endPoint).openConnection();

          if (headerList != null && !headerList.isEmpty()) {
            // Keys and values must be Strings; any other type throws ClassCastException, which the
            // catch below turns into an error callback.
            for (Object o : headerList.entrySet()) {
              Map.Entry pairs = (Map.Entry) o;
              conn.setRequestProperty((String) pairs.getKey(),
                      (String) pairs.getValue());
            }
          }

          // Method 1 means GET; any other value, such as 0 or 2, sends POST.
          conn.setRequestMethod(method == 1 ? "GET" : "POST");

          CoreConfig.getInstance();

          // Extra headers are only sent to endpoints that don't contain the configured value
          if (!endPoint.contains(EventConfig.getApiUrl())) {

            conn.setRequestProperty("Content-Type",
                "application/json;charset=UTF-8");

            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("eventVersion", "1.2.0");
            conn.setRequestProperty("apiVersion", "0");
            conn.setRequestProperty("appVersion", EventLogger.appVersion + "");

            conn.setRequestProperty("googlePlayService", "0");

            conn.setRequestProperty("eventVersionNumber", "19");
            conn.setRequestProperty("sdkVersionNumber", AdManager.getSdkVersion() + "");
            conn.setRequestProperty("plusVersionNumber", GarrevoPlus.getGarrevoPlusVersionNumber() + "");

            conn.setRequestProperty("deviceId", SettingsStore.getDeviceId());
            conn.setRequestProperty("appKey", SettingsStore.getAppKey());

            Context context = EventLogger.context;
            PackageInfo pInfo;
            // Stays 0 when the package lookup fails, so the header then carries "0".
            long firstInstallTime = 0;
            try {
              pInfo = context.getPackageManager().getPackageInfo(
                      context.getPackageName(), 0);
              firstInstallTime = pInfo.firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
              e.printStackTrace();
            }
            conn.setRequestProperty("firstInstalledTime",
                String.valueOf(firstInstallTime));

            conn.setRequestProperty("requestid", reqId);

          }

          conn.setConnectTimeout(CoreConfig.getInstance().timeout);
          conn.setReadTimeout(CoreConfig.getInstance().timeout);

          if (SettingsStore.getCi() != null)
            conn.setRequestProperty("ci", SettingsStore.getCi());

          if (SettingsStore.preferences.getString("ORGANIZATION", null) != null)
            conn.setRequestProperty("org", SettingsStore.preferences.getString("ORGANIZATION", null));

          // GET sends no body, and a POST with both data and postString null sends none either.
          if (method == 1) {
            conn.connect();
          } else {
            if (data != null || postString != null) {
              conn.setDoOutput(true);
              conn.setDoInput(true);
              DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
              // When both are given, the raw bytes go first and the UTF-8 text follows in the same
              // body.
              if (data != null) {
                dos.write(data);
              }
              if (postString != null) {
                dos.write(postString.getBytes("UTF-8"));
              }

              dos.flush();
              dos.close();
            }
          }

          int responseCode = conn.getResponseCode();

          // Only status 200 counts as success; for example, a 201 or 204 reads the error stream
          // and is reported as an error.
          success = responseCode == HttpURLConnection.HTTP_OK;
          in = new InputStreamReader(success ? conn.getInputStream() : conn.getErrorStream());

          bufferedReader = new BufferedReader(in);
          StringBuilder output = new StringBuilder();

          String str;
          // readLine drops line breaks, so a multi-line body reaches onSendError joined into one
          // string.
          while ((str = bufferedReader.readLine()) != null) {
            output.append(str);
          }

          if (callback != null) {
            if (!success) {
              callback.onSendError(output.toString());
            } else {
              callback.onSendSuccess();
            }
          }

          if (!success) {
            if (SettingsStore.getRetryResponseCodes().contains(String.valueOf(responseCode))) {
              SettingsStore.preferences.getInt("GARREVO_RETRY_MAXTRY", 5);
            }
          }

        } catch (Exception e) {
        SettingsStore.preferences.getInt("GARREVO_RETRY_MAXTRY", 5);
        // A failed connection ends like a failed answer: the rows stay for a later send.
        if (!success && callback != null) {
          callback.onSendError(String.valueOf(e));
        }
      } finally {
        // Close failures are swallowed so they cannot change the result, and the connection is
        // still disconnected afterwards.
        try {
          if (in != null) {
            in.close();
          }

          if (bufferedReader != null) {
            bufferedReader.close();
          }
        } catch (Exception e) {
        }

        if (conn != null) {
          conn.disconnect();
        }
      }
    }

    return success;
  }

  @Override
  public final Object doInBackground(Object... params) {
    sLock.lock();
    try {
      // An interrupt during the wait is ignored, and the request is sent anyway.
      if (!sEnabled.get()) {
        try {
          syncGate.sync.acquireSharedInterruptibly(1);
        } catch (InterruptedException e) {
        }
      }
    } finally {
     sLock.unlock();
    }
    try {
      // The boolean result is dropped; callers learn the outcome only through the callback.
      sendRequest(url, data, postString, headers, requestMethod, callback);
    } finally {
      // Runs even when sendRequest throws, so the gate is signalled once per task.
      syncGate.doNotify();
    }

    return null;
  }
}
