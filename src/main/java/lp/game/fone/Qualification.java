/*
 * Runs a three-part qualifying session (Q1, Q2, Q3) as an activity. A background Runnable counts a
 * millisecond clock down and feeds each elapsed slice to every driver still running. It also asks
 * the UI thread to re-sort the shared driver list and refresh the buttons. Once the clock is at or
 * below zero and all drivers are back in the pits, the thread sets termine and exits. The start
 * button then stores each driver's best time for that part, resets the lap bests and starts a new
 * thread with a shorter clock. After Q3 the first driver in the list gets the pole and the
 * activity finishes with RESULT_OK.
 */
package lp.game.fone;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lp.game.fone.Utils.ItemClickSupport;
import lp.game.fone.adapter.DriverQualificationAdapter;
import lp.game.fone.enumerator.Phase;
import lp.game.fone.fragment.InfoPiloteEssai;
import lp.game.fone.fragment.OptionEssai;
import lp.game.fone.fragment.TempsEssai;
import lp.game.fone.fragment.VisuMail;

public class Qualification extends FragmentActivity {
	private TextView textTempsRestant = null;
	private TextView infoCarburant = null, infoTourRestant = null,
			infoAttaque = null, infoUsurePneu = null;
	private ImageButton buttonAccelerate = null;
	private Button buttonPartirPiste = null, buttonPlusCinq = null, buttonPlusUn;
	private View buttonFinSeance = null;
	/**
	 * Clock thread, built in onCreate but started only by the phase 0 branch of the start button;
	 * Q2 and Q3 each build a new one because a Thread can be started once.
	 */
	private Thread temps = null;
	/**
	 * tempsRestant is the session time left in milliseconds; phase is 0 before Q1 starts, then 1,
	 * 2 or 3 for the part running or just finished.
	 */
	private int tempsRestant, phase;
	/**
	 * termine is true between parts, when the start button moves to the next phase; the clock loop
	 * does nothing while pause is true.
	 */
	private boolean accelerate, termine, pause = false;
	/**
	 * Number of whole seconds the clock thread still has to step through without sleeping; each
	 * tick uses one.
	 */
	private int passeTemps = 0;
	private RecyclerView recyclerView;
	private DriverQualificationAdapter driverQualificationAdapter;
	private Menu menu;

	/**
	 * Routes the two toolbar items to their dialogs; any other item goes to the default handling.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_f1: {
			showDialogInfoPilote();
			return true;
		}
		case R.id.action_circuit: {
			showDialogPresentationCourse();
			return true;
		}
		default:
			return super.onMenuItemSelected(featureId, item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.qualification, menu);
		MenuItem itemF = menu.findItem(R.id.action_f1);
		MenuItem itemC = menu.findItem(R.id.action_circuit);
		// The driver info item stays hidden until updateUi sees the player on track.
		itemF.setVisible(false);

		// Hidden when the player is inactive or the next race has no presentation mail, because
		// showDialogPresentationCourse reads that mail's id.
		if (!Donnee.data.getPlayerDriver().isActif()
				|| (Donnee.data.prochaineCourse().getMailPresentation() == null))
			itemC.setVisible(false);

		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no game data loaded, the activity closes at once.
		if (Donnee.data == null) {
			finish();
			return;
		}
		Donnee.data.stopSound();
		setContentView(R.layout.activity_qualification);

		Donnee.data.setPhase(Phase.QUALIFICATION);

		initDriver();

		// Starting with termine true sends the first press of the start button to the phase 0
		// branch.
		termine = true;

		// 1080000 ms is 18:00 for Q1.
		tempsRestant = 1080000;
		phase = 0;

		infoCarburant = findViewById(R.id.info_carburant);
		infoTourRestant = findViewById(R.id.info_tour_restant);
		infoUsurePneu = findViewById(R.id.info_usurePneu);

		buttonPartirPiste = findViewById(R.id.partir_piste);
		buttonPartirPiste.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final PlayerDriver playerDriver = Donnee.data.getPlayerDriver();
				final ArrayList<Driver> pilotes = Donnee.data.getPilotes();
				Race course = Donnee.data.prochaineCourse();

				// With the player on track, the button sets one remaining lap so the car comes
				// back to the pits.
				if (playerDriver.essaiEnCours)
					playerDriver.setTourEssaiRestant(1);
				else {
					if (termine && (phase == 3)) {
						// The bound reduces to 10, so only the first ten entries of the sorted
						// list get Q3 values; their grid value is the best time plus 500000.
						for (int i = 0; i < pilotes.size()
								- (pilotes.size() - 10); i++) {
							pilotes.get(i)
									.setQ3(pilotes.get(i).getMtempsEssai());
							pilotes.get(i).setGrille(
									pilotes.get(i).getMtempsEssai() + 500000);
							pilotes.get(i).setBackPit(999999999);
						}
						// The list is kept sorted by updateClassement, so index 0 is the fastest
						// driver and receives the pole.
						finQualification();
						Intent data = new Intent();
						setResult(RESULT_OK, data);
						finish();
					} else if (termine && (phase == 2)) {
						// 720000 ms is 12:00 for Q3. With 20 drivers the loop covers size - (20 -
						// 10) / 2 = 15 entries, the Q2 runners, whose grid value gets 100000
						// added.
						tempsRestant = 720000;
						for (int i = 0; i < pilotes.size()
								- ((pilotes.size() - 10)) / 2; i++) {
							pilotes.get(i)
									.setQ2(pilotes.get(i).getMtempsEssai());
							pilotes.get(i).setGrille(
									pilotes.get(i).getMtempsEssai() + 100000);
							pilotes.get(i).setBestChrono1(0);
							pilotes.get(i).setBestChrono2(0);
							pilotes.get(i).setBestChrono3(0);
							pilotes.get(i).setBackPit(tempsRestant);
						}
						phase = 3;
						termine = false;
						textTempsRestant.setText(getCompteRebours());
						textTempsRestant.setVisibility(View.VISIBLE);
						buttonAccelerate.setEnabled(true);
						buttonPlusUn.setEnabled(true);
						buttonPlusCinq.setEnabled(true);
						buttonFinSeance.setEnabled(true);
						buttonPartirPiste.setText(R.string.partir_piste);
						// Only the top ten take part in Q3, so a player ranked below them cannot
						// leave the pits.
						if (Donnee.getPosition(playerDriver) > 10)
							buttonPartirPiste.setEnabled(false);
						initDriver();
						course.setBestChrono1(0);
						course.setBestChrono2(0);
						course.setBestChrono3(0);
						temps = new Thread(
								new ThreadQualification());
						temps.start();
					} else if (termine && (phase == 1)) {
						// 900000 ms is 15:00 for Q2; every driver took part in Q1, so the loop
						// stores Q1 times for the whole list.
						tempsRestant = 900000;
						for (int i = 0; i < pilotes.size(); i++) {
							pilotes.get(i).setQ1(
									pilotes.get(i).getMtempsEssai());
							pilotes.get(i).setGrille(
									pilotes.get(i).getMtempsEssai());
							pilotes.get(i).setBestChrono1(0);
							pilotes.get(i).setBestChrono2(0);
							pilotes.get(i).setBestChrono3(0);
							pilotes.get(i).setBackPit(tempsRestant);
						}
						phase = 2;
						termine = false;
						textTempsRestant.setText(getCompteRebours());
						textTempsRestant.setVisibility(View.VISIBLE);
						buttonAccelerate.setEnabled(true);
						buttonPlusUn.setEnabled(true);
						buttonPlusCinq.setEnabled(true);
						buttonFinSeance.setEnabled(true);
						buttonPartirPiste.setText(R.string.partir_piste);
						// With 20 drivers the cut is 20 - 5 = 15, so a player in positions 16 to
						// 20 cannot go out in Q2.
						if (Donnee.getPosition(playerDriver) > Donnee.data
								.getPilotes().size()
								- ((Donnee.data.getPilotes().size() - 10)) / 2)
							buttonPartirPiste.setEnabled(false);
						initDriver();
						course.setBestChrono1(0);
						course.setBestChrono2(0);
						course.setBestChrono3(0);
						temps = new Thread(
								new ThreadQualification());
						temps.start();
					} else if (termine && (phase == 0)) {
						phase = 1;
						termine = false;
						buttonPartirPiste.setText(R.string.partir_piste);
						// Starts the thread built in onCreate for the 18-minute Q1.
						temps.start();
					} else
						showDialogDepart();
				}
			}

			// Credits a pole to whoever is first in the sorted list after Q3.
			private void finQualification() {
				Driver d = Donnee.data.getPilotes().get(0);
				d.addPole();
			}

			// While a part is running and the player is in the pits, opens the departure options
			// dialog with the time left; any dialog already under the "dialog" tag is removed
			// first.
			private void showDialogDepart() {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				Fragment prev = getSupportFragmentManager().findFragmentByTag(
						"dialog");
				if (prev != null) {
					ft.remove(prev);
				}
				ft.addToBackStack(null);

				// Create and show the dialog.
				DialogFragment newFragment = OptionEssai
						.newInstance(tempsRestant);
				newFragment.show(ft, "dialog");
			}
		});

		accelerate = false;
		buttonAccelerate = findViewById(R.id.accelerate);
		buttonAccelerate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Toggles 10x mode; the icon shows play while accelerating and the accelerate icon
				// otherwise.
				if (accelerate) {
					accelerate = false;
					buttonAccelerate.setImageResource(R.drawable.ic_accelerate);
				} else {
					accelerate = true;
					buttonAccelerate.setImageResource(R.drawable.ic_play);
				}
			}
		});

		buttonPlusUn = findViewById(R.id.buttonPlusUn);
		// Each button sets a number of seconds to skip: 60 for one minute, 300 for five.
		buttonPlusUn.setOnClickListener(view -> passeTemps = 60);

		buttonPlusCinq = findViewById(R.id.buttonPlusCinq);
		buttonPlusCinq.setOnClickListener(view -> passeTemps = 300);

		buttonFinSeance = findViewById(R.id.button_fin_seance);
		// 18000 seconds is five hours, longer than any part, so the clock runs through to the end;
		// the thread resets it to 0 when the part finishes.
		buttonFinSeance.setOnClickListener(view -> passeTemps = 18000);

		// The time controls stay off until a part has started.
		buttonAccelerate.setEnabled(false);
		buttonPlusUn.setEnabled(false);
		buttonPlusCinq.setEnabled(false);
		buttonFinSeance.setEnabled(false);

		recyclerView = findViewById(R.id.tempsEssai);

		driverQualificationAdapter = new DriverQualificationAdapter();
		recyclerView.setAdapter(driverQualificationAdapter);

		// use a linear layout manager
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		
		final ItemClickSupport itemClick = ItemClickSupport.addTo(recyclerView, R.id.tempsCourse);
		itemClick.setOnItemClickListener((recyclerView, position, v) -> {
			// Position -1 means the click matched no adapter row, so no dialog is opened.
			if (position > -1)
				showDialogTemps(position);
		});
		
		driverQualificationAdapter.notifyDataSetChanged();

		textTempsRestant = findViewById(R.id.tempsRestantEssai);
		textTempsRestant.setText(getCompteRebours());

		// Built here but not started; the first press of the start button starts it.
		temps = new Thread(new ThreadQualification());
	}

	/**
	 * Shows the player's driver info, keeping one dialog under the "dialog" tag.
	 */
	private void showDialogInfoPilote() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// Create and show the dialog.
		DialogFragment newFragment = InfoPiloteEssai.newInstance();
		newFragment.show(ft, "dialog");
	}

	/**
	 * Resets every driver's qualifying state for the current phase; called at creation and at the
	 * start of Q2 and Q3 after phase has been advanced.
	 */
	public void initDriver() {
		ArrayList<Driver> pilotes = Donnee.data.getPilotes();
		for (int i = 0; i < pilotes.size(); i++) {
			pilotes.get(i).initQualification(phase);
		}
	}

	/**
	 * Formats tempsRestant as [h:]mm:ss. For 1080000 ms: 1080 s gives h = 0, mn = 18, s = 0, so
	 * the result is "18:00" with no hour part.
	 */
	public String getCompteRebours() {
		int hRestant = 0, mnRestant = 0, sRestant = 0;

		hRestant = ((tempsRestant / 1000) / 3600);
		mnRestant = (((tempsRestant / 1000) - (hRestant * 3600)) / 60);
		sRestant = ((tempsRestant / 1000) - (hRestant * 3600) - (mnRestant * 60));
		String h = "";
		if (hRestant > 0)
			h = hRestant + ":";
		String m = "";
		// Minutes and seconds below 10 get a leading zero, so 5 minutes 7 seconds reads "05:07".
		if ((mnRestant / 10) > 0)
			m = mnRestant + ":";

		else
			m = "0" + mnRestant + ":";
		String s = "";

		if ((sRestant / 10) > 0)
			s = (sRestant + "");
		else
			s = ("0" + sRestant);
		return h + m + s;
	}

	/**
	 * Called by the clock thread each tick; the work is posted to the UI thread because views may
	 * only be touched there.
	 */
	public void updateUi() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (tempsRestant > 0)
					textTempsRestant.setText(getCompteRebours());
				else {
					textTempsRestant.setVisibility(View.GONE);
				}

				final PlayerDriver playerDriver = Donnee.data.getPlayerDriver();
				final ArrayList<Driver> pilotes = Donnee.data.getPilotes();

				// Branch order matters: the between-parts states come first, then the player on
				// track, then a finished clock, then the player's retirement; the default
				// re-enables the time controls.
				if (termine && (phase == 0)) {
					buttonPartirPiste.setText(R.string.depart_q1);
					buttonPartirPiste.setEnabled(true);
					buttonAccelerate.setEnabled(false);
					buttonPlusUn.setEnabled(false);
					buttonPlusCinq.setEnabled(false);
					buttonFinSeance.setEnabled(false);
				} else if (termine && (phase == 1)) {
					buttonPartirPiste.setText(R.string.depart_q2);
					buttonPartirPiste.setEnabled(true);
					buttonAccelerate.setEnabled(false);
					buttonPlusUn.setEnabled(false);
					buttonPlusCinq.setEnabled(false);
					buttonFinSeance.setEnabled(false);
				} else if (termine && (phase == 2)) {
					buttonPartirPiste.setText(R.string.depart_q3);
					buttonPartirPiste.setEnabled(true);
					buttonAccelerate.setEnabled(false);
					buttonPlusUn.setEnabled(false);
					buttonPlusCinq.setEnabled(false);
					buttonFinSeance.setEnabled(false);
				} else if (playerDriver.essaiEnCours) {
					buttonPartirPiste.setText(R.string.entrer_stand);
					menu.findItem(R.id.action_f1).setVisible(true);
				} else if (tempsRestant <= 0
						&& Fonction.isPilotesAuStand(pilotes)) {
					textTempsRestant.setText("");
					buttonPartirPiste.setText(R.string.termine);
					buttonPartirPiste.setEnabled(true);
				} else if (playerDriver.isAbandon()) {
					buttonPartirPiste.setEnabled(false);
					menu.findItem(R.id.action_f1).setVisible(false);
				} else {
					buttonPartirPiste.setText(R.string.partir_piste);
					menu.findItem(R.id.action_f1).setVisible(false);
					buttonAccelerate.setEnabled(true);
					buttonPlusUn.setEnabled(true);
					buttonPlusCinq.setEnabled(true);
					buttonFinSeance.setEnabled(true);
				}
			}
		});
	}

	public void updateClassement() {
		runOnUiThread(new Runnable() {
			public void run() {
				// The clock thread updates the same list by index under this lock.
				synchronized (Donnee.data.getPilotes()) {
					Fonction.triPilotes(phase);
				}
				driverQualificationAdapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Opens the lap time dialog for the tapped row and clears pause.
	 */
	protected void showDialogTemps(int position) {
		pause = false;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// Create and show the dialog.
		DialogFragment newFragment = TempsEssai.newInstance(
				R.string.temps_essai, position);

		newFragment.show(ft, "dialog");
	}

	/**
	 * Shows the next race's presentation mail; the menu item that calls this is hidden when that
	 * mail is null.
	 */
	public void showDialogPresentationCourse() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// Create and show the dialog.
		DialogFragment newFragment = VisuMail.newInstance(Donnee.data
				.prochaineCourse().getMailPresentation().getId(), true);

		newFragment.show(ft, "dialog");
	}

	/**
	 * One loop pass is one tick: refresh the standings and buttons, advance the clock by timing
	 * milliseconds, then advance every driver still in the session.
	 */
	public class ThreadQualification implements Runnable {

		@Override
		public void run() {
			// Runs until the part ends; the break inside the lock is the only exit.
			while (true) {
				if (!pause) {
					updateClassement();
					updateUi();
					int timing = 10;
					try {
						// Accelerated mode sleeps 100 ms and jumps to the next whole second. From
						// 1079990, timing is 990 and the clock becomes 1079000; from 1079000 it
						// drops a full 1000. That is ten session seconds per real second.
						if (accelerate) {
							Thread.sleep(100);
							if ((tempsRestant % 1000) != 0) {
								timing = tempsRestant
										- (Math.floorDiv(tempsRestant, 1000) * 1000);
								tempsRestant = (Math.floorDiv(tempsRestant, 1000) * 1000);
							} else {
								tempsRestant -= 1000;
								timing = 1000;
							}
						} else
							// skipped seconds requested by the time buttons
							if (passeTemps > 0) {
								timing = 1000;
								passeTemps--;
								if ((tempsRestant % 1000) != 0) {
									timing = tempsRestant
											- (Math.floorDiv(tempsRestant, 1000) * 1000);
									tempsRestant = (Math.floorDiv(tempsRestant, 1000) * 1000);
								} else
									tempsRestant -= 1000;
							} else if (passeTemps > -1) {
								Thread.sleep(10);
								tempsRestant -= 10;
							} 
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					ArrayList<Driver> pilotes = Donnee.data.getPilotes();
					int nbPilotes = 0;

					// Drivers knocked out sit at the end of the sorted list and are left out of
					// the loop. With 20 drivers, that is 5 in Q2 and 10 in Q3.
					if (phase == 2)
						nbPilotes = (pilotes.size() - 10) / 2;
					else if (phase == 3)
						nbPilotes = pilotes.size() - 10;

					synchronized (pilotes) {
						for (int i = 0; i < pilotes.size() - nbPilotes; i++) {
							pilotes.get(i).addChrono(timing);
							pilotes.get(i).gestionEssai(tempsRestant, phase,
									tempsRestant % 1000 == 0);
						}
						// The part ends only once the clock is at or below zero and every driver
						// is back in the pits, so cars still on a lap keep being simulated past
						// zero.
						if (tempsRestant <= 0
								&& Fonction.isPilotesAuStand(pilotes)) {
							passeTemps = 0;
							termine = true;
							break;
						}
					}
				}
			}

		}

	}

	/**
	 * Back is ignored, so the activity closes only through the Q3 end branch or when no game data
	 * is loaded.
	 */
	@Override
	public void onBackPressed() {
	}
}
