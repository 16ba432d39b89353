/*
 * Feeds a RecyclerView with the drivers that can be picked: every driver from
 * Donnee.data.getPilotes(), followed by the reserves for which isRetraite() and isCreer() are both
 * false, each row bound through DriverChoiceHolder.
 */
package lp.game.fone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lp.game.fone.Donnee;
import lp.game.fone.Driver;
import lp.game.fone.R;
import lp.game.fone.holder.DriverChoiceHolder;

/**
 * Adapter pour le {@link RecyclerView} de choix des pilotes
 */
public class DriverChoiceAdapter extends RecyclerView.Adapter<DriverChoiceHolder>
{
    /**
     * Liste des pilotes
     */
    private ArrayList<Driver> listDrivers;

    /**
     * Constructeur de l'adapter
     */
    public DriverChoiceAdapter()
    {
        super();
        this.listDrivers = new ArrayList<>();
        // The list is built once here, so later changes to Donnee.data do not reach this adapter;
        // with 20 drivers and 3 reserves of which one has isRetraite() true and none isCreer()
        // true, it holds 22 rows.
        listDrivers.addAll(Donnee.data.getPilotes());

        // Ajoute les réservistes non retraités et non créés
        for (int i = 0 ; i < Donnee.data.getReserves().size() ; i++)
        {
            Driver d = Donnee.data.getReserves().get(i);
            if (!d.isRetraite() && d.isCreer() == false ) listDrivers.add(d);
        }

    }

    @NonNull
    @Override
    public DriverChoiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_driver, parent, false);
        return new DriverChoiceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DriverChoiceHolder holder, int position)
    {
        // Rows follow the built list's order: the main drivers first, then the kept reserves in
        // the order getReserves() returns them.
        holder.updateWithPilote(listDrivers.get(position));
    }

    @Override
    public int getItemCount()
    {
        return listDrivers.size();
    }

}
