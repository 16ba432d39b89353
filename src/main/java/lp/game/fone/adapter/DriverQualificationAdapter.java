/*
 * Lists every driver of Donnee.data.getPilotes() in a RecyclerView, in list order, with one
 * QualificationHolder row per driver.
 */
package lp.game.fone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lp.game.fone.Donnee;
import lp.game.fone.QualificationHolder;
import lp.game.fone.R;

public class DriverQualificationAdapter extends RecyclerView.Adapter<QualificationHolder> {

    @NonNull
    @Override
    public QualificationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_essai_driver, parent, false);
        return new QualificationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QualificationHolder holder, int position) {
        // Reads the shared list on each call without copying it, so after that list changes
        // notifyDataSetChanged is needed for the count and the rows to agree.
        holder.updateWithPilote(Donnee.data.getPilotes().get(position));
    }

    @Override
    public int getItemCount() {
        return Donnee.data.getPilotes().size();
    }
}
