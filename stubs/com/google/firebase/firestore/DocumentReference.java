// Stand-in for a Cloud Firestore document reference, so the project's code runs here (see FirebaseFirestore).
// set() stores the object's public getters (getX/isX) as the document's fields, as Firestore maps a bean,
// whole numbers as Long and decimals as Double like Firestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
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

    /**
     * Writes at once and returns an already ended task, unlike Firestore, whose write finishes
     * later; a Map argument is stored by its getters here, not by its entries as in Firestore.
     */
    public Task<Void> set(Object data) {
        Map<String, Object> champs = new HashMap<>();
        try {
            for (Method methode : data.getClass().getMethods()) {
                String nom = methode.getName();
                int debut = nom.startsWith("get") ? 3 : nom.startsWith("is") ? 2 : 0;
                if (debut == 0 || nom.length() == debut || methode.getParameterCount() != 0
                        || Modifier.isStatic(methode.getModifiers()) || methode.getDeclaringClass() == Object.class) {
                    continue;
                }
                champs.put(Character.toLowerCase(nom.charAt(debut)) + nom.substring(debut + 1), normaliser(methode.invoke(data)));
            }
        } catch (ReflectiveOperationException e) {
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
