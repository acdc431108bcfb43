// Stand-in for Cloud Firestore's DocumentReference (see FirebaseFirestore): the path of one
// stored document.
package com.google.firebase.firestore;

public class DocumentReference {

    public final String path;

    DocumentReference(String path) {
        this.path = path;
    }
}
