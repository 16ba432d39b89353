// Stand-in for the Play Games Services v2 achievements client, so the project's code runs here. Unlocked
// achievement ids are kept in memory for the whole process (read them with getUnlockedAchievements()).
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.stub.SHOW_ACHIEVEMENTS";

    private static final Set<String> DEBLOQUES = new LinkedHashSet<>();

    AchievementsClient() {
    }

    public void unlock(String id) {
        synchronized (DEBLOQUES) {
            DEBLOQUES.add(id);
        }
        Log.i("PlayGames", "Succès débloqué : " + id);
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }

    /** Ids unlocked so far in this process, in unlock order. */
    public static Set<String> getUnlockedAchievements() {
        synchronized (DEBLOQUES) {
            return new LinkedHashSet<>(DEBLOQUES);
        }
    }

    public static void reset() {
        synchronized (DEBLOQUES) {
            DEBLOQUES.clear();
        }
    }
}
