/*
 * Keeps a process-wide map from original driver and team names to the names shown in the game,
 * saved in the app's private file "lien" as one "original;shown" line per entry.
 * chargementLiensNom loads the file into the map, getNomUpdate and isNomUpdate read it, and
 * SetNomUpdate changes one entry and rewrites the whole file. creationLiensNom and
 * creationLiensNomOriginal rebuild both the map and the file from Donnee.data. The first passes
 * names through Fonction.alterNom and the second maps each name to itself. Editeur's reset menu
 * calls the first on each press and the second on every third press.
 */
package lp.game.fone;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;

public class LienNom {

    /**
     * Null until chargementLiensNom or one of the rebuild methods runs; the lookup methods treat
     * null as an empty map.
     */
    private static Hashtable<String, String> liensNom;

    public static void chargementLiensNom(Context context) {
        if (liensNom == null) {
            liensNom = new Hashtable<String, String>();
        }

        // Lecture de l'ancienne sauvegarde
        // A missing file means no renames were saved. The FileNotFoundException is ignored and
        // the map keeps whatever it already held. Entries read from the file overwrite equal
        // keys. The reader is closed on every way out.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(context.openFileInput("lien")))) {

            String s = br.readLine();
            while (s != null) {

                // Only the first two fields count, so "a;b" maps a to b. A line with no ';' throws
                // ArrayIndexOutOfBoundsException, which is caught below as a RuntimeException and
                // ends the load with the lines read so far kept.
                String[] tab = s.split(";");
                liensNom.put(tab[0], tab[1]);

                s = br.readLine();
            }

        } catch (FileNotFoundException e) {

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the shown name for an original name, or the original itself when no entry exists or
     * nothing has been loaded.
     */
    public static String getNomUpdate(String nom) {
        if (liensNom != null && liensNom.get(nom) != null) {
            return liensNom.get(nom);
        }

        return nom;
    }

    /**
     * True whenever an entry exists, even one that maps a name to itself, so after
     * creationLiensNomOriginal every listed name counts as updated.
     */
    public static Boolean isNomUpdate(String nom) {
        if (liensNom != null && liensNom.get(nom) != null) {
            return true;
        }

        return false;
    }

    /**
     * Precondition: the map must already exist from a load or a rebuild, as this put runs outside
     * the try.
     */
    public static void SetNomUpdate(String nomOrigine, String nom, Context context) {
        liensNom.put(nomOrigine, nom);

        // MODE_PRIVATE truncates the file, so the whole map is rewritten on every call. The
        // writer and its stream are closed on every way out.
        try (FileOutputStream sauv = context.openFileOutput("lien", Context.MODE_PRIVATE);
             BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(sauv, "UTF-8"))) {

            Set<String> set = liensNom.keySet();
            // Hashtable key order is unspecified, so the order of lines in the file can change
            // between writes; only the pairs matter to chargementLiensNom.
            for (String nomOrigineHashTable : set) {
                bw.write(nomOrigineHashTable + ";" + liensNom.get(nomOrigineHashTable));
                bw.newLine();
            }


            bw.flush();

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Names of drivers flagged by isCreer are left out of the map and the file, so getNomUpdate
     * shows them unchanged. Their history team names and all team names are still altered.
     */
    public static void creationLiensNom(Context context) {
        liensNom = new Hashtable<String, String>();

        // The writer and its stream are closed on every way out.
        try (FileOutputStream sauv = context.openFileOutput("lien", Context.MODE_PRIVATE);
             BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(sauv, "UTF-8"))) {

            for (int i = 0; i < Donnee.data.getPilotes().size(); i++) {

                Driver pilote = Donnee.data.getPilotes().get(i);
                if (!pilote.isCreer()) {
                    bw.write(pilote.getNomFamilleOrigine() + ";" + Fonction.alterNom(pilote.getNomFamilleOrigine()));
                    liensNom.put(pilote.getNomFamilleOrigine(), Fonction.alterNom(pilote.getNomFamilleOrigine()));
                    bw.newLine();
                }

                ArrayList<Integer> an = pilote.getKeyHistorique();
                for (int j = 0; j < an.size(); j++) {
                    Historique histo = pilote.getHistorique(an.get(j));
                    // A team appears in many history entries, so the same key can be written on
                    // several lines. put keeps the last value, and a later load does the same
                    // because it reads the file in order.
                    bw.write(histo.getEcurieOrigine() + ";" + Fonction.alterNom(histo.getEcurieOrigine()));
                    liensNom.put(histo.getEcurieOrigine(), Fonction.alterNom(histo.getEcurieOrigine()));
                    bw.newLine();
                }
            }

            for (int i = 0; i < Donnee.data.getReserves().size(); i++) {

                Driver pilote = Donnee.data.getReserves().get(i);
                if (!pilote.isCreer()) {
                    bw.write(pilote.getNomFamilleOrigine() + ";" + Fonction.alterNom(pilote.getNomFamilleOrigine()));
                    liensNom.put(pilote.getNomFamilleOrigine(), Fonction.alterNom(pilote.getNomFamilleOrigine()));
                    bw.newLine();
                }

                ArrayList<Integer> an = pilote.getKeyHistorique();
                for (int j = 0; j < an.size(); j++) {
                    Historique histo = pilote.getHistorique(an.get(j));
                    bw.write(histo.getEcurieOrigine() + ";" + Fonction.alterNom(histo.getEcurieOrigine()));
                    liensNom.put(histo.getEcurieOrigine(), Fonction.alterNom(histo.getEcurieOrigine()));
                    bw.newLine();
                }
            }


            for (int i = 0; i < Donnee.data.getEcuries().size(); i++) {
                Team ecurie = Donnee.data.getEcuries().get(i);
                bw.write(ecurie.getNomOrigine() + ";" + Fonction.alterNom(ecurie.getNomOrigine()));

                liensNom.put(ecurie.getNomOrigine(), Fonction.alterNom(ecurie.getNomOrigine()));
                bw.newLine();
            }

            bw.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike creationLiensNom, this writes every driver, including those flagged by isCreer, each
     * mapped to its own original name.
     */
    public static void creationLiensNomOriginal(Context context) {
        liensNom = new Hashtable<String, String>();

        // The writer and its stream are closed on every way out.
        try (FileOutputStream sauv = context.openFileOutput("lien", Context.MODE_PRIVATE);
             BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(sauv, "UTF-8"))) {

            for (int i = 0; i < Donnee.data.getPilotes().size(); i++) {
                Driver pilote = Donnee.data.getPilotes().get(i);
                bw.write(pilote.getNomFamilleOrigine() + ";" + pilote.getNomFamilleOrigine());

                liensNom.put(pilote.getNomFamilleOrigine(), pilote.getNomFamilleOrigine());
                bw.newLine();

                ArrayList<Integer> an = pilote.getKeyHistorique();
                for (int j = 0; j < an.size(); j++) {
                    Historique histo = pilote.getHistorique(an.get(j));
                    bw.write(histo.getEcurieOrigine() + ";" + histo.getEcurieOrigine());
                    liensNom.put(histo.getEcurieOrigine(), histo.getEcurieOrigine());
                    bw.newLine();
                }
            }

            for (int i = 0; i < Donnee.data.getReserves().size(); i++) {
                Driver pilote = Donnee.data.getReserves().get(i);
                bw.write(pilote.getNomFamilleOrigine() + ";" + pilote.getNomFamilleOrigine());

                liensNom.put(pilote.getNomFamilleOrigine(), pilote.getNomFamilleOrigine());
                bw.newLine();

                ArrayList<Integer> an = pilote.getKeyHistorique();
                for (int j = 0; j < an.size(); j++) {
                    Historique histo = pilote.getHistorique(an.get(j));
                    bw.write(histo.getEcurieOrigine() + ";" + histo.getEcurieOrigine());
                    liensNom.put(histo.getEcurieOrigine(), histo.getEcurieOrigine());
                    bw.newLine();
                }
            }


            for (int i = 0; i < Donnee.data.getEcuries().size(); i++) {
                Team ecurie = Donnee.data.getEcuries().get(i);
                bw.write(ecurie.getNomOrigine() + ";" + ecurie.getNomOrigine());
                liensNom.put(ecurie.getNomOrigine(), ecurie.getNomOrigine());
                bw.newLine();
            }

            bw.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the live map itself, so changes made through it affect every lookup but are not
     * written to the file until SetNomUpdate or a rebuild runs.
     */
    public static Hashtable<String, String> getLiensNom() {
        return liensNom;
    }

    public static void setLiensNom(Hashtable<String, String> l) {
        liensNom = l;
    }

}
