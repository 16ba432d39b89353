/*
 * Reports a driver's career totals to Google Play Games. submitScores pushes seven counters to
 * seven leaderboards, and verificationReussite unlocks each achievement whose threshold the driver
 * has reached. Both go through submitScore and submitReussite, which catch any exception, so a
 * failed Play Games call is dropped and never reaches the caller. verificationReussite also ranks
 * the driver against all main and reserve drivers in Donnee.data, and changes that shared object's
 * phase as it does so.
 */
package lp.game.fone;

import android.app.Activity;

import com.google.android.gms.games.PlayGames;

import java.util.ArrayList;
import java.util.Collections;

import lp.game.fone.enumerator.Phase;

public class Google {

    /**
     * Each leaderboard id comes from a string resource and is sent in its own call. Since each
     * call catches its own exception, one failed submission does not stop the ones after it.
     */
    public static void submitScores(Activity activity, Driver pilote) {

        submitScore(activity, activity.getResources().getString(R.string.leaderboard_victoire), pilote.getVictoire());
        submitScore(activity, activity.getResources().getString(R.string.leaderboard_podium), pilote.getPodium());
        submitScore(activity, activity.getResources().getString(R.string.leaderboard_point), pilote.getPointCarriere());
        submitScore(activity, activity.getResources().getString(R.string.leaderboard_pole), pilote.getPole());
        submitScore(activity, activity.getResources().getString(R.string.leaderboard_championnat), pilote.getNombreChampion());
        submitScore(activity, activity.getResources().getString(R.string.leaderboard_grand_prix), pilote.getNbGP());
        submitScore(activity, activity.getResources().getString(R.string.leaderboard_palmares), pilote.calculPalmares());

    }

    /**
     * Sends one score. Any exception thrown while getting the client or submitting is caught and
     * ignored, so the caller gets no sign of failure.
     */
    public static void submitScore(Activity activity, String id, int score) {
        try {
            PlayGames.getLeaderboardsClient(activity).submitScore(id, score);
        } catch (Exception e) {

        }
    }

    /**
     * Asks for one achievement id to be unlocked; like submitScore, any exception is caught and
     * ignored.
     */
    public static void submitReussite(Activity activity, String id) {

        try {
            PlayGames.getAchievementsClient(activity).unlock(id);
        } catch (Exception e) {

        }
    }

    /**
     * The checks are independent ifs, not else-if, so several thresholds of one counter unlock
     * together: a driver with 12 victories triggers both the first-victory and ten-victory
     * achievements. Unlocks already earned are requested again on every call.
     */
    public static void verificationReussite(Activity activity, Driver pilote) {

        if (pilote.getVictoire() >= 1) {
            submitReussite(activity, activity.getResources().getString(R.string.achievement_premire_victoire));
        }
        if (pilote.getVictoire() >= 10) {
            submitReussite(activity, activity.getResources().getString(R.string.achievement_10_victoires));
        }
        if (pilote.getVictoire() >= 91) {
            submitReussite(activity, activity.getResources().getString(R.string.achievement_91_victoires));
        }
        if (pilote.getPodium() >= 1) {
            submitReussite(activity, activity.getResources().getString(R.string.achievement_premier_podium));
        }
        if (pilote.getPodium() >= 10) {
            submitReussite(activity, activity.getResources().getString(R.string.achievement_10_podiums));
        }
        if (pilote.getPodium() >= 100) {
            submitReussite(activity, activity.getResources().getString(R.string.achievement_100_podiums));
        }
        if (pilote.getPole() >= 1) {
            submitReussite(activity, activity.getResources().getString(R.string.achievement_premire_pole));
        }
        if (pilote.getPole() >= 10) {
            submitReussite(activity, activity.getResources().getString(R.string.achievement_10_poles));
        }
        if (pilote.getPole() >= 100) {
            submitReussite(activity, activity.getResources().getString(R.string.achievement_100_poles));
        }
        if (pilote.getNbGP() >= 100) {
            submitReussite(activity, activity.getResources().getString(R.string.achievement_100_gp));
        }
        if (pilote.getNbGP() >= 200) {
            submitReussite(activity, activity.getResources().getString(R.string.achievement_200_gp));
        }
        if (pilote.getNbGP() >= 300) {
            submitReussite(activity, activity.getResources().getString(R.string.achievement_300_gp));
        }
        if (pilote.getPointCarriere() >= 1) {
            submitReussite(activity, activity.getResources().getString(R.string.achievement_premier_point));
        }
        if (pilote.getPointCarriere() >= 100) {
            submitReussite(activity, activity.getResources().getString(R.string.achievement_100_points));
        }
        if (pilote.getPointCarriere() >= 1000) {
            submitReussite(activity, activity.getResources().getString(R.string.achievement_1000_points));
        }
        if (pilote.getNombreChampion() >= 1) {
            submitReussite(activity, activity.getResources().getString(R.string.achievement_champion_du_monde));
        }
        if (pilote.getNombreChampion() >= 2) {
            submitReussite(activity, activity.getResources().getString(R.string.achievement_double_champion));
        }
        if (pilote.getNbGP() >= 100 && pilote.getVictoire() == 0) {
            submitReussite(activity, activity.getResources().getString(R.string.achievement_100_gp__0_victoire));
        }
        // Integer division rounds the half down: with 101 GP the bar is 101 / 2 = 50, so 50
        // victories already count as at least half.
        if (pilote.getNbGP() >= 100 && pilote.getVictoire() >= pilote.getNbGP() / 2) {
            submitReussite(activity, activity.getResources().getString(R.string.achievement_50_de_victoires));
        }
        if (pilote.getNbGP() >= 181 && pilote.getPodium() == 0) {
            submitReussite(activity, activity.getResources().getString(R.string.achievement_181_gp__0_podium));
        }

        // Premier dans les classements champion, victoire, pole et podium
        ArrayList<Driver> pilotes = new ArrayList<>();
        // The ranking pool is a new list holding both main and reserve drivers, so sorting it
        // leaves the order of Donnee.data's own lists unchanged.
        pilotes.addAll(Donnee.data.getPilotes());
        pilotes.addAll(Donnee.data.getReserves());
        // The phase is set before each sort and the position is read right after it, so the four
        // ranks come from four orderings of the same list. When the method returns, the phase is
        // left at PODIUM.
        Donnee.data.setPhase(Phase.CHAMPION);
        Collections.sort(pilotes);
        int positionChampion = Donnee.getPosition(pilote, pilotes);
        Donnee.data.setPhase(Phase.VICTOIRE);
        Collections.sort(pilotes);
        int positionVictoire = Donnee.getPosition(pilote, pilotes);
        Donnee.data.setPhase(Phase.POLE);
        Collections.sort(pilotes);
        int positionPole = Donnee.getPosition(pilote, pilotes);
        Donnee.data.setPhase(Phase.PODIUM);
        Collections.sort(pilotes);
        int positionPodium = Donnee.getPosition(pilote, pilotes);
        // The achievement needs the driver in position 1 in all four rankings at once.
        if (positionChampion == 1 && positionVictoire == 1 && positionPole == 1 && positionPodium == 1) {
            submitReussite(activity, activity.getResources().getString(R.string.achievement_sir_lewis));
        }

    }
}
