/*
 * Models one driver in a season-based racing management game: career record, contract and history,
 * four skill bounds whose average is the performance, and six attributes paid from a budget of 60%
 * of it. initWeekEnd draws the weekend's min and max, samples practice laps and tyre life per
 * compound and builds the tyre stock. The qualifying methods (gestionEssai calling startQ1 to
 * startQ3) and the strategy, tyre and lap methods then use that stock. initCourse prepares the
 * race, then passageTour and ajoutDistance advance it one lap per call. State is shared through
 * Donnee.data: prochaineCourse(), the driver list and the Phase that compareTo sorts by.
 */
package lp.game.fone;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import lp.game.fone.enumerator.Phase;
import lp.game.fone.enumerator.TypeMessage;

/**
 * Implements the raw Comparable so that Collections.sort on a driver list orders it by whichever
 * key the current global Phase selects; Serializable lets the whole driver, including its tyre
 * stock and history, travel with the game state.
 */
public class Driver implements Comparable, Serializable {

    /**
     * Weight of the remaining fuel on lap speed. In the race each sector loses essence * 5 / 10,
     * so a full 1100 units costs 550 per sector. In practice it is (essence / 10) * 5.
     */
    public static final int POIDS_ESSENCE = 5;

    /**
     * Fixed so that serialized drivers stay readable as long as this value is unchanged.
     */
    private static final long serialVersionUID = 3195885004255201514L;

    /**
     * nom is the stored family name; getNomFamille may replace it with an updated one from LienNom
     * when displayed.
     */
    private String nom, prenom;
    /**
     * minInf..minSup is the range min is drawn from and maxInf..maxSup the range max is drawn
     * from, once per weekend in initWeekEnd. evolutionDriver keeps each lower bound strictly below
     * its upper bound.
     */
    private int minInf, minSup, maxInf, maxSup, min, max, age;

    protected String team;
    private String champion;

    /**
     * pneuCourse is the tyre of the best Q2 lap, which top-ten starters fit in initCourse.
     * pneuSelect is the tyre currently on the car and must be set before any lap is scored.
     */
    protected Pneu pneuCourse, pneuSelect;
    /**
     * Tyre stock for the weekend, rebuilt by initWeekEnd from the weekly counts per compound and
     * re-sorted by every changePneu call.
     */
    private ArrayList<Pneu> pneus;
    /**
     * Six skills, each 0 to 100, whose sum setAttributs drives to getMaxPoints. vitesse and
     * regularite scale max and min in race laps; depart scales the start reaction; depassement and
     * defense set overtaking odds; gestionPneu sets tyre wear.
     */
    private int vitesse, depart, depassement, defense, gestionPneu, regularite;
    /**
     * Thirty slots cleared at each season rollover; slot 0 is the season total read by the
     * CLASSEMENT sort and by team transfer logic.
     */
    private int[] point;

    /**
     * Net change of the bounds. evolutionDriver sets it to the average yearly change per bound and
     * evolutionCourse adds in-season steps to it.
     */
    private int evolution;

    /**
     * score[0..2] are the three sector scores of the current lap and score[3] their sum. A higher
     * score is a faster lap, which is why best laps are kept with ">" comparisons.
     */
    protected int[] score;
    /**
     * distance is the accumulated race progress that the COURSE sort ranks by. It is set to 0 on
     * retirement, which drops the driver to the back.
     */
    protected int distance, grille;
    private int pole, poleSaison;
    private int victoire, victoireSaison, podium, podiumSaison;
    /**
     * abandon marks retirement in the current session. abandonLastRace makes a collision
     * retirement rarer in the next race, with a threshold of 99 instead of 95.
     */
    protected boolean abandon, abandonLastRace;
    protected int nbArret;
    private int pointCarriere;
    private int nbGP;
    private Driver coequipier;
    private int degat;
    private boolean joueur;
    private int cote;

    /**
     * Countdown counters for display. gestionEssai lowers both by one on each update tick and sets
     * newMTemps to 5 on a personal best and newTemps to 10 on each timed lap.
     */
    protected int newMTemps;
    private int newTemps;

    /**
     * Average laps before the tyre falls below 30%, indexed 0, 1, 2 in the order of the race's
     * choixPneu list (soft, medium, hard).
     */
    protected int[] dureeViePneu;
    private int meilleurTemps;
    private int q1, q2, q3;
    protected boolean essaiEnCours, sortieStand;
    /**
     * Timed lap scores per qualifying session, created empty by initWeekEnd. They are null before
     * the first weekend, so qualifying and lastTime need initWeekEnd first.
     */
    protected ArrayList<Integer> tempsEssaiQ1 = null, tempsEssaiQ2 = null, tempsEssaiQ3 = null;
    private ArrayList<Integer> pneuEssai = null;
    /**
     * mtempsEssai is the best practice lap score. debutTempsEnCours is the session clock, in
     * milliseconds counting down, when the current lap started. tourEssaiRestant is the number of
     * laps left in the run.
     */
    protected int mtempsEssai, tourEssaiRestant, debutTempsEnCours = 0;
    /**
     * Ten sampled lap scores per compound from initWeekEnd, averaged by setStrategie to estimate
     * stint times.
     */
    protected int[] scoreEssaiSoft, scoreEssaiMedium, scoreEssaiHard;
    private String retard;
    protected boolean arretStand;
    private boolean demandeArret;
    protected int essence, consommation;
    private int attaque;

    private int dernierePosition, positionDepart;

    /**
     * Best sector scores of this driver in the current qualifying session. initQualification sets
     * them to 0 and gestionEssai raises them.
     */
    private int bestChrono1 = 0, bestChrono2 = 0, bestChrono3 = 0;
    private boolean flagChrono1 = false, flagChrono2 = false;

    /**
     * Clock value the session must fall below before a new qualifying run may start. The initial
     * huge value lets the first run pass this check at any time.
     */
    private int backPit = 999999999;

    /**
     * Time counter that external callers advance with addChrono; gestionEssai sets it to 0 at the
     * end of each practice lap.
     */
    protected int chrono;

    private int anciennete;
    private boolean retraiteFutur;

    private String newTeam;
    private HashMap<Integer, Historique> historique;
    private ArrayList<Integer> keyHistorique;

    private boolean retraite, annonceRetraite;
    private int anneeContrat;

    private int objectifSaison;

    private boolean casseContrat;

    private final boolean creer;
    private boolean photoPilote;

    private String gender;
    private int nombreMeilleurTour;

    private Strategie strategie;

    private int tour;

    /**
     * Switches getTrioAmelioration from handing out the initial budget to ±1 adjustments.
     */
    private boolean isAssignAttributFinished = false;
    private int tempsReactionDepart;
    /**
     * Shared counter; each constructor takes its current value as id and then advances it.
     */
    private static int nextId;
    private final int id;

    /**
     * Rebuilds a driver from stored values with explicit bounds. The bounds are set before
     * setAttributs because that method's budget comes from getPerformance. The attributes are
     * still 0 at that point, so the full budget is spread. With more than one contract year left,
     * newTeam is pre-filled with the current team.
     */
    public Driver(String nom, String prenom, int minInf, int minSup, int maxInf, int maxSup, String team, int anciennete,
                  String champion, int age, int victoire, int podium, int pole, int pointCarriere, int nbGP,
                  boolean joueur, HashMap<Integer, Historique> historique, ArrayList<Integer> keyHistorique,
                  boolean retraite, int anneeContrat, boolean creer, String gender) {
        this.id = nextId++;
        this.pole = pole;
        this.podium = podium;
        this.victoire = victoire;
        this.pointCarriere = pointCarriere;
        this.nbGP = nbGP;
        this.poleSaison = 0;
        this.nom = nom;
        this.prenom = prenom;
        this.minInf = minInf;
        this.minSup = minSup;
        this.maxInf = maxInf;
        this.maxSup = maxSup;
        this.team = team;
        this.champion = champion;
        score = new int[4];
        distance = 0;
        evolution = 0;
        point = new int[30];
        point[0] = 0;
        degat = 0;
        this.joueur = joueur;
        this.age = age;
        this.chrono = 0;
        this.anciennete = anciennete;
        this.retraiteFutur = false;
        this.newTeam = "";
        this.historique = historique;
        this.keyHistorique = keyHistorique;
        this.retraite = retraite;
        this.annonceRetraite = retraite;
        this.anneeContrat = anneeContrat;
        if (anneeContrat > 1)
            this.newTeam = team;
        this.objectifSaison = 0;
        this.casseContrat = false;
        this.creer = creer;
        this.photoPilote = false;
        this.gender = gender;
        setAttributs();
    }

    /**
     * Creates a driver from a base level and a spread tier. The bounds are generated around base *
     * 10 and then aged from 30 to the given age. Retired drivers get four zero bounds and
     * therefore a zero attribute budget.
     */
    public Driver(String nom, String prenom, int base, int palier, String team, int anciennete, String champion, int age,
                  int victoire, int podium, int pole, int nombreMeilleurTour, int pointCarriere, int nbGP,
                  boolean joueur, boolean retraite, boolean creer, String gender) {
        id = nextId++;
        this.pole = pole;
        this.podium = podium;
        this.victoire = victoire;
        this.nombreMeilleurTour = nombreMeilleurTour;
        this.pointCarriere = pointCarriere;
        this.nbGP = nbGP;
        this.poleSaison = 0;
        this.nom = nom;
        this.prenom = prenom;
        if (retraite) {
            this.minInf = 0;
            this.minSup = 0;
            this.maxInf = 0;
            this.maxSup = 0;
        } else {
            // Example with base 8: moyenne 80, ecart 40, intervale 120. The min bounds centre on
            // 40 and the max bounds on 120, so their four-way average is 80 before any draw or
            // clamp.
            int moyenne = (base * 10);
            int ecart = moyenne / 2;
            int intervale = moyenne + ecart;

            // palier picks a 50-wide band for the bound spread: palier 1 gives 1..50 and palier 2
            // gives 51..100. A higher palier gives wider, less predictable ranges.
            int cmp = (palier - 1) * 50 + 1;
            int cmpMax = palier * 50;

            // Example, continuing from base 8: a draw of 60 gives minInf 40 - 30 = 10 and minSup
            // 70. A later draw of 80 gives maxInf 80 and maxSup 160, so the performance is (10 +
            // 70 + 80 + 160) / 4 = 80.
            int diffMoinsMoyenne = Fonction.nombreAleaBorne(cmp, cmpMax);
            this.minInf = ecart - (diffMoinsMoyenne / 2);
            this.minSup = ecart + (diffMoinsMoyenne / 2);
            // Only minInf can go negative here, when half the draw exceeds ecart. Clamping it to 0
            // raises the performance slightly above base * 10.
            if (this.minInf < 0)
                this.minInf = 0;

            int diffPlusMoyenne = Fonction.nombreAleaBorne(cmp, cmpMax);
            this.maxInf = intervale - (diffPlusMoyenne / 2);
            this.maxSup = intervale + (diffPlusMoyenne / 2);

            // Ages the generated stats from 30 to the given age, one evolutionDriver call per
            // year, with sensPositif false. Above 30 every year only lowers the bounds. Below 30 the
            // steps are multiplied by -1 and also lower them, so younger drivers start weaker than
            // the base. nom and prenom must already be set because evolutionDriver logs getNom().
            if (age > 30) {
                for (int i = 30; i < age; i++) {
                    evolutionDriver(false, i, false);
                }
            } else {
                for (int i = 30; i > age; i--) {
                    evolutionDriver(false, i, false);
                }

            }
        }
        this.team = team;
        this.champion = champion;
        score = new int[4];
        distance = 0;
        // Zeroed after the aging loop so that a newly generated driver does not report the aging
        // steps as an evolution.
        evolution = 0;
        point = new int[30];
        point[0] = 0;
        degat = 0;
        this.joueur = joueur;
        this.age = age;
        this.chrono = 0;
        this.anciennete = anciennete;
        this.retraiteFutur = false;
        this.annonceRetraite = false;
        this.historique = new HashMap<>();
        this.keyHistorique = new ArrayList<>();
        this.retraite = retraite;
        this.annonceRetraite = retraite;
        this.objectifSaison = 0;
        this.newTeam = "";
        this.casseContrat = false;
        this.creer = creer;
        this.photoPilote = false;
        this.gender = gender;
        setAttributs();
    }

    /**
     * After this, a setAttributs call spreads the whole budget again from zero.
     */
    public void resetAttributs() {
        this.vitesse = 0;
        this.depart = 0;
        this.depassement = 0;
        this.defense = 0;
        this.gestionPneu = 0;
        this.regularite = 0;
    }

    /**
     * The attribute budget is 60% of the performance, rounded. Performance 80 gives 48;
     * performance 83 gives 498 / 10.0 = 49.8, rounded to 50.
     */
    public int getMaxPoints() {
        return (int) Math.round(getPerformance() * 6 / 10.0);
    }

    /**
     * True only for an exact match. A driver whose attributes exceed a reduced budget, for example
     * after aging, also reports false.
     */
    public boolean isAllPointsAttributed() {
        int attribute = vitesse + depart + depassement + defense + gestionPneu + regularite;
        int possible = getMaxPoints();
        int not = possible - attribute;
        return not == 0;
    }

    public boolean isNonePointAttributed() {
        int attribute = vitesse + depart + depassement + defense + gestionPneu + regularite;
        return attribute == 0;
    }

    /**
     * Negative when the attributes exceed the budget. getTrioAmelioration then offers -1 steps.
     */
    public int getAllPointsNotAttributed() {
        int attribute = vitesse + depart + depassement + defense + gestionPneu + regularite;
        int possible = getMaxPoints();
        return possible - attribute;

    }

    /**
     * Offers up to three random attribute changes. Before the assignment is finished it picks
     * among attributes still at 0, each paired with the first entry of a random split of the
     * unspent budget. Afterwards it offers +1 steps on attributes below 100 when budget remains,
     * or -1 steps on non-zero attributes when over budget. An exact budget gives an empty list.
     */
    public List<Pair<String, Integer>> getTrioAmelioration() {
        List<Pair<String, Integer>> result = new ArrayList<>();
        if (!isAssignAttributFinished) {
            List<String> mutableList = getAttributsNull();
            List<Integer> points = getPointsOnList(mutableList.size());
            // With fewer than three candidates the list is shorter, and with none it is empty.
            int max = Math.min(3, mutableList.size());
            for (int i = 0; i < max; i++) {
                int random = Fonction.nombreAleaBorne(0, mutableList.size());
                String selectedAttribut = mutableList.get(random);
                switch (selectedAttribut) {
                    case "vitesse":
                        result.add(new Pair<>("vitesse", points.get(0)));
                        break;
                    case "depart":
                        result.add(new Pair<>("depart", points.get(0)));
                        break;
                    case "depassement":
                        result.add(new Pair<>("depassement", points.get(0)));
                        break;
                    case "defense":
                        result.add(new Pair<>("defense", points.get(0)));
                        break;
                    case "gestion_pneu":
                        result.add(new Pair<>("gestion_pneu", points.get(0)));
                        break;
                    case "regularite":
                        result.add(new Pair<>("regularite", points.get(0)));
                        break;
                }
                // Removing the picked name prevents the same attribute from being offered twice.
                mutableList.remove(random);
            }
        } else {
            // not is the signed gap to the budget, as in getAllPointsNotAttributed.
            int not = getAllPointsNotAttributed();
            if (not > 0) {
                List<String> mutableList = getAttributsNotEqualHundred();
                int max = Math.min(3, mutableList.size());
                for (int i = 0; i < max; i++) {
                    int random = Fonction.nombreAleaBorne(0, mutableList.size());
                    String selectedAttribut = mutableList.get(random);
                    switch (selectedAttribut) {
                        case "vitesse":
                            result.add(new Pair<>("vitesse", 1));
                            break;
                        case "depart":
                            result.add(new Pair<>("depart", 1));
                            break;
                        case "depassement":
                            result.add(new Pair<>("depassement", 1));
                            break;
                        case "defense":
                            result.add(new Pair<>("defense", 1));
                            break;
                        case "gestion_pneu":
                            result.add(new Pair<>("gestion_pneu", 1));
                            break;
                        case "regularite":
                            result.add(new Pair<>("regularite", 1));
                            break;
                    }
                    mutableList.remove(random);
                }
            } else if (not < 0) {
                List<String> mutableList = getAttributsNotEqualZero();
                int max = Math.min(3, mutableList.size());
                for (int i = 0; i < max; i++) {
                    int random = Fonction.nombreAleaBorne(0, mutableList.size());
                    String selectedAttribut = mutableList.get(random);
                    switch (selectedAttribut) {
                        case "vitesse":
                            result.add(new Pair<>("vitesse", -1));
                            break;
                        case "depart":
                            result.add(new Pair<>("depart", -1));
                            break;
                        case "depassement":
                            result.add(new Pair<>("depassement", -1));
                            break;
                        case "defense":
                            result.add(new Pair<>("defense", -1));
                            break;
                        case "gestion_pneu":
                            result.add(new Pair<>("gestion_pneu", -1));
                            break;
                        case "regularite":
                            result.add(new Pair<>("regularite", -1));
                            break;
                    }
                    mutableList.remove(random);
                }
            }
        }
        return result;
    }

    /**
     * The strings here are the keys used by the switch in getTrioAmelioration and by
     * getAttributByString; "gestion_pneu" is spelled differently from the field.
     */
    public List<String> getAttributsNull() {
        List<String> result = new ArrayList<>();
        if (this.vitesse == 0) {
            result.add("vitesse");
        }
        if (this.regularite == 0) {
            result.add("regularite");
        }
        if (this.depart == 0) {
            result.add("depart");
        }
        if (this.gestionPneu == 0) {
            result.add("gestion_pneu");
        }
        if (this.depassement == 0) {
            result.add("depassement");
        }
        if (this.defense == 0) {
            result.add("defense");
        }
        return result;
    }

    public List<String> getAttributsNotEqualHundred() {
        List<String> result = new ArrayList<>();
        if (this.vitesse != 100) {
            result.add("vitesse");
        }
        if (this.regularite != 100) {
            result.add("regularite");
        }
        if (this.depart != 100) {
            result.add("depart");
        }
        if (this.gestionPneu != 100) {
            result.add("gestion_pneu");
        }
        if (this.depassement != 100) {
            result.add("depassement");
        }
        if (this.defense != 100) {
            result.add("defense");
        }
        return result;
    }

    public List<String> getAttributsNotEqualZero() {
        List<String> result = new ArrayList<>();
        if (this.vitesse != 0) {
            result.add("vitesse");
        }
        if (this.regularite != 0) {
            result.add("regularite");
        }
        if (this.depart != 0) {
            result.add("depart");
        }
        if (this.gestionPneu != 0) {
            result.add("gestion_pneu");
        }
        if (this.depassement != 0) {
            result.add("depassement");
        }
        if (this.defense != 0) {
            result.add("defense");
        }
        return result;
    }

    /**
     * Splits the unspent budget into size slots one point at a time at random, capping each slot
     * at 100. The loop ends only when the remaining count reaches 0, so size * 100 must be at
     * least that remainder. A zero or negative remainder returns all zeros.
     */
    public List<Integer> getPointsOnList(int size) {
        int attribute = vitesse + depart + depassement + defense + gestionPneu + regularite;
        int possible = getMaxPoints();
        int not = possible - attribute;
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            result.add(0);
        }
        while (not > 0) {
            int random = Fonction.nombreAleaBorne(0, size);
            if (result.get(random) < 100) {
                result.set(random, result.get(random) + 1);
                not--;
            }
        }
        return result;
    }

    /**
     * Random walk: each pass picks one of six attributes and moves it one step toward the budget,
     * skipping attributes at 100. Example: budget 48 and sum 45 give a difference of 3, so exactly
     * three successful +1 steps. The loop can only end when the budget is at most 600.
     */
    public void setAttributs() {
        int attributsCount = (this.vitesse + this.depart + this.depassement + this.defense + this.gestionPneu + this.regularite);
        int attributsMax = getMaxPoints();
        int difference = attributsMax - attributsCount;
        while (difference != 0) {
            // The step is -1 when the attributes exceed the budget, as after a performance drop in
            // reset.
            int increment = difference < 0 ? -1 : 1;
            int choix = Fonction.nombreAleaBorne(0, 6);
            switch (choix) {
                case 0:
                    if (this.vitesse < 100) {
                        this.vitesse += increment;
                        difference -= increment;
                    }
                    break;
                case 1:
                    if (this.depart < 100) {
                        this.depart += increment;
                        difference -= increment;
                    }
                    break;
                case 2:
                    if (this.depassement < 100) {
                        this.depassement += increment;
                        difference -= increment;
                    }
                    break;
                case 3:
                    if (this.gestionPneu < 100) {
                        this.gestionPneu += increment;
                        difference -= increment;
                    }
                    break;
                case 4:
                    if (this.defense < 100) {
                        this.defense += increment;
                        difference -= increment;
                    }
                    break;
                case 5:
                    if (this.regularite < 100) {
                        this.regularite += increment;
                        difference -= increment;
                    }
                    break;
            }
        }
        Log.i("Attributs", getNom() + " :  Gestion pneu " + this.gestionPneu);
    }

    /**
     * Builds an image key "firstname_lastname" in lower case, with spaces and hyphens turned into
     * underscores and accents stripped by Fonction.sansAccent. "Jean-Luc" "De Souza" gives
     * "jean_luc_de_souza". useAnnee appends "_" and the current game year.
     */
    public String getPhoto(boolean useAnnee) {
        String name = getPrenom().toLowerCase().replace(" ", "_").replace("-", "_");
        String lastName = getNomFamille().toLowerCase().replace(" ", "_").replace("-", "_");
        String value = name + "_" + lastName;
        if (useAnnee) {
            value += "_" + Donnee.data.getAnnee();
        }
        return Fonction.sansAccent(value);
    }

    /**
     * Key built from the stored team name rather than the LienNom-updated one: "Blue Team" gives
     * "blue_team_1", and female drivers get a "female_" prefix.
     */
    public String getPhotoWithTeam() {
        String value = getTeamOrigine().toLowerCase().replace(" ", "_").replace("-", "_") + "_1";
        if (getGender().equals("female")) {
            value = getGender() + "_" + value;
        }
        return Fonction.sansAccent(value);
    }

    /**
     * champion holds titles joined by "-". "a-b-c" counts 3, one non-empty entry counts 1, and ""
     * counts 0, because split on an empty string returns one empty element.
     */
    public int getNombreChampion() {
        String[] champions = this.champion.split("-");
        if (champions.length > 1) {
            return champions.length;
        } else {
            if (!champions[0].equals("")) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Market value. Each term is scaled by (100 - 2 * age)%, so younger drivers are worth more and
     * age 50 or above gives zero or less. Drivers aged 0 or retired are worth 0. Season wins,
     * podiums and poles weigh double the career ones. Example at age 25 (factor 50): performance
     * 80 adds 40 and one title adds 50.
     */
    public int calculCote() {
        int result = 0;
        if (getAge() > 0 && !this.retraite) {
            // Integer division is applied in every term separately, so small counts at high age
            // can round to 0.
            result += (getPerformance() * (100 - (this.age * 2)) / 100);
            result += (getNombreChampion() * 100 * (100 - (this.age * 2)) / 100);
            result += ((this.victoire - this.victoireSaison) * 10 * (100 - (this.age * 2)) / 100)
                    + (this.victoireSaison * 20 * (100 - (this.age * 2)) / 100);
            result += ((this.podium - this.podiumSaison - this.victoire) * 5 * (100 - (this.age * 2)) / 100)
                    + ((this.podiumSaison - this.victoireSaison) * 10 * (100 - (this.age * 2)) / 100);
            result += ((this.pole - this.poleSaison) * 5 * (100 - (this.age * 2)) / 100)
                    + (this.poleSaison * 10 * (100 - (this.age * 2)) / 100);
            result += this.pointCarriere / 10 * (100 - (this.age * 2)) / 100;
        }
        return result;
    }

    /**
     * Unscaled career score: 100 per title, 20 per win, 10 per non-winning podium, 10 per pole and
     * points / 10. Example: 1 title, 5 wins, 12 podiums, 3 poles and 400 points give 100 + 100 +
     * 70 + 30 + 40 = 340.
     */
    public int calculPalmares() {
        int result = 0;
        result += (getNombreChampion() * 100);
        result += (this.victoire * 20);
        result += ((this.podium - this.victoire) * 10);
        result += (this.pole * 10);
        result += (this.pointCarriere / 10);
        return result;
    }

    /**
     * Target finishing position for the season; a lower value means a higher target. It averages
     * twice the team's previous rank, mapped to 2r - 1, with a weighted mean of past positions and
     * the last season's position. Example: team third last year gives 5, weighted mean 4 and last
     * position 6, so (10 + 4 + 6) / 4 = 5.
     */
    public int calculObjectifSaison() {
        int re, pos = 0, nbPiloteSaison = Donnee.data.getPilotes().size();
        // si le nombre d'historique est > 0 alors c'est un pilote déjà en course
        // sinon c'est un nouveau pilote donc pas d'historique
        // donc la position est 0
        if (keyHistorique.size() > 0) {
            int diffTotaux = 0;
            // Every entry but the last takes part in the mean, with weight i * i + 1, so later
            // keys in keyHistorique count far more. Seasons with position 0 are skipped.
            // writeHistorique sorts keyHistorique in descending order in place, which changes
            // which entries come last here.
            for (int i = 0; i < getKeyHistorique().size() - 1; i++) {
                if (getHistorique(getKeyHistorique().get(i)).getPosition() > 0) {
                    int racePos = getHistorique(getKeyHistorique().get(i)).getPosition();
                    int ponderation = (i * i) + 1;
                    pos += racePos * ponderation;
                    diffTotaux += ponderation;
                }
            }

            if (diffTotaux != 0)
                pos = pos / diffTotaux;

            // The last key is taken as the previous season; its position, 0 included, replaces the
            // field size as the third term.
            Integer keyPrecedent = getKeyHistorique().get(getKeyHistorique().size() - 1);
            nbPiloteSaison = (getHistorique(keyPrecedent).getPosition());
        }
        // With no usable history the mean falls back to the field size, the lowest possible
        // position.
        if (pos == 0)
            pos = Donnee.data.getPilotes().size();

        // Classement précédent de l'équipe
        int evolutionTeam = (Donnee.getEcurie(getTeam()).getPositionPrecedant() - 1) * 2 + 1;
        // Evolution du pilote
        int evolutionPilote = pos;
        int evolutionSaisonDernier = nbPiloteSaison;

        re = ((evolutionTeam * 2) + evolutionPilote + evolutionSaisonDernier) / 4;
        return re;
    }

    /**
     * Season rollover, which must run once per driver per year. It ages the bounds, rebalances
     * attributes for computer drivers only, ages the driver, clears the standings and applies the
     * contract. A human driver's attributes may then be over or under the new budget, which
     * getTrioAmelioration corrects.
     */
    public void reset(boolean ajoutRetraite) {

        // Uses the current age, before the increment below, with sensPositif true, so drivers
        // under 31 gain and older ones lose. ajoutRetraite allows a random retirement on a
        // decline.
        evolutionDriver(ajoutRetraite, this.age, true);

        if (!isJoueur())
            setAttributs();

        // Age 0 or less marks drivers without an age; they are never aged.
        if (this.age > 0)
            this.age++;

        point = new int[30];
        point[0] = 0;


        // Compares the raw stored names. Staying in the team uses up one contract year and adds a
        // year of seniority; a driver with contract years who moves resets seniority.
        if (anneeContrat > 0 && team.equals(newTeam)) {
            anneeContrat--;
            addAnciennete();
        } else if (anneeContrat > 0) {
            setAnciennete(0);
        }


        if (getNewTeam().equals(""))
            team = "";

        // The raw newTeam field becomes the team, so an empty newTeam leaves the driver without a
        // team.
        team = newTeam;

        // Example: 3 years, staying, gives 2 after the decrement, so newTeam is kept. 2 gives 1,
        // so newTeam is cleared and the team has to be settled again.
        if (anneeContrat > 1) {
            newTeam = team;
        } else {
            newTeam = "";
        }

        victoireSaison = 0;
        podiumSaison = 0;
        poleSaison = 0;
        casseContrat = false;

    }

    /**
     * Applies one year of random change to the four bounds. Past 30 the bounds only drop. Under 26
     * the step range is wide; from 26 to 30 it is narrow. sensPositif true adds the young-driver steps,
     * false subtracts them. Ages of 0 or less and retired drivers are left unchanged. evolution
     * ends as the average change per bound.
     */
    private void evolutionDriver(boolean ajoutRetraite, int age, boolean sensPositif) {
        evolution = 0;

        int sens = sensPositif ? 1 : -1;

        if (!this.retraite) {
            if (age > 30) {
                // Example at 34: diametre 8, so each of the four bounds loses a draw from
                // nombreAleaBorne(0, 8), and the loss grows with every year past 30.
                int diametre = (age - 30) * 2;

                int minInfAjout = -Fonction.nombreAleaBorne(0, diametre);
                evolution += minInfAjout;
                this.minInf = this.minInf + minInfAjout;

                int minSupAjout = -Fonction.nombreAleaBorne(0, diametre);
                evolution += minSupAjout;
                this.minSup = this.minSup + minSupAjout;

                // Independent draws can cross the two bounds; swapping keeps inf at or below sup
                // for the nombreAleaBorne(minInf, minSup) draw in initWeekEnd.
                if (this.minInf > this.minSup) {
                    int tmp = this.minInf;
                    this.minInf = this.minSup;
                    this.minSup = tmp;
                }

                // Equal bounds are pushed one apart so the weekend draw keeps a range; evolution
                // counts that extra point.
                if (this.minInf == this.minSup) {
                    this.minSup += 1;
                    this.evolution += 1;
                }

                int maxInfAjout = -Fonction.nombreAleaBorne(0, diametre);
                evolution += maxInfAjout;
                this.maxInf = this.maxInf + maxInfAjout;

                int maxSupAjout = -Fonction.nombreAleaBorne(0, diametre);
                evolution += maxSupAjout;
                this.maxSup = this.maxSup + maxSupAjout;

                if (this.maxInf > this.maxSup) {
                    int tmp = this.maxInf;
                    this.maxInf = this.maxSup;
                    this.maxSup = tmp;
                }

                if (this.maxInf == this.maxSup) {
                    this.maxSup += 1;
                    this.evolution += 1;
                }

                // Integer average per bound: a total of -13 gives -3.
                evolution = evolution / 4;

                // && binds tighter than ||, so retraiteFutur alone retires the driver, player
                // included. Otherwise a decline retires computer drivers when ajoutRetraite is
                // set, with a chance of about 2 * |evolution| percent: -3 gives about 6%.
                if (this.retraiteFutur || ajoutRetraite && evolution < 0
                        && Fonction.nombreAleaBorne(0, 100) < Math.abs(evolution * 2) && !isJoueur()) {
                    retraite = true;
                }

            } else if (age > 0 && age < 26) {
                // Example at 20: diametre 22, so each bound moves by a draw from
                // nombreAleaBorne(0, 22) in the sens direction.
                int diametre = (31 - age) * 2;

                int minInfAjout = Fonction.nombreAleaBorne(0, diametre) * sens;
                evolution += minInfAjout;
                this.minInf = this.minInf + minInfAjout;

                int minSupAjout = Fonction.nombreAleaBorne(0, diametre) * sens;
                evolution += minSupAjout;
                this.minSup = this.minSup + minSupAjout;

                if (this.minInf > this.minSup) {
                    int tmp = this.minInf;
                    this.minInf = this.minSup;
                    this.minSup = tmp;
                }

                if (this.minInf == this.minSup) {
                    this.minSup += 1;
                    this.evolution += 1;
                }

                int maxInfAjout = Fonction.nombreAleaBorne(0, diametre) * sens;
                evolution += maxInfAjout;
                this.maxInf = this.maxInf + maxInfAjout;

                int maxSupAjout = Fonction.nombreAleaBorne(0, diametre) * sens;
                evolution += maxSupAjout;
                this.maxSup = this.maxSup + maxSupAjout;

                if (this.maxInf > this.maxSup) {
                    int tmp = this.maxInf;
                    this.maxInf = this.maxSup;
                    this.maxSup = tmp;
                }

                if (this.maxInf == this.maxSup) {
                    this.maxSup += 1;
                    this.evolution += 1;
                }
                evolution = evolution / 4;

            } else if (age > 0) {
                // From 26 to 30 the range is only 31 - age: 28 gives 3 and 30 gives 1.
                int diametre = ((31 - age) * 2) / 2;

                int minInfAjout = Fonction.nombreAleaBorne(0, diametre) * sens;
                evolution += minInfAjout;
                this.minInf = this.minInf + minInfAjout;

                int minSupAjout = Fonction.nombreAleaBorne(0, diametre) * sens;
                evolution += minSupAjout;
                this.minSup = this.minSup + minSupAjout;

                if (this.minInf > this.minSup) {
                    int tmp = this.minInf;
                    this.minInf = this.minSup;
                    this.minSup = tmp;
                }

                if (this.minInf == this.minSup) {
                    this.minSup += 1;
                    this.evolution += 1;
                }

                int maxInfAjout = Fonction.nombreAleaBorne(0, diametre) * sens;
                evolution += maxInfAjout;
                this.maxInf = this.maxInf + maxInfAjout;

                int maxSupAjout = Fonction.nombreAleaBorne(0, diametre) * sens;
                evolution += maxSupAjout;
                this.maxSup = this.maxSup + maxSupAjout;

                if (this.maxInf > this.maxSup) {
                    int tmp = this.maxInf;
                    this.maxInf = this.maxSup;
                    this.maxSup = tmp;
                }

                if (this.maxInf == this.maxSup) {
                    this.maxSup += 1;
                    this.evolution += 1;
                }

                evolution = evolution / 4;
            }
        }
        Log.i("Evolution", getNom() + " : " + evolution + " Age : " + age);
    }

    /**
     * In-season change after a race (Fonction.evolution): the four bounds move by pas, so the
     * performance moves by exactly pas, and evolution adds it to the change since the rollover.
     */
    public void evolutionCourse(int pas) {
        this.minInf += pas;
        this.minSup += pas;
        this.maxInf += pas;
        this.maxSup += pas;
        evolution += pas;
    }

    /**
     * Integer mean of the four bounds; it drives the attribute budget and the market value.
     */
    public int getPerformance() {
        return (this.minInf + this.maxInf + this.minSup + this.maxSup) / 4;
    }

    /**
     * Prepares a race weekend. It must run before qualifying and before initCourse, because it
     * creates the lap lists, tyre stock and tyre-life table they rely on. The practice laps below
     * score with the real pneuSelect and wear the sampled tyres.
     */
    public void initWeekEnd() {
        // Read before the practice runs below write abandon.
        boolean abandonCourse = abandon;

        int teamPerf = Donnee.getEcurie(this.getTeam()).aleaPerformance();
        Log.i("Statistique " + getPrenom(), "minInf: " + minInf + " minSup: " + minSup + " maxInf: " + maxInf
                + " maxSup: " + maxSup + " teamPerf: " + teamPerf);

        // The skill draw is averaged with twice the team draw, so team and driver weigh equally.
        // Example: a draw of 40 with teamPerf 50 gives (40 + 100) / 2 = 70.
        min = (Fonction.nombreAleaBorne(this.minInf, this.minSup) + (teamPerf * 2)) / 2;
        max = (Fonction.nombreAleaBorne(this.maxInf, this.maxSup) + (teamPerf * 2)) / 2;
        Log.i("Statistique " + getPrenom(), "min" + min + " max: " + max);

        // Ajout des performances des pneus a chaque pilotes
        Race course = Donnee.data.prochaineCourse();
        ArrayList<Integer> choixPneu = course.getChoixPneu();
        dureeViePneu = new int[3];
        scoreEssaiSoft = new int[10];
        scoreEssaiMedium = new int[10];
        scoreEssaiHard = new int[10];

        // Ten sample laps per compound, each on a fresh tyre at high attack with fuel for two
        // laps, so the samples are comparable. score[3] after ajoutTempsEssai is the lap total.
        int nbEssai = 10;
        int x = 0;
        // Soft
        for (int i = 0; i < nbEssai; i++) {
            changePneu(new Pneu(choixPneu.get(x), false));
            selectionAttaque(Constante.ATTAQUE_HAUTE);
            // Fuel for two laps, each at consumption plus a 5 margin.
            essence = (consommation + 5) * 2;
            ajoutTempsEssai();
            scoreEssaiSoft[i] = score[3];
        }

        // Medium
        x = 1;
        for (int i = 0; i < nbEssai; i++) {
            changePneu(new Pneu(choixPneu.get(x), false));
            selectionAttaque(Constante.ATTAQUE_HAUTE);
            essence = (consommation + 5) * 2;
            ajoutTempsEssai();
            scoreEssaiMedium[i] = score[3];
        }

        // Hard
        x = 2;
        for (int i = 0; i < nbEssai; i++) {
            changePneu(new Pneu(choixPneu.get(x), false));
            selectionAttaque(Constante.ATTAQUE_HAUTE);
            essence = (consommation + 5) * 2;
            ajoutTempsEssai();
            scoreEssaiHard[i] = score[3];
        }

        // duree du pneu
        for (int i = 0; i < 3; i++) {
            // Three runs per compound of up to 60 laps, with fuel for 61 so fuel never runs out. A
            // run adds the lap on which the tyre fell below 30%; a run that never falls below adds
            // 0.
            dureeViePneu[i] = 0;
            for (int j = 0; j < 3; j++) {
                changePneu(new Pneu(choixPneu.get(i), false));
                selectionAttaque(Constante.ATTAQUE_HAUTE);
                essence = (consommation + 5) * 61;
                for (int k = 0; k < 60; k++) {
                    ajoutTempsEssai();
                    if (pneuSelect.getPourcentage() < 30) {
                        dureeViePneu[i] += k + 1;
                        break;
                    }
                }
            }
            // Integer mean over the three runs: 17, 18 and 20 give 55 / 3 = 18.
            dureeViePneu[i] = dureeViePneu[i] / 3;
        }

        tempsEssaiQ1 = new ArrayList<>();
        tempsEssaiQ2 = new ArrayList<>();
        tempsEssaiQ3 = new ArrayList<>();
        pneuEssai = new ArrayList<>();


        // The stock lists soft, then medium, then hard; changePneu re-sorts it before picking.
        pneus = new ArrayList<>();
        for (int i = 0; i < Donnee.data.getNumberSoftForWeek(); i++) {
            pneus.add(new Pneu(choixPneu.get(0), false));
        }

        for (int i = 0; i < Donnee.data.getNumberMediumForWeek(); i++) {
            pneus.add(new Pneu(choixPneu.get(1), false));
        }
        for (int i = 0; i < Donnee.data.getNumberHardForWeek(); i++) {
            pneus.add(new Pneu(choixPneu.get(2), false));
        }

        nbArret = 0;
        grille = 0;

        // abandonCourse holds last race's result, because the sample laps above overwrite abandon
        // with the tyre-wear flag.
        if (abandonCourse)
            abandonLastRace = true;
        else
            abandonLastRace = false;

        // Cleared last so that the wear flag from the sample laps does not carry into qualifying.
        abandon = false;
    }

    /**
     * Clears the run state and sector bests before a session. The tempsEssaiQ lists, pneuEssai and
     * backPit are left as they are, so earlier sessions' laps and the pit-exit point carry over.
     */
    public void initQualification(int session) {
        mtempsEssai = 0;
        essaiEnCours = false;
        debutTempsEnCours = 0;
        tourEssaiRestant = 0;
        newMTemps = 0;
        setNewTemps(0);
        sortieStand = false;
        bestChrono1 = 0;
        bestChrono2 = 0;
        bestChrono3 = 0;
    }

    // Initialise les attributs pour la course au départ
    public void initCourse() {
        // Race start: middle attack 300, full fuel 1100, distance from the grid slot, a fresh
        // strategy and a random start reaction. initWeekEnd must have run because setStrategie
        // reads pneus and dureeViePneu.
        this.abandon = false;
        setDemandeArret(false);
        this.arretStand = false;

        setAttaque(300);
        Race prochaine = Donnee.data.prochaineCourse();
        setConsommation(prochaine.getConsommation(attaque));

        // With the Q2 tyre rule, the top ten start on their best-Q2 tyre. Other computer drivers
        // get a random compound through changePneu(0). A human driver outside the top ten keeps
        // the tyre already selected.
        if (Donnee.getPosition(this) <= 10 && Donnee.data.isReglePneuQ2()) {
            changePneu(pneuCourse);
        } else if (!isJoueur())
            changePneu(0);
        essence = 1100;

        dernierePosition = Donnee.getPosition(this);
        positionDepart = Donnee.getPosition(this);
        // Each grid slot is one DISTANCE_GRILLE behind the one in front: position 1 starts at 49
        // slots, position 2 at 48.
        distance = (50 - this.dernierePosition) * Constante.DISTANCE_GRILLE;

        score[3] = 0;
        degat = 0;
        meilleurTemps = 0;
        retard = "";
        tour = 0;
        // The safety-car counter belongs to the race, so every driver's initCourse clears it.
        Donnee.data.prochaineCourse().setSc(0);
        setStrategie(true, false);

        // The draw is lengthened by (100 - depart)% of itself: 300 with depart 80 becomes 360. On
        // lap 0 ajoutDistance turns that into a (800 - 360) / 1000 = 44% bonus on each sector.
        tempsReactionDepart = Fonction.nombreAleaBorne(Constante.DEPART_MIN, Constante.DEPART_MAX);
        tempsReactionDepart += (100 - getDepart()) * tempsReactionDepart / 100;
        Log.i("Temps de réaction", "Temps de réaction " + getNom() + " : " + tempsReactionDepart);

    }

    /**
     * Plans the remaining stints. It counts fresh tyres (above 80%) per compound, then runs random
     * simulations that fill the remaining laps with stints and keeps the plan with the lowest
     * estimated time. ia true with a human driver outside the top ten also lets each simulation
     * choose a random starting tyre.
     */
    public void setStrategie(boolean ia, boolean force) {

        Race course = Donnee.data.prochaineCourse();
        int nbToursRestants = course.getTours() - getTour();
        int softRestant = 0, mediumRestant = 0, hardRestant = 0;
        for (int i = 0; i < pneus.size(); i++) {

            if (pneus.get(i).getPourcentage() > 80) {
                switch (pneus.get(i).getPneu2020()) {
                    case "soft":
                        softRestant++;
                        break;
                    case "medium":
                        mediumRestant++;
                        break;
                    case "hard":
                        hardRestant++;
                        break;
                }
            }
        }
        // The mounted tyre is not available for a later stint, so its compound is counted down.
        // The case that picks its own starting tyre below counts it there instead.
        if (!isJoueur() || !ia || Donnee.getPosition(this) <= 10) {
            switch (pneuSelect.getPneu2020()) {
                case "soft":
                    softRestant--;
                    break;
                case "medium":
                    mediumRestant--;
                    break;
                case "hard":
                    hardRestant--;
                    break;
            }
        }
        // force, used for a quick rebuild, runs 5 simulations instead of 20.
        int nbSimulation;
        if (force) {
            nbSimulation = 5;
        } else {
            nbSimulation = 20;
        }

        // A simulation is kept only when its total is below 10000 seconds and below all earlier
        // ones. If none qualifies, strategie keeps its previous value.
        int scoreMin = 10000;
        for (int i = 0; i < nbSimulation; i++) {
            Strategie strat = new Strategie();
            int softTmp = softRestant, mediumTmp = mediumRestant, hardTmp = hardRestant;
            boolean premierPneuPositionDepart = true;
            // Picks a random compound, then the first stock tyre of that compound; if none
            // matches, pneuSelect stays as it was and premierPneuPositionDepart stays true.
            if (isJoueur() && ia && Donnee.getPosition(this) > 10) {

                // On choisit au hasard un pneu de début de course parmi les pneus disponibles
                int randomPneuStart = Fonction.nombreAleaBorne(0, 3);
                for (int counter = 0; counter < pneus.size(); counter++) {
                    if (pneus.get(counter).getType() == course.getChoixPneu().get(randomPneuStart)) {
                        pneuSelect = pneus.get(counter);
                        premierPneuPositionDepart = false;
                        switch (pneuSelect.getPneu2020()) {
                            case "soft":
                                softTmp--;
                                break;
                            case "medium":
                                mediumTmp--;
                                break;
                            case "hard":
                                hardTmp--;
                                break;
                        }
                        break;
                    }
                }
            }

            // With force the current stint keeps its planned stop lap and is marked as from the
            // start; otherwise it starts at the current lap.
            if (force) {
                strat.push(new Pneu(pneuSelect), pneuSelect.getTourArret(), true);
            } else {
                strat.push(new Pneu(pneuSelect), getTour(), premierPneuPositionDepart);
            }

            // Laps left on the mounted tyre, at least 1: a 20-lap life with 8 laps used gives 12,
            // and 25 used gives 1.
            int durePneu;
            if (this.dureeViePneu[pneuSelect.getPneuId2020()] - pneuSelect.getTour() <= 0)
                durePneu = 1;
            else
                durePneu = this.dureeViePneu[pneuSelect.getPneuId2020()] - pneuSelect.getTour();

            // Example: 50 laps remaining and 12 left on the tyre give 38 laps to cover with new
            // stints.
            int quantiteTour = nbToursRestants - durePneu;
            int totalTemps = 0;
            while (quantiteTour > 0) {

                int choix;

                // If one compound's life covers everything that remains and one is in stock, the
                // plan ends on it; soft is preferred, then medium, then hard.
                if (quantiteTour - this.dureeViePneu[0] <= 0 && softTmp > 0) {
                    choix = 0;
                } else if (quantiteTour - this.dureeViePneu[1] <= 0 && mediumTmp > 0) {
                    choix = 1;
                } else if (quantiteTour - this.dureeViePneu[2] <= 0 && hardTmp > 0) {
                    choix = 2;
                } else {
                    // A random compound; when it is out of stock the choice moves one step along
                    // soft, medium, hard and back to soft.
                    choix = Fonction.nombreAleaBorne(0, 3);

                    // on change de choix si plus aucun pneu de ce type n'est disponible
                    if (choix == 0 && softTmp == 0)
                        choix = 1;

                    if (choix == 1 && mediumTmp == 0)
                        choix = 2;

                    if (choix == 2 && hardTmp == 0)
                        choix = 0;
                }

                // Ajout du pneu
                for (int indicePneu = 0; indicePneu < pneus.size(); indicePneu++) {
                    if (pneus.get(indicePneu).getType() == course.getChoixPneu().get(choix)) {
                        // The stop lap is the total race length minus the laps still to cover: a
                        // 60-lap race with 38 to go stops on lap 22. Only the first matching stock
                        // tyre is copied.
                        strat.push(new Pneu(pneus.get(indicePneu)), course.getTours() - quantiteTour, false);
                        break;
                    }
                }

                // temps de course : arrêt au stand + temps moyen au tour x nombre de tours du relais
                int dureeRelais = this.dureeViePneu[choix];
                // A tail under 5 laps is merged into this stint. Life 18 with 22 to go leaves 4,
                // so the stint becomes 22 laps. Life 18 with 10 to go gives -8, so the stint
                // becomes 10. Both end the loop.
                quantiteTour -= dureeRelais;
                // on vérifie qu'on ne déborde pas du compte
                if (quantiteTour < 5) {
                    dureeRelais = dureeRelais + quantiteTour;
                    quantiteTour = 0;
                }
                if (quantiteTour < 0)
                    dureeRelais = dureeRelais + quantiteTour;

                // Each stop costs the race's minimum stop time, in seconds. The current tyre's own
                // stint is not added, so only stops and later stints are compared.
                totalTemps += course.getMinArret() / 1000;

                int score = 0;

                if (choix == 0) {
                    score = Fonction.getScoreMoyen(scoreEssaiSoft);
                    softTmp--;
                } else if (choix == 1) {
                    score = Fonction.getScoreMoyen(scoreEssaiMedium);
                    mediumTmp--;
                } else if (choix == 2) {
                    score = Fonction.getScoreMoyen(scoreEssaiHard);
                    hardTmp--;
                }

                // The stint estimate is the compound's mean practice lap, converted by
                // Fonction.getSeconde, times the stint length.
                totalTemps += Fonction.getSeconde(score, score) * (dureeRelais);
            }
            if (totalTemps < scoreMin) {
                strategie = strat;
                scoreMin = totalTemps;
            }
        }
        Log.i("Stratégie", nom + " : " + "\r\n" + strategie.toString());
    }

    /**
     * Decides whether the driver accepts a team's offer. The threshold is 2 * (previous points +
     * 200 + current points) plus 1000 divided by the number of open seats, where each team has two
     * seats. Example: 100 and 50 points give 700, and 4 open seats add 250, so a value under 950
     * accepts. With no open seat the integer division throws ArithmeticException.
     */
    public boolean accepteTransfert(Team team) {
        int re = team.getPointPrecedant() + 200;
        re += team.getPoint()[0];
        boolean accepte = false;

        re = 2 * re;

        int place = 0;
        for (int i = 0; i < Donnee.data.getEcuries().size(); i++) {
            // Each team contributes 2 minus its signed drivers for next season.
            place += (2 - Donnee.data.getEcuries().get(i).getProchain().size());
        }

        // A lower value accepts more readily; fewer open seats raise the threshold.
        if (calculCote() < re + 1000 / place)
            accepte = true;
        return accepte;
    }

    /**
     * Per-lap entry point: decides on a pit request, then scores the lap through ajoutDistance.
     * driverEnnemi is the car directly ahead, or null for the leader.
     */
    public void passageTour(int tour, int position, Driver driverEnnemi, int nbTour, boolean majPosition,
                            Context context) {

        // Wear above 90% of life drives the pit request. When the planned stop lap has been
        // reached with more than 10 laps to go, a tyre at 60% stops with about 30% chance per lap.
        // Below 20% the driver always asks, since && binds tighter than ||.
        int usure = 90 - pneuSelect.getPourcentage();

        // Réalise la demande d'arrêt au stand
        if (strategie.nextPneu() != null && strategie.nextPneu().getTourArret() <= tour
                && usure > Fonction.nombreAleaBorne(0, 100) && nbTour - tour > 10
                || this.pneuSelect.getPourcentage() < 20) {
            setDemandeArret(true);
        }

        // Sous safety car, le pilote peut rentrer au stand au hasard
        if (Donnee.data.prochaineCourse().getSc() > 0 && this.pneuSelect.getPerformance() * 10 < Fonction
                .nombreAleaBorne(0, 10000) && tour < nbTour - 10) {
            // Under a safety car a tyre with performance 300 gives 3000 against a draw up to
            // 10000, so the driver pits roughly 70% of laps, except in the last 10.
            setDemandeArret(true);
        }

        ajoutDistance(tour, position, driverEnnemi, nbTour, majPosition, context);
    }

    public void ajoutDistance(int tour, int position, Driver driverEnnemi, int nbTour, boolean majPosition,
                              Context context) {
        // The list is in running order: the next index is the car behind and the previous index
        // the car ahead.
        ArrayList<Driver> pilotes = Donnee.data.getPilotes();

        this.tour = tour;
        // Cleared each lap, so a stop made now stays visible to the drivers processed after this
        // one in the same lap.
        arretStand = false;
        score[3] = 0;
        if (!abandon) {

            // majPosition false keeps the last recorded position, which getPosition returns.
            if (majPosition)
                dernierePosition = position;

            for (int i = 0; i < 3; i++) {

                // Example: max 120 and vitesse 80 give 96; min 70 and regularite 50 give 35, so
                // each sector is drawn between 35 and 96.
                int vitesseMax = (max * vitesse) / 100;
                int vitesseMin = (min * regularite) / 100;

                Log.i("Vitesse", nom + " max: " + vitesseMax + " min : " + vitesseMin);

                // A high regularite on a low max could put the floor above the ceiling, so the
                // floor is capped.
                if (vitesseMin > vitesseMax)
                    vitesseMin = vitesseMax;

                score[i] = Fonction.nombreAleaBorne(vitesseMin, vitesseMax);

                if (tour > 0) {
                    // Attack and tyre performance add to each sector; fuel weight (1100 gives 550)
                    // and damage subtract.
                    score[i] += attaque + pneuSelect.getPerformance() - (essence * POIDS_ESSENCE / 10) - degat;
                } else {

                    // The start lap replaces those modifiers with the reaction bonus: 360 ms gives
                    // +44%, and anything above 800 ms slows the driver.
                    score[i] = (int) (score[i] + score[i] * ((800 - tempsReactionDepart) / 1000.00));
                }

                // Under a safety car the car with no one ahead loses 5000 to 20000 per sector.
                if (driverEnnemi == null && Donnee.data.prochaineCourse().getSc() > 0) {
                    score[i] -= Fonction.nombreAleaBorne(5000, 20000);
                }
            }

            for (int i = 0; i < 3; i++) {
                distance += score[i];
                score[3] += score[i];
            }

            // Aspiration
            boolean aspiration = false;
            // Within 2000 behind the car ahead, the slipstream flag raises tyre wear. Only within
            // 1000 does it also add 100 to 500 of distance.
            if (Donnee.data.prochaineCourse().getSc() == 0 && driverEnnemi != null
                    && driverEnnemi.distance > distance && driverEnnemi.distance - distance < 2000 && tour > 0) {
                int tempsAspi = Fonction.nombreAleaBorne(100, 500);
                if (driverEnnemi.distance - this.distance < 1000) {
                    distance += tempsAspi;
                    score[3] += tempsAspi;
                }
                aspiration = true;
            }

            // Diminution de l'essence
            if (tour > 0) {
                // Fuel, tyre age and wear apply only from lap 1, so the start lap never consumes
                // anything.
                diminutionEssence(context);

                pneuSelect.addTour();

                // A worn-out tyre retires the car 30% of the time. Otherwise it costs 5000 to
                // 50000 of distance and forces a stop.
                if (usurePneu(aspiration)) {
                    if (Fonction.nombreAleaBorne(0, 100) < 30) {
                        abandon = true;
                        Donnee.data.addMessageCourse(TypeMessage.ABANDON,
                                Message.abandonMessagePneu(tour, getNom(), context), tour);
                        this.distance = 0;
                    } else {
                        this.distance -= Fonction.nombreAleaBorne(5000, 50000);

                        int tempsArret = arretStand(Donnee.data.prochaineCourse().getMinArret(),
                                Donnee.data.prochaineCourse().getMaxArret(), tour, nbTour);

                        Donnee.data.addMessageCourse(TypeMessage.ARRETSTAND,
                                Message.arretStandMessage(getNom(), tempsArret, pneuSelect, context), tour);
                    }
                }
            }

            Race course = Donnee.data.prochaineCourse();

            // Signed lead over the car ahead; positive means this car has moved past it this lap.
            // It is 0 on the start lap or with no car ahead.
            int diff = (driverEnnemi != null && tour > 0) ? distance - driverEnnemi.distance : 0;
            Driver driverFollow = null;
            if (pilotes.indexOf(this) + 1 < pilotes.size())
                driverFollow = pilotes.get(pilotes.indexOf(this) + 1);

            // Tentative de depassement
            int restant = position - 2;
            // restant begins at position - 2, so a car in position 5 may pass up to the four cars
            // ahead in one lap.
            while (restant >= 0) {
                int defenseAdversaire;
                if (driverEnnemi == null) {
                    defenseAdversaire = 0;
                } else
                    defenseAdversaire = driverEnnemi.getDefense();

                // Upper bound = difficulty * (1 + (defense - depassement) / 100). Difficulty 1000,
                // defense 70 and depassement 90 give 800. A lead smaller than the draw fails.
                int chance = Fonction.nombreAleaBorne(0,
                        course.getDifficulteDepassement() + course.getDifficulteDepassement()
                                * (defenseAdversaire - this.depassement) / 100);
                // A failed pass needs a racing car ahead with no safety car; it puts this car back
                // just behind that car.
                if (driverEnnemi != null && Donnee.data.prochaineCourse().getSc() == 0
                        && driverEnnemi.distance < distance && tour > 0 && !driverEnnemi.arretStand
                        && !driverEnnemi.abandon && diff < chance) {

                    Log.i("Dépassement",
                            "Tentative de dépassement échoué de " + this.getNom() + " sur " + driverEnnemi.getNom());

                    int diffS2 = 1000;
                    if (driverFollow != null) {
                        diffS2 = driverEnnemi.distance - driverFollow.distance;
                        Log.i("Dépassement", "Qui est derrière : " + driverFollow.getNom() + "(" + diffS2 + ")");
                    }
                    // The gap between the car ahead and the car behind is made non-negative, so
                    // the drop below caps at that gap and at 1000.
                    diffS2 = diffS2 > 0 ? diffS2 : Math.abs(diffS2);

                    int degatSurPerte = Fonction.nombreAleaBorne(0, Math.min(diffS2, 1000));

                    // Ajout du score final
                    score[3] -= (diff + degatSurPerte);

                    Log.i("Dépassement", "Ancienne distance : " + distance);

                    // The car is placed behind the defender, and score[3] was lowered by the same
                    // amount, so lap time and distance stay consistent.
                    distance = driverEnnemi.distance - degatSurPerte;

                    Log.i("Dépassement", "Nouvelle distance : " + distance);

                    course.setNombreDepassementEchoue(course.getNombreDepassementEchoue() + 1);

                    break;
                } else if (driverEnnemi != null && driverEnnemi.distance < distance) {

                    // Only passes on racing cars count and are announced; cars pitting or retired
                    // are passed silently.
                    if (!driverEnnemi.arretStand && !driverEnnemi.abandon && tour > 0) {
                        course.setNombreDepassement(course.getNombreDepassement() + 1);
                        Donnee.data.addMessageCourse(TypeMessage.DEPASSEMENT,
                                Message.depassementMessage(getNom(), driverEnnemi.getNom(), context), tour);
                        Log.i("Dépassement", "Dépassement " + this.getNom() + " sur " + driverEnnemi.getNom());

                    } else
                        Log.i("Dépassement",
                                "Dépassement (suite arrêt ou abandon)" + this.getNom() + " sur " + driverEnnemi.getNom());

                    // With the leader passed there is no car left ahead, so the loop stops.
                    int indexDevant = pilotes.indexOf(driverEnnemi) - 1;
                    // The passed car becomes the follower for the next failed-pass gap, and diff
                    // is recomputed against the new car ahead.
                    Driver tmp = driverEnnemi;
                    driverEnnemi = indexDevant >= 0 ? pilotes.get(indexDevant) : null;
                    driverFollow = tmp;

                    diff = driverEnnemi != null ? distance - driverEnnemi.distance : 0;
                } else
                    break;

                restant--;
            }

            Log.i("Distance", "Distance de " + getNom() + " : " + this.distance);

            // Verifie collision avec driver devant
            if (driverEnnemi != null && tour > 0 && !driverEnnemi.arretStand && !driverEnnemi.abandon) {
                // A 5% collision chance applies only when this car ends less than 1000 ahead of
                // driverEnnemi.
                if (driverEnnemi.distance < distance && distance - driverEnnemi.distance < 1000 && Fonction.nombreAleaBorne(0, 100) < 5) {
                    // Collision
                    Donnee.data.addMessageCourse(TypeMessage.COLLISION,
                            Message.collisionPilotesMessage(getNom(), driverEnnemi.getNom(), context), tour);

                    int roulette = Fonction.nombreAleaBorne(1, 100);
                    int tempsArretMoi = 0;
                    int tempsArretEnnemi = 0;

                    // roulette from 1 to 100: above 95 retires, or above 99 after a retirement
                    // last race. Above 90 costs a stop 20000 longer, above 70 one 10000 longer and
                    // above 20 a normal stop; 20 or below costs no stop.
                    if (roulette > (abandonLastRace ? 99 : 95)) {
                        // Abandon
                        abandon = true;
                        this.distance = 0;
                        Donnee.data.addMessageCourse(TypeMessage.ABANDON, Message.abandonMessage(getNom(), context), tour);
                    } else {
                        if (roulette > 90) {

                            tempsArretMoi = arretStand(Donnee.data.prochaineCourse().getMinArret() + 20000,
                                    Donnee.data.prochaineCourse().getMaxArret() + 20000, tour, nbTour);

                        } else if (roulette > 70) {

                            tempsArretMoi = arretStand(Donnee.data.prochaineCourse().getMinArret() + 10000,
                                    Donnee.data.prochaineCourse().getMaxArret() + 10000, tour, nbTour);

                        } else if (roulette > 20) {

                            tempsArretMoi = arretStand(Donnee.data.prochaineCourse().getMinArret(),
                                    Donnee.data.prochaineCourse().getMaxArret(), tour, nbTour);
                        }
                    }
                    // Damage of 0 to 250 applies whatever the roulette gave and lowers every later
                    // sector by that amount.
                    degat += Fonction.nombreAleaBorne(0, 250);
                    if (tempsArretMoi > 0)
                        Donnee.data.addMessageCourse(TypeMessage.COLLISION,
                                Message.collisionStandMessage(getNom(), tempsArretMoi, context), tour);

                    // The other car gets its own independent draw on the same scale.
                    roulette = Fonction.nombreAleaBorne(1, 100);
                    if (roulette > (driverEnnemi.abandonLastRace ? 99 : 95)) {

                        // Abandon
                        driverEnnemi.abandon = true;
                        driverEnnemi.distance = 0;
                        Donnee.data.addMessageCourse(TypeMessage.ABANDON,
                                Message.abandonMessage(driverEnnemi.getNom(), context), tour);
                    } else {

                        if (roulette > 90) {

                            tempsArretEnnemi = driverEnnemi.arretStand(Donnee.data.prochaineCourse().getMinArret() + 20000,
                                    Donnee.data.prochaineCourse().getMaxArret() + 20000, tour, nbTour);

                        } else if (roulette > 70) {

                            tempsArretEnnemi = driverEnnemi.arretStand(Donnee.data.prochaineCourse().getMinArret() + 10000,
                                    Donnee.data.prochaineCourse().getMaxArret() + 10000, tour, nbTour);

                        } else if (roulette > 20) {

                            tempsArretEnnemi = driverEnnemi.arretStand(Donnee.data.prochaineCourse().getMinArret(),
                                    Donnee.data.prochaineCourse().getMaxArret(), tour, nbTour);

                        }
                    }
                    driverEnnemi.degat += Fonction.nombreAleaBorne(0, 250);
                    if (tempsArretEnnemi > 0)
                        Donnee.data.addMessageCourse(TypeMessage.COLLISION,
                                Message.collisionStandMessage(driverEnnemi.getNom(), tempsArretEnnemi, context), tour);

                    Fonction.nombreAleaBorne(1, 100);
                }
            }

            // A requested stop, from passageTour or elsewhere, is served after all the lap's
            // events.
            int tempsArretStand = 0;
            if (isDemandeArret()) {
                // Arret au stand
                tempsArretStand = arretStand(Donnee.data.prochaineCourse().getMinArret(),
                        Donnee.data.prochaineCourse().getMaxArret(), tour, nbTour);
            }

            if (tempsArretStand > 0)
                Donnee.data.addMessageCourse(TypeMessage.ARRETSTAND,
                        Message.arretStandMessage(getNom(), tempsArretStand, pneuSelect, context), tour);

            // Meilleur tour
            if (score[3] > Donnee.data.prochaineCourse().getmTemps() && tour > 0) {
                // Race-wide fastest lap; a higher score is faster, and the lap-0 start is
                // excluded.
                Donnee.data.prochaineCourse().setmTemps(score[3]);
                Donnee.data.prochaineCourse().setNomMCourse(this);
                Donnee.data.addMessageCourse(TypeMessage.MT, Message.meilleurTempsMessage(getNom(), score[3], context),
                        tour);
            }

            // Meilleur tour run
            if (score[3] > meilleurTemps && tour > 0)
                meilleurTemps = score[3];

            {
                // Probabilite d'abandon
                int abandonAleatoire = Fonction.nombreAleaBorne(1, 10000);
                // Random retirement odds rise over the race: lap 30 of 60 gives 12 in 10000, and
                // the last lap about 25 in 10000.
                int probAbandon = (tour * 25) / nbTour;

                if (abandonAleatoire < probAbandon) {
                    Donnee.data.addMessageCourse(TypeMessage.ABANDON, Message.abandonMessage(getNom(), context), tour);
                    abandon = true;
                    this.distance = 0;
                }
            }
        }

    }

    /**
     * Serves a pit stop: the stop time comes off distance and the next planned compound is fitted.
     * A stop off the planned lap re-plans with ia false; a stop on plan marks that stint complete.
     * Without a plan a random compound is fitted. Returns the time in milliseconds for the
     * message.
     */
    public int arretStand(int tmin, int tmax, int tour, int nbTour) {

        int tempsArret = tempsArret(tmin, tmax);

        nbArret++;

        arretStand = true;
        distance -= tempsArret;

        if (strategie.nextPneu() != null) {
            changePneuStrategie(strategie.nextPneu().getPneuId2020());
            if (strategie.nextPneu().getTourArret() != tour) {
                setStrategie(false, false);
            } else {

                strategie.nextPneu().setCompleteCourse(true);
            }
        } else
            changePneu(0);

        setDemandeArret(false);

        return tempsArret;
    }

    public int tempsArret(int tmin, int tmax) {
        int re;
        // Banded draw: about 95% of stops fall in the first 10% of the range, and about 2%, 1%, 1%
        // and 1% fall in the 10–40, 40–60, 60–80 and 80–100% bands. Example with 20000..30000: a
        // usual stop takes 20000 to 21000.
        int dice = Fonction.nombreAleaBorne(0, 1000);
        if (dice < 950)
            re = Fonction.nombreAleaBorne(tmin, tmin + ((tmax - tmin) * 10 / 100));
        else if (dice < 970) {
            re = Fonction.nombreAleaBorne(tmin + ((tmax - tmin) * 10 / 100), tmin + ((tmax - tmin) * 40 / 100));
        } else if (dice < 980) {
            re = Fonction.nombreAleaBorne(tmin + ((tmax - tmin) * 40 / 100), tmin + ((tmax - tmin) * 60 / 100));
        } else if (dice < 990) {
            re = Fonction.nombreAleaBorne(tmin + ((tmax - tmin) * 60 / 100), tmin + ((tmax - tmin) * 80 / 100));
        } else
            re = Fonction.nombreAleaBorne(tmin + ((tmax - tmin) * 80 / 100), tmax);

        return re;

    }

    /**
     * Formats the gap in milliseconds as m:ss.mmm over a minute and as s.mmm below one. Example:
     * 75250 gives "1:15.250" and 4005 gives "4.005". A zero gap shows "Leader" in mode
     * Course.ECART_PREMIER and "Interval" in the other mode.
     */
    public void calculEcart(Driver pilote, int mode) {
        if ((pilote.distance - this.distance) / 60000 > 0) {

            setRetard((pilote.distance - this.distance) / 60000 + ":");

            // Seconds are zero-padded only in the minute form: 61007 gives "1:01.007".
            int seconde = ((pilote.distance - this.distance) % 60000) / 1000;
            if (seconde < 10)
                setRetard(getRetard() + "0" + seconde + ".");
            else
                setRetard(getRetard() + seconde + ".");
        } else {
            setRetard(((pilote.distance - this.distance) / 1000) + ".");
        }

        // Milliseconds are the gap minus its whole seconds, padded to three digits: 7 becomes
        // "007".
        int millieme = (pilote.distance - this.distance) - ((((pilote.distance - this.distance) / 1000) * 1000));
        if (millieme < 10) {
            setRetard(getRetard() + "00" + millieme);
        } else if (millieme < 100) {
            setRetard(getRetard() + "0" + millieme);
        } else {
            setRetard(getRetard() + millieme);
        }

        // A zero gap produces "0.000", which is replaced by a label.
        if (getRetard().equals("0.000")) {
            if (mode == Course.ECART_PREMIER)
                setRetard("Leader");
            else
                setRetard("Interval");
        }
    }

    /**
     * May start a Q1 run. temps is the session clock in milliseconds counting down, and refTime is
     * the cut-off in seconds that must still remain. The odds rise as the clock runs down, fall
     * with each run already done, and change with the current position.
     */
    public void startQ1(int temps) {
        int refTime = Donnee.data.prochaineCourse().getMinuteRef() * 60 + Donnee.data.prochaineCourse().getSecondeRef();
        if (temps / 1000 > refTime && !isAbandon()) {
            // Example: 1080000 ms left gives 1000 - 1000 = 0, and 540000 gives 500.
            int chance = 1000 - temps / 1080;
            int pos = Donnee.getPosition(this);
            // After a first lap: beyond tenth the odds rise by 10 per place; sixth to tenth they
            // drop by 1000 - 100 * pos (eighth loses 200); the top five stop running.
            if (tempsEssaiQ1.size() > 0) {
                if (pos > 10)
                    chance += pos * 10;
                else if (pos > 5)
                    chance -= 1000 - pos * 100;
                else if (pos <= 5)
                    chance = 0;

            }

            // Dividing by runs done + 1 halves the odds after one timed lap and thirds them after
            // two.
            chance = chance / (tempsEssaiQ1.size() + 1);

            // A run also needs the clock to have passed backPit, unless less than 10 seconds above
            // the cut-off remain.
            if (Fonction.nombreAleaBorne(0, 1000) < chance
                    && (backPit > temps || (temps - 10000) / 1000 < refTime)) {
                // Session 1 fits the first soft of the sorted stock.
                changePneu(1);
                essaiEnCours = true;
                debutTempsEnCours = temps;
                tourEssaiRestant = Fonction.nombreAleaBorne(3, 4);
                selectionAttaque(Constante.ATTAQUE_HAUTE);
                // Fuel for the run's laps plus one, at consumption plus a 5 margin per lap.
                essence = (tourEssaiRestant + 1) * (consommation + 5);
                // The first lap is the out-lap, which gestionEssai does not time.
                sortieStand = true;
                ajoutTempsEssai();
            }
        }
    }

    /**
     * Same scheme as Q1, with a 900 divisor so the odds reach 0 at 900000 ms left.
     */
    public void startQ2(int temps) {
        int refTime = Donnee.data.prochaineCourse().getMinuteRef() * 60 + Donnee.data.prochaineCourse().getSecondeRef();

        if (temps / 1000 > refTime && !isAbandon()) {
            int chance = 1000 - temps / 900;
            int pos = Donnee.getPosition(this);
            // After a first lap, drivers outside the top five get 10 per place; the top five stop.
            if (tempsEssaiQ2.size() > 0) {
                if (pos > 5)
                    chance += pos * 10;
                else if (pos <= 5)
                    chance = 0;

            }

            chance = chance / (tempsEssaiQ2.size() + 1);
            if (Fonction.nombreAleaBorne(0, 1000) < chance
                    && (backPit > temps || (temps - 10000) / 1000 < refTime)) {
                changePneu(2);
                essaiEnCours = true;
                debutTempsEnCours = temps;
                tourEssaiRestant = Fonction.nombreAleaBorne(3, 4);
                selectionAttaque(Constante.ATTAQUE_HAUTE);
                essence = (tourEssaiRestant + 1) * (consommation + 5);
                sortieStand = true;
                ajoutTempsEssai();
            }
        }
    }

    /**
     * Same scheme with a 720 divisor, every driver boosted by 10 per place after a first lap, and
     * a fixed three-lap run.
     */
    public void startQ3(int temps) {
        int refTime = Donnee.data.prochaineCourse().getMinuteRef() * 60 + Donnee.data.prochaineCourse().getSecondeRef();

        if (temps / 1000 > refTime && !isAbandon()) {
            int chance = 1000 - temps / 720;

            int pos = Donnee.getPosition(this);

            if (tempsEssaiQ3.size() > 0) {
                chance += pos * 10;
            }
            chance = chance / (tempsEssaiQ3.size() + 1);

            if (Fonction.nombreAleaBorne(0, 1000) < chance
                    && (backPit > temps || (temps - 10000) / 1000 < refTime)) {
                changePneu(3);
                essaiEnCours = true;
                debutTempsEnCours = temps;
                // Three laps are an out-lap, one timed lap and an in-lap.
                tourEssaiRestant = 3;
                selectionAttaque(Constante.ATTAQUE_HAUTE);
                essence = (tourEssaiRestant + 1) * (consommation + 5);
                sortieStand = true;
                ajoutTempsEssai();
            }
        }
    }

    /**
     * One tick of a qualifying session. A run in progress finishes a lap when the clock has
     * dropped by the lap's duration, and marks sectors in between. Out-laps and in-laps are
     * untimed, so a four-lap run gives two timed laps. Without a run, maj ticks may start one.
     */
    public void gestionEssai(int temps, int sessionEssai, boolean maj) {

        // maj marks a counting tick; the display counters, the random retirement and run starts
        // only act on such ticks.
        if (maj) {
            newMTemps -= 1;
            setNewTemps(getNewTemps() - 1);
        }
        if (essaiEnCours) {
            Race course = Donnee.data.prochaineCourse();
            // Example: a lap starting at 600000 whose score converts to 90000 ms ends once temps
            // is 510000 or lower.
            if (debutTempsEnCours - Fonction.getMilliSeconde(score[3], score[3]) >= temps) {
                diminutionEssence();
                pneuSelect.addTour();

                // The out-lap clears sortieStand; the lap finishing with one lap left is the
                // in-lap. Neither is recorded.
                if (sortieStand || tourEssaiRestant <= 1) {
                    sortieStand = false;
                } else {

                    // The course keeps the best lap of the session across all drivers, and
                    // bestChrono3 this driver's best.
                    if (course.getBestChrono3() < score[3])
                        course.setBestChrono3(score[3]);

                    if (bestChrono3 < score[3])
                        bestChrono3 = score[3];

                    flagChrono1 = false;
                    flagChrono2 = false;
                    // A new personal best; in Q2 its tyre becomes pneuCourse, which the top ten
                    // start the race on.
                    if (mtempsEssai < score[3]) {
                        mtempsEssai = score[3];
                        newMTemps = 5;
                        // Fuel, the tyre lap and wear above have already been applied to this lap.
                        if (sessionEssai == 2)
                            pneuCourse = this.pneuSelect;

                    }

                    setNewTemps(10);
                    if (sessionEssai == 1)
                        tempsEssaiQ1.add(score[3]);
                    else if (sessionEssai == 2)
                        tempsEssaiQ2.add(score[3]);

                    if (sessionEssai == 3)
                        tempsEssaiQ3.add(score[3]);

                    getPneuEssai().add(pneuSelect.getType());
                    // A fresh score is drawn only after timed laps; the lap after the out-lap runs
                    // on the score drawn at the start of the run.
                    ajoutTempsEssai();

                }

                debutTempsEnCours = temps;

                // Temps de session écoulé : il ne reste qu'un tour
                int toursRestants = --tourEssaiRestant;
                // The next lap starts at the current clock value.
                chrono = 0;
                // Once the clock has reached zero, the lap now starting becomes the last and
                // untimed one.
                if (debutTempsEnCours <= 0 && toursRestants > 1) {
                    tourEssaiRestant = 1;
                }

                if (tourEssaiRestant <= 0) {
                    essaiEnCours = false;
                    // time is how far the clock is above the cut-off. backPit lands at a random
                    // point in that window, so the next run waits a random while. Example: 600000
                    // with a 240-second cut-off gives time 360000.
                    int time = debutTempsEnCours - ((Donnee.data.prochaineCourse().getMinuteRef() * 60 + Donnee.data.prochaineCourse().getSecondeRef()) * 1000);
                    if (time > 1)
                        backPit = debutTempsEnCours - Fonction.nombreAleaBorne(1, time);
                    else
                        backPit = debutTempsEnCours;
                }

            } else {

                // Sector 1+2 is checked first, so a tick that covers both sectors records only the
                // later one. Both flags are cleared when the lap ends.
                if (!sortieStand && tourEssaiRestant > 1
                        && debutTempsEnCours - Fonction.getMilliSeconde(score[0] + score[1], score[3]) >= temps) {

                    setFlagChrono2(true);

                    if (course.getBestChrono2() < score[0] + score[1])
                        course.setBestChrono2(score[0] + score[1]);

                    if (bestChrono2 < score[0] + score[1])
                        bestChrono2 = score[0] + score[1];

                } else if (!sortieStand && tourEssaiRestant > 1
                        && debutTempsEnCours - Fonction.getMilliSeconde(score[0], score[3]) >= temps) {

                    setFlagChrono1(true);

                    if (course.getBestChrono1() < score[0])
                        course.setBestChrono1(score[0]);

                    if (bestChrono1 < score[0])
                        bestChrono1 = score[0];

                }

            }

            if (maj) {
                // Faible probabilité d'abandon
                int abandonChance = Fonction.nombreAleaBorne(1, 100000);
                if (abandonChance < 3) {
                    Log.i("Abandon", getNomFamille() + " abandonne");
                    abandon = true;
                    distance = 0;
                }
            }

            if (isAbandon())
                essaiEnCours = false;
        } else {

            // Only once the session clock has run long enough that qualifying is not marked
            // finished.
            if (maj && !Donnee.data.prochaineCourse().isQualificationTermine()) {
                if (sessionEssai == 1) {
                    startQ1(temps);
                } else if (sessionEssai == 2) {
                    startQ2(temps);
                } else if (sessionEssai == 3) {
                    startQ3(temps);
                }
            }
        }
    }

    /**
     * Picks the race attack for the coming lap from the fuel left. The argument is the current
     * lap, so total laps - lap + 1 are still to run. It keeps the highest attack whose extra use
     * fits, with fallbacks to 300 or the low level when fuel is short. At the start it uses high
     * attack, or low under a safety car.
     */
    public void selectionAttaqueCourse(int nbTour) {
        int attaque = Constante.ATTAQUE_HAUTE;
        if (nbTour > 0) {
            Race course = Donnee.data.prochaineCourse();
            int consommationParTour = course.getTours() - nbTour + 1;

            int scenarioParfait = 0;
            // Scans attack 0 to 600 and keeps the highest whose consumption plus a 10 margin, on
            // top of base consumption for every remaining lap, is still below the fuel.
            for (int i = 0; i < 601; i++) {
                int consPrediction = course.getConsommation(i) + 10
                        + course.getConsommation(0) * consommationParTour;
                if (essence > consPrediction) {
                    scenarioParfait = i;
                }
            }

            // Scenario de secours sur consommation haute et moyenne
            if (essence <= (course.getConsommationHaute() + 10) * consommationParTour) {
                // Example with 20 laps left and 1000 fuel: high consumption 60 needs 70 * 20 =
                // 1400, too much. Medium 40 needs 50 * 20 = 1000, not strictly below, so the
                // attack becomes low.
                if (essence > consommationParTour * (course.getConsommationMoyen() + 10)) {
                    attaque = 300;
                } else {
                    attaque = Constante.ATTAQUE_BASSE;
                }
            }

            // When the scan allows more, the attack is drawn between the fallback and that
            // maximum.
            if (scenarioParfait > attaque)
                attaque = Fonction.nombreAleaBorne(attaque, scenarioParfait);
        } else if (Donnee.data.prochaineCourse().getSc() > 0)
            attaque = Constante.ATTAQUE_BASSE;

        selectionAttaque(attaque);
    }

    /**
     * Consumption is read from the race for this attack level, so the race must be set up first.
     */
    public void selectionAttaque(int pourcentage) {

        Race course = Donnee.data.prochaineCourse();
        consommation = course.getConsommation(pourcentage);
        attaque = pourcentage;
    }

    /**
     * Scores one practice lap from min..max, tyre performance, fuel weight and attack. The three
     * sectors are drawn three times and only the last pass stays in score.
     */
    public void ajoutTempsEssai() {
        for (int i = 0; i < 3; i++) {
            score[3] = 0;
            for (int j = 0; j < 3; j++) {
                score[j] = Fonction.nombreAleaBorne(this.min, this.max) + (this.pneuSelect.getPerformance())
                        - ((essence / 10) * POIDS_ESSENCE) + attaque;
            }
            for (int j = 0; j < 3; j++) {
                score[3] += score[j];
            }
        }
        // Overwrites abandon with the worn-out result and applies one lap of wear.
        abandon = usurePneu(false);

    }

    // Le pilote perd de l'essence a chaque tour
    public void diminutionEssence() {
        // Practice variant with no message. A safety car lowers use: consumption 50 uses 40 to 50,
        // otherwise 45 to 55. Running below zero retires the car.
        if (Donnee.data.prochaineCourse().getSc() > 0) {
            essence = essence - Fonction.nombreAleaBorne(consommation - 10, consommation);
        } else {
            essence = essence - Fonction.nombreAleaBorne(consommation - 5, consommation + 5);
        }

        if (essence < 0) {
            abandon = true;
            distance = 0;
            Log.i("Abandon", getNomFamille() + " abandonne sur panne d'essence");
        }
    }

    /**
     * Race variant: the same use, plus an ABANDON message stamped with the current lap.
     */
    public void diminutionEssence(Context context) {
        if (Donnee.data.prochaineCourse().getSc() > 0) {
            essence = essence - Fonction.nombreAleaBorne(consommation - 10, consommation);
        } else {
            essence = essence - Fonction.nombreAleaBorne(consommation - 5, consommation + 5);
        }

        if (essence < 0) {
            abandon = true;
            distance = 0;
            Donnee.data.addMessageCourse(TypeMessage.ABANDON,
                    Message.abandonMessageEssence(getNom(), context), tour);
            Log.i("Abandon", getNomFamille() + " abandonne sur panne d'essence");
        }
    }

    /**
     * Picks a tyre for a session and fits it. Sessions 1, 3, and 2 without the Q2 rule take the
     * first soft; Q2 under the rule picks at random among the first choix compounds. Any other
     * value, such as 0 from the race code, picks at random among all three. If no tyre matches,
     * the first stock tyre is used.
     */
    public void changePneu(int session) {

        Race course = Donnee.data.prochaineCourse();
        // The stock is sorted by Pneu's own order first, so "the first tyre of a compound" depends
        // on that order.
        Collections.sort(pneus);
        ArrayList<Integer> choixPneu = course.getChoixPneu();
        int indicePneu = 0;

        if (session == 1 || session == 3 || (session == 2 && !Donnee.data.isReglePneuQ2())) {

            for (int i = 0; i < pneus.size(); i++) {
                if (pneus.get(i).getType() == choixPneu.get(0)) {
                    indicePneu = i;
                    break;
                }
            }

        } else if (session == 2) {
            int choix = 3;
            // The number of Q2 times Fonction.getListTemps returns: one or more restricts the pick
            // to soft or medium, none allows all three.
            int pos = Fonction.getListTemps(getTempsEssaiQ2(), 2).size();

            if (pos >= 1) {
                choix = 2;
            } else if (pos <= 2) {
                choix = 3;
            }

            int randomPneuQ2 = Fonction.nombreAleaBorne(0, choix);

            for (int i = 0; i < pneus.size(); i++) {
                if (pneus.get(i).getType() == choixPneu.get(randomPneuQ2)) {
                    indicePneu = i;
                    break;
                }
            }
        } else {

            int randomPneuQ2 = Fonction.nombreAleaBorne(0, 3);

            for (int i = 0; i < pneus.size(); i++) {
                if (pneus.get(i).getType() == choixPneu.get(randomPneuQ2)) {
                    indicePneu = i;
                    break;
                }
            }
        }

        changePneu(pneus.get(indicePneu));
    }

    /**
     * Fits the first tyre, after sorting, of the compound at index choix of the race's choixPneu
     * list, or the first stock tyre when none matches.
     */
    public void changePneuStrategie(int choix) {

        Race course = Donnee.data.prochaineCourse();
        Collections.sort(pneus);
        ArrayList<Integer> choixPneu = course.getChoixPneu();
        int indicePneu = 0;

        for (int i = 0; i < pneus.size(); i++) {
            if (pneus.get(i).getType() == choixPneu.get(choix)) {
                indicePneu = i;
                break;
            }
        }

        changePneu(pneus.get(indicePneu));
    }

    public void changePneu(Pneu pneu) {
        this.pneuSelect = pneu;
    }

    // Ajoute l'usure du pneu, plus forte en cas d'aspiration ou d'attaque
    public boolean usurePneu(boolean aspiration) {
        // Adds one lap of wear and reports whether the tyre is worn out. Slipstream adds 10,
        // attack below 200 removes 10, above 400 adds 10, and gestionPneu adds (50 - gestionPneu)
        // / 2: 90 gives -20, 10 gives +20.
        boolean re = false;
        int usure = 0;
        if (aspiration)
            usure += 10;
        if (attaque < 200)
            usure -= 10;
        else if (attaque > 400)
            usure += 10;

        usure += (50 - gestionPneu) / 2;

        // No wear is applied under a safety car.
        if (Donnee.data.prochaineCourse().getSc() <= 0)
            pneuSelect.addmTauxUsure(Donnee.data.prochaineCourse().getUsurePneu(pneuSelect.getType()), usure);

        if (pneuSelect.getmTauxUsure() <= 0)
            re = true;
        return re;
    }

    /**
     * Orders by the key of the current global phase, so the same list sorts differently between
     * phases and the phase must be set before sorting. Most phases compare the other driver with
     * this one, giving highest first. OBJECTIF compares this with the other, giving the lowest
     * target first, with ties broken by value, highest first. Phases not listed compare equal.
     */
    @Override
    public int compareTo(Object autre) {
        int a = 0;
        int b = 0;
        if (Donnee.data.getPhase() == Phase.ESSAI || Donnee.data.getPhase() == Phase.QUALIFICATION) {
            a = ((Driver) autre).getMtempsEssai();
            b = this.getMtempsEssai();
        } else if (Donnee.data.getPhase() == Phase.GRILLE) {
            a = ((Driver) autre).getGrille();
            b = this.getGrille();
        } else if (Donnee.data.getPhase() == Phase.COURSE) {
            // Example: this at 5000 and the other at 4000 gives a = 4000 and b = 5000, so -1 and
            // this driver sorts first.
            a = ((Driver) autre).getDistance();
            b = this.getDistance();
        } else if (Donnee.data.getPhase() == Phase.CLASSEMENT) {
            a = ((Driver) autre).getPoint()[0];
            b = this.getPoint()[0];
            if (a == b) {
                a = ((Driver) autre).getVictoireSaison();
                b = this.getVictoireSaison();
                if (a == b) {
                    a = ((Driver) autre).getPodiumSaison();
                    b = this.getPodiumSaison();
                }
            }
        } else if (Donnee.data.getPhase() == Phase.COTE) {
            a = ((Driver) autre).calculCote();
            b = this.calculCote();
        } else if (Donnee.data.getPhase() == Phase.VICTOIRE) {
            a = ((Driver) autre).getVictoire();
            b = this.getVictoire();
            if (a == b) {
                a = ((Driver) autre).calculPalmares();
                b = this.calculPalmares();
            }
        } else if (Donnee.data.getPhase() == Phase.PALMARES) {
            a = ((Driver) autre).calculPalmares();
            b = this.calculPalmares();
            if (a == b) {
                a = ((Driver) autre).getNombreChampion();
                b = this.getNombreChampion();
                if (a == b) {
                    a = ((Driver) autre).getVictoire();
                    b = this.getVictoire();
                }
            }
        } else if (Donnee.data.getPhase() == Phase.CHAMPION) {
            a = ((Driver) autre).getNombreChampion();
            b = this.getNombreChampion();
            if (a == b) {
                a = ((Driver) autre).calculPalmares();
                b = this.calculPalmares();
            }
        } else if (Donnee.data.getPhase() == Phase.PODIUM) {
            a = ((Driver) autre).getPodium();
            b = this.getPodium();
            if (a == b) {
                a = ((Driver) autre).calculPalmares();
                b = this.calculPalmares();
            }
        } else if (Donnee.data.getPhase() == Phase.POLE) {
            a = ((Driver) autre).getPole();
            b = this.getPole();
            if (a == b) {
                a = ((Driver) autre).calculPalmares();
                b = this.calculPalmares();
            }
        } else if (Donnee.data.getPhase() == Phase.OBJECTIF) {
            a = calculObjectifSaison();
            b = ((Driver) autre).calculObjectifSaison();
            if (a == b) {
                a = ((Driver) autre).calculCote();
                b = this.calculCote();
            }
        }

        if (a > b)
            return 1;
        else if (a == b)
            return 0;
        else
            return -1;

    }

    public String getPrenom() {
        return prenom;
    }

    /**
     * LienNom may map the stored family name to an updated one; without a mapping the stored name
     * is returned.
     */
    public String getNomFamille() {

        if (LienNom.getNomUpdate(nom) != null) {
            return LienNom.getNomUpdate(nom);
        }
        return nom;
    }

    public String getNomFamilleOrigine() {
        return nom;
    }

    public String getNom() {
        return prenom + " " + getNomFamille();
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public int getVictoire() {
        return victoire;
    }

    public void setVictoire(int victoire) {
        this.victoire = victoire;
    }

    public int getMinInf() {
        return minInf;
    }

    public int getMinSup() {
        return minSup;
    }

    public int getMaxInf() {
        return maxInf;
    }

    public int getMaxSup() {
        return maxSup;
    }

    public int getAge() {
        return age;
    }

    /**
     * Returns LienNom's mapping of the stored team directly, unlike getNomFamille; getTeamOrigine
     * gives the stored name.
     */
    public String getTeam() {

        return LienNom.getNomUpdate(team);
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public int getPole() {
        return pole;
    }

    public void setPole(int pole) {
        this.pole = pole;
    }

    public int getPodium() {
        return podium;
    }

    public void setPodium(int podium) {
        this.podium = podium;
    }

    public String getChampion() {
        return champion;
    }

    public void setChampion(String champion) {
        this.champion = champion;
    }

    public int getMeilleurTemps() {
        return meilleurTemps;
    }

    public void setMeilleurTemps(int meilleurTemps) {
        this.meilleurTemps = meilleurTemps;
    }

    public boolean isJoueur() {
        return joueur;
    }

    public void setJoueur(boolean joueur) {
        this.joueur = joueur;
    }

    public boolean isArretStand() {
        return arretStand;
    }

    public void setArretStand(boolean arretStand) {
        this.arretStand = arretStand;
    }

    /**
     * Returns the live array, so callers add race points by writing into it.
     */
    public int[] getPoint() {
        return point;
    }

    public void setPoint(int[] point) {
        this.point = point;
    }

    public int getDernierePosition() {
        return dernierePosition;
    }

    public int getPositionDepart() {
        return positionDepart;
    }

    public int[] getScore() {
        return score;
    }

    public int getDistance() {
        return distance;
    }

    public boolean isAbandon() {
        return abandon;
    }

    public int getQ1() {
        return q1;
    }

    public void setQ1(int q1) {
        this.q1 = q1;
    }

    public int getQ2() {
        return q2;
    }

    public void setQ2(int q2) {
        this.q2 = q2;
    }

    public int getQ3() {
        return q3;
    }

    public void setQ3(int q3) {
        this.q3 = q3;
    }

    public int getEvolution() {
        return evolution;
    }

    public int getNbArret() {
        return nbArret;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getNewTeam() {

        return LienNom.getNomUpdate(newTeam);
    }

    public void setNewTeam(String newTeam) {
        this.newTeam = newTeam;
    }

    public boolean isEssaiEnCours() {
        return essaiEnCours;
    }

    public boolean isSortieStand() {
        return sortieStand;
    }

    public ArrayList<Integer> getTempsEssaiQ1() {
        return tempsEssaiQ1;
    }

    public ArrayList<Integer> getTempsEssaiQ2() {
        return tempsEssaiQ2;
    }

    public ArrayList<Integer> getTempsEssaiQ3() {
        return tempsEssaiQ3;
    }

    /**
     * Latest timed lap of the furthest session reached: Q3, else Q2, else Q1. With all three lists
     * empty, get(-1) throws IndexOutOfBoundsException.
     */
    public int lastTime() {
        int top3 = tempsEssaiQ3.size();
        int top2 = tempsEssaiQ2.size();
        int top1 = tempsEssaiQ1.size();

        return top3 > 0 ? tempsEssaiQ3.get(top3 - 1) : (top2 > 0 ? tempsEssaiQ2.get(top2 - 1) : tempsEssaiQ1.get(top1 - 1));
    }

    public int getMtempsEssai() {
        return mtempsEssai;
    }

    public int getTourEssaiRestant() {
        return tourEssaiRestant;
    }

    public void setTourEssaiRestant(int tourEssaiRestant) {
        this.tourEssaiRestant = tourEssaiRestant;
    }

    public int getNewMTemps() {
        return newMTemps;
    }

    public int getEssence() {
        return essence;
    }

    public void setEssence(int essence) {
        this.essence = essence;
    }

    public int getAttaque() {
        return attaque;
    }

    public void setAttaque(int attaque) {
        this.attaque = attaque;
    }

    public void setConsommation(int consommation) {
        this.consommation = consommation;
    }

    public ArrayList<Integer> getPneuEssai() {
        return pneuEssai;
    }

    public String getRetard() {
        return retard;
    }

    public void setRetard(String retard) {
        this.retard = retard;
    }

    public boolean isDemandeArret() {
        return demandeArret;
    }

    public void setDemandeArret(boolean demandeArret) {
        this.demandeArret = demandeArret;
    }

    /**
     * Each add raises both the career and the season count; reset only clears the season counts.
     */
    public void addPole() {
        pole++;
        poleSaison++;
    }

    public void addVictoire() {
        victoire++;
        victoireSaison++;
    }

    public void addPodium() {
        podium++;
        podiumSaison++;
    }

    public ArrayList<Pneu> getPneus() {
        return pneus;
    }

    public void setPneus(ArrayList<Pneu> pneus) {
        this.pneus = pneus;
    }

    public Pneu getPneuSelect() {
        return pneuSelect;
    }

    public Driver getCoequipier() {
        return coequipier;
    }

    public void setCoequipier(Driver coequipier) {
        this.coequipier = coequipier;
    }

    public int getPoleSaison() {
        return poleSaison;
    }

    public int getVictoireSaison() {
        return victoireSaison;
    }

    public int getPodiumSaison() {
        return podiumSaison;
    }

    public int getChrono() {
        return chrono;
    }

    public void addChrono() {
        this.chrono += 1;
    }

    public void addChrono(int temps) {
        this.chrono += temps;
    }

    public int getNewTemps() {
        return newTemps;
    }

    public void setNewTemps(int newTemps) {
        this.newTemps = newTemps;
    }

    public int getAnciennete() {
        return anciennete;
    }

    public void setAnciennete(int anciennete) {
        this.anciennete = anciennete;
    }

    public void addAnciennete() {
        this.anciennete += 1;
    }

    public boolean isRetraite() {
        return retraite;
    }

    public void setRetraite(boolean retraite) {
        this.retraite = retraite;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public int getPointCarriere() {
        return pointCarriere;
    }

    public void setPointCarriere(int pointCarriere) {
        this.pointCarriere = pointCarriere;
    }

    public int getGrille() {
        return grille;
    }

    public void setGrille(int grille) {
        this.grille = grille;
    }

    public int getNbGP() {
        return nbGP;
    }

    public void setNbGP(int nbGP) {
        this.nbGP = nbGP;
    }

    public int getCote() {
        return cote;
    }

    public void setCote(int cote) {
        this.cote = cote;
    }

    public boolean isAnnonceRetraite() {
        return annonceRetraite;
    }

    public void setAnnonceRetraite(boolean annonceRetraite) {
        this.annonceRetraite = annonceRetraite;
    }

    public HashMap<Integer, Historique> getHistorique() {
        return historique;
    }

    public Historique getHistorique(int annee) {
        return historique.get(annee);
    }

    public void setHistorique(HashMap<Integer, Historique> historique) {
        this.historique = historique;
    }

    /**
     * Replaces any entry for that year and moves its key to the end of keyHistorique, which
     * calculObjectifSaison reads as the most recent.
     */
    public void addHistorique(Integer annee, Historique histo) {
        // annee is an Integer, so these calls remove by value, not by index.
        historique.remove(annee);
        keyHistorique.remove(annee);

        historique.put(annee, histo);
        keyHistorique.add(annee);
    }

    /**
     * One line per season, newest first, each ended by "\r\n". The sort is done in place on
     * keyHistorique.
     */
    public String writeHistorique() {
        String re = "";

        Collections.sort(keyHistorique, Collections.reverseOrder());

        if (getKeyHistorique().size() > 0) {
            for (int i = 0; i < keyHistorique.size(); i++) {
                Integer numHisto = keyHistorique.get(i);
                Historique histo = historique.get(numHisto);
                re += String.valueOf(histo) + "\r\n";
            }
        }

        return re;
    }

    public ArrayList<Integer> getKeyHistorique() {
        return keyHistorique;
    }

    public void setKeyHistorique(ArrayList<Integer> keyHistorique) {
        this.keyHistorique = keyHistorique;
    }

    /**
     * Example: value 1000 gives sqrt(1000 / 50) = sqrt(20), truncated to 4. The integer division
     * comes first, so under 50 gives 0. A negative value gives NaN, which casts to 0.
     */
    public int calculLimiteContact() {
        return (int) Math.abs(Math.sqrt(calculCote() / 50));
    }

    public int getContactRestant() {
        return calculLimiteContact() - getNombreContact();
    }

    /**
     * Counts the teams that list this driver as a candidate; getContactRestant subtracts it from
     * the limit above.
     */
    public int getNombreContact() {
        int contact = 0;

        for (int k = 0; k < Donnee.data.getEcuries().size(); k++) {
            if (Donnee.data.getEcuries().get(k).isPretendant(this)) {
                contact++;
            }
        }
        return contact;
    }

    public int getAnneeContrat() {
        return anneeContrat;
    }

    public void setAnneeContrat(int anneeContrat) {
        this.anneeContrat = anneeContrat;
    }

    public int getObjectifSaison() {
        return objectifSaison;
    }

    public void setObjectifSaison(int objectifSaison) {
        this.objectifSaison = objectifSaison;
    }

    public String getTeamOrigine() {
        return team;
    }

    public String getNewTeamOrigine() {
        return newTeam;
    }

    public boolean isPhotoPilote() {
        return photoPilote;
    }

    public void setPhotoPilote(boolean photoPilote) {
        this.photoPilote = photoPilote;
    }

    public boolean isCreer() {
        return creer;
    }

    public int getTour() {
        return tour;
    }

    public void setTour(int tour) {
        this.tour = tour;
    }

    public boolean isRetraiteFutur() {
        return retraiteFutur;
    }

    public void setRetraiteFutur(boolean retraiteFutur) {
        this.retraiteFutur = retraiteFutur;
    }

    public boolean isCasseContrat() {
        return casseContrat;
    }

    public void setCasseContrat(boolean casseContrat) {
        this.casseContrat = casseContrat;
    }

    public int getNombreMeilleurTour() {
        return nombreMeilleurTour;
    }

    public void setNombreMeilleurTour(int nombreMeilleurTour) {
        this.nombreMeilleurTour = nombreMeilleurTour;
    }

    public int getBestChrono1() {
        return bestChrono1;
    }

    public void setBestChrono1(int bestChrono1) {
        this.bestChrono1 = bestChrono1;
    }

    public int getBestChrono2() {
        return bestChrono2;
    }

    public void setBestChrono2(int bestChrono2) {
        this.bestChrono2 = bestChrono2;
    }

    public int getBestChrono3() {
        return bestChrono3;
    }

    public void setBestChrono3(int bestChrono3) {
        this.bestChrono3 = bestChrono3;
    }

    public boolean isFlagChrono1() {
        return flagChrono1;
    }

    public void setFlagChrono1(boolean flagChrono1) {
        this.flagChrono1 = flagChrono1;
    }

    public boolean isFlagChrono2() {
        return flagChrono2;
    }

    public void setFlagChrono2(boolean flagChrono2) {
        this.flagChrono2 = flagChrono2;
    }

    public Strategie getStrategie() {
        return strategie;
    }

    public void setBackPit(int backPit) {
        this.backPit = backPit;
    }

    public int getDepart() {
        return depart;
    }

    public void setDepart(int depart) {
        this.depart = depart;
    }

    public int getVitesse() {
        return vitesse;
    }

    public void setVitesse(int vitesse) {
        this.vitesse = vitesse;
    }

    public int getRegularite() {
        return regularite;
    }

    public void setRegularite(int regularite) {
        this.regularite = regularite;
    }

    public int getGestionPneu() {
        return gestionPneu;
    }

    public void setGestionPneu(int gestionPneu) {
        this.gestionPneu = gestionPneu;
    }

    public int getDepassement() {
        return depassement;
    }

    public void setDepassement(int depassement) {
        this.depassement = depassement;
    }

    public int getDefense() {
        return defense;
    }

    public void setDefense(int defense) {
        this.defense = defense;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIsAssignAttributFinished(boolean value) {
        this.isAssignAttributFinished = value;
    }

    public boolean isAssignAttributFinished() {
        return isAssignAttributFinished;
    }

    /**
     * Uses the same keys as the attribute lists; any other string returns 0.
     */
    public int getAttributByString(String attribut) {
        if (attribut.equals("depart")) {
            return depart;
        } else if (attribut.equals("vitesse")) {
            return vitesse;
        } else if (attribut.equals("regularite")) {
            return regularite;
        } else if (attribut.equals("gestion_pneu")) {
            return gestionPneu;
        } else if (attribut.equals("depassement")) {
            return depassement;
        } else if (attribut.equals("defense")) {
            return defense;
        }
        return 0;
    }

    public int getTempsReactionDepart() {
        return tempsReactionDepart;
    }

    public void setTempsReactionDepart(int tempsReactionDepart) {
        this.tempsReactionDepart = tempsReactionDepart;
    }

    public int getId() {
        return id;
    }

    /**
     * Position recorded at the race start or on a lap with majPosition, not a live ranking.
     */
    public int getPosition() {
        return dernierePosition;
    }

}
