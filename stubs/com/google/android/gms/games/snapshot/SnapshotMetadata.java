// Stand-in for the Play Games Services saved-game metadata, so the project's code runs here.
package com.google.android.gms.games.snapshot;

public interface SnapshotMetadata {
    String getUniqueName();
}
