/*
 * Shows teams as a numbered list. Each row gives the team's name and, where present, the names of
 * the first two entries of its getProchain() list as pilot 1 and pilot 2.
 */
package lp.game.fone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import lp.game.fone.R;
import lp.game.fone.Team;

public class TransfertAdapter extends ArrayAdapter<Team> {
    private LayoutInflater mInflater;
    private List<Team> teams;
    private Context mContext;

    public TransfertAdapter(Context context, List<Team> teams) {
        super(context, R.layout.row_point_driver, teams);
        this.teams = teams;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getView inflates row_transfert_equipe, so this layout is the one shown rather than the
        // one passed to super.
        View row = mInflater.inflate(R.layout.row_transfert_equipe, null);
        Team ecurie = teams.get(position);

        TextView team = row.findViewById(R.id.team);
        // Numbering starts at 1, so position 0 shows "1. " followed by the team name.
        team.setText((position +1) + ". " + ecurie.getNom());

        TextView p1 = row.findViewById(R.id.pilote1);
        TextView p2 = row.findViewById(R.id.pilote2);

        // The size and null checks skip absent slots, e.g. a one-entry list fills only pilote1; a
        // skipped view keeps its layout text.
        if (ecurie.getProchain().size() > 0 && ecurie.getProchain().get(0) != null)
            p1.setText("Pilote 1 : " + ecurie.getProchain().get(0).getNom());
        if (ecurie.getProchain().size() > 1 && ecurie.getProchain().get(1) != null)
            p2.setText("Pilote 2 : " + ecurie.getProchain().get(1).getNom());

        return row;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
