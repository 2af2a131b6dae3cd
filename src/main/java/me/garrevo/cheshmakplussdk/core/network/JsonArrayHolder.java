/*
 * Wraps a single JSONArray in a reference that is set once at construction.
 */
package me.garrevo.cheshmakplussdk.core.network;

import org.json.JSONArray;

public final class JsonArrayHolder {
    public final JSONArray array;

    public JsonArrayHolder(JSONArray array) {
        this.array = array;
    }
}
