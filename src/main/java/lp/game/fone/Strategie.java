/*
 * Keeps an ordered, serializable list of tyres for a race plan. push stamps each Pneu with its
 * stop lap and a completeCourse flag. nextPneu, getArret and toString all skip flagged tyres.
 */
package lp.game.fone;

import java.io.Serializable;
import java.util.ArrayList;

public class Strategie implements Serializable {

	private ArrayList<Pneu> pneus;
	
	public Strategie() {
		pneus = new ArrayList<Pneu>();
	}
	
	/**
	 * Mutates the given Pneu before storing it.
	 */
	public void push(Pneu pneu, int tourArret, boolean completeCourse) {
		pneu.setTourArret(tourArret);
		pneu.setCompleteCourse(completeCourse);
		pneus.add(pneu);
	}
	
	/**
	 * Null when the list is empty or every tyre is flagged.
	 */
	public Pneu nextPneu() {
		for (int i = 0 ; i < pneus.size() ; i++) {
			if (!pneus.get(i).isCompleteCourse()) return pneus.get(i);
		}
		return null;
	}
	
	public int getArret() {
		int nombre = 0;
		if (pneus.size() > 0) {
			for (int i = 0 ; i < pneus.size() ; i++) {
				// Only unflagged tyres with a stop lap above 0 count.
				if (!pneus.get(i).isCompleteCourse() && pneus.get(i).getTourArret() > 0) nombre++;
			}
		}
		return nombre;
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<Pneu> getPneus() {
		return pneus;
	}
	
	public String toString() {
		String temp = "";
		for (int i = 0 ; i < pneus.size() ; i++) {
			Pneu pneuEnCours = pneus.get(i);
			if (!pneuEnCours.isCompleteCourse()) {
				temp += pneuEnCours.getPneu2020() + " tour " + pneuEnCours.getTourArret() + " \r\n";
			}
		}
		return temp;
	}

}
