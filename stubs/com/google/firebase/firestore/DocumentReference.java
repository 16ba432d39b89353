// Stand-in for a Cloud Firestore document reference, so the project's code runs here (see FirebaseFirestore).
// set() stores the object's declared non-static fields as the document's fields, whole numbers as Long and
// decimals as Double like Firestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final String collection;
    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Task<Void> set(Object data) {
        Map<String, Object> champs = new HashMap<>();
        try {
            for (Class<?> classe = data.getClass(); classe != Object.class; classe = classe.getSuperclass()) {
                for (Field field : classe.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    champs.putIfAbsent(field.getName(), normaliser(field.get(data)));
                }
            }
        } catch (IllegalAccessException e) {
            return Tasks.forException(e);
        }
        synchronized (FirebaseFirestore.lock()) {
            FirebaseFirestore.documents(collection).put(id, champs);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        synchronized (FirebaseFirestore.lock()) {
            FirebaseFirestore.documents(collection).remove(id);
        }
        return Tasks.forResult(null);
    }

    private static Object normaliser(Object valeur) {
        if (valeur instanceof Integer || valeur instanceof Short || valeur instanceof Byte) {
            return ((Number) valeur).longValue();
        }
        if (valeur instanceof Float) {
            return ((Float) valeur).doubleValue();
        }
        return valeur;
    }
}
