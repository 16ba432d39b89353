/*
 * Holds one grand prix's settings and weekend state: lap count, reference lap time, randomised
 * stop bounds, fuel use, overtaking difficulty, tyre performance and wear, and race records. The
 * constructor draws the fixed values with Fonction.nombreAleaBorne and then calls reset. reset
 * re-rolls tyre performance and wear and clears the best-lap and overtaking counters, and it can
 * be called again later. Wear is derived from the lap count, so tours must be set before reset
 * runs. The session-finished flags, sc, pneuQ3 and the best-chrono records change only through
 * setters and survive reset.
 */
package lp.game.fone;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class Race implements Serializable {

	/**
	 * Changing this value makes Race objects saved earlier fail to deserialize; any non-null
	 * Driver or Mail held here must also be serializable for saving to work.
	 */
	private static final long serialVersionUID = 8964345696399882491L;
	private String nom;
	private int tours;
	/**
	 * Drawn once in the constructor and, unlike the tyre values, never re-rolled by reset; only
	 * getters expose them.
	 */
	private int minArret;
	private int maxArret;
	/**
	 * Per-lap figures derived from one shared random draw divided by the lap count;
	 * getConsommation interpolates between low and high.
	 */
	private int consommationBasse;
	private int consommationHaute;
	private boolean essaiTermine;
	private boolean qualificationTermine;
	private boolean courseTermine;
	private Driver nomMCourse; // détient le meilleur tour en course
	private int mTemps;// encoche la plus haute de chrono durant la course
	private int minuteRef;
	private int secondeRef;
	private int numero;
	private int difficulteDepassement;
	/**
	 * Decremented once per simulated lap through subSc and never goes below zero; starts at 0 and
	 * reset leaves it alone.
	 */
	private int sc;
	private int nombreDepassement;
	private int nombreDepassementEchoue;
	// Algorithme pneu
	private int performanceHard;
	private int performanceMedium;
	private int performanceSoft;
	private int usureHard;
	private int usureMedium;
	private int usureSoft;
	/**
	 * Replaced by a new list holding 1, 2, 3 on every reset, so a list obtained earlier from
	 * getChoixPneu is no longer the stored one.
	 */
	private ArrayList<Integer> choixPneu;
	private int pneuQ3;
	private Mail mailPresentation;
	private boolean affichageMailPresentation;
	// record
	private int bestChrono1 = 0;
	private int bestChrono2 = 0;
	private int bestChrono3 = 0;

	public Race(String nom, int tours, int minuteRef, int secondeRef,
			int numero, int difficulteIA) {
		this.nom = nom;
		this.tours = tours;
		setMinuteRef(minuteRef);
		setSecondeRef(secondeRef);
		this.minArret = Fonction.nombreAleaBorne(14000, 20000);
		this.maxArret = Fonction.nombreAleaBorne(28000, 40000);
		// One draw feeds both figures, so high stays about 1000/tours above low. Example: tours 50
		// and draw 200 give low 500/50 = 10 and high 1500/50 = 30. A tours of 0 throws
		// ArithmeticException here.
		int consommation = Fonction.nombreAleaBorne(0, 400);
		this.consommationBasse = (300 + consommation) / tours;
		this.consommationHaute = (1300 + consommation) / tours;
		this.essaiTermine = false;
		this.qualificationTermine = false;
		this.courseTermine = false;
		this.numero = numero;
		// difficulteIA 1 draws between 1000 and 5000, and 2 between 5000 and 10000; any other
		// value, including 0 or a negative, falls to 10000 to 15000.
		if (difficulteIA == 1) {
			this.difficulteDepassement = Fonction.nombreAleaBorne(1000, 5000);
		} else if (difficulteIA == 2) {
			this.difficulteDepassement = Fonction.nombreAleaBorne(5000, 10000);
		} else {
			this.difficulteDepassement = Fonction
					.nombreAleaBorne(10000, 15000);
		}
		this.sc = 0;
		nombreDepassement = 0;
		nombreDepassementEchoue = 0;
		// Must stay after tours is assigned, because reset divides by it.
		reset();
	}

	/**
	 * Builds a new list rather than clearing the old one, so anyone still holding the previous
	 * list keeps its contents.
	 */
	public void genereChoixPneu() {
		this.choixPneu = new ArrayList<Integer>();
		this.choixPneu.add(1);
		this.choixPneu.add(2);
		this.choixPneu.add(3);
		Collections.sort(choixPneu);

	}

	// 1 = soft, 2 = medium, autre = hard
	public int getUsurePneu(int type) {

		if (type == 1) {
			return usureSoft;
		} else if (type == 2) {
			return usureMedium;
		} else {
			return usureHard;
		}
	}

	/**
	 * Re-rolls only the tyre values and clears best-lap and overtaking state; the stop bounds,
	 * fuel figures and session flags keep their values.
	 */
	public void reset() {
		genereChoixPneu();

		performanceHard = Fonction.nombreAleaBorne(Constante.PERFORMANCE_MIN_PNEU_HARD, Constante.PERFORMANCE_MAX_PNEU_HARD);
		performanceMedium = Fonction.nombreAleaBorne(Constante.PERFORMANCE_MIN_PNEU_MEDIUM, Constante.PERFORMANCE_MAX_PNEU_MEDIUM);
		performanceSoft = Fonction.nombreAleaBorne(Constante.PERFORMANCE_MIN_PNEU_SOFT, Constante.PERFORMANCE_MAX_PNEU_SOFT);

		// Wear is 1000 divided by tours times a percentage draw over 100. Example: tours 50 and
		// draw 80 give 4000/100 = 40, so wear 1000/40 = 25. tours times the draw must reach 100,
		// or the divisor is zero.
		usureHard = 1000
				/ (this.tours * Fonction.nombreAleaBorne(Constante.USURE_MIN_PNEU_HARD, Constante.USURE_MAX_PNEU_HARD) / 100);
		usureMedium = 1000
				/ (this.tours * Fonction.nombreAleaBorne(Constante.USURE_MIN_PNEU_MEDIUM, Constante.USURE_MAX_PNEU_MEDIUM) / 100);
		usureSoft = 1000
				/ (this.tours * Fonction.nombreAleaBorne(Constante.USURE_MIN_PNEU_SOFT, Constante.USURE_MAX_PNEU_SOFT) / 100);

		// Clears the best-lap time and holder so the next race starts with no best lap recorded.
		setmTemps(0);
		setNomMCourse(null);

		setAffichageMailPresentation(false);
		nombreDepassement = 0;
		nombreDepassementEchoue = 0;

	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public int getTours() {
		return tours;
	}

	public int getMinuteRef() {
		return minuteRef;
	}

	public void setMinuteRef(int minuteRef) {
		this.minuteRef = minuteRef;
	}

	public int getSecondeRef() {
		return secondeRef;
	}

	public void setSecondeRef(int secondeRef) {
		this.secondeRef = secondeRef;
	}

	public boolean isEssaiTermine() {
		return essaiTermine;
	}

	public void setEssaiTermine(boolean essaiTermine) {
		this.essaiTermine = essaiTermine;
	}

	public boolean isQualificationTermine() {
		return qualificationTermine;
	}

	public void setQualificationTermine(boolean qualificationTermine) {
		this.qualificationTermine = qualificationTermine;
	}

	public boolean isCourseTermine() {
		return courseTermine;
	}

	public void setCourseTermine(boolean courseTermine) {
		this.courseTermine = courseTermine;
	}

	public int getMinArret() {
		return minArret;
	}

	public int getMaxArret() {
		return maxArret;
	}

	public Driver getNomMCourse() {
		return nomMCourse;
	}

	public void setNomMCourse(Driver nomMCourse) {
		this.nomMCourse = nomMCourse;
	}

	public int getmTemps() {
		return mTemps;
	}

	public void setmTemps(int mTemps) {
		this.mTemps = mTemps;
	}

	public int getConsommationBasse() {
		return consommationBasse;
	}

	public void setConsommationBasse(int consommationBasse) {
		this.consommationBasse = consommationBasse;
	}

	public int getConsommationHaute() {
		return consommationHaute;
	}

	public void setConsommationHaute(int consommationHaute) {
		this.consommationHaute = consommationHaute;
	}

	/**
	 * Integer average that rounds down: 10 and 31 give 20.
	 */
	public int getConsommationMoyen() {
		return (consommationHaute + consommationBasse) / 2;
	}

	/**
	 * Linear interpolation from low to high across totalTime 0 to 600. Example: low 10, high 30,
	 * totalTime 300 gives percent 50 and result 10 + 20*50/100 = 20. Values above 600 go past
	 * high.
	 */
	public int getConsommation(int totalTime) {
		// totalTime above about 21 million overflows this int product.
		int percent = totalTime * 100;
		percent = percent / 600;

		return consommationBasse
				+ ((consommationHaute - consommationBasse) * percent) / 100;

	}

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}

	public int getDifficulteDepassement() {
		return difficulteDepassement;
	}

	public int getSc() {
		return sc;
	}

	public void setSc(int sc) {
		this.sc = sc;
	}

	/**
	 * Floors at zero, so it can be called on every lap whatever the current value is.
	 */
	public void subSc() {
		if (sc > 0) {
			sc--;
		}
	}

	public boolean isAffichageMailPresentation() {
		return affichageMailPresentation;
	}

	public void setAffichageMailPresentation(boolean affichageMailPresentation) {
		this.affichageMailPresentation = affichageMailPresentation;
	}

	public Mail getMailPresentation() {
		return mailPresentation;
	}

	public void setMailPresentation(Mail mailPresentation) {
		this.mailPresentation = mailPresentation;
	}

	public int getPerformanceHard() {
		return performanceHard;
	}

	public void setPerformanceHard(int performanceHard) {
		this.performanceHard = performanceHard;
	}

	public int getPerformanceMedium() {
		return performanceMedium;
	}

	public void setPerformanceMedium(int performanceMedium) {
		this.performanceMedium = performanceMedium;
	}

	public int getPerformanceSoft() {
		return performanceSoft;
	}

	public void setPerformanceSoft(int performanceSoft) {
		this.performanceSoft = performanceSoft;
	}

	public ArrayList<Integer> getChoixPneu() {
		return choixPneu;
	}

	public void setChoixPneu(ArrayList<Integer> choixPneu) {
		this.choixPneu = choixPneu;
	}

	public int getPneuQ3() {
		return pneuQ3;
	}

	public void setPneuQ3(int pneuQ3) {
		this.pneuQ3 = pneuQ3;
	}

	public int getNombreDepassement() {
		return nombreDepassement;
	}

	public void setNombreDepassement(int nombreDepassement) {
		this.nombreDepassement = nombreDepassement;
	}

	public int getNombreDepassementEchoue() {
		return nombreDepassementEchoue;
	}

	public void setNombreDepassementEchoue(int nombreDepassementEchoue) {
		this.nombreDepassementEchoue = nombreDepassementEchoue;
	}

	public int getBestChrono1() {
		return bestChrono1;
	}

	public void setBestChrono1(int bestChrono1) {
		this.bestChrono1 = bestChrono1;
	}

	public int getBestChrono2() {
		return bestChrono2;
	}

	public void setBestChrono2(int bestChrono2) {
		this.bestChrono2 = bestChrono2;
	}

	public int getBestChrono3() {
		return bestChrono3;
	}

	public void setBestChrono3(int bestChrono3) {
		this.bestChrono3 = bestChrono3;
	}

}
