// Stand-in for the Play Games Services saved-game metadata change, so the project's code runs here. The
// stand-in keeps no metadata, so only the empty change exists.
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange {
    public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange();

    private SnapshotMetadataChange() {
    }
}
