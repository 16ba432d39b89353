/*
 * Feeds a RecyclerView with the list returned by Donnee.data.getMessageCourse(); each row is
 * inflated from row_message_course and handed to a MessageCourseHolder, which fills it from the
 * message at the bound position.
 */
package lp.game.fone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import lp.game.fone.Donnee;
import lp.game.fone.R;
import lp.game.fone.holder.MessageCourseHolder;

public class MessageCourseAdapter extends RecyclerView.Adapter<MessageCourseHolder> {

    @Override
    public MessageCourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets the RecyclerView add the view itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message_course, parent, false);

        return new MessageCourseHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageCourseHolder holder, int position) {
        holder.update(Donnee.data.getMessageCourse().get(position));
    }

    @Override
    public int getItemCount() {
        // Reads the same shared list that onBindViewHolder indexes, so count and positions stay in
        // step.
        return Donnee.data.getMessageCourse().size();
    }
}
