/*
 * Dialog for the practice objective: it inflates its layout, titles the dialog with
 * R.string.objectif and looks up four progress bars, optionPlein, optionVide, primeVide and
 * primePlein.
 */
package lp.game.fone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import lp.game.fone.Donnee;
import lp.game.fone.R;

public class ObjectifEssai extends DialogFragment {

    /**
     * References to the bars in the inflated layout, looked up again each time the view is
     * created.
     */
    private ProgressBar barOptionPlein;
    private ProgressBar barOptionVide;
    private ProgressBar barPrimePlein;
    private ProgressBar barPrimeVide;

    /**
     * Mandatory default constructor
     */
    public ObjectifEssai() {
    }

    /**
     * Creates a new instance of this fragment
     */
    public static ObjectifEssai newInstance() {
        ObjectifEssai m = new ObjectifEssai();
        Bundle arguments = new Bundle();
        m.setArguments(arguments);

        return m;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Donnee.data.getPlayerDriver();

        View rootView = inflater.inflate(R.layout.fragment_objectif_essai, container, false);
        // getDialog() is non-null only when the fragment is shown as a dialog, so this screen
        // relies on being opened that way.
        getDialog().setTitle(R.string.objectif);

        barOptionPlein = rootView.findViewById(R.id.optionPlein);
        barOptionVide = rootView.findViewById(R.id.optionVide);

        barPrimeVide = rootView.findViewById(R.id.primeVide);
        barPrimePlein = rootView.findViewById(R.id.primePlein);

        return rootView;
    }
}
