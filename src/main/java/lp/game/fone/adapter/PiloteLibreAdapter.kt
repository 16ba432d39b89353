/*
 * Lists drivers by initial and surname, followed by where they go next: their new team, or a
 * retirement label taken from the string resources.
 */
package lp.game.fone.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import lp.game.fone.Driver
import lp.game.fone.R

class PiloteLibreAdapter(private val mContext: Context, private val drivers: List<Driver>) :
    ArrayAdapter<Driver>(
        mContext, R.layout.row_point_driver, drivers
    ) {
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Rows returned by getView come from row_pilote_libre, not from the layout passed to the
        // superclass.
        @SuppressLint("ViewHolder") val rowView: View = mInflater.inflate(R.layout.row_pilote_libre, null)

        val driver: Driver = drivers[position]

        val driverView = rowView.findViewById<TextView>(R.id.pilote)
        // Example: prenom "Marc" with nomFamille "Dupont" gives "M. Dupont -> " followed by the
        // retirement label; an empty prenom makes substring(0, 1) throw.
        if (driver.isRetraite) {
            driverView.text =
                driver.prenom.substring(0, 1) + ". " + driver.nomFamille + " -> " + mContext.resources.getString(
                    R.string.en_retraite
                )
        } else {
            // Same format with newTeam appended; a null newTeam would be shown as the text "null".
            driverView.text =
                driver.prenom.substring(0, 1) + ". " + driver.nomFamille + " -> " + driver.newTeam
        }

        return rowView
    }
}
