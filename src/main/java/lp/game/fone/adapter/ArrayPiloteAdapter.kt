/*
 * Binds each driver of the given list to a row_driver row that shows its nom and team.
 */
package lp.game.fone.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import lp.game.fone.Driver
import lp.game.fone.R

class ArrayPiloteAdapter(context: Context, private val drivers: List<Driver>) :
    ArrayAdapter<Driver>(
        context, R.layout.row_driver, drivers
    ) {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Inflates a new row on every call instead of reusing convertView; with a null root, the
        // layout's own root layout params are not applied.
        val rowView: View = mInflater.inflate(R.layout.row_driver, null)

        // position indexes the same list given to the superclass, so it stays within drivers'
        // size.
        val driver: Driver = drivers[position]

        val driverView = rowView.findViewById<TextView>(R.id.nom_pilote)
        driverView.text = driver.nom
        val teamView = rowView.findViewById<TextView>(R.id.nom_ecurie)
        teamView.text = driver.team

        return rowView
    }
}
