// Stand-in for Firebase Realtime Database's exception (not served on Maven Central).
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public DatabaseException(String message) { super(message); }
}
