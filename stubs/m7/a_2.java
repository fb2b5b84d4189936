// Stand-in for Firebase Remote Config's "set settings" job (not served on Maven Central).
package m7;

import java.util.concurrent.Callable;

public final class a_2 implements Callable<Void> {
    private final e_2 config;
    private final j_2 settings;

    public a_2(e_2 config, j_2 settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        config.settings = settings;
        return null;
    }
}
