// Stand-in for Firebase Remote Config's main object (not served on Maven Central), in process.
// b(key): active value, else default (e), else "". Fetch a() reads the JSON object file
// (key -> string/number) named by System property "remote.config.file" into "fetched"; if the
// property is unset or the file can't be read/parsed the Task fails and nothing changes.
// o6.b_2 activates fetched values.
package m7;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.concurrent.Executor;
import org.json.JSONArray;
import org.json.JSONObject;

public final class e_2 {
    public static final class Store {
        public volatile n7.e_2 value;

        public Task<n7.e_2> c(n7.e_2 container) {
            value = container;
            return Tasks.forResult(container);
        }
    }

    public final Executor b = Runnable::run; // runs work at once on the calling thread
    public final Store e = new Store(); // defaults
    public final Store fetched = new Store();
    public final Store active = new Store();
    public volatile j_2 settings;

    e_2() {}

    public Task<Void> a() {
        String file = System.getProperty("remote.config.file");
        if (file == null) return Tasks.forException(new IllegalStateException("remote.config.file is not set"));
        try {
            String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            fetched.c(new n7.e_2(new JSONObject(text), new Date(), new JSONArray(), new JSONObject()));
            return Tasks.forResult(null);
        } catch (Exception ex) {
            return Tasks.forException(ex);
        }
    }

    public String b(String key) {
        for (n7.e_2 container : new n7.e_2[] {active.value, e.value}) {
            if (container != null && container.values.containsKey(key)) return container.values.get(key);
        }
        return "";
    }
}
