/*
 * Builds the team standings list for a ListView: each row shows a two-digit place, a bar in the
 * team's own background colour, the team's name and element 0 of its point array. Places come from
 * the order of the list given to the constructor; getView reads that list by position and builds a
 * new row_point_equipe row each time.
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

import lp.game.fone.R;
import lp.game.fone.Team;

public class ClassementPointEquipeAdapter extends ArrayAdapter<Team> {

    /**
     * Contexte
     */
    private Context mContext;

    /**
     * Liste des équipes
     */
    private List<Team> teams;

    /**
     * Layout inflater
     */
    private LayoutInflater mInflater;

    /**
     * Constructeur de l'adapter
     *
     * @param context   Contexte
     * @param teamArrayList Liste des équipes
     */
    public ClassementPointEquipeAdapter(Context context, List<Team> teamArrayList) {
        // ArrayAdapter keeps row_point_driver as its layout id here, while getView below inflates
        // row_point_equipe for its rows.
        super(context, R.layout.row_point_driver, teamArrayList);
        this.teams = teamArrayList;
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = mInflater.inflate(R.layout.row_point_equipe, null);

        final Team team = teams.get(position);

        TextView positionTextView = view.findViewById(R.id.positionPoint);
        int p  = position + 1;
        // Two digits are always shown: position 0 gives "01", position 12 gives "13".
        if (p > 9) positionTextView.setText(""+p);
        else positionTextView.setText("0" + p);

        View coloredBar = view.findViewById(R.id.colored_bar);
        // Color.parseColor throws IllegalArgumentException if the team's colour string is not a
        // form it accepts.
        coloredBar.setBackgroundColor(Color.parseColor(team.getBackgroundColor()));

        TextView teamTextView = view.findViewById(R.id.team);
        teamTextView.setText(team.getNom());

        TextView pointTextView = view.findViewById(R.id.points);
        // Only element 0 of the team's point array is shown, with no bracketed per-race figure as
        // in the driver standings.
        pointTextView.setText(""+team.getPoint()[0]);

        return view;
    }

    @Override
    public void notifyDataSetChanged(){
        super.notifyDataSetChanged();
    }


}
