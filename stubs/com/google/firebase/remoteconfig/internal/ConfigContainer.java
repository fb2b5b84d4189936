// Stand-in for Firebase Remote Config's config container (not served on Maven Central):
// key -> string value.
package com.google.firebase.remoteconfig.internal;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigContainer {
    /** Fetch time used for defaults. */
    public static final Date DEFAULTS_FETCH_TIME = new Date(0L);

    public final Map<String, String> values = new HashMap<>();

    public ConfigContainer(JSONObject configs, Date fetchTime, JSONArray abt, JSONObject personalization) throws JSONException {
        for (Iterator<String> keys = configs.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, String.valueOf(configs.get(key)));
        }
    }
}
