/*
 * Plain mutable holder pairing an int pneu with a temps string.
 */
package lp.game.fone;

public class LigneTempsEssai {

	public int pneu;
	public String temps;
}
