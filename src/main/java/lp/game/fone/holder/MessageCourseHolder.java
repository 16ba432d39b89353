/*
 * Binds one race-feed message row and chooses its look from the message's TypeMessage. Lap
 * messages (TOUR) get a plain banner background and no icon. Every other type gets the standard
 * message background, a visible icon and a coloured circle behind and around it. Every row ends by
 * showing the message text.
 */
package lp.game.fone.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lp.game.fone.Message;
import lp.game.fone.R;
import lp.game.fone.enumerator.TypeMessage;

public class MessageCourseHolder extends RecyclerView.ViewHolder {

    TextView messageCourseView;
    LinearLayout elementMessage;
    ImageView iconMessageCourseView;

    public MessageCourseHolder(View view){
        super(view);

        messageCourseView = view.findViewById(R.id.texteMessage);
        iconMessageCourseView = view.findViewById(R.id.iconeMessage);
        elementMessage = view.findViewById(R.id.elementMessage);
    }

    public void update(Message message){
        // Lap markers are handled before the switch, so the switch only has to style event
        // messages.
        if (message.getMessage() == TypeMessage.TOUR) {
            elementMessage.setBackground(itemView.getResources().getDrawable(R.drawable.element_message_tour));
            // Hidden here and made visible again in the other branch, because a recycled row may
            // change type between binds.
            iconMessageCourseView.setVisibility(View.GONE);
            messageCourseView.setPadding(10, 10, 10, 10);
        } else {
            elementMessage.setBackground(itemView.getResources().getDrawable(R.drawable.element_message));
            iconMessageCourseView.setVisibility(View.VISIBLE);
            // The colours group the events: pit stops and overtakes are blue, MT is green, and
            // retirements and collisions are red. A type with no case here keeps the icon,
            // background and foreground from this holder's previous bind.
            switch (message.getMessage()) {
                case ARRETSTAND:
                    iconMessageCourseView.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_change_pneu));
                    iconMessageCourseView.setBackground(itemView.getResources().getDrawable(R.drawable.circle_icon_blue));
                    // ImageView.setForeground comes from View and needs API level 23 or higher.
                    iconMessageCourseView.setForeground(itemView.getResources().getDrawable(R.drawable.circle_icon_blue_empty));
                    break;
                case MT:
                    iconMessageCourseView.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_mt));
                    iconMessageCourseView.setBackground(itemView.getResources().getDrawable(R.drawable.circle_icon_green));
                    iconMessageCourseView.setForeground(itemView.getResources().getDrawable(R.drawable.circle_icon_green_empty));
                    break;
                case DEPASSEMENT:
                    iconMessageCourseView.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_depassement));
                    iconMessageCourseView.setBackground(itemView.getResources().getDrawable(R.drawable.circle_icon_blue));
                    iconMessageCourseView.setForeground(itemView.getResources().getDrawable(R.drawable.circle_icon_blue_empty));
                    break;
                case ABANDON:
                    iconMessageCourseView.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_panne));
                    iconMessageCourseView.setBackground(itemView.getResources().getDrawable(R.drawable.circle_icon_red));
                    iconMessageCourseView.setForeground(itemView.getResources().getDrawable(R.drawable.circle_icon_red_empty));
                    break;
                case COLLISION:
                    iconMessageCourseView.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_collision));
                    iconMessageCourseView.setBackground(itemView.getResources().getDrawable(R.drawable.circle_icon_red));
                    iconMessageCourseView.setForeground(itemView.getResources().getDrawable(R.drawable.circle_icon_red_empty));
                    break;
                case TOUR:
                    elementMessage.setMinimumHeight(5);
                    break;
            }
        }
        // Set after both branches, so the text is refreshed whichever branch ran.
        messageCourseView.setText(message.getContenuMessage());
    }

}
