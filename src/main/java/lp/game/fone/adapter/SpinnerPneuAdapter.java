/*
 * Shows a list of Pneu objects in a spinner, each row with a tyre icon, a wear percentage and a
 * lap count. The icon is chosen by ranking the tyre's type against the compound choices of the
 * next race taken from Donnee.data, with the lowest value shown as soft, the next as medium and
 * the third as hard.
 */
package lp.game.fone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lp.game.fone.Donnee;
import lp.game.fone.Pneu;
import lp.game.fone.R;

public class SpinnerPneuAdapter extends BaseAdapter implements SpinnerAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    private List<Pneu> pneus;

    public SpinnerPneuAdapter(Context context, List<Pneu> pneus) {

        this.pneus = pneus;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = mInflater.inflate(R.layout.row_pneu, parent, false);

        Pneu pneu = getItem(position);

        ImageView typePneu = row.findViewById(R.id.typePneu);
        // Sorting ascending orders the choices by value, e.g. [4, 2, 3] becomes [2, 3, 4], so type
        // 2 shows soft, 3 medium and 4 hard. The sort acts in place on the returned list and is
        // repeated for each row.
        ArrayList<Integer> pneusDispo = Donnee.data.prochaineCourse().getChoixPneu();
        Collections.sort(pneusDispo);
        // get(1) and get(2) are reached only when earlier checks fail, and they need at least that
        // many choices. A type matching none of the three leaves the icon unset.
        if (pneu.getType() == pneusDispo.get(0))
            typePneu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pneu_soft_2020));
        else if (pneu.getType() == pneusDispo.get(1))
            typePneu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pneu_medium_2020));
        else if (pneu.getType() == pneusDispo.get(2))
            typePneu.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pneu_hard_2020));

        TextView usure = row.findViewById(R.id.usurePneu);
        usure.setText(pneu.getPourcentage() + "%");

        TextView tour = row.findViewById(R.id.nombreTourPneu);
        // Only counts above 1 take the plural, so 0 shows "0 tour" and 3 shows "3 tours".
        if (pneu.getTour() > 1)
            tour.setText(pneu.getTour() + " tours");
        else
            tour.setText(pneu.getTour() + " tour");

        return row;
    }

    @Override
    public int getCount() {
        return pneus.size();
    }

    @Override
    public Pneu getItem(int position) {
        return pneus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
