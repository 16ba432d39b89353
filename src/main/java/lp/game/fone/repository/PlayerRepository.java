/*
 * Reads and writes Player documents in the Firestore "players" collection, locating them by their
 * name field rather than by document id. Writes return without reporting success or failure; reads
 * hand back the query Task for the caller to chain.
 */
package lp.game.fone.repository;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import lp.game.fone.models.Player;

public class PlayerRepository {
    private static final String COLLECTION_NAME = "players";

    /**
     * Looks up the default Firestore instance on each call, so no reference is kept between calls.
     */
    private CollectionReference getPlayersCollection() {
        return FirebaseFirestore.getInstance().collection(COLLECTION_NAME);
    }

    public void createPlayer(Player player) {
        // add assigns a generated id, so calling this twice with one name leaves two documents
        // with that name.
        getPlayersCollection().add(player);
    }

    public void updatePlayer(Player player) {
        getPlayersCollection().whereEqualTo("name", player.getName()).limit(1).get().addOnSuccessListener(querySnapshot -> {
            // Needs at least one match; only that first document is overwritten, and set replaces
            // all its fields.
            String id = querySnapshot.getDocuments().get(0).getId();

            getPlayersCollection().document(id).set(player);
        });
    }

    public Task<QuerySnapshot> getPlayer(String name) {
        return getPlayersCollection().whereEqualTo("name", name).get();
    }

    public Task<QuerySnapshot> getPlayers(String order) {
        // Keeps documents whose order field is above 0, sorted on that same field highest first;
        // documents without the field are left out.
        return getPlayersCollection().whereGreaterThan(order, 0).orderBy(order, Query.Direction.DESCENDING).get();
    }

    public void deletePlayer(String id) {
        getPlayersCollection().document(id).delete();
    }

    public void deletePlayerByName(String name, String exceptId) {
        getPlayer(name).addOnSuccessListener(querySnapshot -> {
            for (int i = 0; i < querySnapshot.getDocuments().size(); i++) {
                DocumentSnapshot snapshot = querySnapshot.getDocuments().get(i);
                // A null exceptId equals no id, so then every document with the name is deleted.
                if (!snapshot.getId().equals(exceptId)) {
                    deletePlayer(snapshot.getId());
                }
            }
        });
    }
}
