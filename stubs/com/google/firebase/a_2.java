// Stand-in for Firebase's app object (not served on Maven Central): a lazy in-process singleton;
// d.a(type) gives the m7.n_2 or n6.h_2 component. System properties, read at first b():
//   firebase.project.id   -> options.g (project id), default "simplenamesign"
//   firebase.database.url -> options.c (database URL), default null
package com.google.firebase;

public final class a_2 {
    public static final class Options {
        public final String c = System.getProperty("firebase.database.url");
        public final String g = System.getProperty("firebase.project.id", "simplenamesign");
    }

    public final class Components {
        private final m7.n_2 remoteConfig = new m7.n_2();
        private final n6.h_2 database = new n6.h_2(a_2.this);

        public <T> T a(Class<T> type) {
            if (type == m7.n_2.class) return type.cast(remoteConfig);
            if (type == n6.h_2.class) return type.cast(database);
            throw new IllegalArgumentException("No component " + type.getName());
        }
    }

    private static a_2 instance;

    public final Options c = new Options();
    public final Components d = new Components();

    private a_2() {}

    public static synchronized a_2 b() {
        if (instance == null) instance = new a_2();
        return instance;
    }

    /** "Not deleted" guard: this stand-in is never deleted. */
    public void a() {}
}
