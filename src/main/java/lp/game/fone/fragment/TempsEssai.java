/*
 * Shows one driver's qualifying session times in a title-less dialog, with the tyre used for each
 * time. newInstance stores the driver's index into the shared driver list in the arguments, and
 * onCreateView reads it back. It joins the Q1, Q2 and Q3 time lists from Fonction.getListTemps in
 * that order, pairs each time with the tyre at the same index and hands the rows to a
 * TempsEssaiAdapter. The title is the driver's name, with the retirement label added when the
 * driver retired.
 */
package lp.game.fone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import lp.game.fone.Donnee;
import lp.game.fone.Driver;
import lp.game.fone.Fonction;
import lp.game.fone.LigneTempsEssai;
import lp.game.fone.R;
import lp.game.fone.adapter.TempsEssaiAdapter;

public class TempsEssai extends DialogFragment {

    private static final String PILOTE = "position_pilote";

    private TempsEssaiAdapter tea=null;

    /**
     * Only position is stored, and it must be a valid index into Donnee.data.getPilotes() when the
     * view is created.
     */
    public static TempsEssai newInstance(int num, int position) {

        TempsEssai fragment = new TempsEssai();
        Bundle args = new Bundle();
        args.putInt(PILOTE, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v=inflater.inflate(R.layout.fragment_temps_essai,
                container, false);

        Bundle args = getArguments();
        int position = args.getInt(PILOTE);

        Driver pilote = Donnee.data.getPilotes().get(position);

        ListView tempsEssaiView = v.findViewById(R.id.tempsEssai);
        // The order matters because row i is matched to getPneuEssai().get(i). The tyre list must
        // follow the same Q1, Q2, Q3 order and hold an entry for each time, or get throws.
        ArrayList<String> temps = Fonction.getListTemps(pilote.getTempsEssaiQ1(), 1);
        temps.addAll(Fonction.getListTemps(pilote.getTempsEssaiQ2(), 2));
        temps.addAll(Fonction.getListTemps(pilote.getTempsEssaiQ3(), 3));
        ArrayList<LigneTempsEssai> list = new ArrayList<LigneTempsEssai>();

        for(int i=0;i< temps.size();i++){
            LigneTempsEssai lte = new LigneTempsEssai();
            lte.temps = temps.get(i);
            lte.pneu = pilote.getPneuEssai().get(i);
            list.add(lte);
        }

        tea = new TempsEssaiAdapter(getActivity(), list);
        tempsEssaiView.setAdapter(tea);

        String abandon = pilote.isAbandon()
                ? " (" + getResources().getString(R.string.abandon) + ")"
                : "";

        // The title bar is dropped so that the layout's own title view acts as the heading.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView titre = v.findViewById(R.id.titre);
        titre.setText(pilote.getNom() + abandon);

        return v;
    }

}
