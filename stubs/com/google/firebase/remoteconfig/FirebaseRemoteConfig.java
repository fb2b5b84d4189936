// Stand-in for Firebase Remote Config's main object (not served on Maven Central), in process.
// getString(key): active value, else default, else "". fetch() reads the JSON object file
// (key -> string/number) named by System property "remote.config.file" into "fetched"; if the
// property is unset or the file can't be read/parsed the Task fails and nothing changes.
// ActivateContinuation activates fetched values.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.concurrent.Executor;
import org.json.JSONArray;
import org.json.JSONObject;

public final class FirebaseRemoteConfig {
    public static final class ConfigCache {
        public volatile ConfigContainer value;

        public Task<ConfigContainer> put(ConfigContainer container) {
            value = container;
            return Tasks.forResult(container);
        }
    }

    public final Executor executor = Runnable::run; // runs work at once on the calling thread
    public final ConfigCache defaultConfigsCache = new ConfigCache();
    public final ConfigCache fetched = new ConfigCache();
    public final ConfigCache active = new ConfigCache();
    public volatile FirebaseRemoteConfigSettings settings;

    FirebaseRemoteConfig() {}

    public Task<Void> fetch() {
        String file = System.getProperty("remote.config.file");
        if (file == null) return Tasks.forException(new IllegalStateException("remote.config.file is not set"));
        try {
            String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            fetched.put(new ConfigContainer(new JSONObject(text), new Date(), new JSONArray(), new JSONObject()));
            return Tasks.forResult(null);
        } catch (Exception ex) {
            return Tasks.forException(ex);
        }
    }

    public String getString(String key) {
        for (ConfigContainer container : new ConfigContainer[] {active.value, defaultConfigsCache.value}) {
            if (container != null && container.values.containsKey(key)) return container.values.get(key);
        }
        return "";
    }
}
