/*
 * Lists team names given as strings; each row shows the text LienNom.getNomUpdate returns for the
 * stored name, not the raw string.
 */
package lp.game.fone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import lp.game.fone.LienNom;
import lp.game.fone.R;

public class TeamAdapter extends ArrayAdapter<String> {
    private LayoutInflater mInflater;
    private List<String> teams;
    private Context mContext;

    public TeamAdapter(Context context, List<String> noms) {
        super(context, R.layout.row_team, noms);
        teams = noms;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated fresh for each position with no parent; the stored name is only the key passed
        // to LienNom.
        View row = mInflater.inflate(R.layout.row_team, null);
        String team = teams.get(position);

        TextView text = row.findViewById(R.id.nom_team);
        text.setText(LienNom.getNomUpdate(team));

        return row;
    }

    /**
     * Only delegates to ArrayAdapter, so refresh behaviour is unchanged.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
