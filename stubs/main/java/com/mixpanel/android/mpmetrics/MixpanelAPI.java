/*
 * Stand-in for the vendor's Mixpanel Android SDK, which no package registry serves. Written from
 * the app's calls only: it keeps what it is given (the tracked events, the identified user and the
 * profile properties) in memory and sends nothing anywhere.
 */
package com.mixpanel.android.mpmetrics;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MixpanelAPI {

    private static final Map<String, MixpanelAPI> INSTANCES = new HashMap<>();

    private final String token;
    private final List<JSONObject> trackedEvents = new ArrayList<>();
    private final People people = new People();
    private String distinctId;

    private MixpanelAPI(String token) {
        this.token = token;
    }

    /** One instance per project token. */
    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        MixpanelAPI instance = INSTANCES.get(token);
        if (instance == null) {
            instance = new MixpanelAPI(token);
            INSTANCES.put(token, instance);
        }
        return instance;
    }

    /** Records the event as {"event": name, "properties": {...}}. */
    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            event.put("properties", properties == null ? new JSONObject() : properties);
            if (distinctId != null) {
                event.put("distinct_id", distinctId);
            }
        } catch (JSONException ignored) {
        }
        trackedEvents.add(event);
    }

    public synchronized void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public People getPeople() {
        return people;
    }

    public String getToken() {
        return token;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public synchronized List<JSONObject> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }

    /** The identified user's profile. */
    public class People {

        private final JSONObject properties = new JSONObject();
        private String distinctId;

        public void identify(String distinctId) {
            this.distinctId = distinctId;
        }

        public synchronized void set(JSONObject values) {
            try {
                Iterator<String> keys = values.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    properties.put(key, values.get(key));
                }
            } catch (JSONException ignored) {
            }
        }

        /** The stand-in has no surveys to show. */
        public void showSurveyIfAvailable(Activity activity) {
        }

        public String getDistinctId() {
            return distinctId;
        }

        public JSONObject getProperties() {
            return properties;
        }
    }
}
