/*
 * Shows a ranked list of drivers in a ListView, each row giving the place, the family name and the
 * value of getPodium(). getView reads the list passed to the constructor by position, so the order
 * shown is the order of that list; a caller changing the list must then call notifyDataSetChanged.
 */
package lp.game.fone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import lp.game.fone.Driver;
import lp.game.fone.R;

public class ClassementPodiumAdapter extends ArrayAdapter<Driver> {

    /**
     * Contexte
     */
    private Context mContext;

    /**
     * Liste des pilotes
     */
    private List<Driver> drivers;

    /**
     * Layout inflater
     */
    private LayoutInflater mInflater;

    /**
     * Constructeur de l'adapter
     *
     * @param context   Contexte
     * @param driverArrayList Liste des pilotes
     */
    public ClassementPodiumAdapter(Context context, List<Driver> driverArrayList) {
        super(context, R.layout.row_cote_driver, driverArrayList);
        this.drivers = driverArrayList;
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = mInflater.inflate(R.layout.row_cote_driver, null);

        final Driver driver = drivers.get(position);

        TextView valueTextView;

        TextView pilote = view.findViewById(R.id.pilote);
        // Place is derived from the index only, so position 0 reads "1. " followed by the family
        // name.
        pilote.setText((position+1) + ". " + driver.getNomFamille());
        valueTextView = view.findViewById(R.id.value);
        // String.valueOf turns the getPodium() value into the text of the value column of
        // row_cote_driver.
        valueTextView.setText(String.valueOf(driver.getPodium()));

        return view;

    }

    /**
     * Only forwards to ArrayAdapter, which has the ListView ask for its rows again.
     */
    @Override
    public void notifyDataSetChanged(){
        super.notifyDataSetChanged();
    }
}
