/*
 * Displays LigneTempsEssai lines with their time text and a tyre icon. The constructor reverses
 * the given list in place, so the last line of the list shows first. The icon rule depends on the
 * year from Donnee.data.getAnnee(): from 2020 on, the line's tyre value is ranked against the
 * sorted choices of the next race; before that, fixed codes 1 to 5 pick one of five icons.
 */
package lp.game.fone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import lp.game.fone.Donnee;
import lp.game.fone.LigneTempsEssai;
import lp.game.fone.R;

public class TempsEssaiAdapter extends ArrayAdapter<LigneTempsEssai> {
    private LayoutInflater mInflater;
    private ArrayList<LigneTempsEssai> temps;
    private Context mContext;

    public TempsEssaiAdapter(Context context, ArrayList<LigneTempsEssai> lignes) {
        super(context, R.layout.row_temps_essai, lignes);
        // super already holds this same list object, so the reversal also reorders what
        // ArrayAdapter reports; it changes the caller's list too.
        Collections.reverse(lignes);
        this.temps = lignes;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = mInflater.inflate(R.layout.row_temps_essai, null);
        LigneTempsEssai ligne = temps.get(position);

        TextView text = row.findViewById(R.id.temps);
        text.setText(ligne.temps);

        ImageView pneu = row.findViewById(R.id.pneuEssai);

        // getAnnee returns a string that must parse as an integer, or Integer.parseInt throws
        // NumberFormatException.
        if (Integer.parseInt(Donnee.data.getAnnee()) >= 2020) {
            ArrayList<Integer> pneusDispo = Donnee.data.prochaineCourse().getChoixPneu();
            // With choices [3, 1, 2] the sort gives [1, 2, 3], so tyre 1 shows soft, 2 medium and
            // 3 hard; any other value leaves the icon empty.
            Collections.sort(pneusDispo);
            if (ligne.pneu == pneusDispo.get(0))
                pneu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pneu_soft_2020));
            else if (ligne.pneu == pneusDispo.get(1))
                pneu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pneu_medium_2020));
            else if (ligne.pneu == pneusDispo.get(2))
                pneu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pneu_hard_2020));
        }
        else {
            // Values outside 1 to 5 match no case and leave the icon unset; case 5 needs no break
            // because it is last.
            switch (ligne.pneu) {
                case 1:
                    pneu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pneu_ultra_soft));
                    break;
                case 2:
                    pneu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pneu_super_soft));
                    break;
                case 3:
                    pneu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pneu_soft));
                    break;
                case 4:
                    pneu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pneu_medium));
                    break;
                case 5:
                    pneu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pneu_hard));
            }
        }
        return row;
    }
}
