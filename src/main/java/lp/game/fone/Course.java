/*
 * Runs one race screen. On creation it resets and sorts the drivers, may ask for a tyre choice,
 * and wires the buttons, gauges and driver list. Starting the race leads to onDepartTermine, which
 * runs the first lap through passageTour. Every later lap also goes through passageTour on the UI
 * thread, fired either by the lap buttons or by the ThreadCourse worker when the player is active.
 * The worker and the UI share the volatile fields timerTour, accelerate, addTimerTour and termine.
 * Once the last lap has run, the finish button awards points and returns RESULT_OK.
 */
package lp.game.fone;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import lp.game.fone.Utils.ItemClickSupport;
import lp.game.fone.adapter.DriverCourseAdapter;
import lp.game.fone.enumerator.Phase;
import lp.game.fone.enumerator.TypeMessage;
import lp.game.fone.fragment.ArretStand;
import lp.game.fone.fragment.ChoixPneuCourse;
import lp.game.fone.fragment.DepartCourse;
import lp.game.fone.fragment.InfoPiloteCourse;
import lp.game.fone.fragment.LogCourse;
import lp.game.fone.fragment.VisuMail;
import lp.game.fone.widget.TextProgressBar;

/**
 * Acts as the callback target of the stand, driver info, mail, race log and start dialogs, so
 * those fragments report back here.
 */
public class Course extends FragmentActivity implements ArretStand.OnInputListener, InfoPiloteCourse.OnInputListener, VisuMail.OnInputListener, LogCourse.OnInputListener, DepartCourse.DepartCourseListener {

	/**
	 * Key under which the current lap is saved in the instance state bundle.
	 */
	public static final String TOUR = "tour";
	/**
	 * Gap modes used by majEcart: 0 measures each driver against the leader, 1 against the car
	 * just ahead.
	 */
	public static final int ECART_PREMIER = 0;
	public static final int ECART_PRECEDANT = 1;
	private Button buttonDepart;
	private Button buttonTour;
	private Button buttonCinqTour;
	private Button buttonPlusCinqTour;
	private Button buttonFin;
	private Button buttonTermine;
	/**
	 * Index of the next lap to simulate, starting at 0. With getTours() equal to 3, laps 0, 1, 2
	 * and 3 are run, and tour reaching 4 ends the race.
	 */
	private int tour;
	private SeekBar barAttaque;
	private LinearLayout blocAttaque;
	private ImageView pneuSelect;
	private TextView textTour;
	private TextProgressBar usurePneu;
	private TextView textTimeTour;
	private ImageButton textTimeTourAccelerate;
	private ImageButton textTimeTourPause;
	private Thread temps;
	/**
	 * Seconds left before the worker runs the next lap; both UI actions and the worker write it,
	 * hence volatile.
	 */
	private volatile int timerTour;
	/**
	 * When true, the worker ticks every 500 ms and keeps the timer at 0, so a lap runs on every
	 * tick.
	 */
	private volatile boolean accelerate;
	/**
	 * Amount the worker subtracts from timerTour per tick: 1 while playing or accelerating, 0
	 * while paused so the countdown freezes.
	 */
	private volatile int addTimerTour;
	private DriverCourseAdapter driverCourseAdapter;
	private int mode;
	/**
	 * False until passageTour runs its first iteration; that iteration does the one-time start
	 * setup.
	 */
	private boolean depart;
	/**
	 * Set when the race is over or the activity is destroyed; it stops the worker loop and enables
	 * the finish button.
	 */
	private volatile boolean termine;
	/**
	 * Message count recorded after the previous lap. A lap message is appended only when a lap
	 * added new race messages, and the stored count includes that lap message so it does not
	 * trigger again.
	 */
	private int nombreMessageCourseVerification;
	private ImageButton buttonModeEcart;
	private ImageButton accelerateButton;
	private ImageButton pauseButton;
	private ImageButton playButton;
	private RecyclerView recyclerView;
	private TextProgressBar essence;
	private ImageView iconeEssence;
	private View tourContainer;
	/**
	 * Kept from onCreateOptionsMenu because refreshMenu reads it.
	 */
	private Menu menu;

	@Override
	public boolean onMenuItemSelected(int menuId, MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.action_stand) {
			showDialogArretStand();
			return true;
		} else if (itemId == R.id.action_f1) {
			showDialogLogCourse();
			return true;
		} else if (itemId == R.id.action_circuit) {
			showDialogPresentationCourse();
			return true;
		} else {
			return super.onMenuItemSelected(menuId, item);
		}
	}

	/**
	 * The message item stays hidden until refreshMenu sees race messages. Stand and circuit are
	 * hidden for an inactive player, and circuit also when there is no presentation mail, which
	 * showDialogPresentationCourse needs.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.course, menu);

		MenuItem standMenu = menu.findItem(R.id.action_stand);
		MenuItem msgMenu = menu.findItem(R.id.action_f1);
		MenuItem circuitMenu = menu.findItem(R.id.action_circuit);

		msgMenu.setVisible(false);
		if (!Donnee.data.getPlayerDriver().isActif()) {
			standMenu.setVisible(false);
			circuitMenu.setVisible(false);
		}
		if (Donnee.data.prochaineCourse().getMailPresentation() == null) {
			circuitMenu.setVisible(false);
		}
		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without game data nothing can be shown, so the activity closes at once.
		if (Donnee.data == null) {
			finish();
		} else {
			Donnee.data.stopSound();
			// Called before setContentView, while the view fields are still null. Only the timer
			// state is reset here, which is why actionPlay checks each view for null.
			actionPlay();
			setContentView(R.layout.activity_course);

			// Sorted once with the phase at GRILLE, then again after switching to COURSE and
			// resetting each driver in initDriver. The second sort gives the order the first lap
			// starts from.
			Donnee.data.setPhase(Phase.GRILLE);

			Collections.sort(Donnee.data.getPilotes());

			Donnee.data.setPhase(Phase.COURSE);
			initDriver();

			Collections.sort(Donnee.data.getPilotes());

			PlayerDriver player = Donnee.data.getPlayerDriver();

			// The tyre dialog opens when the player's position is beyond 10, or when the player is
			// active and the Q2 tyre rule is off.
			if (Donnee.getPosition(player) > 10 ||
					(player.isActif() && !Donnee.data.isReglePneuQ2())) {
				showDialogChoixPneu();
			}

			mode = ECART_PRECEDANT;

			tour = 0;

			nombreMessageCourseVerification = 0;

			depart = false;
			termine = false;


			buttonDepart = findViewById(R.id.buttonDepart);
			// Before the start, an active player gets the non-cancelable start dialog, which
			// reports back through onDepartTermine. In every other case the dialog is skipped with
			// position 0.
			buttonDepart.setOnClickListener(view -> {
				if (!depart && player.isActif()) {
					showDialogDepart();
				} else {
					onDepartTermine(0);
				}
			});

			buttonTour = findViewById(R.id.buttonPlusUnTour);
			buttonTour.setOnClickListener(view -> passageTour(1));

			buttonDepart.setVisibility(View.VISIBLE);
			buttonTour.setVisibility(View.GONE);

			blocAttaque = findViewById(R.id.bloc_attaque);
			barAttaque = findViewById(R.id.attaque);
			// Maps attack from 0..ATTAQUE_HAUTE to a 0..100 bar with integer division; attack
			// equal to ATTAQUE_HAUTE gives 100, half of it gives 50.
			barAttaque.setProgress(player.getAttaque() * 100 / Constante.ATTAQUE_HAUTE);
			barAttaque.refreshDrawableState();
			// Attached after the initial setProgress, so setting that starting value does not
			// write back into the driver.
			barAttaque.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onProgressChanged(SeekBar seekBar, int p, boolean fromTouch) {

					// Converts the bar back to an attack value and updates the player's attack and
					// the race's consumption for it. The consumption is read on later laps.
					int attaque = barAttaque.getProgress() * Constante.ATTAQUE_HAUTE / 100;
					Race race = Donnee.data.prochaineCourse();
					PlayerDriver driver = Donnee.data.getPlayerDriver();

					driver.setAttaque(attaque);
					driver.setConsommation(race.getConsommation(attaque));
				}
			});
			blocAttaque.setVisibility(View.GONE);

			buttonCinqTour = findViewById(R.id.buttonPlusCinqTour);
			buttonCinqTour.setOnClickListener(view -> passageTour(5));

			buttonFin = findViewById(R.id.buttonFin);
			buttonFin.setOnClickListener(view -> {
				// Asks for 200 laps; passageTour breaks out as soon as the last lap has run.
				passageTour(200);
			});

			buttonTermine = findViewById(R.id.button_termine);
			// termine was just set to false, so the button starts hidden until passageTour shows
			// it at race end.
			if (!termine) {
				buttonTermine.setVisibility(View.GONE);
			}
			buttonTermine.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PlayerDriver player = Donnee.data.getPlayerDriver();

					// Ignores clicks until the race has finished.
					if (termine) {
						attributionPoint();
						// Achievements and scores are sent only for a created, active player.
						if (player.isCreer() && player.isActif()) {
							Google.verificationReussite(Course.this, player);
							Google.submitScores(Course.this, player);
						}
						Intent intent = new Intent();
						// Tells the caller the race completed and points were applied;
						// onRestoreInstanceState reports RESULT_CANCELED instead.
						setResult(RESULT_OK, intent);
						finish();
					}
				}

				// Runs on the drivers sorted in finishing order. Index i of the first ten receives
				// getPoints()[i], added to the season total in slot 0, stored per race in slot
				// getNumero(), added to career points and given to the team. Index 2, for example,
				// gets points[2] and a podium but no win. This needs at least ten drivers and ten
				// point values.
				public void attributionPoint() {
					ArrayList<Driver> pilotes = Donnee.data.getPilotes();
					Race race = Donnee.data.prochaineCourse();

					for (int i = 0; i < 10; i++) {
						int point = Donnee.data.getPoints()[i];
						Driver pilote = pilotes.get(i);

						pilote.getPoint()[0] += point;
						pilote.getPoint()[race.getNumero()] = point;
						pilote.setPointCarriere(pilote.getPointCarriere() + point);

						Donnee.getEcurie(pilote.getTeam()).ajoutPoint(point, race.getNumero());

						if (i == 0) {
							pilote.addVictoire();
						}
						if (i < 3) {
							pilote.addPodium();
						}
					}
					//Mise a jour meilleur tour
					Driver pilote = race.getNomMCourse();
					// Credits the driver recorded as setting the race's best lap.
					pilote.setNombreMeilleurTour(pilote.getNombreMeilleurTour() + 1);

					//MAJ nombre de gp
					for (int i = 0; i < pilotes.size(); i++) {
						Driver p = pilotes.get(i);
						p.setNbGP(p.getNbGP() + 1);
					}
				}
			});

			textTour = findViewById(R.id.tour_course);
			textTour.setText(tour + "/" + Donnee.data.prochaineCourse().getTours());
			textTour.setVisibility(View.GONE);

			usurePneu = findViewById(R.id.usurePneu);
			pneuSelect = findViewById(R.id.pneu_select);

			// An active player with no tyre chosen yet sees a full 100% tyre gauge.
			if (player.isActif()) {
				if (player.getPneuSelect() != null) {
					SetProgressPneu(player.getPneuSelect().getPourcentage());
				} else {
					SetProgressPneu(100);
				}
			} else {
				usurePneu.setVisibility(View.GONE);
				pneuSelect.setVisibility(View.GONE);
			}

			essence = findViewById(R.id.resteEssence);
			iconeEssence = findViewById(R.id.icone_essence);

			if (player.isActif()) {
				// Fuel shown as essence/10. It turns red below (average consumption + 5) * laps
				// left / 10 and yellow below (high consumption + 5) * laps left / 10. With
				// averages 20 and 30 and 50 laps left, the limits are 125 and 175, so essence 2000
				// (200) is green and 1500 (150) is yellow.
				essence.setProgress(player.getEssence() / 10);
				essence.setText("");

				int tourRestant = Donnee.data.prochaineCourse().getTours() - tour;

				if (player.getEssence() / 10 < (Donnee.data.prochaineCourse().getConsommationMoyen() + 5) * tourRestant / 10) {
					essence.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_red));
				} else if (player.getEssence() / 10 < (tourRestant * (Donnee.data.prochaineCourse().getConsommationHaute() + 5)) / 10) {
					essence.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_yellow));
				} else {
					essence.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_green));
				}
			} else {
				essence.setVisibility(View.GONE);
				iconeEssence.setVisibility(View.GONE);
			}


			recyclerView = findViewById(R.id.tempsCourse);
			recyclerView.setLayoutManager(new LinearLayoutManager(this));
			recyclerView.setHasFixedSize(true);

			driverCourseAdapter = new DriverCourseAdapter();
			recyclerView.setAdapter(driverCourseAdapter);
			recyclerView.setItemAnimator(new DefaultItemAnimator());

			// Tapping a row pauses the countdown and opens that row's driver info dialog.
			ItemClickSupport.addTo(recyclerView, R.id.tempsCourse)
					.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
						@Override
						public void onItemClicked(RecyclerView recyclerView, int position, View v) {
							showDialogTemps(position);
						}

						private void showDialogTemps(int position) {

							FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
							Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
							if (prev != null) {
								ft.remove(prev);
							}
							// Every dialog uses the tag "dialog", so any dialog already showing is
							// removed before a new one is added.
							ft.addToBackStack(null);

							actionPause();

							DialogFragment newFragment = InfoPiloteCourse.newInstance(position);
							newFragment.show(ft, "dialog");
						}
					});

			driverCourseAdapter.notifyDataSetChanged();

			textTimeTour = findViewById(R.id.tempsRestantTour);
			accelerateButton = findViewById(R.id.accelerate);
			accelerateButton.setOnClickListener(view -> actionAccelerate());

			pauseButton = findViewById(R.id.pauseButton);
			pauseButton.setOnClickListener(view -> actionPause());

			playButton = findViewById(R.id.playButton);
			playButton.setOnClickListener(view -> actionPlay());

			textTimeTourPause = findViewById(R.id.tempsRestantTourPause);
			textTimeTourAccelerate = findViewById(R.id.tempsRestantTourAccelerate);

			buttonModeEcart = findViewById(R.id.buttonModeEcart);
			buttonModeEcart.setVisibility(View.GONE);
			// Toggles the gap mode, rotates the arrow to match and recomputes the gaps at once.
			buttonModeEcart.setOnClickListener(view -> {
				if (mode == ECART_PREMIER) {
					mode = ECART_PRECEDANT;
					buttonModeEcart.setRotation(180);
				} else {
					mode = ECART_PREMIER;
					buttonModeEcart.setRotation(0);
				}
				majEcart();
			});

			tourContainer = findViewById(R.id.tour_container);
		}
	}

	/**
	 * Below 30 the tyre gauge is red, from 30 to 49 it is yellow (45 is yellow), otherwise green.
	 * The tyre icon is then refreshed.
	 */
	public void SetProgressPneu(int p) {
		usurePneu.setProgress(p);

		if (p < 30) {
			usurePneu.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_red));
		} else if (p < 50) {
			usurePneu.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_yellow));
		} else {
			usurePneu.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_green));
		}
		usurePneu.setText("");
		usurePneu.refreshDrawableState();

		typePneu();
	}

	/**
	 * Ignores the value and resumes play, undoing the pause applied before the dialog opened.
	 */
	public void sendInput(boolean input) {
		actionPlay();
	}

	/**
	 * Called from the worker thread, so the view work is posted to the UI thread. It shows the
	 * countdown and hides it once the race is over.
	 */
	public void updateUi() {

		runOnUiThread(new Runnable() {
			public void run() {
				if (timerTour > 0) {
					textTimeTour.setText(timerTour + " s");
				} else {
					if (termine) {
						textTimeTour.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putInt(TOUR, tour);
		Log.i("Méthode", "onSaveInstanceState");
		super.onSaveInstanceState(savedInstanceState);
	}


	/**
	 * Ends the ThreadCourse loop, which would otherwise keep running laps for a closed screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		termine = true;
	}

	/**
	 * A recreated race screen does not resume. The saved lap is read, but the activity closes with
	 * RESULT_CANCELED.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
		tour = savedInstanceState.getInt(TOUR);

		Log.i("Méthode", "onRestoreInstanceState");

		setResult(RESULT_CANCELED, new Intent());
		finish();
	}

	public void initDriver() {
		ArrayList<Driver> pilotes = Donnee.data.getPilotes();

		for (int i = 0; i < pilotes.size(); i++) {
			pilotes.get(i).initCourse();
		}
	}

	/**
	 * Works only for an active player. Leaving accelerate resets the timer to a full 3 s, and
	 * addTimerTour 1 restarts the countdown.
	 */
	public void actionPlay() {
		PlayerDriver player = Donnee.data.getPlayerDriver();
		if (player.isActif()) {
			if (accelerate) {
				timerTour = 3;
			}
			accelerate = false;
			addTimerTour = 1;

			if (accelerateButton != null) {
				accelerateButton.setBackgroundResource(R.drawable.bg_button);
			}
			if (pauseButton != null) {
				pauseButton.setBackgroundResource(R.drawable.bg_button);
			}
			if (playButton != null) {
				playButton.setBackgroundResource(R.drawable.bg_button_actif);
			}

			if (textTimeTourAccelerate != null) {
				textTimeTourAccelerate.setVisibility(View.GONE);
			}
			if (textTimeTourPause != null) {
				textTimeTourPause.setVisibility(View.GONE);
			}
			if (textTimeTour != null) {
				textTimeTour.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Timer set to 1, so the worker's next 500 ms tick reaches 0 and runs a lap. From then on the
	 * timer stays at 0.
	 */
	public void actionAccelerate() {
		accelerate = true;
		addTimerTour = 1;
		timerTour = 1;

		accelerateButton.setBackgroundResource(R.drawable.bg_button_actif);
		pauseButton.setBackgroundResource(R.drawable.bg_button);
		playButton.setBackgroundResource(R.drawable.bg_button);

		textTimeTourAccelerate.setVisibility(View.VISIBLE);
		textTimeTourPause.setVisibility(View.GONE);
		textTimeTour.setVisibility(View.GONE);
	}

	/**
	 * Freezes the countdown and resets it to 3, so resuming waits a full 3 s before the next lap.
	 */
	public void actionPause() {
		PlayerDriver player = Donnee.data.getPlayerDriver();

		if (player.isActif()) {
			accelerate = false;
			addTimerTour = 0;
			timerTour = 3;

			accelerateButton.setBackgroundResource(R.drawable.bg_button);
			pauseButton.setBackgroundResource(R.drawable.bg_button_actif);
			playButton.setBackgroundResource(R.drawable.bg_button);

			textTimeTourAccelerate.setVisibility(View.GONE);
			textTimeTourPause.setVisibility(View.VISIBLE);
			textTimeTour.setVisibility(View.GONE);
		}
	}

	private void showDialogLogCourse() {
		// DialogFragment.show() will take care of adding the fragment
		// in a transaction.  We also want to remove any currently showing
		// dialog, so make our own transaction and take care of that here.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// Create and show the dialog.
		DialogFragment newFragment = LogCourse.newInstance();
		// Paused before showing; sendInput resumes play when the dialog reports back.
		actionPause();
		newFragment.show(ft, "dialog");
	}

	public void showDialogArretStand() {
		// DialogFragment.show() will take care of adding the fragment
		// in a transaction.  We also want to remove any currently showing
		// dialog, so make our own transaction and take care of that here.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		actionPause();
		// Create and show the dialog.
		DialogFragment newFragment = ArretStand.newInstance(tour);
		newFragment.show(ft, "dialog");
	}

	public void showDialogChoixPneu() {
		// DialogFragment.show() will take care of adding the fragment
		// in a transaction.  We also want to remove any currently showing
		// dialog, so make our own transaction and take care of that here.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// Create and show the dialog.
		DialogFragment newFragment = ChoixPneuCourse.newInstance();
		// No pause here because it runs before the start, and it is not cancelable so the player
		// cannot dismiss it without choosing.
		newFragment.setCancelable(false);
		newFragment.show(ft, "dialog");
	}

	public void showDialogPresentationCourse() {
		// DialogFragment.show() will take care of adding the fragment
		// in a transaction.  We also want to remove any currently showing
		// dialog, so make our own transaction and take care of that here.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		actionPause();
		// Create and show the dialog.
		DialogFragment newFragment = VisuMail.newInstance(Donnee.data.prochaineCourse().getMailPresentation().getId(), true);
		newFragment.show(ft, "dialog");
	}

	public void typePneu() {
		PlayerDriver player = Donnee.data.getPlayerDriver();

		// No tyre chosen yet: keep the current icon
		if (player.getPneuSelect() == null) {
			return;
		}

		// Ids 0, 1 and 2 pick the soft, medium and hard icons; any other id leaves the icon
		// unchanged.
		if (player.getPneuSelect().getPneuId2020() == 0) {
			pneuSelect.setImageDrawable(getResources().getDrawable(R.drawable.pneu_soft_2020));
		} else if (player.getPneuSelect().getPneuId2020() == 1) {
			pneuSelect.setImageDrawable(getResources().getDrawable(R.drawable.pneu_medium_2020));
		} else if (player.getPneuSelect().getPneuId2020() == 2) {
			pneuSelect.setImageDrawable(getResources().getDrawable(R.drawable.pneu_hard_2020));
		}
	}

	public void passageTour(final int nombreDeTour) {
		// Always runs on the UI thread, whether called from a button or from the worker. Each loop
		// iteration simulates at most one lap.
		runOnUiThread(() -> {

			for (int i = 0; i < nombreDeTour; i++) {
				// The one-time start setup: shows the race controls and, for an active player,
				// starts the worker. The tyre gauge read here needs a tyre to have been chosen.
				if (!depart) {
					PlayerDriver player = Donnee.data.getPlayerDriver();

					depart = true;
					if (player.isActif()) {

						buttonTour.setVisibility(View.GONE);
						blocAttaque.setVisibility(View.VISIBLE);
						textTimeTour.setVisibility(View.VISIBLE);
						accelerateButton.setVisibility(View.VISIBLE);
						pauseButton.setVisibility(View.VISIBLE);
						playButton.setVisibility(View.VISIBLE);
						buttonModeEcart.setVisibility(View.VISIBLE);
						tourContainer.setVisibility(View.VISIBLE);

						temps = new Thread(new ThreadCourse());
						temps.start();
					}

					textTour.setVisibility(View.VISIBLE);
					usurePneu = findViewById(R.id.usurePneu);

					if (player.isActif()) {
						SetProgressPneu(player.getPneuSelect().getPourcentage());
					}
				}

				if (tour <= Donnee.data.prochaineCourse().getTours()) {
					ArrayList<Driver> pilotes = Donnee.data.getPilotes();
					// Iterates a shallow copy because pilotes is re-sorted after every driver. The
					// copy keeps each driver processed once in pre-lap order, while the car ahead
					// is looked up in the live order.
					ArrayList<Driver> clones = (ArrayList<Driver>) pilotes.clone();

					Log.i("Tour", "Tour " + tour + "-------------------------------------");
					for (int j = 0; j < clones.size(); j++) {
						Driver driver = clones.get(j);
						Driver precedant = null;

						if (pilotes.indexOf(driver) > 0) {
							precedant = pilotes.get(pilotes.indexOf(driver) - 1);
						}

						driver.selectionAttaqueCourse(tour);
						driver.passageTour(
								tour,
								j + 1,
								precedant,
								Donnee.data.prochaineCourse().getTours(),
								i == 0,
								this);

						// Sorting after each driver lets the next driver's car-ahead lookup see
						// the times just updated.
						Collections.sort(pilotes);
					}

					majEcart();

					if (nombreMessageCourseVerification != Donnee.data.getMessageCourse().size()) {
						Donnee.data.addMessageCourse(TypeMessage.TOUR, Message.tourMessage(tour, getApplicationContext()), tour);
						nombreMessageCourseVerification = Donnee.data.getMessageCourse().size();
					}
					driverCourseAdapter.updatePilotes();

					tour++;
				}

				PlayerDriver player = Donnee.data.getPlayerDriver();

				// After the last lap, all lap controls are hidden, the finish button and chequered
				// background are shown, and termine stops the worker.
				if (tour > Donnee.data.prochaineCourse().getTours()) {
					textTour.setVisibility(View.GONE);
					textTimeTour.setVisibility(View.GONE);
					textTimeTourPause.setVisibility(View.GONE);
					textTimeTourAccelerate.setVisibility(View.GONE);
					buttonTour.setVisibility(View.GONE);
					buttonCinqTour.setVisibility(View.GONE);
					buttonFin.setVisibility(View.GONE);
					blocAttaque.setVisibility(View.GONE);
					accelerateButton.setVisibility(View.GONE);
					pauseButton.setVisibility(View.GONE);
					playButton.setVisibility(View.GONE);
					buttonModeEcart.setVisibility(View.GONE);
					tourContainer.setVisibility(View.GONE);

					buttonTermine.setVisibility(View.VISIBLE);
					refreshMenu(true);

					RelativeLayout course = findViewById(R.id.layout_course);
					course.setBackground(getResources().getDrawable(R.drawable.damier));

					termine = true;

				} else {
					String tourCourse = tour + "/" + Donnee.data.prochaineCourse().getTours();
					textTour.setTextColor(getResources().getColor(R.color.blanc));

					// While getSc() is above 0, the lap counter gets " (SC)" and the background
					// turns yellow.
					if (Donnee.data.prochaineCourse().getSc() > 0) {
						tourCourse += " (SC)";
						RelativeLayout course = findViewById(R.id.layout_course);
						course.setBackgroundColor(getResources().getColor(R.color.jaune));
					} else {
						RelativeLayout course = findViewById(R.id.layout_course);
						course.setBackground(getResources().getDrawable(R.drawable.background_repeat_1));
					}

					textTour.setText(tourCourse);

					if (player.isActif()) {
						// A retired player gets the end button to run the remaining laps, and the
						// attack controls are hidden.
						if (player.isAbandon()) {
							buttonFin.setVisibility(View.VISIBLE);
							blocAttaque.setVisibility(View.GONE);
						}
					}
					refreshMenu(false);
				}

				Donnee.data.prochaineCourse();
				// Gauges are refreshed from the second lap on, with the same fuel thresholds as
				// onCreate and laps left counted from the new tour.
				if (tour > 1 && player.isActif()) {
					usurePneu = findViewById(R.id.usurePneu);
					SetProgressPneu(player.getPneuSelect().getPourcentage());

					essence.setProgress(player.getEssence() / 10);

					int tourRestant = Donnee.data.prochaineCourse().getTours() - this.tour;

					if (player.getEssence() / 10 < (Donnee.data.prochaineCourse().getConsommationMoyen() + 5) * tourRestant / 10) {
						essence.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_red));
					} else if (player.getEssence() / 10 < (tourRestant * (Donnee.data.prochaineCourse().getConsommationHaute() + 5)) / 10) {
						essence.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_yellow));
					} else {
						essence.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_green));
					}
				}
				Donnee.data.prochaineCourse().subSc();

				// Stops a multi-lap request at race end. With 50 laps and tour at 40,
				// passageTour(200) runs 11 iterations and breaks when tour reaches 51.
				if (this.tour > Donnee.data.prochaineCourse().getTours()) {
					break;
				}
			}
			// The list adapter is refreshed once per call, after the whole batch of laps.
			driverCourseAdapter.notifyDataSetChanged();
		});
	}

	/**
	 * Sorts first, then measures each driver against the leader, or against index position minus 2
	 * clamped to 0. Position 3 gives index 1, the car ahead, and the leader is measured against
	 * itself.
	 */
	private void majEcart() {
		ArrayList<Driver> pilotes = Donnee.data.getPilotes();

		Collections.sort(pilotes);

		Driver premier = pilotes.get(0);
		int indexPrecedant = 0;

		for (int i = 0; i < pilotes.size(); i++) {
			Driver pilote = pilotes.get(i);

			if (mode == ECART_PREMIER) {
				pilote.calculEcart(premier, mode);
			} else if (mode == ECART_PRECEDANT) {
				indexPrecedant = Donnee.getPosition(pilote) - 2;

				if (indexPrecedant < 0) {
					indexPrecedant = 0;
				}

				Driver precedant = pilotes.get(indexPrecedant);

				pilote.calculEcart(precedant, mode);
			}
		}
		driverCourseAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the message item once any race message exists. The stand item is only ever hidden
	 * here: for an inactive player or at race end.
	 */
	public void refreshMenu(boolean finCourse) {
		MenuItem standMenu = menu.findItem(R.id.action_stand);
		MenuItem msgMenu = menu.findItem(R.id.action_f1);

		if (Donnee.data.getMessageCourse().size() == 0) {
			msgMenu.setVisible(false);
		} else {
			msgMenu.setVisible(true);
		}

		if (!Donnee.data.getPlayerDriver().isActif() || finCourse) {
			standMenu.setVisible(false);
		}
	}


	public void showDialogDepart() {

		// DialogFragment.show() will take care of adding the fragment
		// in a transaction.  We also want to remove any currently showing
		// dialog, so make our own transaction and take care of that here.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// Create and show the dialog.
		DialogFragment newFragment = DepartCourse.newInstance();
		newFragment.setCancelable(false);
		newFragment.show(ft, "dialog");
	}

	@Override
	public void onDepartTermine(long position) {
		PlayerDriver player = Donnee.data.getPlayerDriver();

		buttonDepart.setVisibility(View.GONE);

		if (!player.isActif()) {
			buttonTour = findViewById(R.id.buttonPlusUnTour);
			buttonTour.setVisibility(View.VISIBLE);
			buttonPlusCinqTour = findViewById(R.id.buttonPlusCinqTour);
			buttonPlusCinqTour.setVisibility(View.VISIBLE);
			buttonFin = findViewById(R.id.buttonFin);
			buttonFin.setVisibility(View.VISIBLE);
		}

		tourContainer.setVisibility(View.VISIBLE);
		textTour.setVisibility(View.VISIBLE);
		buttonModeEcart.setVisibility(View.VISIBLE);

		passageTour(1);
	}

	/**
	 * Back is ignored, so the race can only be left through the finish button.
	 */
	public void onBackPressed() {

	}

	/**
	 * Counts down in whole seconds. At normal pace, 3 becomes 2, 1 and then 0, which resets to 3
	 * and runs a lap, so one lap runs every 3 s. While paused, nothing is subtracted, so no lap
	 * runs.
	 */
	public class ThreadCourse implements Runnable {
		public void run() {
			timerTour = 3;
			do {
				updateUi();
				try {
					if (accelerate) {
						Thread.sleep(500);
					} else {
						Thread.sleep(1000);
					}
				} catch (InterruptedException e) {
					// An interruption only ends the sleep early; the loop continues until termine
					// is set.
					e.printStackTrace();
				}
				timerTour = timerTour - addTimerTour;
				if (timerTour <= 0) {
					if (accelerate) {
						timerTour = 0;
					} else {
						timerTour = 3;
					}
					passageTour(1);
				}
			} while (!termine);
		}
	}
}
