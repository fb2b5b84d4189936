// Stand-in for Firebase Realtime Database's "set value" job (not served on Maven Central):
// stores the node's value in the reference's repo at its path (null removes), then completes.
package n6;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class c_2 implements Runnable {
    private final d_2 ref;
    private final z6.m_2 node;
    private final v6.d_2<?, ?> completion;

    public c_2(d_2 ref, z6.m_2 node, v6.d_2<?, ?> completion) {
        this.ref = ref;
        this.node = node;
        this.completion = completion;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        Map<String, Object> data = ((s6.k_2) ref.f).data;
        List<String> keys = ((s6.h_2) ref.g).keys;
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
        ((v6.k_2) completion.b).a(null);
    }
}
