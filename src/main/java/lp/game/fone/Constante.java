/*
 * Holds the game's tuning numbers as static int constants, mostly min/max pairs for age, component
 * level, regularity, player level, tyre wear and tyre performance, plus a few start-grid values.
 */
package lp.game.fone;

public class Constante {
    public static final int multiplicateurEvolution = 2;

    /*GESTION AGE*/
    public static final int minAge = 16;
    public static final int maxAge = 20;
    public static final int maxProbabilite = 1;
    public static final int minProbabilite = 2000;

    /*NIVO COMPOSANT*/
    public static final int minNiv = 50;
    public static final int maxNiv = 95;
    public static final int maxRegularite = 6;
    public static final int minRegularite = 2;

    /*Niveau Pilote du joueur*/
    public static final int minNivJoueur = 70;
    /**
     * The player's level band, 70 to 95, shares its top with the component band but starts 20
     * points higher.
     */
    public static final int maxNivJoueur = 95;

    /*PNEUMATIQUES*/
    //USURE
    public static final int USURE_MIN_PNEU_SOFT = 20;
    public static final int USURE_MAX_PNEU_SOFT = 40;
    /**
     * The three wear bands meet end to end: soft 20 to 40, medium 40 to 60, hard 60 to 80, so a
     * shared bound such as 40 belongs to two compounds.
     */
    public static final int USURE_MIN_PNEU_MEDIUM = 40;
    public static final int USURE_MAX_PNEU_MEDIUM = 60;
    public static final int USURE_MIN_PNEU_HARD = 60;
    public static final int USURE_MAX_PNEU_HARD = 80;
    //PERFORMANCE
    public static final int PERFORMANCE_MIN_PNEU_SOFT = 1400;
    public static final int PERFORMANCE_MAX_PNEU_SOFT = 1500;
    public static final int PERFORMANCE_MIN_PNEU_MEDIUM = 1300;
    public static final int PERFORMANCE_MAX_PNEU_MEDIUM = 1400;
    public static final int PERFORMANCE_MIN_PNEU_HARD = 1200;
    public static final int PERFORMANCE_MAX_PNEU_HARD = 1300;


    public static final int DISTANCE_GRILLE = 400;
    public static final int DEPART_MIN = 250;
    public static final int DEPART_MAX = 800;
    public static final int ATTAQUE_HAUTE = 600;
    public static final int ATTAQUE_BASSE = 0;
}
