// Stand-in for Cloud Firestore's CollectionReference (see FirebaseFirestore): its documents are
// kept in memory, each under a new id.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CollectionReference {

    /** The documents added so far, by id, in the order they were added. */
    public final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();

    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    /** Stores a copy of the data under a new id; the task completes with the new document. */
    public synchronized Task<DocumentReference> add(Map<String, Object> data) {
        String id = UUID.randomUUID().toString().replace("-", "");
        documents.put(id, new HashMap<>(data));
        return Tasks.forResult(new DocumentReference(path + "/" + id));
    }
}
