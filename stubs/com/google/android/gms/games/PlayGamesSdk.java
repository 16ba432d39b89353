// Stand-in for the Play Games Services v2 SDK set-up, so the project's code runs here. Nothing to set up.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
    }
}
