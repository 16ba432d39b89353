/*
 * Records one season of a driver's career: the year, the final position and the team name as
 * originally stored. getEcurie shows the name through LienNom's current rename, while
 * getEcurieOrigine gives the stored name, which LienNom uses as its key.
 */
package lp.game.fone;

import java.io.Serializable;

public class Historique implements Serializable {
    private static final long serialVersionUID = 8529370325591857335L;

    private int annee;
	// 0 = nc

	private int position;
	private String ecurie;

	public Historique(int annee, int position, String ecurie) {
		this.annee = annee;
		this.position = position;
		this.ecurie = ecurie;
	}

	public int getAnnee() {
		return annee;
	}

	public void setAnnee(int annee) {
		this.annee = annee;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getEcurie() {
		String nom = ecurie;
		if (LienNom.getNomUpdate(ecurie) != null) {
			nom = LienNom.getNomUpdate(ecurie);
		}
		return nom;
	}

	public String getEcurieOrigine() {
		return ecurie;
	}

	@Override
	public String toString() {
		// Position 1 gives "1er", 0 gives "n.c." and any other n gives n + "eme": year 2010 with
		// position 3 prints "2010 : 3eme (team)".
		String position = this.position + "eme";
		if (this.position == 1) {
			position = this.position + "er";
		} else if (this.position == 0) {
			position = "n.c.";
		}

		return this.annee + " : " + position + " (" + getEcurie() + ")";
	}

	public void setEcurie(String ecurie) {
		this.ecurie = ecurie;
	}

}
