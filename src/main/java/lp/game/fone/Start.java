/*
 * Sets up the launch screen: it starts Play Games sign-in, wires the new-game, help and load
 * buttons, reads both save slots and fills each slot's summary. New-game buttons open DriverChoice
 * with the slot number in the "sauvegarde" extra. Load buttons put that slot's save in the static
 * Donnee.data before opening Main. refreshInfoSauvegarde runs from onResume and after any child
 * activity returns RESULT_OK. It pulls slot 1 from the cloud before reading it, reads slot 2 only
 * locally, and reveals each slot's views once a season is found.
 */
package lp.game.fone;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;

/**
 * Launch screen for two save slots, 1 and 2. Each slot's game is kept in sauvegarde1 or
 * sauvegarde2, and its summary block and load button are shown once that slot holds a season.
 */
public class Start extends Activity {

	private Button buttonLoadGame;
	/**
	 * Typed as View, not Button, since only its visibility and click listener are used.
	 */
	private View buttonLoadGame2;
	/**
	 * The latest loaded save for each slot, or null when loading threw; reassigned on every
	 * refresh.
	 */
	private Donnee sauvegarde1;
	private Donnee sauvegarde2;

	/**
	 * Request codes passed to startActivityForResult; onActivityResult ignores them and looks only
	 * at the result code.
	 */
	protected static final int APPEL_DRIVER_CHOICE = 0;
	protected static final int APPEL_MAIN = 1;
	protected static final int APPEL_AIDE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		// The SDK must be initialized before a sign-in client is obtained; the sign-in result is
		// not awaited here.
		PlayGamesSdk.initialize(this);
		GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(this);
		gamesSignInClient.signIn();
		Button btnNewGame = findViewById(R.id.buttonNewGame);
		btnNewGame.setOnClickListener(v -> {
            Intent appel = new Intent(Start.this, DriverChoice.class);
            appel.putExtra("sauvegarde", 1);
            startActivityForResult(appel, APPEL_DRIVER_CHOICE);
		});
		Button btnNewGame2 = findViewById(R.id.buttonNewGame_2);
		btnNewGame2.setOnClickListener(v -> {
            Intent appel = new Intent(Start.this, DriverChoice.class);
            appel.putExtra("sauvegarde", 2);
            startActivityForResult(appel, APPEL_DRIVER_CHOICE);
		});
		Button buttonAide = findViewById(R.id.buttonAide);
		buttonAide.setOnClickListener(v -> {
			Intent appel = new Intent(Start.this, AideActivity.class);
			startActivityForResult(appel, APPEL_AIDE);
		});
		buttonLoadGame = findViewById(R.id.buttonLoadGame);
		buttonLoadGame.setOnClickListener(v -> {
            // Reads the field at click time, so the load uses whatever the most recent refresh
            // loaded for slot 1.
            Donnee.data = sauvegarde1;
            startActivityForResult(new Intent(Start.this, Main.class), APPEL_MAIN);
		});
		buttonLoadGame2 = findViewById(R.id.buttonLoadGame_2);
		buttonLoadGame2.setOnClickListener(v -> {
            Donnee.data = sauvegarde2;
            startActivityForResult(new Intent(Start.this, Main.class), APPEL_MAIN);
		});
		TextView nom_appli = findViewById(R.id.nom_application);
		PackageInfo pInfo;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			nom_appli.setText(getResources().getString(R.string.lib_nom) + " : " + getPackageManager().getApplicationLabel(pInfo.applicationInfo));
			TextView version_appli = findViewById(R.id.version_application);
			version_appli.setText(getResources().getString(R.string.version) + " : " + pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e1) {
			// If the package lookup fails, the name and version views keep their layout text.
			e1.printStackTrace();
		}
		// Any exception while loading a slot is treated as an empty slot.
		try {
			sauvegarde1 = Fonction.chargement(Start.this, 1);
		} catch (Exception e) {
			sauvegarde1 = null;
		}
		try {
			sauvegarde2 = Fonction.chargement(Start.this, 2);
		} catch (Exception e) {
			sauvegarde2 = null;
		}
		// onResume also calls refreshInfoSauvegarde right after onCreate, so the summaries are
		// rebuilt there too.
		if (sauvegarde1 != null || sauvegarde2 != null) {
			refreshInfoSauvegarde();
		}
		// These static Donnee fields are set back to 0 each time this screen is created.
		Donnee.age = 0;
		Donnee.regularite = 0;
		Donnee.niveau = 0;
	}
	
	/**
	 * Any RESULT_OK, from driver choice, Main or help alike, triggers a reload of both slots.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			refreshInfoSauvegarde();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        refreshInfoSauvegarde();
	}
	
	/**
	 * Reloads both slots from storage and shows their views; it only ever makes views visible,
	 * never hides them again, so a slot that empties keeps its old display until the activity is
	 * recreated.
	 */
	public void refreshInfoSauvegarde() {
		int slot = 1;
		try {
			// Slot 1 syncs from the cloud before the local read; a failure in either step leaves
			// sauvegarde1 null.
			Fonction.chargerDepuisCloud(Start.this, slot);
			sauvegarde1 = Fonction.chargement(Start.this, 1);
		} catch (Exception e) {
			sauvegarde1 = null;
		}
		// A save whose year is null counts as empty, and its block stays as the layout defines it.
		if (sauvegarde1 != null && sauvegarde1.getAnnee() != null) {
			LinearLayout donnee_sauvegarde = findViewById(R.id.donnee_sauvegarde);
			donnee_sauvegarde.setVisibility(LinearLayout.VISIBLE);
			TextView annee = findViewById(R.id.annee);
			// Integer progress through the season, e.g. race number 5 of 22 gives 500 / 22 = 22%.
			int pourc = sauvegarde1.getNumeroCourse() * 100 / sauvegarde1.getRaces().size();
			annee.setText(getResources().getString(R.string.annee) + " : " + sauvegarde1.getAnnee() + " (" + pourc + "%)");
			TextView ecurie = findViewById(R.id.ecurie);
			// Retirement wins over team; an empty team name means no contract.
			if (sauvegarde1.getPlayerDriver().isRetraite()) {
				// The red colour is set only here and never reset for the other two cases.
				ecurie.setTextColor(getResources().getColor(R.color.rouge));
				ecurie.setText(getResources().getString(R.string.en_retraite));
			} else if (sauvegarde1.getPlayerDriver().getTeam().equals("")) {
				ecurie.setText(getResources().getString(R.string.sans_contrat));
			} else {
				ecurie.setText(getResources().getString(R.string.team) + " : " + sauvegarde1.getPlayerDriver().getTeam());
			}
			TextView pilote = findViewById(R.id.pilote);
			pilote.setText(getResources().getString(R.string.pilote) + " : " + sauvegarde1.getPlayerDriver().getNom());

			TextView version = findViewById(R.id.version);
			version.setText(getResources().getString(R.string.version) + " : " + sauvegarde1.getVersion());
			
			ImageView cloudSaveIndicator = findViewById(R.id.cloud_save_indicator);
			cloudSaveIndicator.setVisibility(sauvegarde1.isCloudSave() ? View.VISIBLE : View.GONE);
			
			// Vérification de la version
			PackageInfo pInfo;
			try {
				pInfo = Start.this.getPackageManager().getPackageInfo(Start.this.getPackageName(), 0);
				String versionCourante = pInfo.versionName;

				ImageView warningIcon = findViewById(R.id.warning_icon);
				// Any difference between the installed versionName and the save's version, older
				// or newer, shows the icon, and tapping it shows a long toast.
				if (!versionCourante.equals(sauvegarde1.getVersion())) {
					warningIcon.setVisibility(View.VISIBLE);
					warningIcon.setOnClickListener(v -> {
                        Toast.makeText(Start.this, R.string.warning_version_message, Toast.LENGTH_LONG).show();
					});
				} else {
					warningIcon.setVisibility(View.GONE);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			buttonLoadGame.setVisibility(View.VISIBLE);
		}
		try {
			sauvegarde2 = Fonction.chargement(Start.this, 2);
		} catch (Exception e) {
			sauvegarde2 = null;
		}
		if (sauvegarde2 != null && sauvegarde2.getAnnee() != null) {
			LinearLayout donnee_sauvegarde = findViewById(R.id.donnee_sauvegarde_2);
			donnee_sauvegarde.setVisibility(LinearLayout.VISIBLE);
			TextView annee = findViewById(R.id.annee_2);
			int pourc = sauvegarde2.getNumeroCourse() * 100 / sauvegarde2.getRaces().size();
			annee.setText(getResources().getString(R.string.annee) + " : " + sauvegarde2.getAnnee() + " (" + pourc + "%)");
			TextView ecurie = findViewById(R.id.ecurie_2);
			if (sauvegarde2.getPlayerDriver().isRetraite()) {
				ecurie.setTextColor(getResources().getColor(R.color.rouge));
				ecurie.setText(getResources().getString(R.string.en_retraite));
			} else if (sauvegarde2.getPlayerDriver().getTeam().equals("")) {
				ecurie.setText(getResources().getString(R.string.sans_contrat));
			} else {
				ecurie.setText(getResources().getString(R.string.team) + " : " + sauvegarde2.getPlayerDriver().getTeam());
			}
			TextView pilote = findViewById(R.id.pilote_2);
			pilote.setText(getResources().getString(R.string.pilote) + " : " + sauvegarde2.getPlayerDriver().getNom());
			// Slot 2 also reveals its title view, which slot 1's block does not do here.
			TextView titre_info_sauvegarde = findViewById(R.id.titre_info_sauvegarde_2);
			titre_info_sauvegarde.setVisibility(TextView.VISIBLE);
			
			TextView version = findViewById(R.id.version_2);
			version.setText(getResources().getString(R.string.version) + " : " + sauvegarde2.getVersion());
			
			ImageView cloudSaveIndicator = findViewById(R.id.cloud_save_indicator_2);
			cloudSaveIndicator.setVisibility(sauvegarde2.isCloudSave() ? View.VISIBLE : View.GONE);
			
			// Vérification de la version
			PackageInfo pInfo;
			try {
				pInfo = Start.this.getPackageManager().getPackageInfo(Start.this.getPackageName(), 0);
				String versionCourante = pInfo.versionName;

				ImageView warningIcon = findViewById(R.id.warning_icon_2);
				if (!versionCourante.equals(sauvegarde2.getVersion())) {
					warningIcon.setVisibility(View.VISIBLE);
					warningIcon.setOnClickListener(v -> {
                        Toast.makeText(Start.this, R.string.warning_version_message, Toast.LENGTH_LONG).show();
                    });
				} else {
					warningIcon.setVisibility(View.GONE);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			buttonLoadGame2.setVisibility(View.VISIBLE);
		}
	}

}
