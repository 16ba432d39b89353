/*
 * Builds a driver standings list for a ListView: each row shows a two-digit place, a bar coloured
 * from Donnee.getEcurie(driver.getTeam()), the family name and a points text. Places follow the
 * order of the list given to the constructor, and the points text combines two entries of the
 * driver's getPoint() array, the second chosen by the race number held in Donnee.data.
 */
package lp.game.fone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import lp.game.fone.Donnee;
import lp.game.fone.Driver;
import lp.game.fone.R;

public class ClassementPointAdapter extends ArrayAdapter<Driver> {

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
    public ClassementPointAdapter(Context context, List<Driver> driverArrayList) {
        super(context, R.layout.row_point_driver, driverArrayList);
        this.drivers = driverArrayList;
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = mInflater.inflate(R.layout.row_point_driver, null);

        final Driver driver = drivers.get(position);

        TextView positionTextView = view.findViewById(R.id.positionPoint);
        int p  = position + 1;
        // Places under 10 get a leading zero, so position 0 shows "01" and position 9 shows "10".
        if (p > 9) positionTextView.setText(""+p);
        else positionTextView.setText("0" + p);

        View coloredBar = view.findViewById(R.id.colored_bar);
        // Color.parseColor throws IllegalArgumentException when the stored colour string is not a
        // form it accepts, such as "#RRGGBB".
        coloredBar.setBackgroundColor(Color.parseColor(Donnee.getEcurie(driver.getTeam()).getBackgroundColor()));

        TextView pilote = view.findViewById(R.id.pilote);
        pilote.setText(driver.getNomFamille());

        TextView pointTextView = view.findViewById(R.id.points);
        // Shows element 0, then in brackets the element at getNumeroCourse(): with points {43, 18,
        // 25} and race 2 it reads "43 (+25)". The array therefore needs at least getNumeroCourse()
        // + 1 entries.
        pointTextView.setText(""+driver.getPoint()[0]+" (+"+driver.getPoint()[Donnee.data.getNumeroCourse()]+")");

        return view;
    }

    @Override
    public void notifyDataSetChanged(){
        super.notifyDataSetChanged();
    }


}
