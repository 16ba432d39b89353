/*
 * Runs the race weekend menu: it shows the next race and opens the qualification and race steps in
 * turn, based on the flags of `Donnee.data.prochaineCourse()`. The interactive Qualification and
 * Course screens are started for a result, and `onActivityResult` sends a `RESULT_OK` to
 * `finQualification` or `finCourse`. When the player's driver is not actif, qualification is
 * simulated on a worker thread behind a progress dialog instead. Both end methods update the
 * shared `Donnee.data`, add a mail, refresh the buttons and save. The menu also loads an
 * interstitial ad, shown after a race, and manages the Play Games sign-in, achievements and
 * leaderboard buttons.
 */
package lp.game.fone.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import lp.game.fone.Course;
import lp.game.fone.Donnee;
import lp.game.fone.Driver;
import lp.game.fone.ErrorActivity;
import lp.game.fone.Fonction;
import lp.game.fone.Mail;
import lp.game.fone.Qualification;
import lp.game.fone.R;
import lp.game.fone.Simulation;
import lp.game.fone.enumerator.Phase;
import lp.game.fone.enumerator.Question;
import lp.game.fone.manager.PlayerManager;
import lp.game.fone.models.Player;

public class MenuCourse extends Fragment {

	static public final String TAG = "MenuCourse";

	/**
	 * Request codes passed to `startActivityForResult`; `onActivityResult` tells the returning
	 * screen apart by them.
	 */
	static public final int REQUEST_ESSAI_LIBRE = 1;
	static public final int REQUEST_QUALIFICATION = 2;
	static public final int REQUEST_COURSE = 3;

	private View retour = null;

	private Button qualification = null;
	private Button qualificationSimulation;
	private Button course = null;
	private TextView prochaineCourse;
    private Button weekEndSimulation;
    /**
     * The dialog of the running simulated qualification, kept in a field so `dismissProgress` and
     * `onDestroy` can close it from elsewhere.
     */
    private ProgressDialog progress;
	/**
	 * The screen the view was last built in. The qualification thread ends through it, because
	 * the fragment may have left the screen by then.
	 */
	private Activity activite;

	/**
	 * When true, qualification and race stay locked until free practice of the next race is
	 * finished; with false the practice flag is ignored.
	 */
	private boolean faireEssai = false;

	/**
	 * Filled by the load callback in `onCreate`; `finCourse` shows the ad only when this is not
	 * null.
	 */
	private InterstitialAd mInterstitialAd;
	private AdView mAdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The load is asynchronous and starts once each time the fragment is created.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getActivity(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // On failure the reference is cleared, so `finCourse` skips the ad and
                        // only logs.
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Log.i("methode", "onCreateView de la classe MenuCourse");

		activite = getActivity();
		retour = inflater.inflate(R.layout.fragment_menu_course, container, false);

		prochaineCourse = retour.findViewById(R.id.nextRace);
		// The race number is stored from zero, so `getNumeroCourse()` 0 shows as "1. <name>
		// <year>".
		prochaineCourse.setText((Donnee.data.getNumeroCourse() + 1) + ". " + Donnee.data.prochaineCourse().getNom() + " "
				+ Donnee.data.getAnnee());

		qualification = retour.findViewById(R.id.buttonQualification);
		qualification.setOnClickListener(view -> {

			Context context = getActivity().getBaseContext();
			// Started for a result, so only a `RESULT_OK` return runs `finQualification`.
			Intent myIntent = new Intent(context, Qualification.class);
			startActivityForResult(myIntent, REQUEST_QUALIFICATION);
		});

		qualificationSimulation = retour.findViewById(R.id.buttonQualificationSimulation);
		qualificationSimulation.setOnClickListener(view -> {

			// Disabled at once so a second tap cannot start another simulation thread while the
			// first one runs.
			qualificationSimulation.setEnabled(false);
            ProgressDialog progress = new ProgressDialog(getActivity());
            MenuCourse.this.progress = progress;
            progress.setMessage("Qualification en cours ...");
            progress.show();

            // The simulation runs off the UI thread; `finQualification` and `dismissProgress` both
            // post back through `activite`, in that order, so the dialog closes after the result
            // is queued.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {

                    Simulation.simulationQualification();
                    finQualification(true);
                    dismissProgress();
                }
            });
            t.start();
		});

		// Qualification is locked when required practice is unfinished or qualification is already
		// done; for example practice not done, `faireEssai` false and qualification not done
		// leaves both buttons enabled.
		if ((!Donnee.data.prochaineCourse().isEssaiTermine() && faireEssai) || Donnee.data.prochaineCourse().isQualificationTermine()) {
			qualification.setEnabled(false);
			qualificationSimulation.setEnabled(false);
		} else {
			qualification.setEnabled(true);
			qualificationSimulation.setEnabled(true);
		}

		// Only one qualification button is visible: the simulated one when the player's driver is
		// not actif, otherwise the interactive screen.
		if (!Donnee.data.getPlayerDriver().isActif()) {
			qualification.setVisibility(View.GONE);
			qualificationSimulation.setVisibility(View.VISIBLE);
		} else {
			qualification.setVisibility(View.VISIBLE);
			qualificationSimulation.setVisibility(View.GONE);
		}

		course = retour.findViewById(R.id.buttonCourse);
		course.setOnClickListener(view -> {

			// The race starts only when `toutRepondu()` is true; otherwise a long toast shows
			// `message_attente` and nothing else changes.
			if (Donnee.data.toutRepondu()) {
				Context context = getActivity().getBaseContext();
				Intent myIntent = new Intent(context, Course.class);
				startActivityForResult(myIntent, REQUEST_COURSE);
			} else {
				Toast.makeText(getActivity(), getResources().getString(R.string.message_attente), Toast.LENGTH_LONG).show();
			}
		});

		// The race opens only after qualification is done and while the race itself is not
		// finished, with the same practice rule as above.
		if ((!Donnee.data.prochaineCourse().isEssaiTermine() && faireEssai) || (!Donnee.data.prochaineCourse().isQualificationTermine())
				|| Donnee.data.prochaineCourse().isCourseTermine()) {
			course.setEnabled(false);
		} else {
			course.setEnabled(true);
		}

		// This runs once per race: the flag set below stops a rebuilt view from resetting each
		// driver's weekend or adding a second presentation mail.
		if (!Donnee.data.prochaineCourse().isAffichageMailPresentation()) {
			ArrayList<Driver> pilotes = Donnee.data.getPilotes();
			for (int i = 0; i < pilotes.size(); i++) {
				pilotes.get(i).initWeekEnd();
			}

			if (Donnee.data.getPlayerDriver().isActif()) {
				String name = Donnee.data.prochaineCourse().getNom() + " " + Donnee.data.getAnnee();
				Donnee.data.addMail(getResources().getString(R.string.objet_mail_presentation_circuit, name),
						Mail.contenuMailPresentationCircuit(getActivity()), Question.AUCUNE);
				// After sorting, the first mail is taken as the one just added, so this relies on
				// the mail ordering placing it first.
				Collections.sort(Donnee.data.getMail());
				Donnee.data.prochaineCourse().setMailPresentation(Donnee.data.getMail().get(0));
			}
			Donnee.data.prochaineCourse().setAffichageMailPresentation(true);
		}

		// Toasts the unread count, if there is one.
		affichageNombreMail();

		GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(getActivity());

		// The button fields are declared further down and filled below; the lambdas read them at
		// click time, so the leaderboard and achievement buttons are set by then.
		buttonSignin = retour.findViewById(R.id.button_google_signin);
		// A successful sign-in shows the other two buttons at once.
		buttonSignin.setOnClickListener(v -> gamesSignInClient.signIn().addOnSuccessListener(resultat -> {
			if (resultat.isAuthenticated()) {
				buttonSignin.setVisibility(View.GONE);
				buttonLeaderboards.setVisibility(View.VISIBLE);
				buttonAchievements.setVisibility(View.VISIBLE);
			}
		}));

		buttonAchievements = retour.findViewById(R.id.button_google_achievements);
		buttonAchievements.setOnClickListener(v -> showAchievements());

		buttonLeaderboards = retour.findViewById(R.id.button_google_leaderboards);
		buttonLeaderboards.setOnClickListener(v -> showLeaderboard());

		// Until the asynchronous check below confirms a signed-in player, only the sign-in button
		// shows.
		buttonSignin.setVisibility(View.VISIBLE);
		buttonLeaderboards.setVisibility(View.GONE);
		buttonAchievements.setVisibility(View.GONE);

		// A failed check returns early and leaves the sign-in button visible.
		gamesSignInClient.isAuthenticated().addOnCompleteListener(isAuthenticatedTask -> {
			if (!isAuthenticatedTask.isSuccessful()) {
				return;
			}
			boolean isAuthenticated = isAuthenticatedTask.getResult().isAuthenticated();

			if (isAuthenticated) {
				buttonSignin.setVisibility(View.GONE);
				buttonLeaderboards.setVisibility(View.VISIBLE);
				buttonAchievements.setVisibility(View.VISIBLE);
			}
		});

		return retour;
	}

	private Button buttonSignin;
	private Button buttonLeaderboards;
	private Button buttonAchievements;

	/**
	 * Request codes for the Play Games screens; `onActivityResult` takes no action for them
	 * (default branch).
	 */
	private static final int RC_ACHIEVEMENT_UI = 9003;
	private static final int RC_LEADERBOARD_UI = 9004;

	private void showAchievements() {

		// The intent arrives asynchronously and the screen opens only on success; a failure does
		// nothing.
		PlayGames
				.getAchievementsClient(getActivity())
				.getAchievementsIntent()
				.addOnSuccessListener(intent -> startActivityForResult(intent, RC_ACHIEVEMENT_UI));
	}

	private void showLeaderboard() {

		PlayGames
				.getLeaderboardsClient(getActivity())
				.getAllLeaderboardsIntent()
				.addOnSuccessListener(intent -> startActivityForResult(intent, RC_LEADERBOARD_UI));
	}

	/**
	 * The progress dialog closes with its screen, so the qualification thread, which may end later,
	 * finds nothing left to dismiss.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		// Only `RESULT_OK` advances the weekend; any other result leaves the flags as they were.
		switch (requestCode) {
		case REQUEST_QUALIFICATION:
			if (resultCode == Activity.RESULT_OK) {
				finQualification(true);
			}
			break;
		case REQUEST_COURSE:
			if (resultCode == Activity.RESULT_OK) {
				finCourse();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Records du joueur pour le classement en ligne : carriere et saison en cours
	 */
	private void enregistrerJoueur() {
		Driver joueur = Donnee.data.getPlayerDriver();
		// The rates are cast to double before dividing, so 3 wins in 12 GP gives 3.0 / 12 * 100 =
		// 25.0 rather than an integer result.
		new PlayerManager().updatePlayer(new Player(joueur.getNom(), joueur.getVictoireSaison(), joueur.getPodiumSaison(),
				joueur.getPoint()[0], joueur.getPoleSaison(), joueur.getVictoire(), joueur.getPodium(), joueur.getPole(),
				joueur.getPointCarriere(), joueur.getNombreChampion(), joueur.getNbGP(), (double) joueur.getVictoire() / joueur.getNbGP() * 100,
				(double) joueur.getPodium() / joueur.getNbGP() * 100, (double) joueur.getPole() / joueur.getNbGP() * 100));
	}

	public void finCourse() {

		// Posted through `getActivity()`, so the fragment must still be attached when this is
		// called.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				try {
					Donnee.data.prochaineCourse().setCourseTermine(true);
					Donnee.data.deleteMessageCourse();

					qualification.setEnabled(true);
					qualificationSimulation.setEnabled(true);
					course.setEnabled(false);
					String name = Donnee.data.prochaineCourse().getNom() + " " + Donnee.data.getAnnee();
					// The phase is set and drivers are sorted before the race result mail is built
					// from the shared data.
					Donnee.data.setPhase(Phase.COURSE);
					Collections.sort(Donnee.data.getPilotes());
					Donnee.data.addMail(getResources().getString(R.string.objet_mail_course, name),
							Mail.contenuMailCourse(getActivity()), Question.AUCUNE);

					enregistrerJoueur();

					Fonction.evolution();
					// A true return means the season ends: `finSaison` runs, the record is written
					// again and the actif status is read again to pick the visible qualification
					// button.
					if (Donnee.data.passageCourseSuivante()) {
						Fonction.finSaison(getActivity());
						// Le titre de la saison est donne par finSaison : le record est ecrit de nouveau
						enregistrerJoueur();
						if (!Donnee.data.getPlayerDriver().isActif()) {
							qualification.setVisibility(View.GONE);
							qualificationSimulation.setVisibility(View.VISIBLE);
						} else {
							qualification.setVisibility(View.VISIBLE);
							qualificationSimulation.setVisibility(View.GONE);
						}
					} else {
						// Mid-season, transfers run instead, and the champion announcement mail is
						// added only once, guarded by the announce flag.
						Fonction.transfert(getActivity());

						if (Donnee.data.isChampion() && !Donnee.data.isAnnonceChampion()) {
							Donnee.data.addMail(getResources().getString(R.string.objet_mail_annonce_champion),
									Mail.contenuMailAnnonceChampion(getActivity()), Question.AUCUNE);
							Donnee.data.setAnnonceChampion(true);
						}
					}

					// The three weekend flags are cleared on the race now returned by
					// `prochaineCourse()`, so its weekend starts with every step open.
					Donnee.data.prochaineCourse().setCourseTermine(false);
					Donnee.data.prochaineCourse().setQualificationTermine(false);
					Donnee.data.prochaineCourse().setEssaiTermine(false);

					prochaineCourse.setText((Donnee.data.getNumeroCourse() + 1) + ". " + Donnee.data.prochaineCourse().getNom() + " "
							+ Donnee.data.getAnnee());

					// The same once-per-race setup as in `onCreateView`, this time passing an
					// extra `true` to `addMail`.
					if (!Donnee.data.prochaineCourse().isAffichageMailPresentation()) {
						ArrayList<Driver> pilotes = Donnee.data.getPilotes();
						for (int i = 0; i < pilotes.size(); i++) {
							pilotes.get(i).initWeekEnd();
						}

						if (Donnee.data.getPlayerDriver().isActif()) {
							String nameSuivante = Donnee.data.prochaineCourse().getNom() + " " + Donnee.data.getAnnee();
							Donnee.data.addMail(getResources().getString(R.string.objet_mail_presentation_circuit, nameSuivante),
									Mail.contenuMailPresentationCircuit(getActivity()), Question.AUCUNE, true);

							Collections.sort(Donnee.data.getMail());
							Donnee.data.prochaineCourse().setMailPresentation(Donnee.data.getMail().get(0));
						}
						Donnee.data.prochaineCourse().setAffichageMailPresentation(true);
					}

					affichageNombreMail();

					// Saved only after all the updates above, so a save holds the whole end of
					// race.
					Fonction.sauvegarde(getActivity());

					// Show the interstitial at most once every ten minutes
					if (mInterstitialAd != null
							&& (Donnee.data.lastDateAdInterstitial == null
							|| System.currentTimeMillis() - Donnee.data.lastDateAdInterstitial.getTime() > 1000 * 60 * 10)) {
						mInterstitialAd.show(getActivity());
						Donnee.data.lastDateAdInterstitial = new Date();
					} else {
						Log.d("TAG", "The interstitial wasn't loaded yet.");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					Context context = getActivity().getBaseContext();
					Intent intent = new Intent(context, ErrorActivity.class);
					intent.putExtra("message", ex.getMessage());
					startActivity(intent);
					getActivity().finish();
				}
			}
		});
	}

	/**
	 * With `actua` true the race button is enabled and the unread toast shown; both calls in this
	 * class pass true.
	 */
	public void finQualification(boolean actua) {

		activite.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Marks qualification done, locks both qualification buttons, sets the grid phase,
				// sorts drivers, adds the qualification mail and saves.
				Donnee.data.prochaineCourse().setQualificationTermine(true);
				qualification.setEnabled(false);
				qualificationSimulation.setEnabled(false);
				if (actua) {
					course.setEnabled(true);
				}
				String name = Donnee.data.prochaineCourse().getNom() + " " + Donnee.data.getAnnee();
				Donnee.data.setPhase(Phase.GRILLE);
				Collections.sort(Donnee.data.getPilotes());
				Donnee.data.addMail(activite.getString(R.string.objet_mail_qualification, name),
						Mail.contenuMailQualification(activite), Question.AUCUNE);

				if (actua) {
					affichageNombreMail();
				}

				Fonction.sauvegarde(activite);
			}
		});
	}

	public void affichageNombreMail() {

		// The unread count is total mails minus mails read, for example 12 - 9 = 3 in the toast.
		if (Donnee.data.getMail().size() > Donnee.data.getNombreLectureMail()) {
			Toast.makeText(activite,
					activite.getString(R.string.message_non_lu, Donnee.data.getMail().size() - Donnee.data.getNombreLectureMail()),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Posts the text change to the UI thread so a worker thread can update the dialog.
	 */
	public void setMessageProgress(final String message) {

		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				progress.setMessage(message);
			}
		});
	}

	public void dismissProgress() {

		activite.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The check skips the dismiss when there is no dialog or `onDestroy` already
				// closed it.
				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
			}
		});
	}
}
