package lp.game.fone;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import lp.game.fone.enumerator.Phase;
import lp.game.fone.enumerator.Question;
import lp.game.fone.enumerator.Reponse;

/**
 * Fonctions communes du jeu : tirages, temps au tour, sauvegarde et images.
 *
 * Temps : un point de score vaut une milliseconde (les ecarts en course sont des differences de
 * score, voir Driver.calculEcart). Un tour de SCORE_REFERENCE points dure exactement le tour de
 * reference du circuit (minuteRef:secondeRef), chaque point en plus retire une milliseconde.
 */
public class Fonction {

    /**
     * Score d'un tour fait exactement dans le temps de reference du circuit (un tour de pole en
     * qualification vaut environ 10000).
     */
    public static final int SCORE_REFERENCE = 10000;

    /**
     * Tour de reference quand aucune course n'est en cours (1:30).
     */
    private static final int TEMPS_REFERENCE_DEFAUT = 90000;

    private static final Random random = new Random();

    /**
     * Entier dans [min, max[ (borne haute exclue, les appelants s'en servent comme index).
     * min == max (ou max < min) donne min.
     */
    public static int nombreAleaBorne(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + random.nextInt(max - min);
    }

    /**
     * Entier dans [min, max] tire avec un poids qui va lineairement de poidsMin (pour min) a
     * poidsMax (pour max). Avec Constante.minProbabilite (2000) et maxProbabilite (1), min sort
     * 2000 fois plus souvent que max : les hauts niveaux sont rares.
     */
    public static int nombreAleaBorne(int min, int max, int poidsMin, int poidsMax) {
        if (max <= min) {
            return min;
        }

        int ecart = max - min;
        // Poids multiplies par ecart pour rester en entiers
        long total = 0;
        for (int v = min; v <= max; v++) {
            total += (long) poidsMin * (max - v) + (long) poidsMax * (v - min);
        }

        long tirage = (long) (random.nextDouble() * total);
        for (int v = min; v <= max; v++) {
            tirage -= (long) poidsMin * (max - v) + (long) poidsMax * (v - min);
            if (tirage < 0) {
                return v;
            }
        }
        return max;
    }

    /**
     * Nom deforme a partir d'un vrai nom : dans chaque mot, la premiere voyelle prend la suivante
     * (a-e-i-o-u-a), la casse est gardee. Toujours le meme resultat pour le meme nom. Exemples :
     * "Dupont" donne "Dapont", "Grand Prix" donne "Grend Prox".
     */
    public static String alterNom(String nom) {
        String voyelles = "aeiouAEIOU";
        String suivantes = "eiouaEIOUA";
        StringBuilder re = new StringBuilder(nom.length());
        boolean change = false;
        for (int i = 0; i < nom.length(); i++) {
            char c = nom.charAt(i);
            int index = voyelles.indexOf(c);
            if (!Character.isLetter(c)) {
                // nouveau mot
                change = false;
                re.append(c);
            } else if (index >= 0 && !change) {
                change = true;
                re.append(suivantes.charAt(index));
            } else {
                re.append(c);
            }
        }
        return re.toString();
    }

    /**
     * Enleve les accents et tout ce qui n'est pas lettre, chiffre ou '_' (noms de fichiers ou de
     * ressources). Exemple : "jose_perez_d'angelo" donne "jose_perez_dangelo".
     */
    public static String sansAccent(String value) {
        String re = Normalizer.normalize(value, Normalizer.Form.NFD);
        re = re.replaceAll("\\p{M}", "");
        return re.replaceAll("[^A-Za-z0-9_]", "");
    }

    /**
     * Temps du tour de reference de la course en cours, en millisecondes.
     */
    private static int getTempsReference() {
        Donnee data = Donnee.data;
        if (data != null && data.getRaces() != null && data.getNumeroCourse() >= 0
                && data.getNumeroCourse() < data.getRaces().size()) {
            Race course = data.prochaineCourse();
            return (course.getMinuteRef() * 60 + course.getSecondeRef()) * 1000;
        }
        return TEMPS_REFERENCE_DEFAUT;
    }

    /**
     * Duree en millisecondes d'un tour de ce score (au moins une seconde).
     */
    private static int getTempsTour(int score) {
        return Math.max(1000, getTempsReference() + SCORE_REFERENCE - score);
    }

    /**
     * Millisecondes depuis le debut du tour jusqu'au passage qui totalise scorePartiel (secteur 1,
     * secteurs 1+2, ou le tour entier quand scorePartiel == scoreTour). Le temps du tour est
     * reparti au prorata des scores des secteurs.
     */
    public static int getMilliSeconde(int scorePartiel, int scoreTour) {
        int tempsTour = getTempsTour(scoreTour);
        if (scoreTour <= 0 || scorePartiel >= scoreTour) {
            return tempsTour;
        }
        if (scorePartiel <= 0) {
            return 0;
        }
        return (int) ((long) tempsTour * scorePartiel / scoreTour);
    }

    /**
     * Comme getMilliSeconde, en secondes.
     */
    public static int getSeconde(int scorePartiel, int scoreTour) {
        return getMilliSeconde(scorePartiel, scoreTour) / 1000;
    }

    /**
     * Temps au tour d'un score, "m:ss.mmm". Exemple : 10000 sur un circuit de reference 1:30
     * donne "1:30.000", 10250 donne "1:29.750". Un score de 0 (pas de temps) donne "-".
     */
    public static String getTemps(int score) {
        if (score == 0) {
            return "-";
        }
        int ms = getTempsTour(score);
        int minute = ms / 60000;
        int seconde = (ms % 60000) / 1000;
        int milli = ms % 1000;
        return minute + ":" + (seconde < 10 ? "0" : "") + seconde + "." + (milli < 100 ? "0" : "") + (milli < 10 ? "0" : "") + milli;
    }

    /**
     * Chrono du tour en cours (millisecondes) en secondes au dixieme : 45300 donne "45.3",
     * 65300 donne "1:05.3".
     */
    public static String getTempsSeconde(int chrono) {
        int minute = chrono / 60000;
        int seconde = (chrono % 60000) / 1000;
        int dixieme = (chrono % 1000) / 100;
        if (minute > 0) {
            return minute + ":" + (seconde < 10 ? "0" : "") + seconde + "." + dixieme;
        }
        return seconde + "." + dixieme;
    }

    /**
     * Moyenne des scores (0 pour un tableau vide).
     */
    public static int getScoreMoyen(int[] scores) {
        if (scores.length == 0) {
            return 0;
        }
        long total = 0;
        for (int score : scores) {
            total += score;
        }
        return (int) (total / scores.length);
    }

    public static String getTempsMoyen(int[] scores) {
        return getTemps(getScoreMoyen(scores));
    }

    /**
     * Consommation par tour, l'essence etant comptee en dixiemes de litre : 34 donne "3.4L".
     */
    public static String consommation(int parTour) {
        return (parTour / 10) + "." + (parTour % 10) + "L";
    }

    /**
     * Une ligne par tour chronometre, dans l'ordre : "Q1 : 1:30.125".
     */
    public static ArrayList<String> getListTemps(ArrayList<Integer> temps, int seance) {
        ArrayList<String> re = new ArrayList<>();
        if (temps == null) {
            return re;
        }
        for (int i = 0; i < temps.size(); i++) {
            re.add("Q" + seance + " : " + getTemps(temps.get(i)));
        }
        return re;
    }

    /**
     * Les autres pilotes (en course, en reserve ou retraites) qui ont autant de victoires que le
     * vainqueur.
     */
    public static ArrayList<Driver> getDriverVictoireEgal(Driver vainqueur) {
        ArrayList<Driver> tous = new ArrayList<>(Donnee.data.getPilotes());
        tous.addAll(Donnee.data.getReserves());

        ArrayList<Driver> re = new ArrayList<>();
        for (int i = 0; i < tous.size(); i++) {
            Driver d = tous.get(i);
            if (d != vainqueur && !d.getNom().equals(vainqueur.getNom()) && d.getVictoire() == vainqueur.getVictoire()) {
                re.add(d);
            }
        }
        return re;
    }

    /**
     * Vrai quand plus aucun pilote n'est en piste.
     */
    public static boolean isPilotesAuStand(ArrayList<Driver> pilotes) {
        for (int i = 0; i < pilotes.size(); i++) {
            if (pilotes.get(i).isEssaiEnCours()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Classe les pilotes de la seance de qualification (1, 2 ou 3) par meilleur tour (score le plus
     * haut d'abord). Seuls les participants de la seance sont reclasses : tous en Q1 (et avant),
     * les N - (N - 10) / 2 premiers en Q2, les 10 premiers en Q3 ; les elimines gardent leur place.
     */
    public static void triPilotes(int phase) {
        ArrayList<Driver> pilotes = Donnee.data.getPilotes();
        int participants = pilotes.size();
        if (phase == 2) {
            participants = pilotes.size() - (pilotes.size() - 10) / 2;
        } else if (phase == 3) {
            participants = 10;
        }
        participants = Math.min(participants, pilotes.size());

        List<Driver> seance = pilotes.subList(0, participants);
        Collections.sort(seance, new Comparator<Driver>() {
            @Override
            public int compare(Driver a, Driver b) {
                return Integer.compare(b.getMtempsEssai(), a.getMtempsEssai());
            }
        });
    }

    /**
     * Ecrit Donnee.data dans le fichier prive Donnee.data.getNomSauvegarde(). L'objet est
     * serialise en memoire d'abord, pour ne pas abimer la sauvegarde existante si cela echoue.
     * L'emplacement 1 est aussi copie dans le cloud (sauvegardes Play Games, qui demandent une
     * Activity) et la partie est marquee sauvegardee dans le cloud.
     */
    public static void sauvegarde(Context context) {
        boolean cloud = context instanceof Activity && "sauvegarde".equals(Donnee.data.getNomSauvegarde());
        if (cloud) {
            Donnee.data.setCloudSave(true);
        }
        byte[] octets;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(buffer);
            oos.writeObject(Donnee.data);
            oos.close();
            octets = buffer.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException("Sauvegarde impossible : " + e, e);
        }

        try {
            FileOutputStream fos = context.openFileOutput(Donnee.data.getNomSauvegarde(), Context.MODE_PRIVATE);
            fos.write(octets);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (cloud) {
            sauvegardeCloud((Activity) context, Donnee.data.getNomSauvegarde(), octets);
        }
    }

    /**
     * Ecrit les octets dans la sauvegarde Play Games du nom donne (creee si absente).
     */
    private static void sauvegardeCloud(Activity activity, String nom, byte[] octets) {
        SnapshotsClient client = PlayGames.getSnapshotsClient(activity);
        client.open(nom, true).addOnSuccessListener(resultat -> {
            Snapshot snapshot = resultat.getData();
            snapshot.getSnapshotContents().writeBytes(octets);
            client.commitAndClose(snapshot, SnapshotMetadataChange.EMPTY_CHANGE);
        });
    }

    /**
     * Sauvegarde de l'emplacement : 1 donne "sauvegarde", 2 donne "sauvegarde2" (comme
     * Donnee.nouveauJeu). Null si l'emplacement est vide.
     */
    public static Donnee chargement(Context context, int slot) {
        if (slot == 1) {
            return chargement(context, "sauvegarde");
        }
        return chargement(context, "sauvegarde" + slot);
    }

    /**
     * Relit la partie du fichier prive nomSauvegarde et recharge les noms de LienNom. Null si le
     * fichier n'existe pas ; une sauvegarde illisible leve une IllegalStateException.
     */
    public static Donnee chargement(Context context, String nomSauvegarde) {
        Donnee donnee;
        try {
            ObjectInputStream ois = new ObjectInputStream(context.openFileInput(nomSauvegarde));
            try {
                donnee = (Donnee) ois.readObject();
            } finally {
                ois.close();
            }
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            throw new IllegalStateException("Sauvegarde " + nomSauvegarde + " illisible : " + e, e);
        }

        LienNom.chargementLiensNom(context);
        return donnee;
    }

    /**
     * Nom du fichier prive de la photo d'un pilote.
     */
    private static String getNomImage(Driver driver, boolean useAnnee) {
        return driver.getPhoto(useAnnee) + ".png";
    }

    /**
     * Photo du pilote : la photo enregistree (pour l'annee, sinon sans annee), sinon le portrait
     * par defaut male_1 ou female_1 selon le sexe. Null si rien ne peut etre lu.
     */
    public static Bitmap chargementImage(Driver driver, Context context, boolean useAnnee) {
        ArrayList<String> noms = new ArrayList<>();
        noms.add(getNomImage(driver, useAnnee));
        if (useAnnee) {
            noms.add(getNomImage(driver, false));
        }

        for (int i = 0; i < noms.size(); i++) {
            try {
                InputStream is = context.openFileInput(noms.get(i));
                Bitmap bmp = BitmapFactory.decodeStream(is);
                is.close();
                if (bmp != null) {
                    return bmp;
                }
            } catch (FileNotFoundException e) {
                // pas de photo enregistree sous ce nom
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        int portrait = "female".equals(driver.getGender()) ? R.drawable.female_1 : R.drawable.male_1;
        try {
            Drawable drawable = context.getResources().getDrawable(portrait, context.getTheme());
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // Forme sans taille propre : dessinee en 128 x 128
            int largeur = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 128;
            int hauteur = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 128;
            Bitmap bmp = Bitmap.createBitmap(largeur, hauteur, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            drawable.setBounds(0, 0, largeur, hauteur);
            drawable.draw(canvas);
            return bmp;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Enregistre la photo choisie pour le pilote (PNG prive, nom tire de Driver.getPhoto(false))
     * et le marque comme ayant une photo.
     */
    public static void sauvegardeImage(Bitmap bitmap, Driver driver, Context context) {
        try {
            FileOutputStream fos = context.openFileOutput(getNomImage(driver, false), Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            driver.setPhotoPilote(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Evolution en cours de saison, apres chaque course : chaque pilote en activite (en course ou
     * en reserve, le joueur compris) progresse ou decline d'un pas tire entre 0 et l'ecart d'une
     * annee (tranches d'age de Driver.evolutionDriver) divise par le nombre de courses de la
     * saison. Exemple, saison de 3 courses : a 22 ans de 0 a +6, a 28 ans de 0 a +1, a 34 ans de
     * -2 a 0. Les attributs de l'IA suivent la nouvelle performance ; ceux du joueur non : Main lui
     * rouvre la repartition des points des que getMaxPoints ne correspond plus.
     */
    public static void evolution() {
        ArrayList<Driver> pilotes = new ArrayList<>(Donnee.data.getPilotes());
        pilotes.addAll(Donnee.data.getReserves());
        int nombreCourses = Donnee.data.getRaces().size();

        for (int i = 0; i < pilotes.size(); i++) {
            Driver pilote = pilotes.get(i);
            if (pilote.isRetraite() || pilote.getAge() <= 0) {
                continue;
            }
            int pas = pasEvolution(pilote.getAge(), nombreCourses);
            if (pas != 0) {
                pilote.evolutionCourse(pas);
                if (!pilote.isJoueur()) {
                    pilote.setAttributs();
                }
            }
        }
    }

    /**
     * Pas d'une course : ecart annuel de Driver.evolutionDriver ((31 - age) x 2 avant 26 ans,
     * 31 - age de 26 a 30 ans, (age - 30) x 2 en declin apres 30 ans) divise par le nombre de
     * courses, tire de 0 a ce quotient compris.
     */
    private static int pasEvolution(int age, int nombreCourses) {
        if (age > 30) {
            return -nombreAleaBorne(0, (age - 30) * 2 / nombreCourses + 1);
        } else if (age < 26) {
            return nombreAleaBorne(0, (31 - age) * 2 / nombreCourses + 1);
        }
        return nombreAleaBorne(0, (31 - age) / nombreCourses + 1);
    }

    /**
     * Marche des transferts pour la saison suivante, apres chaque course sauf la derniere. Une
     * decision encore ouverte tombe avec une chance de 1 sur le nombre d'appels restants, donc
     * surement au dernier appel : une saison de 3 courses regle tout en 2 appels. Dans l'ordre :
     * - l'offre precedente tombe (le joueur y a repondu avant de courir) ;
     * - un pilote de l'IA de plus de 32 ans sans equipe pour la saison suivante annonce sa
     *   retraite avec (age - 32) x 10 % de chance sur la saison ;
     * - une equipe que le joueur a contactee et qui a une place lui fait son offre ;
     * - chaque place libre d'une equipe (deux pilotes au plus dans prochain) va, si la decision
     *   tombe, au pilote libre le mieux cote que l'equipe accepte et qui accepte l'equipe
     *   (prolongation pour un de ses pilotes, transfert sinon) ; sinon il devient une rumeur.
     *   Si c'est le joueur, il recoit l'offre (prolongation de son equipe, ou proposition).
     *   Au plus une offre au joueur par appel, une par equipe et par saison, et sa place lui est
     *   gardee jusqu'a sa reponse ;
     * - fin de contrat pour les pilotes actuels restes sans equipe, quand leur equipe se complete
     *   ou au dernier appel ;
     * - les rumeurs (dont les contacts du joueur) en un mail.
     */
    public static void transfert(Context context) {
        Donnee data = Donnee.data;
        int appelsRestants = Math.max(1, data.getRaces().size() - data.getNumeroCourse());
        PlayerDriver joueur = data.getPlayerDriver();
        joueur.setPropositionEcurie(null);
        joueur.setPropositionAnnee(0);
        boolean joueurLibre = !joueur.isRetraite() && joueur.getNewTeamOrigine().equals("");

        ArrayList<Driver> pilotes = new ArrayList<>(data.getPilotes());
        pilotes.addAll(data.getReserves());

        // Retraites annoncees
        for (int i = 0; i < pilotes.size(); i++) {
            Driver pilote = pilotes.get(i);
            if (isLibre(pilote) && pilote.getAge() > 32
                    && nombreAleaBorne(0, 100 * (data.getRaces().size() - 1)) < (pilote.getAge() - 32) * 10) {
                pilote.setRetraiteFutur(true);
                data.addMail(context.getString(R.string.objet_mail_retraite, pilote.getNom()),
                        Mail.contenuMailRetraiteFutur(context, pilote), Question.AUCUNE);
            }
        }

        // Offre d'une equipe contactee par le joueur
        Team offre = null;
        for (int i = 0; i < data.getEcuries().size() && joueurLibre && offre == null; i++) {
            Team equipe = data.getEcuries().get(i);
            if (equipe.isPretendant(joueur) && equipe.getProchain().size() < 2 && !isDejaPropose(context, equipe)) {
                offre = equipe;
                proposer(context, equipe, joueur);
            }
        }

        // Places des equipes
        for (int i = 0; i < data.getEcuries().size(); i++) {
            Team equipe = data.getEcuries().get(i);
            int avant = equipe.getProchain().size();
            int places = 2 - avant - (equipe == offre ? 1 : 0);

            for (int p = 0; p < places; p++) {
                boolean joueurCandidat = joueurLibre && offre == null && !isDejaPropose(context, equipe)
                        && equipe.accepteTransfert(joueur);
                Driver choisi = getMeilleurLibre(equipe, pilotes, joueurCandidat ? joueur : null);
                if (choisi == null) {
                    break;
                }
                if (!decision(appelsRestants)) {
                    data.getRumeurs().add(Mail.contenuMailRumeur(context, choisi, equipe));
                    break;
                }
                if (choisi == joueur) {
                    // La place reste libre jusqu'a la reponse
                    offre = equipe;
                    proposer(context, equipe, joueur);
                    break;
                }

                int annees = nombreAleaBorne(1, 4);
                choisi.setNewTeam(equipe.getNomOrigine());
                if (equipe.getNomOrigine().equals(choisi.getTeamOrigine())) {
                    // La saison en cours compte dans le contrat : Driver.reset la retire
                    choisi.setAnneeContrat(annees + 1);
                    data.addMail(context.getString(R.string.objet_mail_prolongation, choisi.getNom()),
                            Mail.contenuMailProlongePilote(context, choisi.getNom(), equipe.getNom(), annees), Question.AUCUNE);
                } else {
                    choisi.setAnneeContrat(annees);
                    data.addMail(context.getString(R.string.objet_mail_transfert, choisi.getNom()),
                            Mail.contenuMailTransfertPilote(context, choisi.getNom(), equipe.getNom(), annees), Question.AUCUNE);
                }
                equipe.addProchain(choisi);
            }

            // Fin de contrat des pilotes actuels restes sans equipe
            if (avant < 2 && (equipe.getProchain().size() == 2 || appelsRestants == 1)) {
                for (int j = 0; j < equipe.getActuel().size(); j++) {
                    Driver pilote = equipe.getActuel().get(j);
                    if (pilote.getNewTeamOrigine().equals("") && !pilote.isRetraite() && !pilote.isRetraiteFutur()
                            && !(pilote == joueur && equipe == offre)) {
                        data.addMail(context.getString(R.string.objet_mail_fin_contrat, pilote.getNom()),
                                Mail.contenuMailFinContrat(context, pilote), Question.AUCUNE);
                    }
                }
            }
        }

        if (!data.getRumeurs().isEmpty()) {
            data.addMail(context.getString(R.string.objet_mail_rumeurs), Mail.contenuMailRumeurs(context), Question.AUCUNE);
        }
    }

    /**
     * Offre de l'equipe au joueur pour 1 a 3 ans : question mail de prolongation si c'est son
     * equipe, de proposition sinon. L'offre est gardee dans PlayerDriver pour traitementReponse.
     */
    private static void proposer(Context context, Team equipe, PlayerDriver joueur) {
        int annees = nombreAleaBorne(1, 4);
        joueur.setPropositionEcurie(equipe);
        joueur.setPropositionAnnee(annees);
        if (equipe.getNomOrigine().equals(joueur.getTeamOrigine())) {
            Donnee.data.addMail(getObjetProposition(context, equipe),
                    Mail.contenuMailPropositionEquipeProlonge(context, equipe.getNom(), annees), Question.PROLONGEMENT);
        } else {
            Donnee.data.addMail(getObjetProposition(context, equipe),
                    Mail.contenuMailPropositionEquipe(context, equipe.getNom(), annees), Question.PROPOSITION);
        }
    }

    /**
     * Decision d'un appel du marche : 1 chance sur appelsRestants, sure au dernier appel.
     */
    private static boolean decision(int appelsRestants) {
        return nombreAleaBorne(0, appelsRestants) == 0;
    }

    /**
     * Pilote de l'IA en activite, sans equipe pour la saison suivante et sans retraite annoncee.
     */
    private static boolean isLibre(Driver pilote) {
        return !pilote.isJoueur() && !pilote.isRetraite() && !pilote.isRetraiteFutur() && pilote.getAge() > 0
                && pilote.getNewTeamOrigine().equals("");
    }

    /**
     * Le pilote libre de l'IA le mieux cote qui accepte l'equipe et que l'equipe accepte, ou le
     * joueur donne s'il est mieux cote (il repond lui-meme a l'offre) ; null s'il n'y a personne.
     * L'equipe doit avoir une place : Driver.accepteTransfert divise par les places libres.
     */
    private static Driver getMeilleurLibre(Team equipe, ArrayList<Driver> pilotes, Driver joueur) {
        Driver meilleur = joueur;
        for (int i = 0; i < pilotes.size(); i++) {
            Driver pilote = pilotes.get(i);
            if (isLibre(pilote) && (meilleur == null || pilote.calculCote() > meilleur.calculCote())
                    && equipe.accepteTransfert(pilote) && pilote.accepteTransfert(equipe)) {
                meilleur = pilote;
            }
        }
        return meilleur;
    }

    /**
     * Objet du mail d'offre d'une equipe au joueur, avec l'annee de la saison suivante.
     */
    private static String getObjetProposition(Context context, Team equipe) {
        return context.getString(R.string.objet_mail_proposition, equipe.getNom(), Integer.parseInt(Donnee.data.getAnnee()) + 1);
    }

    /**
     * Vrai si l'equipe a deja fait son offre au joueur pour la saison suivante (un mail a cet objet
     * est dans la boite).
     */
    private static boolean isDejaPropose(Context context, Team equipe) {
        String objet = getObjetProposition(context, equipe);
        for (int i = 0; i < Donnee.data.getMail().size(); i++) {
            if (Donnee.data.getMail().get(i).getmObjet().equals(objet)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reponse du joueur a l'offre en cours (PlayerDriver.getPropositionEcurie/Annee). Oui signe pour
     * la saison suivante : transfert de n ans, ou prolongation de n ans en plus de la saison en
     * cours ; non ne signe rien. Dans les deux cas l'offre est close. Les questions d'essai n'ont
     * rien a appliquer.
     */
    public static void traitementReponse(Question question, Reponse reponse) {
        if (question != Question.PROPOSITION && question != Question.PROLONGEMENT) {
            return;
        }

        PlayerDriver joueur = Donnee.data.getPlayerDriver();
        Team equipe = joueur.getPropositionEcurie();
        if (reponse == Reponse.OUI && equipe != null) {
            joueur.setNewTeam(equipe.getNomOrigine());
            if (question == Question.PROLONGEMENT) {
                joueur.setAnneeContrat(joueur.getPropositionAnnee() + 1);
            } else {
                joueur.setAnneeContrat(joueur.getPropositionAnnee());
            }
            equipe.addProchain(joueur);
        }
        joueur.setPropositionEcurie(null);
        joueur.setPropositionAnnee(0);
    }

    /**
     * Fin de saison, appelee par MenuCourse.finCourse apres la derniere course : classement final
     * et mail de fin de championnat, titre du champion, saison ajoutee a l'historique de chaque
     * pilote, bilan des ecuries, puis Driver.reset pour tous (age, evolution, contrats, retraites
     * annoncees par mail). Les alignements "prochain" deviennent "actuel" (un pilote sans equipe
     * ou retraite va en reserve, le joueur sans contrat reste libre), les places vides vont aux
     * pilotes libres les mieux cotes. L'annee suivante commence a la premiere course, avec les
     * objectifs et le mail de debut de saison. La phase finit a OBJECTIF (les mails se trient du
     * plus recent au plus ancien, voir Mail.compareTo) et la partie est sauvegardee.
     */
    public static void finSaison(Context context) {
        Donnee data = Donnee.data;
        int annee = Integer.parseInt(data.getAnnee());

        data.setPhase(Phase.CLASSEMENT);
        Collections.sort(data.getPilotes());
        Collections.sort(data.getEcuries());
        data.addMail(context.getString(R.string.objet_mail_fin_championnat, data.getAnnee()),
                Mail.contenuMailFinChampionnat(context), Question.AUCUNE);

        // Titres au format "2018-2020" (Driver.getNombreChampion)
        Driver champion = data.getPilotes().get(0);
        data.setChampion(champion);
        if (champion.getChampion().equals("")) {
            champion.setChampion(data.getAnnee());
        } else {
            champion.setChampion(champion.getChampion() + "-" + data.getAnnee());
        }

        for (int i = 0; i < data.getPilotes().size(); i++) {
            Driver pilote = data.getPilotes().get(i);
            pilote.addHistorique(annee, new Historique(annee, i + 1, pilote.getTeamOrigine()));
        }

        for (int i = 0; i < data.getEcuries().size(); i++) {
            data.getEcuries().get(i).finSaison(i + 1);
        }

        ArrayList<Driver> tous = new ArrayList<>(data.getPilotes());
        tous.addAll(data.getReserves());
        for (int i = 0; i < tous.size(); i++) {
            Driver pilote = tous.get(i);
            boolean retraite = pilote.isRetraite();
            pilote.reset(true);
            if (pilote.isRetraite() && !retraite) {
                pilote.setAnnonceRetraite(true);
                data.addMail(context.getString(R.string.objet_mail_retraite, pilote.getNom()),
                        Mail.contenuMailRetraite(context, pilote), Question.AUCUNE);
            }
        }

        // Un pilote de "prochain" court pour l'ecurie si son contrat l'y mene (reset : team =
        // newTeam) et s'il n'a pas pris sa retraite ; "prochain" garde ceux qui y sont encore
        // sous contrat l'annee d'apres.
        ArrayList<Driver> pilotes = new ArrayList<>();
        for (int i = 0; i < data.getEcuries().size(); i++) {
            Team ecurie = data.getEcuries().get(i);
            ArrayList<Driver> prochain = new ArrayList<>(ecurie.getProchain());
            ecurie.getActuel().clear();
            ecurie.getProchain().clear();
            for (int j = 0; j < prochain.size(); j++) {
                Driver pilote = prochain.get(j);
                if (!pilote.isRetraite() && Donnee.getEcurie(pilote.getTeamOrigine()) == ecurie) {
                    ecurie.addActuel(pilote);
                    pilotes.add(pilote);
                    if (!pilote.getNewTeamOrigine().equals("")) {
                        ecurie.addProchain(pilote);
                    }
                }
            }
        }

        ArrayList<Driver> reserves = new ArrayList<>();
        ArrayList<Driver> libres = new ArrayList<>();
        for (int i = 0; i < tous.size(); i++) {
            Driver pilote = tous.get(i);
            if (!pilotes.contains(pilote)) {
                pilote.setTeam("");
                pilote.setNewTeam("");
                reserves.add(pilote);
                if (!pilote.isJoueur() && !pilote.isRetraite() && pilote.getAge() > 0) {
                    libres.add(pilote);
                }
            }
        }

        // Places vides : le pilote libre le mieux cote, avec un contrat tire comme dans
        // Donnee.nouveauJeu
        data.setPhase(Phase.COTE);
        Collections.sort(libres);
        for (int i = 0; i < data.getEcuries().size(); i++) {
            Team ecurie = data.getEcuries().get(i);
            while (ecurie.getActuel().size() < 2 && !libres.isEmpty()) {
                Driver pilote = libres.remove(0);
                reserves.remove(pilote);
                pilote.setTeam(ecurie.getNomOrigine());
                pilote.setAnciennete(0);
                pilote.setAnneeContrat(nombreAleaBorne(1, 4));
                if (pilote.getAnneeContrat() > 1) {
                    pilote.setNewTeam(ecurie.getNomOrigine());
                    ecurie.addProchain(pilote);
                }
                ecurie.addActuel(pilote);
                pilotes.add(pilote);
            }
        }

        data.getPilotes().clear();
        data.getPilotes().addAll(pilotes);
        data.getReserves().clear();
        data.getReserves().addAll(reserves);
        data.videCoequipier();
        data.assignationCoequiper();

        data.setAnnee(String.valueOf(annee + 1));
        data.setNumeroCourse(0);
        // Calendrier de la nouvelle annee s'il existe, sinon les memes courses remises a zero
        ArrayList<Race> courses = data.getRaces();
        data.setContext(context);
        data.chargementListeCourse();
        if (data.getRaces().isEmpty()) {
            data.setRaces(courses);
            for (int i = 0; i < courses.size(); i++) {
                courses.get(i).reset();
            }
        }

        // Objectifs comme au debut de partie (StatistiquePiloteSelect) : rang dans l'ordre OBJECTIF
        data.setPhase(Phase.OBJECTIF);
        Collections.sort(data.getPilotes());
        for (int i = 0; i < data.getPilotes().size(); i++) {
            data.getPilotes().get(i).setObjectifSaison(i + 1);
        }
        data.addMail(context.getString(R.string.objet_mail_debut_saison),
                Mail.contenuMailDebutSaison(context), Question.AUCUNE);
        data.setAnnonceChampion(false);

        sauvegarde(context);
    }

    /**
     * Recopie la sauvegarde Play Games de l'emplacement dans son fichier prive, quand il y en a
     * une. Ne leve rien : Start relit le fichier juste apres, dans le meme try.
     */
    public static void chargerDepuisCloud(Activity activity, int slot) {
        String nom = slot == 1 ? "sauvegarde" : "sauvegarde" + slot;
        PlayGames.getSnapshotsClient(activity).open(nom, false).addOnSuccessListener(resultat -> {
            try {
                byte[] octets = resultat.getData().getSnapshotContents().readFully();
                FileOutputStream fos = activity.openFileOutput(nom, Context.MODE_PRIVATE);
                fos.write(octets);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }
}
