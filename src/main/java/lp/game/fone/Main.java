/*
 * Hosts the game's main tabbed menu screen, working on the static game state Donnee.data that
 * every method reads and updates. onCreate reloads that state from a named save when it is null,
 * builds the menu fragments, and wires a single tab listener that maps each tab's label to a
 * fragment shown in fragmentContainer. onSaveInstanceState stores the save name so that reload can
 * happen. On each resume the title and menu music are refreshed. If the player's driver still has
 * points to assign, a non-cancelable dialog opens, and onChoiceSelected reopens it after each
 * choice until every point is attributed. Every dialog opened here uses the tag "dialog", so
 * opening one removes the one already shown.
 */
package lp.game.fone;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

import lp.game.fone.fragment.MenuClassement;
import lp.game.fone.fragment.MenuClassementEquipe;
import lp.game.fone.fragment.MenuClassementPlayer;
import lp.game.fone.fragment.MenuCoequipier;
import lp.game.fone.fragment.MenuCote;
import lp.game.fone.fragment.MenuCourse;
import lp.game.fone.fragment.MenuDebug;
import lp.game.fone.fragment.MenuHistorique;
import lp.game.fone.fragment.MenuMessage;
import lp.game.fone.fragment.MenuPiloteLibre;
import lp.game.fone.fragment.MenuTransfert;
import lp.game.fone.fragment.MultipleUpdateDriverFragment;
import lp.game.fone.fragment.OnChoiceSelectedListener;
import lp.game.fone.fragment.StatistiqueEcurie;
import lp.game.fone.fragment.StatistiquePiloteSelect;
import lp.game.fone.fragment.VisuMail;

public class Main extends FragmentActivity implements OnChoiceSelectedListener
{
	/**
	 * One instance per menu, filled by setupFragments; the tab listener passes them to
	 * showFragment, which swaps them into fragmentContainer.
	 */
	private MenuCourse menuCourse;
	private MenuMessage menuMessage;
	private MenuTransfert menuTransfert;
	private MenuPiloteLibre menuPiloteLibre;
	private MenuCote menuPilote;
	private MenuCoequipier menuCoequipier;
	private MenuClassement menuClassement;
	private MenuClassementEquipe menuClassementEquipe;
	private MenuClassementPlayer menuClassementPlayer;
	private MenuHistorique menuHistorique;
	private MenuDebug menuDebug;
	
	/**
	 * A single listener shared by every tab; it tells tabs apart by their text, not by the tab
	 * object.
	 */
	private ActionBar.TabListener tabListener = null;
	private  Menu menu;
	/**
	 * Bundle key written by onSaveInstanceState and read in onCreate to find which save to reload.
	 */
	private  final static String SAUVEGARDE = "sauvegarde";
	/**
	 * Name of the save loaded when Donnee.data is null; defaults to "sauvegarde" when the bundle
	 * holds no name.
	 */
	private String sauvegarde;
	private AdView adView;

	private static final int EDITEUR = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{  
		super.onCreate(savedInstanceState);
		Log.i("methode", "onCreate");
		// Android requires requestFeature before setContentView, so the action bar used for tabs
		// and the title has to be requested on this line first.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.activity_main);
		// The completion listener is empty, so the ad request below is sent without waiting for
		// initialization to finish.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}});
		adView = findViewById(R.id.ad_view);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// Sauvegarde - Chargement de la course
		if(Donnee.data == null)
		{
			// Runs only when Donnee.data is null; the save name is read from the bundle written by
			// onSaveInstanceState.
			sauvegarde = savedInstanceState.getString(SAUVEGARDE, "sauvegarde");
			Log.i("Chargement", "Récupération de la sauvegarde "+sauvegarde);
			Donnee.data = Fonction.chargement(this, sauvegarde);
		}
		// Must run before the listener and showFragment(menuCourse) below, because both use the
		// fragment fields it assigns.
		setupFragments();
		tabListener = new ActionBar.TabListener() 
		{
			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) 
			{
			}
			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) 
			{
				// Each tab is matched by comparing its displayed text with a string resource, so a
				// tab label and its branch must use the same resource; a tab whose text matches no
				// branch leaves the current fragment in place.
				if(tab.getText().equals(getResources().getString(R.string.course)))
					showFragment(menuCourse);
				else if(tab.getText().equals(getResources().getString(R.string.message)))
					showFragment(menuMessage);
				else if(tab.getText().equals(getResources().getString(R.string.transfert)))
					showFragment(menuTransfert);
				else if(tab.getText().equals(getResources().getString(R.string.pilote_libre)))
					showFragment(menuPiloteLibre);
				else if(tab.getText().equals(getResources().getString(R.string.pilote)))
					showFragment(menuPilote);
				else if(tab.getText().equals(getResources().getString(R.string.coequipier)))
					showFragment(menuCoequipier);
				else if(tab.getText().equals(getResources().getString(R.string.classement)))
					showFragment(menuClassement);
				else if(tab.getText().equals(getResources().getString(R.string.classementEquipe)))
					showFragment(menuClassementEquipe);
				else if(tab.getText().equals(getResources().getString(R.string.classementPlayer)))
					showFragment(menuClassementPlayer);
				else if(tab.getText().equals(getResources().getString(R.string.historique)))
					showFragment(menuHistorique);
				else if(tab.getText().equals(getResources().getString(R.string.debug)))
					showFragment(menuDebug);
			}

			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}
		};
		// The course menu is put in place before any tab is added.
		showFragment(menuCourse);
		getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// The order of these calls is the order of the tabs on screen; each label has a matching
		// branch in onTabSelected.
		getActionBar().addTab(getActionBar().newTab().setText(R.string.course).setTabListener(tabListener));
		getActionBar().addTab(getActionBar().newTab().setText(R.string.message).setTabListener(tabListener));
		getActionBar().addTab(getActionBar().newTab().setText(R.string.classement).setTabListener(tabListener));
		getActionBar().addTab(getActionBar().newTab().setText(R.string.classementEquipe).setTabListener(tabListener));

		getActionBar().addTab(getActionBar().newTab().setText(R.string.transfert).setTabListener(tabListener));
		getActionBar().addTab(getActionBar().newTab().setText(R.string.pilote).setTabListener(tabListener));
		getActionBar().addTab(getActionBar().newTab().setText(R.string.pilote_libre).setTabListener(tabListener));
		getActionBar().addTab(getActionBar().newTab().setText(R.string.historique).setTabListener(tabListener));
		getActionBar().addTab(getActionBar().newTab().setText(R.string.classementPlayer).setTabListener(tabListener));
		
		// Sauvegarde - Sauvegarde de la course
		Fonction.sauvegarde(this);
	}
	
	/**
	 * Builds the list of four menu tracks and passes it to Donnee.data.loadSound; it is called on
	 * every resume and stopped again in onPause.
	 */
	public void startMusic()
	{
		ArrayList<Integer> musiquesMenu = new ArrayList<Integer>();
		musiquesMenu.add(R.raw.menu1);
		musiquesMenu.add(R.raw.menu2);
		musiquesMenu.add(R.raw.menu3);
		musiquesMenu.add(R.raw.menu4);
		Donnee.data.loadSound(this, musiquesMenu, false);
	}

	/**
	 * Stores the current save name so that onCreate can reload the game if Donnee.data is null
	 * when the activity is created again.
	 */
	public void onSaveInstanceState(Bundle bundle)
	{
		Log.i("Méthode", "onSaveInstanceState");
		bundle.putString(SAUVEGARDE, Donnee.data.getNomSauvegarde());
		Log.i("Sauvegarde", "Nom de la sauvegarde "+Donnee.data.getNomSauvegarde());
		super.onSaveInstanceState(bundle);
	}
	public void onRestoreInstanceState(Bundle bundle)
	{
		super.onRestoreInstanceState(bundle);
	
	}

	/**
	 * Runs on each resume, after the fragments have resumed. getNumeroCourse is zero-based, so a
	 * race index of 4 gives a title beginning with "5. ", followed by the name of the next race
	 * and the year. The points dialog reopens on every resume for as long as points remain
	 * unassigned.
	 */
	protected void onResumeFragments() 
	{
		super.onResumeFragments();
		// Titre de l'activité
		getActionBar().setTitle((Donnee.data.getNumeroCourse() + 1)+ ". " +Donnee.data.prochaineCourse().getNom() + " " + Donnee.data.getAnnee());
		
		// Lancement de la musique du menu
		startMusic();
		
		// Attribution points
		if(!Donnee.data.getPlayerDriver().isAllPointsAttributed())
			viewFragmentMultipleUpdateDriver();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Stops the music that startMusic began, so it does not keep playing while the screen is
		// paused.
		Donnee.data.stopSound();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.main, menu);
		// Bouton retour
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Keeps a reference to the inflated options menu.
		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Handles the player-statistics item and the home arrow. The arrow returns RESULT_OK and
	 * closes the activity after stopping the music.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) 
	{
		switch (item.getItemId()) 
		{
		case R.id.menu_joueur: //Statistique joueur
			// Passing true makes this statistics dialog dismissible by the user.
			viewFragmentStatistiquePilote(true); //Peut être annuler
			return true;
		case android.R.id.home: // Bouton retour (flèche vers la gauche)
			setResult(RESULT_OK);
			// Arrêt de la musique
			Donnee.data.stopSound();
			finish();

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * Same pattern as the other dialog openers: any fragment under "dialog" is removed in the same
	 * transaction that shows the new one, so only one dialog is visible at a time. The transaction
	 * is recorded on the back stack.
	 */
	public void viewFragmentStatistiqueEcurie(int numeroEcurie)
	{
		androidx.fragment.app.FragmentTransaction ftTransaction = getSupportFragmentManager().beginTransaction();
		Fragment fragmentPrecedent = getSupportFragmentManager().findFragmentByTag("dialog");
		if(fragmentPrecedent != null)
			ftTransaction.remove(fragmentPrecedent);
		
		ftTransaction.addToBackStack(null);
		StatistiqueEcurie newFragment = StatistiqueEcurie.newInstance(numeroEcurie);
		newFragment.show(ftTransaction, "dialog");
	}
	
	/**
	 * Opens the point-assignment dialog, which is not added to the back stack and cannot be
	 * cancelled. getTrioAmelioration must return at least one pair, because get(0) is called
	 * unconditionally. A list of size 1 sends its pair followed by two ("", 0) placeholders; a
	 * list of size 2 sends one placeholder.
	 */
	public void viewFragmentMultipleUpdateDriver()
	{
		androidx.fragment.app.FragmentTransaction ftTransaction = getSupportFragmentManager().beginTransaction();
		Fragment fragmentPrecedent = getSupportFragmentManager().findFragmentByTag("dialog");
		if(fragmentPrecedent != null)
			ftTransaction.remove(fragmentPrecedent);
		
		List<Pair<String, Integer>> listPoint = Donnee.data.getPlayerDriver().getTrioAmelioration();
		MultipleUpdateDriverFragment newFragment = MultipleUpdateDriverFragment.newInstance(listPoint.get(0), (listPoint.size() > 1) ? listPoint.get(1) : new Pair<String, Integer>("", 0), (listPoint.size() > 2) ? listPoint.get(2) : new Pair<String, Integer>("", 0));
		newFragment.setCancelable(false);
		newFragment.show(ftTransaction, "dialog");
	}

	// Ouverture d'une fenêtre de dialogue pour les statistiques du joueur
	public void viewFragmentStatistiquePilote(boolean peutAnnuler)
	{
		// With peutAnnuler false the user cannot dismiss the dialog and has to interact with it.
		androidx.fragment.app.FragmentTransaction ftTransaction = getSupportFragmentManager().beginTransaction();
		Fragment fragmentPrecedent = getSupportFragmentManager().findFragmentByTag("dialog");
		if(fragmentPrecedent != null)
			ftTransaction.remove(fragmentPrecedent);
		
		ftTransaction.addToBackStack(null);
		DialogFragment newFragment = StatistiquePiloteSelect.newInstance();
		newFragment.setCancelable(peutAnnuler);
		newFragment.show(ftTransaction, "dialog");
	}

	public void viewFragmentStatistiquePilote(int position)
	{
		// Opens the driver statistics at the given position; false is passed as the second
		// argument in all three variants.
		androidx.fragment.app.FragmentTransaction ftTransaction = getSupportFragmentManager().beginTransaction();
		Fragment fragmentPrecedent = getSupportFragmentManager().findFragmentByTag("dialog");
		if(fragmentPrecedent != null)
			ftTransaction.remove(fragmentPrecedent);
		
		ftTransaction.addToBackStack(null);
		// The third argument is PILOTE here, RESERVE in the Reserve variant and MIXTE in the Mixte
		// variant. It is the only difference between the three methods.
		DialogFragment newFragment = StatistiquePiloteSelect.newInstance(position, false, StatistiquePiloteSelect.PILOTE);
		newFragment.show(ftTransaction, "dialog");
	}
	public void viewFragmentStatistiquePiloteReserve(int position)
	{
		androidx.fragment.app.FragmentTransaction ftTransaction = getSupportFragmentManager().beginTransaction();
		Fragment fragmentPrecedent = getSupportFragmentManager().findFragmentByTag("dialog");
		if(fragmentPrecedent != null)
			ftTransaction.remove(fragmentPrecedent);
		
		ftTransaction.addToBackStack(null);
		DialogFragment newFragment = StatistiquePiloteSelect.newInstance(position, false, StatistiquePiloteSelect.RESERVE);
		newFragment.show(ftTransaction, "dialog");
	}
	
	public void viewFragmentStatistiquePiloteMixte(int position)
	{
		androidx.fragment.app.FragmentTransaction ftTransaction = getSupportFragmentManager().beginTransaction();
		Fragment fragmentPrecedent = getSupportFragmentManager().findFragmentByTag("dialog");
		if(fragmentPrecedent != null)
			ftTransaction.remove(fragmentPrecedent);
		
		ftTransaction.addToBackStack(null);
		DialogFragment newFragment = StatistiquePiloteSelect.newInstance(position, false, StatistiquePiloteSelect.MIXTE);
		newFragment.show(ftTransaction, "dialog");
	}

	// Ouverture d'une fenêtre de dialogue pour la visualisation des messages
	public void viewFragmentMail(int message)
	{
		// Shows the message at the given index in a VisuMail dialog, passing false as its second
		// argument.
		androidx.fragment.app.FragmentTransaction ftTransaction = getSupportFragmentManager().beginTransaction();
		Fragment fragmentPrecedent = getSupportFragmentManager().findFragmentByTag("dialog");
		if(fragmentPrecedent != null)
			ftTransaction.remove(fragmentPrecedent);
		
		ftTransaction.addToBackStack(null);
		VisuMail newFragment = VisuMail.newInstance(message, false);
		newFragment.show(ftTransaction, "dialog");
	}

	/**
	 * For each menu, reuses a fragment already held by the fragment manager under its class-name
	 * tag, otherwise creates a new one.
	 */
	private void setupFragments()
	{
		FragmentManager fragMgr = getSupportFragmentManager();

		if ((menuCourse = (MenuCourse) fragMgr.findFragmentByTag("MenuCourse")) == null)
			menuCourse = new MenuCourse();
		if ((menuMessage = (MenuMessage)  fragMgr.findFragmentByTag("MenuMessage")) == null)
			menuMessage = new MenuMessage();
		if ((menuTransfert = (MenuTransfert) fragMgr.findFragmentByTag("MenuTransfert")) == null)
			menuTransfert = new MenuTransfert();
		if ((menuPiloteLibre = (MenuPiloteLibre) fragMgr.findFragmentByTag("MenuPiloteLibre")) == null)
			menuPiloteLibre = new MenuPiloteLibre();
		if ((menuPilote = (MenuCote) fragMgr.findFragmentByTag("MenuCote")) == null)
			menuPilote = new MenuCote();
		if ((menuCoequipier = (MenuCoequipier) fragMgr.findFragmentByTag("MenuCoequipier")) == null)
			menuCoequipier = new MenuCoequipier();
		if ((menuClassement = (MenuClassement) fragMgr.findFragmentByTag("MenuClassement")) == null)
			menuClassement = new MenuClassement();
		if ((menuClassementEquipe = (MenuClassementEquipe) fragMgr.findFragmentByTag("MenuClassementEquipe")) == null)
			menuClassementEquipe = new MenuClassementEquipe();
		if ((menuClassementPlayer = (MenuClassementPlayer) fragMgr.findFragmentByTag("MenuClassementPlayer")) == null)
			menuClassementPlayer = new MenuClassementPlayer();
		if ((menuHistorique = (MenuHistorique) fragMgr.findFragmentByTag("MenuHistorique")) == null)
			menuHistorique = new MenuHistorique();
		if ((menuDebug = (MenuDebug) fragMgr.findFragmentByTag("MenuDebug")) == null)
			menuDebug = new MenuDebug();
	}

	// Affichage d'un menu
	private void showFragment(Fragment fragment)  {
		// A null fragment is ignored, so no transaction is started.
		if (fragment == null) {return; }
		androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		// replace removes whatever fragment is currently in fragmentContainer, so only one menu is
		// shown at a time.
		ft.replace(R.id.fragmentContainer, fragment);
		ft.commit();
	}

	/**
	 * On rafraichie la liste des messages.
	 */
	public void refreshMessage()
	{
		// menuMessage is assigned in setupFragments during onCreate, so this relies on onCreate
		// having run first.
		menuMessage.refresh();
	}

	/**
	 * Ajout des points choisis au pilote du joueur.
	 */
	@Override
	public void onChoiceSelected(String item, int result) 
	{
		// The item key selects which attribute of the player's driver to change. Until
		// isAssignAttributFinished is true, result replaces the value; after that it is added. For
		// example, with vitesse at 50 and result 3, the new value is 3 during the first assignment
		// and 53 afterwards. An unknown key changes no attribute but still goes through the check
		// below.
		PlayerDriver joueur = Donnee.data.getPlayerDriver();
		if(item.equals("vitesse"))
		{
			if(joueur.isAssignAttributFinished())
				joueur.setVitesse(joueur.getVitesse() + result);
			else
				joueur.setVitesse(result);
		}
		else if(item.equals("regularite"))
		{
			if(joueur.isAssignAttributFinished())
				joueur.setRegularite(joueur.getRegularite() + result);
			else
				joueur.setRegularite(result);
		}
		else if(item.equals("depassement"))
		{
			if(joueur.isAssignAttributFinished())
				joueur.setDepassement(joueur.getDepassement() + result);
			else
				joueur.setDepassement(result);
		}
		else if(item.equals("defense"))
		{
			if(joueur.isAssignAttributFinished())
				joueur.setDefense(joueur.getDefense() + result);
			else
				joueur.setDefense(result);
		}
		else if(item.equals("depart"))
		{
			if(joueur.isAssignAttributFinished())
				joueur.setDepart(joueur.getDepart() + result);
			else
				joueur.setDepart(result);
		}
		else if(item.equals("gestion_pneu"))
		{
			if(joueur.isAssignAttributFinished())
				joueur.setGestionPneu(joueur.getGestionPneu() + result);
			else
				joueur.setGestionPneu(result);
		}
		
		// Reopens the dialog while points remain. Once all points are attributed, the driver is
		// marked as finished, so later choices add to the stats instead of replacing them.
		if(!Donnee.data.getPlayerDriver().isAllPointsAttributed())
			viewFragmentMultipleUpdateDriver();
		else
			Donnee.data.getPlayerDriver().setIsAssignAttributFinished(true);
	}
	
	/**
	 * The body is empty, so the back key does nothing here; the home arrow in onMenuItemSelected
	 * is what closes the activity.
	 */
	@Override 
	public void onBackPressed() 
	{
		
	}
	
}
