/*
 * Binds a list of Mail objects to list rows, showing each mail's subject and picking the row
 * background from the mail's question, answer and read state.
 */
package lp.game.fone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import lp.game.fone.Mail;
import lp.game.fone.R;
import lp.game.fone.enumerator.Question;
import lp.game.fone.enumerator.Reponse;

public class ListeMailAdapter extends ArrayAdapter<Mail> {
    private LayoutInflater mInflater;
    private Context context;
    private List<Mail> mails;
    private TextView objet, reponse;
    private Mail mail;

    public ListeMailAdapter(Context context, List<Mail> mails) {
        super(context, R.layout.row_mail, mails);
        this.mails = mails;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; passing no parent means the layout's root params
        // are not resolved against the list.
        View row = mInflater.inflate(R.layout.row_mail, null);
        // The mail and objet fields are overwritten on every call, so they only ever hold the most
        // recently drawn row.
        mail = mails.get(position);

        objet = row.findViewById(R.id.objet);
        objet.setText(mail.getmObjet());

        RelativeLayout itemMail = row.findViewById(R.id.itemMail);
        // A mail with a question is coloured by its answer state: accepted for OUI, refused for
        // any other answer, unanswered when not yet answered. The read flag is checked only for
        // mails whose question is AUCUNE.
        if (mail.getmQuestion() != Question.AUCUNE) {
            if (mail.ismRepondu()) {
                if (mail.getmReponse() == Reponse.OUI) {
                    itemMail.setBackground(context.getResources().getDrawable(R.drawable.mail_accepte));
                }
                else {
                    itemMail.setBackground(context.getResources().getDrawable(R.drawable.mail_refus));
                }
            }
            else {
                itemMail.setBackground(context.getResources().getDrawable(R.drawable.mail_non_repondu));
            }
        }
        else if (!mail.ismLu()) {
            itemMail.setBackground(context.getResources().getDrawable(R.drawable.mail_non_lu));
        }
        else
            itemMail.setBackground(context.getResources().getDrawable(R.drawable.mail_lu));

        return row;
    }

}
