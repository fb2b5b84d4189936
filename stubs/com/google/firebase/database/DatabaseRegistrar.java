// Stand-in for Firebase Realtime Database's component registrar (not served on Maven Central):
// the manifest names it to FirebaseApp's component discovery, which asks it for the database
// component of the app.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import java.util.Collections;
import java.util.List;

public final class DatabaseRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(Component.builder(FirebaseDatabaseComponent.class)
                .add(Dependency.required(FirebaseApp.class))
                .factory(container -> new FirebaseDatabaseComponent(container.get(FirebaseApp.class))).build());
    }
}
