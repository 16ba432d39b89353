package lp.game.fone.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import lp.game.fone.Donnee;
import lp.game.fone.Editeur;
import lp.game.fone.LienNom;
import lp.game.fone.R;

//
// CreationEcurie
//

public class CreationEcurie extends DialogFragment {

    private View view;
    private ArrayList<String> ecuries;

    private Button buttonValider;
    private EditText nomEcurie = null;
    private Context context;

    private int position;

    private static final String POSITION = "position";

    /**
     * position indexes the list returned by getAllTeams.
     */
    public static CreationEcurie newInstance(int position){
        CreationEcurie creationEcurie = new CreationEcurie();

        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        creationEcurie.setArguments(args);

        return creationEcurie;
    }

    //
    // onCreate
    //

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //
    // onCreateView
    //

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_creation_ecurie, container, false);

        // Lecture de la position de l'écurie à éditer
        Bundle args = getArguments();

        context = getActivity();

        position = args.getInt(POSITION);

        // Lecture de la liste des écuries
        ecuries = Donnee.data.getAllTeams();

        // Remonté du nom d'origine
        nomEcurie = view.findViewById(R.id.nom);
        // The list entry is used as the key; the field and the title show what LienNom returns for
        // it.
        nomEcurie.setText(LienNom.getNomUpdate(ecuries.get(position)));

        // Contrôle de l'affichage du titre
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Mise à jour du titre
        TextView titre = view.findViewById(R.id.titre);
        titre.setText(LienNom.getNomUpdate(ecuries.get(position)));

        // Gestion du click sur le bouton
        buttonValider = view.findViewById(R.id.button_valider_creation);
        // The text is not checked, so an empty name is passed on as typed.
        buttonValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Archivage du nom sélectionné
                nomEcurie = view.findViewById(R.id.nom);
                String nomUpdate = nomEcurie.getText().toString();

                // Update du lien
                LienNom.SetNomUpdate(ecuries.get(position), nomUpdate, context);

                // Rafraichissement de la liste des écuries
                ((Editeur) getActivity()).refreshListeEcurie();

                // On ferme le popup
                getDialog().cancel();

            }
        });

        return view;
    }
}
