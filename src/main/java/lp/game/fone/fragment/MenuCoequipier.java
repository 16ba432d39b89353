/*
 * Displays the name of the player driver's teammate, read once from the shared Donnee.data object
 * when the view is created.
 */
package lp.game.fone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import lp.game.fone.Donnee;
import lp.game.fone.R;

public class MenuCoequipier extends Fragment {

    public static final String TAG = "MenuCoequipier";

    private TextView nomCoequipier;
    private TextView relation;

    /**
     * Returns a fragment with an empty arguments Bundle.
     */
    public static MenuCoequipier newInstance() {
        MenuCoequipier fragment = new MenuCoequipier();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_menu_coequipier, container, false);

        nomCoequipier = view.findViewById(R.id.nom);
        // Chains through getPlayerDriver() and getCoequipier(), so both must be non-null when the
        // view is built. The text is set only here and does not follow later changes.
        nomCoequipier.setText(Donnee.data.getPlayerDriver().getCoequipier().getNom());

        Donnee.data.getPlayerDriver();

        return view;
    }
}
