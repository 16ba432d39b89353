package lp.game.fone;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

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
     */
    public static void sauvegarde(Context context) {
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

    public static void evolution() {
        throw new UnsupportedOperationException("issue 6: evolution apres course pas encore ecrite");
    }

    public static void transfert(Context context) {
        throw new UnsupportedOperationException("issue 6: marche des transferts pas encore ecrit");
    }

    public static void traitementReponse(Question question, Reponse reponse) {
        throw new UnsupportedOperationException("issue 6: traitement des reponses aux mails pas encore ecrit");
    }

    public static void finSaison(Context context) {
        throw new UnsupportedOperationException("issue 7: fin de saison pas encore ecrite");
    }

    public static void chargerDepuisCloud(Activity activity, int slot) {
        throw new UnsupportedOperationException("issue 9: chargement depuis le cloud pas encore ecrit");
    }
}
