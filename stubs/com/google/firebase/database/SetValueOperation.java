// Stand-in for Firebase Realtime Database's "set value" job (not served on Maven Central):
// stores the node's value in the reference's repo at its path (null removes), then completes.
package com.google.firebase.database;

import com.google.firebase.database.core.utilities.Pair;
import com.google.firebase.database.core.utilities.TaskCompletionListener;
import com.google.firebase.database.snapshot.Node;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SetValueOperation implements Runnable {
    private final DatabaseReference ref;
    private final Node node;
    private final Pair<?, TaskCompletionListener> completion;

    public SetValueOperation(DatabaseReference ref, Node node, Pair<?, TaskCompletionListener> completion) {
        this.ref = ref;
        this.node = node;
        this.completion = completion;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        Map<String, Object> data = ref.repo.data;
        List<String> keys = ref.path.keys;
        synchronized (data) {
            if (keys.isEmpty()) {
                data.clear();
                if (node.value instanceof Map) data.putAll((Map<String, Object>) node.value);
            } else {
                Map<String, Object> parent = data;
                for (String key : keys.subList(0, keys.size() - 1)) {
                    Object child = parent.get(key);
                    if (!(child instanceof Map)) parent.put(key, child = new LinkedHashMap<String, Object>());
                    parent = (Map<String, Object>) child;
                }
                String last = keys.get(keys.size() - 1);
                if (node.value == null) parent.remove(last);
                else parent.put(last, node.value);
            }
        }
        // Completion is reported at once with a null error, as soon as the in-memory write ends,
        // while Firebase reports it only after the server has committed the write.
        completion.second.onComplete(null);
    }
}
