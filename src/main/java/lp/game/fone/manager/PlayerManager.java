package lp.game.fone.manager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

import lp.game.fone.models.Player;
import lp.game.fone.repository.PlayerRepository;

/**
 * Thin layer over PlayerRepository that turns Firestore query results into Player objects and
 * merges saved records before writing.
 */
public class PlayerManager {
    private PlayerRepository playerRepository;

    public PlayerManager() {
        playerRepository = new PlayerRepository();
    }

    public void createPlayer(Player player) {
        playerRepository.createPlayer(player);
    }

    public void updatePlayer(Player player) {
        // Merge step: for each record below, the larger of the stored and incoming values is kept.
        // nbChampion, nbGrandPrix and name are written as passed in.
        getPlayer(player.getName()).addOnSuccessListener(player1ToSave -> {

            if (player1ToSave != null) {
                if (player1ToSave.getNbMaxVictoireSaison() > player.getNbMaxVictoireSaison()) {
                    player.setNbMaxVictoireSaison(player1ToSave.getNbMaxVictoireSaison());
                }
                if (player1ToSave.getNbMaxPodiumSaison() > player.getNbMaxPodiumSaison()) {
                    player.setNbMaxPodiumSaison(player1ToSave.getNbMaxPodiumSaison());
                }
                if (player1ToSave.getNbMaxPoleSaison() > player.getNbMaxPoleSaison()) {
                    player.setNbMaxPoleSaison(player1ToSave.getNbMaxPoleSaison());
                }
                if (player1ToSave.getNbMaxPointSaison() > player.getNbMaxPointSaison()) {
                    player.setNbMaxPointSaison(player1ToSave.getNbMaxPointSaison());
                }
                if (player1ToSave.getNbMaxPoint() > player.getNbMaxPoint()) {
                    player.setNbMaxPoint(player1ToSave.getNbMaxPoint());
                }
                if (player1ToSave.getNbMaxVictoire() > player.getNbMaxVictoire()) {
                    player.setNbMaxVictoire(player1ToSave.getNbMaxVictoire());
                }
                if (player1ToSave.getNbMaxPole() > player.getNbMaxPole()) {
                    player.setNbMaxPole(player1ToSave.getNbMaxPole());
                }
                if (player1ToSave.getNbMaxPodium() > player.getNbMaxPodium()) {
                    player.setNbMaxPodium(player1ToSave.getNbMaxPodium());
                }
                // Both sides of these percentage comparisons are computed by the getters from
                // counts and nbGrandPrix, not read from stored fields.
                if (player1ToSave.getPourcentageVictoire() > player.getPourcentageVictoire()) {
                    player.setPourcentageVictoire(player1ToSave.getPourcentageVictoire());
                }
                if (player1ToSave.getPourcentagePole() > player.getPourcentagePole()) {
                    player.setPourcentagePole(player1ToSave.getPourcentagePole());
                }
                if (player1ToSave.getPourcentagePodium() > player.getPourcentagePodium()) {
                    player.setPourcentagePodium(player1ToSave.getPourcentagePodium());
                }
            }

            playerRepository.updatePlayer(player);
        }).addOnFailureListener(e -> {
            createPlayer(player);
        });
    }

    public Task<Player> getPlayer(String name) {
        return playerRepository.getPlayer(name).continueWith(task -> {
            QuerySnapshot querySnapshot = task.getResult();
            // With no matching document, get(0) throws, which fails the returned task. If several
            // documents share the name, only the first is used.
            DocumentSnapshot documentSnapshot = querySnapshot.getDocuments().get(0);
            return documentSnapshot.toObject(Player.class);
        });
    }

    /**
     * order names the numeric field to rank by. Results are filtered and sorted in
     * PlayerRepository.getPlayers.
     */
    public Task<List<DocumentSnapshot>> getPlayers(String order) {
        return playerRepository.getPlayers(order).continueWith(task -> {
            QuerySnapshot querySnapshot = task.getResult();
            return querySnapshot.getDocuments();
        });
    }

    public void deletePlayerByName(String name, String exceptId) {
        playerRepository.deletePlayerByName(name, exceptId);
    }
}
