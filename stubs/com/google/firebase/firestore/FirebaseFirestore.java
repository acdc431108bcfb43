// Stand-in for Cloud Firestore: com.google.firebase:firebase-firestore is served at no version.
// It keeps the collections of this process in memory; nothing reaches a server.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    private final Map<String, CollectionReference> collections = new HashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public synchronized CollectionReference collection(String collectionPath) {
        CollectionReference collection = collections.get(collectionPath);
        if (collection == null) {
            collection = new CollectionReference(collectionPath);
            collections.put(collectionPath, collection);
        }
        return collection;
    }
}
