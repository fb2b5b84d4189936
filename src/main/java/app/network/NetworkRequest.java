package app.network;

import java.util.Map;

/** A request named by its key, whose response goes to its callback. */
public final class NetworkRequest {

    public interface Callback {
        void onResponse(String key, int statusCode, Exception error, byte[] body, Map headers);
    }

    public final String key;
    public final Callback callback;

    public NetworkRequest(String key, Callback callback) {
        this.key = key;
        this.callback = callback;
    }
}
