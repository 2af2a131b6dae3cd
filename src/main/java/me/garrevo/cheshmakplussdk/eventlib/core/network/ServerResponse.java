/*
 * Parses a server reply string into a JSONObject, copies the "messages" array into a list and
 * walks the "listeners" array. The constructor throws JSONException when the text is not a JSON
 * object, when those keys hold the wrong types, or when there is no "results" array.
 */
package me.garrevo.cheshmakplussdk.eventlib.core.network;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerResponse {

  public List messages;

  public JSONObject json;

  public ServerResponse(String response) throws JSONException {
    json = new JSONObject(response);

    if (json.has("isSuccess")) {
      json.getBoolean("isSuccess");
    }

    if (json.has("messages")) {
      JSONArray messagesArray = json.getJSONArray("messages");

      List<Object> list = new ArrayList<Object>();
      if (messagesArray != null) {
        int length = messagesArray.length();
        for (int i = 0; i < length; i++) {
          list.add(messagesArray.get(i));
        }
      }

      // messages stays null when the reply has no "messages" key; an empty array gives an empty
      // list.
      messages = list;
    }

    parse();

    // This read is required: a reply without a "results" array makes the constructor throw even
    // after the parsing above.
    json.getJSONArray("results");
  }

  public final void parse() throws JSONException {
    parseListeners();
  }

  private final void parseListeners() throws JSONException {
    if (json.has("listeners")) {
      JSONArray listeners = json.getJSONArray("listeners");
      for (int i = 0; i < listeners.length(); i++) {
        // Each listener entry must be a JSON object, or getJSONObject throws.
        JSONObject listener = listeners.getJSONObject(i);
        if (listener.has("name")) {
          listener.getString("name");
        }
      }
    }

  }

}
