// Stand-in for Firebase Performance Monitoring (firebase-perf, served by no registry here): no
// network tracing, the connection is returned as it is.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
