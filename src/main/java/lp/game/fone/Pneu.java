/*
 * Holds one tyre's compound type, wear level and lap count, and ranks tyres by how much wear they
 * have left. Wear starts at 1000 and is reduced through addmTauxUsure. Performance uses the next
 * race's figure for the compound, scaled down by wear. The compound is mapped to a soft, medium or
 * hard label from that race's tyre choice.
 */
package lp.game.fone;

import java.io.Serializable;
import java.util.ArrayList;

public class Pneu implements Comparable, Serializable {
	private int mType;
	private int mTauxUsure;
	private int tour;
	private boolean mQ3;
	private int tourArret;
	private boolean isCompleteCourse;

	private static final long serialVersionUID = 5874184376280537309L;

	public Pneu(int type, boolean q3) {
		this.mType = type;
		// A new tyre starts at 1000, so getPourcentage starts at 100.
		mTauxUsure = 1000;
		tour = 0;
		mQ3 = q3;
		this.tourArret = -1;
		this.isCompleteCourse = false;
	}

	/**
	 * Copies only the compound type; wear, lap count and the stop and race flags start fresh, and
	 * mQ3 is always false.
	 */
	public Pneu(Pneu exist) {
		this.mType = exist.mType;
		mTauxUsure = 1000;
		tour = 0;
		mQ3 = false;
		this.tourArret = -1;
		this.isCompleteCourse = false;
	}

	public int getPourcentage() {
		return mTauxUsure / 10;
	}

	public static int getPerformanceCourse(int type) {
		// Type 1 reads the soft figure, type 2 the medium figure, and any other value the hard
		// figure.
		if (type == 1) {
			return Donnee.data.prochaineCourse().getPerformanceSoft();
		} else if (type == 2) {
			return Donnee.data.prochaineCourse().getPerformanceMedium();
		} else {
			return Donnee.data.prochaineCourse().getPerformanceHard();
		}
	}
	
	public int getType() {
		return mType;
	}

	public int getPerformance() {
		// Uses integer division, so wear below 10 gives 0 and the tyre yields no performance.
		// Example: base 100 with wear 20 gives 100 * (1 - 0.25) = 75; at wear 1000 the factor is
		// almost exactly 1.
		return (int) (getPerformanceCourse(mType) * (1 - Math.pow(2, -(mTauxUsure / 10))));
	}

	/**
	 * A higher mTauxUsure sorts first. On a tie, a tyre with mQ3 set sorts before one without.
	 */
	public int compareTo(Object autre) {
		int mResult = 0;
		int second = ((Pneu) autre).getmTauxUsure();
		int first = getmTauxUsure();

		if (second > first) {
			return 1;
		} else if (second == first) {
			if (this.mQ3 == true && ((Pneu) autre).mQ3 == false) {
				mResult = -1;
			} else if (this.mQ3 == false && ((Pneu) autre).mQ3 == true) {
				mResult = 1;
			}
		} else {
			mResult = -1;
		}
		return mResult;
	}

	public String getPneu2020() {

		ArrayList<Integer> etatPneus = Donnee.data.prochaineCourse().getChoixPneu();
		// The int type is compared with the unboxed list values. Any type matching neither of the
		// first two choices is labelled hard.
		if (this.getType() == etatPneus.get(0)) {
			return "soft";
		} else if (this.getType() == etatPneus.get(1)) {
			return "medium";
		} else {
			return "hard";
		}
	}
	
	public int getPneuId2020() {

		ArrayList<Integer> etatPneus = Donnee.data.prochaineCourse().getChoixPneu();
		// Uses the same mapping as getPneu2020, returning 0, 1 or 2 in place of the labels.
		if (this.getType() == etatPneus.get(0)) {
			return 0;
		} else if (this.getType() == etatPneus.get(1)) {
			return 1;
		} else {
			return 2;
		}
	}
	
	public int getmTauxUsure() {
		return mTauxUsure;
	}

	public void addmTauxUsure(int wear, int driverFactor) {
		// The driver factor adds a percentage of the wear, using integer division. Example: wear
		// 50 and factor 20 remove 50 + 10 = 60. A worn-out tyre stays at 0.
		this.mTauxUsure = Math.max(0, this.mTauxUsure - ((wear + (driverFactor * wear / 100))));

	}

	public int getTour() {
		return tour;
	}

	public void setTour(int tour) {
		this.tour = tour;
	}

	public void addTour() {
		this.tour = this.tour + 1;
	}

	public int getTourArret() {
		return tourArret;
	}

	public void setTourArret(int tourArret) {
		this.tourArret = tourArret;
	}

	public boolean isCompleteCourse() {
		return isCompleteCourse;
	}

	public void setCompleteCourse(boolean isCompleteCourse) {
		this.isCompleteCourse = isCompleteCourse;
	}
}
