/*
 * Shows each driver of the given list as a row_pilote row that holds only the driver's nom.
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

class PiloteAdapter(private val mContext: Context, private val drivers: List<Driver>) :
    ArrayAdapter<Driver>(
        mContext, R.layout.row_pilote, drivers
    ) {
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Inflates a new row on every bind and ignores convertView, which is why the ViewHolder
        // lint warning is suppressed.
        @SuppressLint("ViewHolder") val rowView: View = mInflater.inflate(R.layout.row_pilote, null)

        val driver = drivers[position]

        val driverView = rowView.findViewById<TextView>(R.id.pilote)
        driverView.text = driver.nom

        return rowView
    }
}
