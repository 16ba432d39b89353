// Stand-in for the Play Games Services v2 leaderboards client, so the project's code runs here. The best
// score submitted to each leaderboard is kept in memory for the whole process (read it with
// getSubmittedScores()).
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.stub.SHOW_LEADERBOARDS";

    private static final Map<String, Long> SCORES = new LinkedHashMap<>();

    LeaderboardsClient() {
    }

    public void submitScore(String leaderboardId, long score) {
        synchronized (SCORES) {
            SCORES.merge(leaderboardId, score, Math::max);
        }
        Log.i("PlayGames", "Score envoyé : " + leaderboardId + " = " + score);
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARDS));
    }

    /** Leaderboard id to the highest score submitted to it in this process. */
    public static Map<String, Long> getSubmittedScores() {
        synchronized (SCORES) {
            return new LinkedHashMap<>(SCORES);
        }
    }

    public static void reset() {
        synchronized (SCORES) {
            SCORES.clear();
        }
    }
}
