// Stand-in for Firebase Remote Config's component registrar (not served on Maven Central): the
// manifest names it to FirebaseApp's component discovery, which asks it for the remote-config
// component.
package com.google.firebase.remoteconfig;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import java.util.Collections;
import java.util.List;

public final class RemoteConfigRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(Component.builder(RemoteConfigComponent.class)
                .factory(container -> new RemoteConfigComponent()).build());
    }
}
