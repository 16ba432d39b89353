// Stand-in for the Play Games Services v2 saved-games client, so the project's code runs here. The "cloud"
// is a folder on the device: getFilesDir()/cloud/<snapshot name> of the activity passed to
// PlayGames.getSnapshotsClient. open() reads the stored bytes; commitAndClose() writes the snapshot's bytes
// back. There is never a conflict.
package com.google.android.gms.games;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

public class SnapshotsClient {
    public static final String DOSSIER_CLOUD = "cloud";

    private final File dossier;

    SnapshotsClient(Activity activity) {
        dossier = new File(activity.getFilesDir(), DOSSIER_CLOUD);
    }

    /** Fails with a FileNotFoundException when nothing is stored under this name and createIfNotFound is false. */
    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound) {
        File fichier = new File(dossier, fileName);
        try {
            byte[] donnees;
            if (fichier.exists()) {
                donnees = Files.readAllBytes(fichier.toPath());
            } else if (createIfNotFound) {
                donnees = new byte[0];
            } else {
                return Tasks.forException(new FileNotFoundException("Pas de sauvegarde " + fileName));
            }
            return Tasks.forResult(new DataOrConflict<>(new SnapshotFichier(fileName, donnees)));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        SnapshotFichier snapshotFichier = (SnapshotFichier) snapshot;
        try {
            dossier.mkdirs();
            Files.write(new File(dossier, snapshotFichier.nom).toPath(), snapshotFichier.donnees);
            Log.i("PlayGames", "Sauvegarde envoyée : " + snapshotFichier.nom + " (" + snapshotFichier.donnees.length + " octets)");
            return Tasks.forResult(snapshotFichier.getMetadata());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        return Tasks.forResult(null);
    }

    public static final class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public boolean isConflict() {
            return false;
        }

        public T getData() {
            return data;
        }
    }

    /** An opened snapshot: its bytes live in memory until commitAndClose. */
    private static final class SnapshotFichier implements Snapshot, SnapshotContents, SnapshotMetadata {
        private final String nom;
        private byte[] donnees;

        SnapshotFichier(String nom, byte[] donnees) {
            this.nom = nom;
            this.donnees = donnees;
        }

        @Override
        public SnapshotMetadata getMetadata() {
            return this;
        }

        @Override
        public SnapshotContents getSnapshotContents() {
            return this;
        }

        @Override
        public String getUniqueName() {
            return nom;
        }

        @Override
        public byte[] readFully() {
            return donnees.clone();
        }

        @Override
        public boolean writeBytes(byte[] content) {
            donnees = content.clone();
            return true;
        }
    }
}
