// Stand-in for a Cloud Firestore document read, so the project's code runs here (see FirebaseFirestore).
// toObject() builds the class with its no-arg constructor and sets its declared fields from the document.
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Reads one stored document back into a class. Unlike Firestore, which uses setters and public
 * fields, toObject() writes every declared field through reflection, private ones included. It
 * also narrows numbers to the field's type without the range check Firestore makes.
 */
public class DocumentSnapshot {
    private final String id;
    final Map<String, Object> champs;

    DocumentSnapshot(String id, Map<String, Object> champs) {
        this.id = id;
        this.champs = champs;
    }

    public String getId() {
        return id;
    }

    public <T> T toObject(Class<T> valueType) {
        try {
            Constructor<T> constructeur = valueType.getDeclaredConstructor();
            constructeur.setAccessible(true);
            T objet = constructeur.newInstance();
            for (Class<?> classe = valueType; classe != Object.class; classe = classe.getSuperclass()) {
                for (Field field : classe.getDeclaredFields()) {
                    Object valeur = champs.get(field.getName());
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                            || valeur == null && field.getType().isPrimitive()) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(objet, convertir(valeur, field.getType()));
                }
            }
            return objet;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Impossible de convertir le document " + id + " en " + valueType.getName(), e);
        }
    }

    private static Object convertir(Object valeur, Class<?> type) {
        if (!(valeur instanceof Number)) {
            return valeur;
        }
        Number nombre = (Number) valeur;
        if (type == int.class || type == Integer.class) {
            return nombre.intValue();
        }
        if (type == long.class || type == Long.class) {
            return nombre.longValue();
        }
        if (type == double.class || type == Double.class) {
            return nombre.doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return nombre.floatValue();
        }
        if (type == short.class || type == Short.class) {
            return nombre.shortValue();
        }
        if (type == byte.class || type == Byte.class) {
            return nombre.byteValue();
        }
        return valeur;
    }
}
