/*
 * Shows the standings screen. Each time its view is created, it sets the shared game state to the
 * CLASSEMENT phase, sorts the shared driver list in place and binds that list to a ListView
 * through ClassementPointAdapter. Tapping a row asks the hosting Main activity to open statistics
 * for that row's position.
 */
package lp.game.fone.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import lp.game.fone.Donnee
import lp.game.fone.Main
import lp.game.fone.R
import lp.game.fone.adapter.ClassementPointAdapter
import lp.game.fone.enumerator.Phase

class MenuClassement : Fragment() {

    var cpa: ClassementPointAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_menu_classement, container, false)

        Donnee.data.phase = Phase.CLASSEMENT
        Donnee.data.pilotes.sort()

        val listView: ListView = view.findViewById(R.id.classementPointsDriver)
        cpa = ClassementPointAdapter(activity, Donnee.data.pilotes)
        listView.adapter = cpa

        // The cast requires the host to be Main. The position indexes the just-sorted
        // Donnee.data.pilotes, so the sort above must stay before the adapter binding and any
        // click.
        listView.setOnItemClickListener { _, _, position, _ ->
            (activity as Main).viewFragmentStatistiquePilote(position)
        }

        cpa!!.notifyDataSetChanged()

        return view
    }


    companion object {

        const val TAG = "MenuClassement"

        fun newInstance(): MenuClassement {
            return MenuClassement().apply { arguments = Bundle() }
        }
    }

}
