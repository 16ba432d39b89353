/*
 * Shows the Team list from Donnee.data.getEcuries() in a spinner, one row per team showing its
 * name; every call reads the shared list live, with nothing cached in the adapter.
 */
package lp.game.fone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import lp.game.fone.Donnee;
import lp.game.fone.R;
import lp.game.fone.Team;

public class SpinnerEcurieAdapter extends BaseAdapter implements SpinnerAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    public SpinnerEcurieAdapter(Context context) {

        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        return Donnee.data.getEcuries().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns Object, so getView casts to Team; every element of the list must be a Team or
        // the cast fails.
        return Donnee.data.getEcuries().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // BaseAdapter's default getDropDownView delegates here, so the closed spinner and the open
        // list share this row_team layout.
        View row = mInflater.inflate(R.layout.row_team, parent, false);

        Team ecurie = (Team) getItem(position);

        TextView tv = row.findViewById(R.id.nom_team);
        tv.setText(ecurie.getNom());

        return row;
    }
}
