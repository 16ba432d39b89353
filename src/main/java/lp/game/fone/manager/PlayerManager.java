/*
 * Sits between callers and PlayerRepository, turning Firestore query results into Player objects
 * or document lists and merging best results before a write. updatePlayer first reads the stored
 * record through getPlayer, keeps the higher of each stored and incoming value, then asks the
 * repository to overwrite the stored document; if the read fails, it adds a new document instead.
 * Reads hand back Tasks for callers to listen on, while writes start and return without giving any
 * result back.
 */
package lp.game.fone.manager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

import lp.game.fone.models.Player;
import lp.game.fone.repository.PlayerRepository;

public class PlayerManager {
    /**
     * Built by the constructor and used by every method, so each PlayerManager has its own
     * repository.
     */
    private PlayerRepository playerRepository;

    public PlayerManager() {
        playerRepository = new PlayerRepository();
    }

    public void createPlayer(Player player) {
        playerRepository.createPlayer(player);
    }

    public void updatePlayer(Player player) {
        // Runs asynchronously, so this method returns before anything is written. When no document
        // has this name, getPlayer's task fails and the failure listener below creates the player.
        getPlayer(player.getName()).addOnSuccessListener(savedPlayer -> {

            if (savedPlayer != null) {
                // A higher stored value replaces the incoming one, so a saved 12 against an
                // incoming 9 leaves 12 in the player being written.
                if (savedPlayer.getNbMaxVictoireSaison() > player.getNbMaxVictoireSaison()) {
                    player.setNbMaxVictoireSaison(savedPlayer.getNbMaxVictoireSaison());
                }
                if (savedPlayer.getNbMaxPodiumSaison() > player.getNbMaxPodiumSaison()) {
                    player.setNbMaxPodiumSaison(savedPlayer.getNbMaxPodiumSaison());
                }
                if (savedPlayer.getNbMaxPoleSaison() > player.getNbMaxPoleSaison()) {
                    player.setNbMaxPoleSaison(savedPlayer.getNbMaxPoleSaison());
                }
                if (savedPlayer.getNbMaxPointSaison() > player.getNbMaxPointSaison()) {
                    player.setNbMaxPointSaison(savedPlayer.getNbMaxPointSaison());
                }
                if (savedPlayer.getNbMaxPoint() > player.getNbMaxPoint()) {
                    player.setNbMaxPoint(savedPlayer.getNbMaxPoint());
                }
                if (savedPlayer.getNbMaxVictoire() > player.getNbMaxVictoire()) {
                    player.setNbMaxVictoire(savedPlayer.getNbMaxVictoire());
                }
                if (savedPlayer.getNbMaxPole() > player.getNbMaxPole()) {
                    player.setNbMaxPole(savedPlayer.getNbMaxPole());
                }
                if (savedPlayer.getNbMaxPodium() > player.getNbMaxPodium()) {
                    player.setNbMaxPodium(savedPlayer.getNbMaxPodium());
                }
                if (savedPlayer.getPourcentageVictoire() > player.getPourcentageVictoire()) {
                    player.setPourcentageVictoire(savedPlayer.getPourcentageVictoire());
                }
                if (savedPlayer.getPourcentagePole() > player.getPourcentagePole()) {
                    player.setPourcentagePole(savedPlayer.getPourcentagePole());
                }
                if (savedPlayer.getPourcentagePodium() > player.getPourcentagePodium()) {
                    player.setPourcentagePodium(savedPlayer.getPourcentagePodium());
                }
            }

            // Reached whether or not savedPlayer was null, so with nothing to merge the incoming
            // values are written unchanged.
            playerRepository.updatePlayer(player);
        }).addOnFailureListener(e -> {
            createPlayer(player);
        });
    }

    public Task<Player> getPlayer(String name) {
        return playerRepository.getPlayer(name).continueWith(task -> {
            QuerySnapshot querySnapshot = task.getResult();
            // Only the first match is converted; with no match, get(0) throws inside continueWith,
            // which fails the returned Task instead of yielding null.
            return querySnapshot.getDocuments().get(0).toObject(Player.class);
        });
    }

    public Task<List<DocumentSnapshot>> getPlayers(String order) {
        return playerRepository.getPlayers(order).continueWith(task -> {
            // Returns raw snapshots in the filter and order of the repository query, so callers
            // read fields and document ids themselves.
            return task.getResult().getDocuments();
        });
    }

    public void deletePlayerByName(String name, String exceptId) {
        playerRepository.deletePlayerByName(name, exceptId);
    }
}
