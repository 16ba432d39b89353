// Stand-in for a Cloud Firestore query, so the project's code runs here (see FirebaseFirestore). Filters,
// one ordering and a limit are applied to the stored documents, with Firestore's rules: a document lacking a
// filtered or ordered field is left out; numbers compare by value whatever their Java type, NaN below all;
// a range filter only matches values of the same kind (number, string, boolean); ties and unordered results
// follow document ids.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Filters, orders and limits documents of the in-process store in get(). Each builder method
 * returns a new query and leaves the one it was called on unchanged.
 */
public class Query {
    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    final String collection;
    private final List<Predicate<Map<String, Object>>> filtres;
    private final String champTri;
    private final Direction sens;
    private final long limite;

    Query(String collection) {
        this(collection, Collections.emptyList(), null, Direction.ASCENDING, -1);
    }

    private Query(String collection, List<Predicate<Map<String, Object>>> filtres, String champTri, Direction sens, long limite) {
        this.collection = collection;
        this.filtres = filtres;
        this.champTri = champTri;
        this.sens = sens;
        this.limite = limite;
    }

    public Query whereEqualTo(String field, Object value) {
        return avecFiltre(champs -> champs.containsKey(field) && egaux(champs.get(field), value));
    }

    public Query whereGreaterThan(String field, Object value) {
        return avecFiltre(champs -> champs.containsKey(field)
                && rang(champs.get(field)) == rang(value) && comparer(champs.get(field), value) > 0);
    }

    /**
     * A second orderBy replaces the first, unlike Firestore, which adds it as a further ordering.
     */
    public Query orderBy(String field, Direction direction) {
        return new Query(collection, filtres, field, direction, limite);
    }

    /**
     * Any limit is accepted here, and a negative one means no limit, while Firestore rejects a
     * limit that is not positive.
     */
    public Query limit(long limit) {
        return new Query(collection, filtres, champTri, sens, limit);
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> documents = new ArrayList<>();
        synchronized (FirebaseFirestore.lock()) {
            for (Map.Entry<String, Map<String, Object>> entree : FirebaseFirestore.documents(collection).entrySet()) {
                Map<String, Object> champs = entree.getValue();
                if (filtres.stream().allMatch(filtre -> filtre.test(champs))
                        && (champTri == null || champs.containsKey(champTri))) {
                    documents.add(new DocumentSnapshot(entree.getKey(), new HashMap<>(champs)));
                }
            }
        }
        if (champTri != null) {
            Comparator<DocumentSnapshot> ordre = (a, b) -> comparer(a.champs.get(champTri), b.champs.get(champTri));
            ordre = ordre.thenComparing(DocumentSnapshot::getId);
            documents.sort(sens == Direction.DESCENDING ? ordre.reversed() : ordre);
        }
        if (limite >= 0 && documents.size() > limite) {
            documents = new ArrayList<>(documents.subList(0, (int) limite));
        }
        return Tasks.forResult(new QuerySnapshot(documents));
    }

    private Query avecFiltre(Predicate<Map<String, Object>> filtre) {
        List<Predicate<Map<String, Object>>> nouveaux = new ArrayList<>(filtres);
        nouveaux.add(filtre);
        return new Query(collection, nouveaux, champTri, sens, limite);
    }

    private static boolean egaux(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return comparer(a, b) == 0;
        }
        return Objects.equals(a, b);
    }

    /** Firestore's order of kinds: null, booleans, numbers, strings, anything else. */
    private static int rang(Object valeur) {
        if (valeur == null) {
            return 0;
        }
        if (valeur instanceof Boolean) {
            return 1;
        }
        if (valeur instanceof Number) {
            return 2;
        }
        if (valeur instanceof String) {
            return 3;
        }
        // Every kind beyond strings shares rank 4 and compares as equal, unlike Firestore, which
        // orders timestamps before strings and sorts bytes, references, geopoints, arrays and maps
        // among themselves.
        return 4;
    }

    private static int comparer(Object a, Object b) {
        int rangA = rang(a);
        int rangB = rang(b);
        if (rangA != rangB) {
            return Integer.compare(rangA, rangB);
        }
        if (a instanceof Number) {
            return comparerNombres((Number) a, (Number) b);
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int comparerNombres(Number a, Number b) {
        if (entier(a) && entier(b)) {
            return Long.compare(a.longValue(), b.longValue());
        }
        double x = a.doubleValue();
        double y = b.doubleValue();
        if (Double.isNaN(x) || Double.isNaN(y)) {
            return Boolean.compare(!Double.isNaN(x), !Double.isNaN(y));
        }
        return x < y ? -1 : (x > y ? 1 : 0);
    }

    private static boolean entier(Number n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }
}
