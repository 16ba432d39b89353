/*
 * Serializable rule object; both rule methods have empty bodies and getMail returns an empty
 * string.
 */
package lp.game.fone;

import android.content.Context;

import java.io.Serializable;

public class Regle implements Serializable {

	public void chargementRegle(String nomChamp, String valeurChamp) {

	}

	public void simulationRegle() {

	}

	public String getMail(Context c) {

		return "";
	}

}
