// Stand-in for a Cloud Firestore collection, so the project's code runs here (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Random;

public class CollectionReference extends Query {
    private static final String CARACTERES = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random ALEA = new Random();

    CollectionReference(String collection) {
        super(collection);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(collection, documentPath);
    }

    /** Stores the object under a new random id of 20 letters and digits. */
    public Task<DocumentReference> add(Object data) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(CARACTERES.charAt(ALEA.nextInt(CARACTERES.length())));
        }
        DocumentReference document = document(id.toString());
        Task<Void> ecriture = document.set(data);
        return ecriture.isSuccessful() ? Tasks.forResult(document) : Tasks.forException(ecriture.getException());
    }
}
