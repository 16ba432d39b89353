// Stand-in for the Play Games Services v2 entry point, so the project's code runs here. Hands out the
// local stand-in clients; nothing leaves the device.
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {
    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient();
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity) {
        return new SnapshotsClient(activity);
    }
}
