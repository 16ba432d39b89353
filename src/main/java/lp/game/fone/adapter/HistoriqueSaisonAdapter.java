/*
 * Lists past seasons in a ListView, one row per key in the given list. Each row shows the year and
 * three slots of the driver array stored for that key in Donnee.data.getHistoriqueSaison(). Each
 * slot prints its place, the driver's name and, in brackets, getEcurie() from that driver's
 * historique for the year, or the pilote_inconnu string when the slot is null.
 */
package lp.game.fone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import lp.game.fone.Donnee;
import lp.game.fone.Driver;
import lp.game.fone.R;

public class HistoriqueSaisonAdapter extends ArrayAdapter<Integer> {

	/**
	 * Contexte
	 */
	private Context mContext;

	/**
	 * Clés de l'historique des saisons
	 */
	private List<Integer> keyHistorique;

	/**
	 * Layout inflater
	 */
	private LayoutInflater mInflater;

	/**
	 * Constructeur de l'adapter
	 *
	 * @param context   Contexte
	 * @param keyHistoriqueSaison Clés de l'historique des saisons
	 */
	public HistoriqueSaisonAdapter(Context context, List<Integer> keyHistoriqueSaison) {
		super(context, R.layout.row_historique_saison, keyHistoriqueSaison);
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		keyHistorique = keyHistoriqueSaison;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = mInflater.inflate(R.layout.row_historique_saison, null);

		// The drivers come from this adapter's key list but the year label comes from
		// Donnee.data.getKeyHistoriqueSaison(), so the two lists must hold the same keys in the
		// same order, or a row pairs one season's drivers with another year.
		Driver[] pilotes = Donnee.data.getHistoriqueSaison().get(keyHistorique.get(position));
		final int year = Donnee.data.getKeyHistoriqueSaison().get(position);

		TextView annee = view.findViewById(R.id.annee);
		annee.setText(""+year);
		annee.setTextColor(mContext.getResources().getColor(R.color.blanc));

		// Slots 1 to 3 are read and slot 0 is not, so each array needs at least four entries; with
		// keys [2021, 2022], position 1 shows 2022 and slots 1, 2 and 3 of that key's array.
		TextView pilote = view.findViewById(R.id.pilote_historique_1);
		pilote.setTextColor(mContext.getResources().getColor(R.color.blanc));
		// A null slot prints the pilote_inconnu string after its place, for example "1. " and that
		// string; a filled slot also needs getHistorique(year) to return an entry, since
		// getEcurie() is called on it.
		if (pilotes[1] == null) pilote.setText("1. "+mContext.getResources().getString(R.string.pilote_inconnu));
		else pilote.setText("1. "+pilotes[1].getNom() + " (" +pilotes[1].getHistorique(year).getEcurie() +")");

		pilote = view.findViewById(R.id.pilote_historique_2);
		pilote.setTextColor(mContext.getResources().getColor(R.color.blanc));
		if (pilotes[2] == null) pilote.setText("2. "+mContext.getResources().getString(R.string.pilote_inconnu));
		else pilote.setText("2. "+pilotes[2].getNom() + " (" +pilotes[2].getHistorique(year).getEcurie() +")");

		pilote = view.findViewById(R.id.pilote_historique_3);
		pilote.setTextColor(mContext.getResources().getColor(R.color.blanc));
		if (pilotes[3] == null) pilote.setText("3. "+mContext.getResources().getString(R.string.pilote_inconnu));
		else pilote.setText("3. "+pilotes[3].getNom() + " (" +pilotes[3].getHistorique(year).getEcurie() +")");

		return view;
	}

	/**
	 * Only forwards to ArrayAdapter, which has the ListView rebuild its rows from the key list.
	 */
	@Override
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}

}
