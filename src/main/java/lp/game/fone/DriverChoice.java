/*
 * Shows the drivers of a chosen year and lets the user inspect or create one. onCreate reads the
 * year list from the "annee" asset. It loads the first year, with the save slot from the intent,
 * into a new shared Donnee.data, sets the phase to COTE, sorts the reserves and fills a one-column
 * RecyclerView. Picking another year in the spinner reloads that same Donnee and rebuilds the
 * adapter. Row taps and the create button open dialog fragments under the tag "dialog", the menu
 * opens Editeur, and onActivityResult closes the screen with RESULT_OK when request 0 or 1
 * succeeds.
 */
package lp.game.fone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

import lp.game.fone.Utils.ItemClickSupport;
import lp.game.fone.adapter.ArrayPiloteAdapter;
import lp.game.fone.adapter.DriverChoiceAdapter;
import lp.game.fone.enumerator.Phase;
import lp.game.fone.fragment.CreationPilote;
import lp.game.fone.fragment.StatistiquePiloteSelect;

public class DriverChoice extends FragmentActivity {
    /**
     * Request codes checked in onActivityResult: a RESULT_OK under either one closes this screen
     * and passes RESULT_OK to its own caller.
     */
    public static final int APPEL_MAIN = 0;
    public static final int APPEL_SETUP = 1;
    private DriverChoiceAdapter driverChoiceAdapter;
    private RecyclerView liste;
    /**
     * These four strings are only reached through the getters and setters at the end of the class
     * and are null until a setter runs.
     */
    private String ecurie;
    private String victoire;
    private String podium;
    private String pole;
    private ArrayList<String> annees;
    private Spinner choixAnnee;

    private int positionPilote;
    /**
     * Holds the CreationPilote dialog last opened by showFragmentCreationPilote, so
     * onActivityResult can forward results with other request codes to it.
     */
    private DialogFragment newFragment;
    /**
     * Save slot from the "sauvegarde" intent extra, 1 when the extra is absent, reused by every
     * nouveauJeu reload.
     */
    private int sauvegarde;
    /**
     * Kept so the spinner's anonymous listener can hand the activity to nouveauJeu.
     */
    private Context context;
    private ArrayPiloteAdapter pa;
    private ArrayList<String> nomPilotes;

    @Override
    protected void onResume() {
        super.onResume();
        // Fix affichage au retour de l'éditeur
        driverChoiceAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_choice);
        nomPilotes = new ArrayList<>();
        Intent intent = getIntent();
        context = this;

        //Chargement des annees
        chargementAnnee();
        // The first line of the asset is the preselected year, so the file must yield at least one
        // line or get(0) throws IndexOutOfBoundsException.
        String donneesEnCours = annees.get(0);
        sauvegarde = intent.getIntExtra("sauvegarde", 1);

        //récupération des données de base
        Donnee.data = new Donnee();
        Donnee.data.nouveauJeu(donneesEnCours, sauvegarde, this);
        Donnee.data.setPhase(Phase.COTE);
        //*TRI DES RESERVES
        Collections.sort(Donnee.data.getReserves());

        liste = findViewById(R.id.listDriver);
        liste.setAdapter(driverChoiceAdapter = new DriverChoiceAdapter());
        liste.setLayoutManager(new GridLayoutManager(this, 1));
        // Each tap first removes any fragment tagged "dialog" and adds the transaction to the back
        // stack so Back dismisses the stats dialog. The dialog is held in a local that hides the
        // field, so onActivityResult never forwards to it.
        ItemClickSupport.addTo(liste, R.id.listDriver).setOnItemClickListener((recyclerView, position, v) -> {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            // Create and show the dialog.
            DialogFragment newFragment = StatistiquePiloteSelect.newInstance(position, true, StatistiquePiloteSelect.PILOTEACTIF);
            newFragment.show(ft, "dialog");
        });
        driverChoiceAdapter.notifyDataSetChanged();
        //----------------------------------------------
        // On remplit la liste déroulante avec les années
        //----------------------------------------------
        choixAnnee = findViewById(R.id.choixAnnee);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.spinner_item, annees);
        choixAnnee.setAdapter(arrayAdapter);
        choixAnnee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                // Reloads the existing Donnee.data in place for the picked year and the same save
                // slot; unlike onCreate it neither creates a new Donnee nor sets the phase again.
                Donnee.data.nouveauJeu(item, sauvegarde, context);
                // The reload makes new lists: the reserves are sorted again and a new adapter
                // copies them.
                Collections.sort(Donnee.data.getReserves());
                liste.setAdapter(driverChoiceAdapter = new DriverChoiceAdapter());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Button buttonCreate = findViewById(R.id.button_create_driver);
        buttonCreate.setOnClickListener(v -> showFragmentCreationPilote());
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Rebuilt on every fragment resume, so the f1 sound is requested again each time the
        // screen returns; onPause stops it with stopSound.
        ArrayList<Integer> list = new ArrayList<Integer>();
        list.add(R.raw.f1);
        Donnee.data.loadSound(DriverChoice.this, list, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Donnee.data.stopSound();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.driver_choice, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success from either request ends this screen too; any other result only redraws the list
        // with the current data.
        if (requestCode == APPEL_MAIN || requestCode == APPEL_SETUP) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else {
                driverChoiceAdapter.notifyDataSetChanged();
            }
        } else {
            // Results under any other request code go to the last creation dialog, if one has been
            // opened.
            if (newFragment != null) {
                newFragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        int id = item.getItemId();

        // menu_edit starts Editeur without a request code, so its return is handled by the refresh
        // in onResume rather than by onActivityResult.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_edit:
                startActivity(new Intent(this, Editeur.class));
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Adds one entry per line in file order. On any IOException or RuntimeException the lines read
     * so far are kept and the error is only printed.
     */
    private void chargementAnnee() {
        this.annees = new ArrayList<>();
        try {
            BufferedReader fichier = new BufferedReader(new InputStreamReader(getAssets().open("annee")));
            String nouvelleLigne = "";
            nouvelleLigne = fichier.readLine();
            while (nouvelleLigne != null) {
                annees.add(nouvelleLigne);
                nouvelleLigne = fichier.readLine();
            }
            fichier.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException eNull) {
            eNull.printStackTrace();
        } catch (RuntimeException eRun) {
            eRun.printStackTrace();
        }
    }

    private void showFragmentCreationPilote() {
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Removing the fragment tagged "dialog" keeps a single dialog under that tag, whether it
        // came from a row tap or from this button.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        newFragment = null;

        // Stored in the field rather than a local so later activity results with other request
        // codes reach this dialog.
        newFragment = CreationPilote.newInstance(true, false, 0);
        newFragment.show(ft, "dialog");


    }

    public String getEcurie() {
        return ecurie;
    }

    public void setEcurie(String ecurie) {
        this.ecurie = ecurie;
    }

    public String getVictoire() {
        return victoire;
    }

    public void setVictoire(String victoire) {
        this.victoire = victoire;
    }

    public String getPodium() {
        return podium;
    }

    public void setPodium(String podium) {
        this.podium = podium;
    }

    public String getPole() {
        return pole;
    }

    public void setPole(String pole) {
        this.pole = pole;
    }
}
