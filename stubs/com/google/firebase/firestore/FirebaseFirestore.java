// Stand-in for Cloud Firestore, so the project's code runs here without a server: an in-process document
// store, shared by the whole process. Tests may empty it with reset().
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    /** Collection name to (document id to fields), ids kept sorted as Firestore lists them. */
    private static final Map<String, TreeMap<String, Map<String, Object>>> COLLECTIONS = new HashMap<>();
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    /** Removes every document of every collection. */
    public static void reset() {
        synchronized (COLLECTIONS) {
            COLLECTIONS.clear();
        }
    }

    /** The live documents of a collection; callers hold lock() while using them. */
    static TreeMap<String, Map<String, Object>> documents(String collection) {
        return COLLECTIONS.computeIfAbsent(collection, c -> new TreeMap<>());
    }

    static Object lock() {
        return COLLECTIONS;
    }
}
