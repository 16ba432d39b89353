/*
 * Holds the whole state of one saved game: the racing drivers and the reserve pool, the teams, the
 * race calendar, the points table, mail, race messages and the championship rules. It is
 * Serializable, so a save restores it, while the Context, debug list and MediaPlayer are transient
 * and must be set again. nouveauJeu builds a new season from text and JSON assets in a fixed
 * order: teams, then reserves, then drivers taken out of the reserves, then races, with each
 * driver's past seasons read from a JSON file. Static helpers act on the shared instance data, and
 * static niveau, regularite and age carry rolled stats for the player's driver between calls.
 */
package lp.game.fone;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import lp.game.fone.enumerator.Phase;
import lp.game.fone.enumerator.Question;
import lp.game.fone.enumerator.TypeMessage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most static helpers and several instance methods read the static field data rather than this, so
 * the instance being worked on should be the one stored there.
 */
public class Donnee implements Serializable {

    private static final long serialVersionUID = 3809998715533929337L;

    //Base de donnee principal du jeu

    private ArrayList<Driver> pilotes = null;
    /**
     * Drivers with no current seat: the whole roster read from the reserve asset, including
     * retired drivers, minus those moved to pilotes, plus created and player drivers.
     */
    private ArrayList<Driver> reserves = null;

    private PlayerDriver playerDriver;
    private String playerId;
    private String nomSauvegarde;
    private String version;

    private String annee;
    private String anneeDemarrage;

    private ArrayList<Team> ecuries = null;
    private ArrayList<Race> races = null;
    /**
     * A table of 100 driver slots, empty when a new game starts.
     */
    private Driver[] numeros = null;

    private boolean enActivite;
    /**
     * Index into races of the next race to run; it is 0 at the start and moves forward only
     * through passageCourseSuivante.
     */
    private int numeroCourse;
    private Phase phase;
    private Driver champion;

    private ArrayList<String> rumeurs;
    /**
     * Points per finishing place, index 0 for the winner; nouveauJeu fills ten places from 25 down
     * to 1.
     */
    private int[] points;

    private ArrayList<Message> messageCourse = null;
    private ArrayList<Mail> mail = null;

    /**
     * Needed by every asset reader; it is not saved, so setContext must be called after a load
     * before any reload of the lists.
     */
    private transient Context context;

    /**
     * Count of mails marked read, kept apart from the mails' own flags by addNombreLectureMail,
     * lireToutMail and viderMail.
     */
    private int nombreLectureMail;
    private transient ArrayList<String> debug = null;
    private boolean annonceChampion;

    /**
     * Final classification per season year, built by chargementHistoriqueSaisons: each array is
     * indexed by the finishing position taken from a driver's history.
     */
    private HashMap<Integer, Driver[]> historiqueSaison;
    /**
     * The years present in historiqueSaison, sorted ascending so seasons can be listed in order.
     */
    private ArrayList<Integer> keyHistoriqueSaison;
    private boolean creationPilote;

    //Regle du championnat
    private boolean faireEssai;
    private boolean cloudSave;
    /**
     * Weekly tyre allowances per compound; nouveauJeu sets them back to 6, 3 and 2 for each new
     * game.
     */
    private int numberSoftForWeek = 6;
    private int numberMediumForWeek = 3;
    private int numberHardForWeek = 2;
    private boolean isReglePneuQ2 = false;
    private boolean isRegleCircuitRandom = false;

    /**
     * Transient, so it is null after deserialization; loadSound and stopSound check for null.
     */
    private transient MediaPlayer player = new MediaPlayer();

    public Date lastDateAdInterstitial = null;

    /**
     * Rolled stats for the player's driver; niveau at 0 means no roll is pending, which
     * creationPilote uses to decide whether to roll again.
     */
    public static int niveau, age, regularite;
    /**
     * The single game in play; volatile so a write from one thread is seen by others, such as the
     * async driver creation.
     */
    public static volatile Donnee data;

    /**
     * Starts a new game for season saison in save slot numero; c must stay valid because the
     * loaders and creationPilotes read assets through it.
     */
    public void nouveauJeu(String saison, int numero, Context c) {
        //Chargement des listes et donnees du fichier du jeu
        annee = saison;
        anneeDemarrage = saison;
        context = c;

        // Slot 1 keeps the plain save name, other slots get the number appended, so slot 3 becomes
        // "sauvegarde3".
        if (numero == 1) {
            nomSauvegarde = "sauvegarde";
        }else{
            nomSauvegarde = "sauvegarde" + numero;
        }

        numeros = new Driver[100];

        LienNom.chargementLiensNom(c);

        // Order matters: teams must exist before drivers are added to them, and reserves must be
        // loaded before chargementListePilote looks drivers up there and moves them out.
        chargementListeEcurie();
        chargementListeReserve();
        chargementListePilote();
        chargementListeCourse();

        creationPilote = false;

        // Each racing driver gets a contract bounded by 1 and 4 years; anyone signed for more than
        // one year is already booked with the team they started with for next season.
        for (int i = 0; i < pilotes.size(); i++) {
            getPilotes().get(i).setAnneeContrat(Fonction.nombreAleaBorne(1, 4));

            if (getPilotes().get(i).getAnneeContrat() > 1) {
                getPilotes().get(i).setNewTeam(getPilotes().get(i).getTeamOrigine());
                getEcurie(getPilotes().get(i).getTeamOrigine()).addProchain(getPilotes().get(i));
            }
        }

        // Acts on the static data and does nothing unless data already has a context.
        creationPilotes();

        enActivite = true;
        annonceChampion = false;

        //Message Course
        setMessageCourse(new ArrayList<>());

        //Mail
        setNombreLectureMail(0);
        mail = new ArrayList<>();

        debug = new ArrayList<>();
        rumeurs = new ArrayList<>();

        //Points
        setPoints(new int[10]);
        // Standard top-ten scale, so a win is worth 25 and tenth place 1; getPointAPrendre relies
        // on index 0 holding the highest value.
        getPoints()[0] = 25;
        getPoints()[1] = 18;
        getPoints()[2] = 15;
        getPoints()[3] = 12;
        getPoints()[4] = 10;
        getPoints()[5] = 8;
        getPoints()[6] = 6;
        getPoints()[7] = 4;
        getPoints()[8] = 2;
        getPoints()[9] = 1;

        faireEssai = false;
        isRegleCircuitRandom = false;
        isReglePneuQ2 = false;
        numberSoftForWeek = 6;
        numberMediumForWeek = 3;
        numberHardForWeek = 2;

        // If the package cannot be found the error is only printed and version stays as it was.
        try {
            this.version = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one reserve driver per line; fields are split on ";" with par[0] the first name,
     * par[1] the family name, par[2] and par[3] the two stats, par[4] the birth year and par[5] a
     * retirement year or 0.
     */
    private void chargementListeReserve() {

        reserves = new ArrayList<>();

        InputStream is;
        String line;

        try {
            is = context.getAssets().open("data/reserve");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            line = reader.readLine();

            while (line != null) {

                String par[] = line.split(";");

                int age;

                // A negative birth field is taken as the age itself; otherwise age is season minus
                // birth year, so 1995 in season 2020 gives 25.
                if (Integer.parseInt(par[4]) < 0) {
                    age = Integer.parseInt(par[4]);
                }else{
                    age = Integer.parseInt(annee) - Integer.parseInt(par[4]);
                }

                // Retired only when a retirement year is given and falls before the starting
                // season: 2018 with a 2020 start is retired, 0 never is.
                boolean isRetraite = Integer.parseInt(par[5]) != 0 && Integer.parseInt(par[5]) < Integer.parseInt(anneeDemarrage);
                reserves.add(new Driver(par[1], par[0], Integer.parseInt(par[2]), Integer.parseInt(par[3]), "", 0, "", age, 0, 0, 0, 0, 0, 0, false, isRetraite, false, "male"));

                // Registers a display name for the family name the first time it is seen, so later
                // lookups find it.
                if (!LienNom.isNomUpdate(par[1])) {
                    LienNom.SetNomUpdate(par[1], Fonction.alterNom(par[1]), context);
                }

                // History is loaded right after the add, so it targets the driver just appended.
                chargementHistorique(reserves.get(reserves.size() - 1));

                line = reader.readLine();
            }

            // Any exception ends the loop at the failing line and is only printed; drivers read
            // before it stay in reserves.
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects every team name known to the game: the original names of current teams first, then
     * each team found in any driver's or reserve's history, skipping names already in the list.
     */
    public ArrayList<String> getAllTeams() {
        ArrayList<String> teams = new ArrayList<>();

        for (int i = 0; i < data.getEcuries().size(); i++) {
            teams.add(data.getEcuries().get(i).getNomOrigine());
        }

        for (int i = 0; i < data.getPilotes().size(); i++) {
            Driver driver = data.getPilotes().get(i);
            ArrayList<Integer> historiques = driver.getKeyHistorique();
            for (int j = 0; j < historiques.size(); j++) {
                Historique historique = driver.getHistorique(historiques.get(j).intValue());
                if (!teams.contains(historique.getEcurieOrigine())) {
                    teams.add(historique.getEcurieOrigine());
                }
            }
        }

        for (int i = 0; i < data.getReserves().size(); i++) {
            Driver driver = data.getReserves().get(i);
            ArrayList<Integer> historiques = driver.getKeyHistorique();
            for (int j = 0; j < historiques.size(); j++) {
                Historique historique = driver.getHistorique(historiques.get(j).intValue());
                if (!teams.contains(historique.getEcurieOrigine())) {
                    teams.add(historique.getEcurieOrigine());
                }
            }
        }
        return teams;
    }


    /**
     * Reads the season's driver file, where par[0] and par[1] are first and family name and par[2]
     * the team; each driver is found in reserves, moved to pilotes and added to that team.
     */
    public void chargementListePilote() {

        pilotes = new ArrayList<>();

        InputStream is;
        String line;

        try {

            is = context.getAssets().open("data/" + annee + "/driver");

            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            line = reader.readLine();

            while (line != null) {

                // Lines starting with "#" are skipped.
                if (!line.startsWith("#")) {
                    String par[] = line.split(";");

                    Driver p = null;
                    int numeroPilote = -1;
                    // The match needs both the original family name and the first name, so two
                    // reserves sharing a surname stay apart.
                    for (int i = 0; i < reserves.size(); i++) {
                        if (getReserves().get(i).getNomFamilleOrigine().equals(par[1]) && getReserves().get(i).getPrenom().equals(par[0])) {
                            p = getReserves().get(i);
                            numeroPilote = i;
                            break;
                        }
                    }

                    p.setTeam(par[2]);
                    pilotes.add(p);
                    // Removed by the index found above so the same driver is never in both lists.
                    reserves.remove(numeroPilote);

                    if (!LienNom.isNomUpdate(par[1])) {
                        LienNom.SetNomUpdate(par[1], Fonction.alterNom(par[1]), context);
                    }

                    // The driver just added is registered with its team and its history is
                    // reloaded.
                    getEcurie(pilotes.get(pilotes.size() - 1).getTeam()).addActuel(pilotes.get(pilotes.size() - 1));
                    chargementHistorique(pilotes.get(pilotes.size() - 1));
                    line = reader.readLine();
                }else{
                    line = reader.readLine();
                }
            }

            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        catch (RuntimeException e) {
            e.printStackTrace();
        }

        // Runs even if the read failed part way, pairing whoever was loaded.
        assignationCoequiper();
    }

    /**
     * Rebuilds a driver's career totals, champion years, seniority and history from the JSON asset
     * named after the driver, counting only seasons before the current year.
     */
    public void chargementHistorique(Driver driver) {
        // File name is lower case with spaces and hyphens turned to underscores: first name "Jean
        // Paul" and family "De-La" give "jean_paul_de_la".
        String nomPrenom = driver.getPrenom().toLowerCase().replace(" ", "_").replace("-", "_") + "_" + driver.getNomFamilleOrigine().toLowerCase().replace(" ", "_").replace("-", "_");

        InputStream is;

        try {
            is = context.getAssets().open("data/historique/json/" + nomPrenom + ".json");

            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String json = new String(buffer, "UTF-8");
            JSONObject jsonObject = new JSONObject(json);

            JSONArray array = jsonObject.getJSONArray("historique");
            // Totals are cleared only after the file has been read and parsed, so a missing file
            // leaves the driver's existing values untouched.
            driver.setVictoire(0);
            driver.setPole(0);
            driver.setPodium(0);
            driver.setNombreMeilleurTour(0);
            driver.setPointCarriere(0);
            driver.setNbGP(0);
            driver.setAnciennete(0);

            String championAnnee = "";
            for (int i = 0; i < array.length(); i++) {
                JSONObject saison = array.getJSONObject(i);

                // Seasons from the current year on are ignored so the game replays them.
                if (saison.getInt("annee") < Integer.parseInt(annee)) {
                    if (!LienNom.isNomUpdate(saison.getString("ecurie"))) {
                        LienNom.SetNomUpdate(saison.getString("ecurie"), Fonction.alterNom(saison.getString("ecurie")), context);
                    }
                    driver.addHistorique(saison.getInt("annee"), new Historique(saison.getInt("annee"), saison.getInt("position"), saison.getString("ecurie")));

                    driver.setVictoire(driver.getVictoire() + saison.getInt("victoire"));
                    driver.setPole(driver.getPole() + saison.getInt("pole"));
                    driver.setPodium(driver.getPodium() + saison.getInt("podium"));
                    driver.setNombreMeilleurTour(driver.getNombreMeilleurTour() + saison.getInt("meilleur_temps"));
                    driver.setPointCarriere(driver.getPointCarriere() + saison.getInt("point"));
                    driver.setNbGP(driver.getNbGP() + saison.getInt("nombre_course"));

                    // Title years are joined with "-": wins in 2010 and 2012 give "2010-2012".
                    if (saison.getInt("position") == 1) {
                        if (!championAnnee.equals("")) {
                            championAnnee += "-";
                        }

                        championAnnee += saison.getInt("annee");
                    }

                    // Seniority counts the unbroken run of seasons with the original team, in file
                    // order; histories of A, B, A, A with origin A end at 2.
                    if(saison.getString("ecurie").equals(driver.getTeamOrigine())){
                        driver.setAnciennete(driver.getAnciennete() + 1);
                    }else{
                        driver.setAnciennete(0);
                    }
                }
            }

            driver.setChampion(championAnnee);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs every two racing drivers who share a team but have different names; with three in a
     * team, each keeps the last match the loops find.
     */
    public void assignationCoequiper() {
        for (int i = 0; i < pilotes.size(); i++) {
            for (int j = 0; j < pilotes.size(); j++) {
                if (!pilotes.get(i).getNom().equals(pilotes.get(j).getNom())) {
                    if (pilotes.get(i).getTeam().equals(pilotes.get(j).getTeam())) {
                        pilotes.get(i).setCoequipier(pilotes.get(j));
                        pilotes.get(j).setCoequipier(pilotes.get(i));
                    }
                }
            }
        }
    }

    /**
     * Clears teammates for reserves only, since they have no seat.
     */
    public void videCoequipier() {
        for (int i = 0; i < reserves.size(); i++) {
            reserves.get(i).setCoequipier(null);
        }
    }

    /**
     * One team per line: par[0] name, three integer values, then two text fields; unlike the
     * driver file there is no "#" skipping.
     */
    public void chargementListeEcurie() {
        ecuries = new ArrayList<>();

        InputStream is;
        String line;

        try {
            is = context.getAssets().open("data/" + annee + "/team");

            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            line = reader.readLine();

            while (line != null) {
                String par[] = line.split(";");
                // A line with fewer than six fields throws, which ends the read, and the teams
                // read so far are kept.
                ecuries.add(new Team(par[0], Integer.parseInt(par[1]), Integer.parseInt(par[2]), Integer.parseInt(par[3]), par[4], par[5]));

                if (!LienNom.isNomUpdate(par[0])) {
                    LienNom.SetNomUpdate(par[0], Fonction.alterNom(par[0]), context);
                }

                line = reader.readLine();
            }

            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Context for the asset readers after a load (it is not saved with the game).
     */
    public void setContext(Context c) {
        context = c;
    }

    /**
     * One race per line; each race is numbered by its place in the file, starting at 1.
     */
    public void chargementListeCourse() {
        races = new ArrayList<>();

        InputStream is;
        String line;

        try {
            is = context.getAssets().open("data/" + annee + "/race");

            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            line = reader.readLine();
            int i = 1;

            while (line != null) {
                String par[] = line.split(";");

                races.add(new Race(par[0], Integer.parseInt(par[1]), Integer.parseInt(par[2]), Integer.parseInt(par[3]), i, Integer.parseInt(par[4])));

                i++;
                line = reader.readLine();
            }

            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts async creation of extra drivers for the static game, and only when it has a context.
     */
    public static void creationPilotes() {
        if(data != null && data.context != null) {
            AsyncHelperKt.createPilotesAsync(data.context);
        }
    }

    /**
     * Puts the prepared player driver into the reserve pool under the given names, then clears the
     * static stats so the next player creation rolls new ones.
     */
    public static void integrerPlayerDriver(String nomFamille, String firstName, boolean male) {
        PlayerDriver driver = data.getPlayerDriver();

        // Names get a capital first letter and the rest lower case: "dUPONT" becomes "Dupont";
        // empty names are left as they are.
        if (!nomFamille.equals("")) {
            nomFamille = nomFamille.substring(0, 1).toUpperCase() + nomFamille.substring(1).toLowerCase();
        }

        if (!firstName.equals("")) {
            firstName = firstName.substring(0, 1).toUpperCase() + firstName.substring(1).toLowerCase();
        }

        driver.setNom(nomFamille);
        driver.setPrenom(firstName);

        driver.setGender(male ? "male" : "female");

        data.getReserves().add(driver);
        age = 0;
        regularite = 0;
        niveau = 0;
    }

    /**
     * Rolls player stats within the player bounds, keeps them in the statics and stores a nameless
     * player driver built from them in data.
     */
    public static void relanceStatsPilote() {
        Donnee.niveau = Fonction.nombreAleaBorne(Constante.minNivJoueur, Constante.maxNivJoueur, Constante.minProbabilite, Constante.maxProbabilite);
        Donnee.regularite = Fonction.nombreAleaBorne(Constante.minRegularite, Constante.maxRegularite);
        Donnee.age = Fonction.nombreAleaBorne(Constante.minAge, Constante.maxAge);
        Driver dr = new Driver("", "", Donnee.niveau, Donnee.regularite, "", 0, "", Donnee.age, 0, 0, 0, 0, 0, 0, true, false, true, "male");
        PlayerDriver driver = new PlayerDriver(dr);
        data.setPlayerDriver(driver);
    }

    /**
     * Creates a driver with normalised names; a player driver becomes data's player driver, any
     * other is added to reserves.
     */
    public static void creationPilote(String prenom, String nom, String gender, String nationality, boolean currentPlayer) {
        String familyName = nom;

        if (!nom.equals("")) {
            familyName = nom.substring(0, 1).toUpperCase() + nom.substring(1).toLowerCase();
        }

        String firstName = prenom;

        if (!prenom.equals("")) {
            firstName = prenom.substring(0, 1).toUpperCase() + prenom.substring(1).toLowerCase();
        }

        int niveauPilote;
        int regularitePilote;
        int agePilote;

        // Stats rolled earlier by relanceStatsPilote are reused for the player; niveau 0 means
        // none were rolled.
        if (currentPlayer && niveau != 0) {
            niveauPilote = Donnee.niveau;
            regularitePilote = Donnee.regularite;
            agePilote = Donnee.age;
        }else{
            niveauPilote = Fonction.nombreAleaBorne(Constante.minNiv, Constante.maxNiv, Constante.minProbabilite, Constante.maxProbabilite);
            regularitePilote = Fonction.nombreAleaBorne(Constante.minRegularite, Constante.maxRegularite);
            agePilote = Fonction.nombreAleaBorne(Constante.minAge, Constante.maxAge);

            // The player's level is rolled again in the player range, and all three values are
            // kept in the statics so a later call reuses them.
            if (currentPlayer) {
                niveauPilote = Fonction.nombreAleaBorne(Constante.minNivJoueur, Constante.maxNivJoueur, Constante.minProbabilite, Constante.maxProbabilite);
                Donnee.niveau = niveauPilote;
                Donnee.regularite = regularitePilote;
                Donnee.age = agePilote;
            }
        }

        Driver driver = new Driver(familyName, firstName, niveauPilote, regularitePilote, nationality, 0, "", agePilote, 0, 0, 0, 0, 0, 0, currentPlayer, false, true, gender);

        if (currentPlayer) {
            PlayerDriver player = new PlayerDriver(driver);
            data.setPlayerDriver(player);

            if (!familyName.equals("") && !firstName.equals(firstName)) {
                integrerPlayerDriver("", "", gender == "male");
            }
        }else{
            // Non-player drivers go to the static game's reserves, not this instance's.
            data.reserves.add(driver);
        }
    }

    /**
     * Builds, from every racing and reserve driver's history, a classification per year with each
     * driver at the index of their finishing position.
     */
    public void chargementHistoriqueSaisons() {
        this.historiqueSaison = new HashMap<>();
        this.keyHistoriqueSaison = new ArrayList<>();

        ArrayList<Driver> drivers = new ArrayList<>();
        drivers.addAll(data.getPilotes());
        drivers.addAll(data.getReserves());

        for (int i = 0; i < drivers.size(); i++) {
            Driver driver = drivers.get(i);
            for (int j = 0; j < driver.getKeyHistorique().size(); j++) {
                Integer key = driver.getKeyHistorique().get(j);
                // A new 100-slot array is made only when the year is new; otherwise the year's
                // existing array is filled in.
                Driver[] classement = new Driver[100];

                if (historiqueSaison.containsKey(key)) {
                    classement = historiqueSaison.get(key);
                } else {
                    keyHistoriqueSaison.add(key);
                }

                // A position of 100 or more throws, and two drivers with the same position in one
                // year leave the later one in the slot.
                classement[driver.getHistorique().get(key).getPosition()] = driver;
                historiqueSaison.put(key, classement);
            }
        }

        Collections.sort(keyHistoriqueSaison);
    }

    /**
     * Tells whether the title is decided: the gap between the first two drivers must be strictly
     * greater than the points still available.
     */
    public boolean isChampion() {
        ArrayList<Driver> drivers = data.getPilotes();

        // Also moves the game to the standings phase and sorts data's driver list in place by
        // Driver's natural order.
        data.setPhase(Phase.CLASSEMENT);

        Collections.sort(drivers);

        // Needs at least two racing drivers; compares the first entry of each point array.
        int diffPoint = drivers.get(0).getPoint()[0] - drivers.get(1).getPoint()[0];

        // With 4 races left the maximum is 100, so a lead of 101 decides it and a lead of exactly
        // 100 does not.
        if (diffPoint > getPointAPrendre()) {
            return true;
        }
        return false;
    }

    /**
     * 1-based place of p in data's driver list, matched by name, or 0 if absent; the result
     * follows the list's current order.
     */
    public static int getPosition(Driver p) {
        ArrayList<Driver> pilotes = data.getPilotes();

        for (int i = 0; i < pilotes.size(); i++) {
            if (pilotes.get(i).getNom().equals(p.getNom())) {
                return i + 1;
            }
        }

        return 0;
    }

    /**
     * Same lookup in any given list: 1-based, 0 if not found.
     */
    public static int getPosition(Driver p, ArrayList<Driver> list) {

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getNom().equals(p.getNom())) {
                return i + 1;
            }
        }

        return 0;
    }

    /**
     * Finds a team by current name or, failing that at the same index, by original name; returns
     * null when nothing matches, so callers chaining on it throw.
     */
    public static Team getEcurie(String nom) {
        ArrayList<Team> ecuries = data.getEcuries();

        for (int i = 0; i < ecuries.size(); i++) {
            if (ecuries.get(i).getNom().equals(nom)) {
                return ecuries.get(i);
            }

            if (ecuries.get(i).getNomOrigine().equals(nom)) {
                return ecuries.get(i);
            }
        }

        return null;
    }

    /**
     * The id is the list size before adding, so it matches the mail's index as long as mails are
     * only appended or cleared by viderMail.
     */
    public int addMail(String objet, String contenu, Question q, boolean important) {
        int id = getMail().size();
        getMail().add(new Mail(TypeMessage.MAIL, contenu, objet, id, q,important));

        return id;
    }

    public int addMail(String objet, String contenu, Question q) {
        return addMail(objet, contenu, q, false);
    }

    /**
     * True when every mail that carries a question is answered; mails with Question.AUCUNE do not
     * count, and an empty list gives true.
     */
    public boolean toutRepondu() {
        for (int i = 0; i < mail.size(); i++) {
            if (mail.get(i).getmQuestion() != Question.AUCUNE && !mail.get(i).ismRepondu()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Inserts at the front so the newest race message comes first.
     */
    public void addMessageCourse(TypeMessage typeMessage, String message, int idPilote) {
        getMessageCourse().add(0, new Message(typeMessage, message, idPilote));
    }

    public void deleteMessageCourse() {
        messageCourse.clear();
    }

    /**
     * Valid only while numeroCourse is below the number of races, that is, before
     * passageCourseSuivante has returned true.
     */
    public Race prochaineCourse() {
        return races.get(numeroCourse);
    }

    /**
     * Moves to the next race and reports whether the season is over: with 3 races, going from
     * index 2 to 3 returns true.
     */
    public boolean passageCourseSuivante(){
        return ++numeroCourse >= races.size();
    }

    /**
     * Maximum points still open: the winner's points for each race from numeroCourse on, so 4
     * races left at 25 give 100.
     */
    public int getPointAPrendre() {
        int point = 0;

        for (int i = numeroCourse; i < races.size(); i++) {
            point += getPoints()[0];
        }

        return point;
    }

    public ArrayList<Driver> getPilotes() {
        return pilotes;
    }

    public void setPilotes(ArrayList<Driver> pilotes) {
        this.pilotes = pilotes;
    }

    public ArrayList<Team> getEcuries() {
        return ecuries;
    }

    public void setEcuries(ArrayList<Team> ecuries) {
        this.ecuries = ecuries;
    }

    public ArrayList<Race> getRaces() {
        return races;
    }

    public void setRaces(ArrayList<Race> races) {
        this.races = races;
    }

    public String getAnnee() {
        return annee;
    }

    public void setAnnee(String annee) {
        this.annee = annee;
    }

    public int getNumeroCourse() {
        return numeroCourse;
    }

    public void setNumeroCourse(int numeroCourse) {
        this.numeroCourse = numeroCourse;
    }

    public Phase getPhase() {
        return phase;
    }

    public void setPhase(Phase phase) {
        this.phase = phase;
    }

    public PlayerDriver getPlayerDriver() {
        return this.playerDriver;
    }

    /**
     * The argument must really be a PlayerDriver or the cast throws ClassCastException.
     */
    public void setPlayerDriver(Driver driver) {
        this.playerDriver = (PlayerDriver) driver;
    }

    public int[] getPoints() {
        return points;
    }

    public void setPoints(int[] points) {
        this.points = points;
    }

    public ArrayList<Message> getMessageCourse() {
        return messageCourse;
    }

    public void setMessageCourse(ArrayList<Message> messageCourse) {
        this.messageCourse = messageCourse;
    }

    public ArrayList<Mail> getMail() {
        return mail;
    }

    public void setMail(ArrayList<Mail> mail) {
        this.mail = mail;
    }

    /**
     * Replaces the list, so ids restart at 0, and resets the read count with it.
     */
    public void viderMail() {
        mail = new ArrayList<>();
        nombreLectureMail = 0;
    }

    /**
     * Marks every mail read and makes the read count equal the number of mails.
     */
    public void lireToutMail() {
        for(int i = 0 ; i<mail.size() ; i++) {
            mail.get(i).setmLu(true);
        }

        nombreLectureMail = mail.size();
    }

    public int getNombreLectureMail() {
        return nombreLectureMail;
    }

    public void setNombreLectureMail(int nombreLectureMail) {
        this.nombreLectureMail = nombreLectureMail;
    }

    public void addNombreLectureMail() {
        this.nombreLectureMail++;
    }

    public ArrayList<Driver> getReserves() {
        return reserves;
    }

    public void setEnActivite(boolean enActivite) {
        this.enActivite = enActivite;
    }

    /**
     * When the list is missing a new empty list is returned but not stored, so additions to it are
     * lost; addDebug creates and keeps the list.
     */
    public ArrayList<String> getDebug() {
        if (debug == null) {
            return new ArrayList<>();
        }

        return debug;
    }

    public void setDebug(ArrayList<String> debug) {
        this.debug = debug;
    }

    public void addDebug(String s) {
        if (debug == null) {
            debug = new ArrayList<>();
        }

        debug.add(s);
    }

    public void clearDebug() {
        // The list is transient, so a game loaded from a save may have none yet.
        if (debug != null) {
            debug.clear();
        }
    }

    public Driver getChampion() {
        return champion;
    }

    public void setChampion(Driver champion) {
        this.champion = champion;
    }

    public ArrayList<String> getRumeurs() {
        return rumeurs;
    }

    public void setRumeurs(ArrayList<String> rumeurs) {
        this.rumeurs = rumeurs;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getNomSauvegarde() {
        return nomSauvegarde;
    }

    public void setNomSauvegarde(String nomSauvegarde) {
        this.nomSauvegarde = nomSauvegarde;
    }

    public void setCreationPilote(boolean creationPilote) {
        this.creationPilote = creationPilote;
    }

    public HashMap<Integer, Driver[]> getHistoriqueSaison() {
        return historiqueSaison;
    }

    public ArrayList<Integer> getKeyHistoriqueSaison() {
        return keyHistoriqueSaison;
    }

    public boolean isAnnonceChampion() {
        return annonceChampion;
    }

    public void setAnnonceChampion(boolean annonceChampion) {
        this.annonceChampion = annonceChampion;
    }

    /**
     * Plays one sound picked at random from sounds and, when there are several, moves on to the
     * next one each time a track ends, until one remains.
     */
    public void loadSound(Context context, ArrayList<Integer> sounds, boolean isLoop) {
        // The caller's list is shuffled and later shrunk in place, so it is consumed by the
        // playback.
        Collections.shuffle(sounds);
        int randomValue = sounds.get(0);
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        if (player != null) {
            player.release();
        }
        // The earlier player is stopped and released first, so only one is active at a time.
        player = MediaPlayer.create(context, randomValue);
        player.setVolume(100, 100);
        player.setLooping(isLoop);
        // With looping on, MediaPlayer does not report completion, so the chain does not advance
        // and the first track repeats.
        if (sounds.size() > 1) {
            player.setOnCompletionListener((mp) -> {
                sounds.remove(0);
                loadSound(context, sounds, isLoop);
            });
        }
        player.start();
    }

    public void stopSound() {
        // The player is transient: a game loaded from a save has none until loadSound.
        if (player != null) {
            player.stop();
        }
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public int getNumberSoftForWeek() {
        return numberSoftForWeek;
    }

    public void setNumberSoftForWeek(int numberSoftForWeek) {
        this.numberSoftForWeek = numberSoftForWeek;
    }

    public int getNumberMediumForWeek() {
        return numberMediumForWeek;
    }

    public void setNumberMediumForWeek(int numberMediumForWeek) {
        this.numberMediumForWeek = numberMediumForWeek;
    }

    public int getNumberHardForWeek() {
        return numberHardForWeek;
    }

    public void setNumberHardForWeek(int numberHardForWeek) {
        this.numberHardForWeek = numberHardForWeek;
    }

    public boolean isReglePneuQ2() {
        return isReglePneuQ2;
    }

    public void setReglePneuQ2(boolean reglePneuQ2) {
        isReglePneuQ2 = reglePneuQ2;
    }

    public boolean isRegleCircuitRandom() {
        return isRegleCircuitRandom;
    }

    public void setRegleCircuitRandom(boolean regleCircuitRandom) {
        isRegleCircuitRandom = regleCircuitRandom;
    }

    public boolean isCloudSave() {
        return cloudSave;
    }

    public void setCloudSave(boolean cloudSave) {
        this.cloudSave = cloudSave;
    }
}
