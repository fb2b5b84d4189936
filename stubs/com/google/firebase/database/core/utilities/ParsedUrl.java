// Stand-in for Firebase Realtime Database's parsed URL (not served on Maven Central):
// repoInfo = host, path = path.
package com.google.firebase.database.core.utilities;

import com.google.firebase.database.core.Path;

public final class ParsedUrl {
    public final String repoInfo;
    public final Path path;

    ParsedUrl(String host, Path path) {
        repoInfo = host;
        this.path = path;
    }
}
