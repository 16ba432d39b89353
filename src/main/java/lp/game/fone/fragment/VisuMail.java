/*
 * Displays one mail in a title-less dialog, marks it read and, when the mail asks a question, lets
 * the player answer yes or no. newInstance packs either a position in the mail list or a flag
 * asking for the next race's presentation mail, and onCreateView resolves the mail. The yes and no
 * buttons record the answer, pass it to Fonction.traitementReponse and call majMail, which swaps
 * the buttons for the answer text. Cancelling the dialog notifies the hosting activity through
 * OnInputListener when the activity implements it.
 */
package lp.game.fone.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Collections;

import lp.game.fone.Donnee;
import lp.game.fone.Fonction;
import lp.game.fone.Mail;
import lp.game.fone.Main;
import lp.game.fone.PlayerDriver;
import lp.game.fone.R;
import lp.game.fone.enumerator.Question;
import lp.game.fone.enumerator.Reponse;

public class VisuMail extends DialogFragment {
    // constants
    public static final String POSITION = "position";
    public static final String CIRCUIT = "circuit";
    /**
     * Index into the mail list after the list has been sorted; it is ignored when circuit is true.
     */
    private int positionMail;
    private Mail mail;
    private Button buttonOui;
    private View buttonNon;
    private TextView reponse;

    private boolean circuit;

    public static VisuMail newInstance(int num, boolean circuit) {

        VisuMail fragment = new VisuMail();

        //Position of the mail to display and whether the circuit presentation mail is shown instead
        Bundle args = new Bundle();
        args.putInt(POSITION, num);
        args.putBoolean(CIRCUIT, circuit);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_visu_mail,
                container, false);

        Bundle args = getArguments();
        positionMail = args.getInt(POSITION);
        circuit = args.getBoolean(CIRCUIT);
        // The list is sorted in place before indexing, so positionMail refers to the sorted order.
        // The caller must count positions in that same order to open the expected mail.
        Collections.sort(Donnee.data.getMail());

        if (circuit) {
            mail = Donnee.data.prochaineCourse().getMailPresentation();

        } else {
            mail = Donnee.data.getMail().get(positionMail);
        }

        // The guard stops a mail that was already read from being counted a second time when it is
        // reopened.
        if (!mail.ismLu()) {
            mail.setmLu(true);
            Donnee.data.addNombreLectureMail();
        }

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView titre = v.findViewById(R.id.titre);
        titre.setText(mail.getmObjet());

        TextView contenu = v.findViewById(R.id.contenu);

        contenu.setText(mail.getContenuMessage());

        // For mails with Question.AUCUNE the button and answer fields stay null, so majMail may
        // only run for mails that ask a question.
        if (mail.getmQuestion() != Question.AUCUNE) {
            buttonOui = v.findViewById(R.id.oui);

            // mRepondu is set before traitementReponse runs, and majMail then hides both buttons,
            // so each display accepts one answer.
            buttonOui.setOnClickListener(v1 -> {
                mail.setmRepondu(true);
                mail.setmReponse(Reponse.OUI);
                Fonction.traitementReponse(mail.getmQuestion(), mail.getmReponse());
                majMail();
            });

            buttonNon = v.findViewById(R.id.non);

            buttonNon.setOnClickListener(v1 -> {

                mail.setmRepondu(true);
                mail.setmReponse(Reponse.NON);
                Fonction.traitementReponse(mail.getmQuestion(), mail.getmReponse());

                majMail();
            });

            reponse = v.findViewById(R.id.reponse);

            // Runs once at creation, so a mail answered earlier opens directly on its answer text
            // instead of the buttons.
            majMail();
            ((Main) getActivity()).refreshMessage();
        }

        return v;
    }

    /**
     * While the mail is unanswered, both buttons show and the answer text is hidden. Otherwise the
     * accepted or refused text shows, and a refusal of the ESSAIDONNER question instead shows a
     * message built with the teammate's first name.
     */
    private void majMail() {
        if (!mail.ismRepondu()) {
            buttonOui.setVisibility(View.VISIBLE);
            buttonNon.setVisibility(View.VISIBLE);
            reponse.setVisibility(View.GONE);
        } else {
            buttonOui.setVisibility(View.GONE);
            buttonNon.setVisibility(View.GONE);
            reponse.setVisibility(View.VISIBLE);

            if (mail.getmReponse() == Reponse.OUI) {
                reponse.setText(R.string.accepte);
            } else if (mail.getmReponse() == Reponse.NON) {
                reponse.setText(R.string.refuse);

                if (mail.getmQuestion() == Question.ESSAIDONNER) {
                    PlayerDriver pd = Donnee.data.getPlayerDriver();
                    reponse.setText(getResources().getString(R.string.contenu_mail_essai_refus, pd.getCoequipier().getPrenom()));
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the activity does not implement OnInputListener, the cast fails, the listener stays
        // null and onCancel sends nothing.
        try {
            onInputListener = (OnInputListener) getActivity();

        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onInputListener != null) {
            // Fires when the dialog is cancelled, such as by the back key or a touch outside it,
            // but not on a plain dismiss.
            onInputListener.sendInput(true);
        }
    }

    public interface OnInputListener {
        void sendInput(boolean input);
    }
    public OnInputListener onInputListener;
}
