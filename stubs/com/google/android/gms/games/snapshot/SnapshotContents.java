// Stand-in for the Play Games Services saved-game contents, so the project's code runs here. Writes stay
// in the opened snapshot until SnapshotsClient.commitAndClose.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public interface SnapshotContents {
    byte[] readFully() throws IOException;

    boolean writeBytes(byte[] content);
}
