package lp.game.fone;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import lp.game.fone.fragment.CreationEcurie;
import lp.game.fone.fragment.CreationPilote;
import lp.game.fone.fragment.MenuEcurieEdit;
import lp.game.fone.fragment.MenuPiloteEdit;
import lp.game.fone.fragment.MenuPiloteLibreEdit;

/**
 * Editor with three action-bar tabs (pilote, pilote_libre, team). Each tab swaps its list fragment
 * into fragmentContainer, and edit dialogs open under the "dialog" tag.
 */
public class Editeur extends FragmentActivity {

    private static final String SAUVEGARDE = "sauvegarde";

    /**
     * Last edit dialog opened, kept so that activity results can be forwarded to it. It stays null
     * until one of the viewFragmentModification methods runs.
     */
    private DialogFragment newFragment;

    private MenuPiloteEdit menuPilote;
    private MenuPiloteLibreEdit menuPiloteLibre;
    private MenuEcurieEdit menuEcurie;
    private Fragment currentFragment;
    private ActionBar.TabListener tabListener = null;
    /**
     * Counts presses of the reset item. The third press switches the names back to their originals
     * and restarts the count.
     */
    private int cliqueReset = 0;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.editeur, menu);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    Intent data) {
        // Only the most recent dialog receives the result. After the activity is recreated the
        // field is empty, and the dialog restored under the tag "dialog" takes it.
        if (newFragment == null)
            newFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("dialog");
        if (newFragment != null)
            newFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            // Every press first regenerates altered names. Presses 1 and 2 keep them. On press 3
            // the count reaches 3 (> 2), the original names overwrite them, the toast is shown and
            // the count returns to 0, so press 4 starts a new cycle.
            case R.id.menu_reset:
                LienNom.creationLiensNom(this);
                cliqueReset++;
                if (cliqueReset > 2) {
                    LienNom.creationLiensNomOriginal(this);
                    Toast.makeText(this, getString(R.string.editeur_vrai_nom), Toast.LENGTH_LONG).show();
                    cliqueReset = 0;
                }

                // An adapter may still be null if its tab has never built its list. Only existing
                // adapters are refreshed so that they show the new name mapping.
                if (menuPilote.getPa() != null) {
                    menuPilote.getPa().notifyDataSetChanged();
                }
                if (menuPiloteLibre.getPal() != null) {
                    menuPiloteLibre.getPal().notifyDataSetChanged();
                }
                if (menuEcurie.getTa() != null) {
                    menuEcurie.getTa().notifyDataSetChanged();
                }

                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_editeur);

        // Gestion de la rotation de l'ecran
        if (savedInstanceState != null) {
            savedInstanceState.getString("fragment");
        }

        // The fragments must exist before the tabs are added, because adding the first tab selects
        // it and fires onTabSelected, which shows menuPilote.
        setupFragments();

        tabListener = new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
                // Tabs are matched by their displayed text against the string resources. A label
                // that matches none of them shows no fragment.
                if (tab.getText().equals(
                        getResources().getString(R.string.pilote))) {
                    showFragment(menuPilote);
                } else if (tab.getText().equals(
                        getResources().getString(R.string.pilote_libre))) {
                    showFragment(menuPiloteLibre);
                } else if (tab.getText().equals(
                        getResources().getString(R.string.team))) {
                    showFragment(menuEcurie);
                }
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
            }

        };

        // Shows the driver list immediately. Adding the first tab below selects it and replaces
        // the container again with the same fragment.
        showFragment(menuPilote);

        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        actionBar.addTab(getActionBar().newTab().setText(R.string.pilote)
                .setTabListener(tabListener));
        actionBar
                .addTab(getActionBar().newTab().setText(R.string.pilote_libre)
                        .setTabListener(tabListener));
        actionBar.addTab(getActionBar().newTab().setText(R.string.team)
                .setTabListener(tabListener));

    }

    private void setupFragments() {
        // On recupere les fragments deja instancies
        FragmentManager ftm = getSupportFragmentManager();
        // Reuses fragments that the FragmentManager already holds, for example after a rotation,
        // and creates new ones only when the lookup returns null.
        menuPilote = (MenuPiloteEdit) ftm.findFragmentByTag("MenuPiloteEdit");
        if (menuPilote == null)
            menuPilote = new MenuPiloteEdit();

        menuPiloteLibre = (MenuPiloteLibreEdit) ftm.findFragmentByTag("MenuPiloteLibreEdit");
        if (menuPiloteLibre == null)
            menuPiloteLibre = new MenuPiloteLibreEdit();

        menuEcurie = (MenuEcurieEdit) ftm.findFragmentByTag("MenuPiloteEdit");
        if (menuEcurie == null)
            menuEcurie = new MenuEcurieEdit();
    }

    // On affiche le fragment passe en parametre
    private void showFragment(Fragment fragment) {

        // A null fragment is ignored and the current content stays in place.
        if (fragment == null) return;

        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        ft.replace(R.id.fragmentContainer, fragment);
        // Recorded before commit, which the FragmentManager runs asynchronously, so this field can
        // lead the screen briefly.
        currentFragment = fragment;
        ft.commit();
    }

    /**
     * Opens the driver edit dialog for the list position. It differs from
     * viewFragmentModificationReserve only in the second argument to newInstance.
     */
    public void viewFragmentModificationPilote(int position) {

        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        androidx.fragment.app.FragmentTransaction ft =
                getSupportFragmentManager().beginTransaction();
        Fragment prev =
                getSupportFragmentManager().findFragmentByTag("dialog");

        if (prev != null) {
            ft.remove(prev);
        }

        // Because the transaction is on the back stack, Back closes the dialog and reverts the
        // removal of any previous one.
        ft.addToBackStack(null);

        // Create and show the dialog.
        this.newFragment = null;
        newFragment = CreationPilote.newInstance(false, true, position);
        newFragment.show(ft, "dialog");

    }

    public void refreshListePilote() {
        menuPilote.refreshAdapter();
    }

    public void refreshListePiloteLibre() {
        menuPiloteLibre.refreshAdapter();
    }

    public void refreshListeEcurie() {
        menuEcurie.refreshAdapter();
    }

    /**
     * Same flow as the driver dialog, but newInstance receives false as its second argument.
     */
    public void viewFragmentModificationReserve(int position) {

        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        androidx.fragment.app.FragmentTransaction ft =
                getSupportFragmentManager().beginTransaction();
        Fragment prev =
                getSupportFragmentManager().findFragmentByTag("dialog");

        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);

        // Create and show the dialog.
        this.newFragment = null;
        newFragment = CreationPilote.newInstance(false, false, position);
        newFragment.show(ft, "dialog");

    }

    /**
     * Same flow, using the team edit dialog for the list position.
     */
    public void viewFragmentModificationEcurie(int position) {
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        androidx.fragment.app.FragmentTransaction ft =
                getSupportFragmentManager().beginTransaction();
        Fragment prev =
                getSupportFragmentManager().findFragmentByTag("dialog");

        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);

        // Create and show the dialog.
        this.newFragment = null;
        newFragment = CreationEcurie.newInstance(position);
        newFragment.show(ft, "dialog");

    }

    /**
     * The View parameter lets a layout bind this as an android:onClick handler.
     */
    public void goToMenuPilote(View view) {
        showFragment(menuPilote);
    }

    public void quitter() {
        finish();
    }

    public ActionBar.TabListener getTabListener() {
        return tabListener;
    }

    public void setTabListener(ActionBar.TabListener tabListener) {
        this.tabListener = tabListener;
    }
}
