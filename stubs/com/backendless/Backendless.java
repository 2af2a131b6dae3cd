/*
 * Stand-in for the Backendless client. Its server can't be had, so the table is the JSON file named
 * by the system property "backendless.table": an array of row objects. A find sorts and pages the
 * rows as the query says and answers on the main looper, as the real client does.
 */
package com.backendless;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.persistence.DataQueryBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Backendless {
    public static final Persistence Data = new Persistence();

    /** The stand-in table needs no application id or key. */
    public static void initApp(Context context, String applicationId, String apiKey) {
    }

    public static final class Persistence {
        public DataStore of(String table) {
            return new DataStore();
        }
    }

    public static final class DataStore {

        public void find(DataQueryBuilder query, AsyncCallback<List<Map>> callback) {
            Handler main = new Handler(Looper.getMainLooper());
            List<Map> page;
            try {
                page = page(readTable(), query);
            } catch (Exception e) {
                BackendlessFault fault = new BackendlessFault("Table can't be read: " + e);
                main.post(() -> callback.handleFault(fault));
                return;
            }
            main.post(() -> callback.handleResponse(page));
        }

        static List<Map> readTable() throws Exception {
            String path = System.getProperty("backendless.table");
            if (path == null) {
                throw new IllegalStateException("system property backendless.table is not set");
            }
            JSONArray rows = new JSONArray(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            List<Map> table = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                Map<String, Object> map = new HashMap<>();
                for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = row.get(key);
                    if (value == JSONObject.NULL) {
                        value = null;
                    } else if (key.equals("created")) {
                        value = new Date(((Number) value).longValue());
                    }
                    map.put(key, value);
                }
                table.add(map);
            }
            return table;
        }

        @SuppressWarnings("unchecked")
        static List<Map> page(List<Map> rows, DataQueryBuilder query) {
            for (int s = query.sortBy.size() - 1; s >= 0; s--) {
                // stable sorts from the last key to the first give the multi-key order
                String[] spec = query.sortBy.get(s).trim().split("\\s+");
                int sign = spec.length > 1 && spec[1].equalsIgnoreCase("DESC") ? -1 : 1;
                rows.sort((r1, r2) -> sign * compare(r1.get(spec[0]), r2.get(spec[0])));
            }
            int from = Math.min(query.offset, rows.size());
            return new ArrayList<>(rows.subList(from, Math.min(from + query.pageSize, rows.size())));
        }

        /** Nulls come first; numbers compare by value, everything else by its natural order. */
        @SuppressWarnings("unchecked")
        static int compare(Object a, Object b) {
            if (a == null || b == null) {
                return a == b ? 0 : a == null ? -1 : 1;
            }
            if (a instanceof Number && b instanceof Number) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return ((Comparable<Object>) a).compareTo(b);
        }
    }
}
