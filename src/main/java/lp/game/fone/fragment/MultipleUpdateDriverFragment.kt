/*
 * Offers the player up to three driver attribute changes in a dimmed dialog with no title.
 * newInstance packs each choice into the arguments as an attribute key and a signed number, and
 * onCreate reads them back. onViewCreated then fills one row per choice, hiding rows whose key is
 * empty, and reads current values from the shared Donnee.data.playerDriver. Tapping a row passes
 * its key and number to the host activity, which must implement OnChoiceSelectedListener, and then
 * removes the dialog.
 */
package lp.game.fone.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import kotlin.jvm.JvmStatic
import lp.game.fone.Donnee
import lp.game.fone.PlayerDriver
import lp.game.fone.R

class MultipleUpdateDriverFragment : DialogFragment() {

    /**
     * Attribute key of a slot. It is used both as a string resource name for the label and as the
     * name passed to getAttributByString, and an empty value hides the slot.
     */
    private var choice1Text: String? = null
    /**
     * Signed change for the slot. Bundle.getInt yields 0 when the key is absent, so a missing
     * number reads as zero.
     */
    private var choice1Number: Int? = null
    private var choice2Text: String? = null
    private var choice2Number: Int? = null
    private var choice3Text: String? = null
    private var choice3Number: Int? = null
    /**
     * Set in onAttach from the host activity and cleared in onDetach, so a click after detach
     * reports nothing.
     */
    private var listener: OnChoiceSelectedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            choice1Text = it.getString(CHOICE_1_TEXT)
            choice1Number = it.getInt(CHOICE_1_NUMBER)
            choice2Text = it.getString(CHOICE_2_TEXT)
            choice2Number = it.getInt(CHOICE_2_NUMBER)
            choice3Text = it.getString(CHOICE_3_TEXT)
            choice3Number = it.getInt(CHOICE_3_NUMBER)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window setup runs here, before the content view exists, because requestFeature must be
        // called before content is added to the window.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog?.window?.setDimAmount(0.8f)

        return inflater.inflate(R.layout.fragment_multiple_update_driver, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Closing the driver sheet opened from Main's menu brings this dialog back from the back
        // stack; once the sheet has given all the points there is nothing left to choose.
        if (Donnee.data.playerDriver.isAllPointsAttributed) {
            closeFragment()
            return
        }

        val choiceUpdate1Text = view.findViewById<TextView>(R.id.choiceUpdate1TextAttribut)
        val choiceUpdate1TextValue = view.findViewById<TextView>(R.id.choiceUpdate1TextValue)
        val choiceUpdate1 = view.findViewById<View>(R.id.choiceUpdate1)
        val pilote: PlayerDriver = Donnee.data.playerDriver


        // A slot whose key is exactly empty stays laid out but invisible, so the other rows keep
        // their positions.
        if (choice1Text.equals("")) {
            choiceUpdate1.visibility = View.INVISIBLE
        }else{
            choiceUpdate1Text.text = getResourceString(choice1Text ?: "")

            // Once the driver's attribute assignment is finished, the row previews the result. For
            // example, current 5 with number 2 shows "5 -> 7" in green, and with -3 shows "5 -> 2"
            // in red; a number of 0 also takes the red branch. Before that, only the raw number is
            // shown.
            if (pilote.isAssignAttributFinished) {
                val currentValue = pilote.getAttributByString(choice1Text ?: "")
                val newValue = currentValue + choice1Number!!


                if(choice1Number!! > 0){
                    choiceUpdate1TextValue.text = "$currentValue -> $newValue"
                    choiceUpdate1TextValue.setTextColor(Color.parseColor("#00FF00")) // Couleur verte
                }else{
                    choiceUpdate1TextValue.text = "$currentValue -> $newValue"
                    choiceUpdate1TextValue.setTextColor(Color.parseColor("#FF0000")) // Couleur rouge
                }
            }else{
                choiceUpdate1TextValue.text = choice1Number.toString()
            }
        }

        val choiceUpdate2Text = view.findViewById<TextView>(R.id.choiceUpdate2TextAttribut)
        val choiceUpdate2TextValue = view.findViewById<TextView>(R.id.choiceUpdate2TextValue)
        val choiceUpdate2 = view.findViewById<View>(R.id.choiceUpdate2)


        // Same rendering as the first slot, applied to the second choice.
        if (choice2Text.equals("")) {
            choiceUpdate2.visibility = View.INVISIBLE
        }else{
            choiceUpdate2Text.text = getResourceString(choice2Text ?: "")

            if (pilote.isAssignAttributFinished) {
                val currentValue = pilote.getAttributByString(choice2Text ?: "")
                val newValue = currentValue + choice2Number!!

                if(choice2Number!! > 0){
                    choiceUpdate2TextValue.text = "$currentValue -> $newValue"
                    choiceUpdate2TextValue.setTextColor(Color.parseColor("#00FF00")) // Couleur verte
                }else{
                    choiceUpdate2TextValue.text = "$currentValue -> $newValue"
                    choiceUpdate2TextValue.setTextColor(Color.parseColor("#FF0000")) // Couleur rouge
                }
            }else{
                choiceUpdate2TextValue.text = choice2Number.toString()
            }
        }

        val choiceUpdate3Text = view.findViewById<TextView>(R.id.choiceUpdate3TextAttribut)
        val choiceUpdate3TextValue = view.findViewById<TextView>(R.id.choiceUpdate3TextValue)
        val choiceUpdate3 = view.findViewById<View>(R.id.choiceUpdate3)


        if (choice3Text.equals("")) {
            choiceUpdate3.visibility = View.INVISIBLE
        }else{
            choiceUpdate3Text.text = getResourceString(choice3Text ?: "")


            if (pilote.isAssignAttributFinished) {
                val currentValue = pilote.getAttributByString(choice3Text ?: "")
                val newValue = currentValue + choice3Number!!

                if(choice3Number!! > 0){
                    choiceUpdate3TextValue.text = "$currentValue -> $newValue"
                    choiceUpdate3TextValue.setTextColor(Color.parseColor("#00FF00")) // Couleur verte
                }else{
                    choiceUpdate3TextValue.text = "$currentValue -> $newValue"
                    choiceUpdate3TextValue.setTextColor(Color.parseColor("#FF0000")) // Couleur rouge
                }
            }else{
                choiceUpdate3TextValue.text = choice3Number.toString()
            }
        }


        // Each row reports its key and number only when both are non-null and a listener is
        // attached, then closes the dialog regardless.
        view.findViewById<View>(R.id.choiceUpdate1).setOnClickListener {
            choice1Text?.let { text ->
                choice1Number?.let { number ->
                    listener?.onChoiceSelected(text, number)
                }
            }
            closeFragment()
        }

        view.findViewById<View>(R.id.choiceUpdate2).setOnClickListener {
            choice2Text?.let { text ->
                choice2Number?.let { number ->
                    listener?.onChoiceSelected(text, number)
                }
            }
            closeFragment()
        }

        view.findViewById<View>(R.id.choiceUpdate3).setOnClickListener {
            choice3Text?.let { text ->
                choice3Number?.let { number ->
                    listener?.onChoiceSelected(text, number)
                }
            }
            closeFragment()
        }
    }

    /**
     * Resolves the attribute key at runtime as the name of a string resource. An unknown name
     * makes getIdentifier return 0, and getString then throws Resources.NotFoundException.
     */
    fun getResourceString(attribut: String): String {
        val resId = resources.getIdentifier(attribut, "string", requireContext().packageName)
        return getString(resId)
    }


    override fun onResume() {
        super.onResume()


        // Widens the dialog to the full screen width each time it resumes.
        dialog?.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT



        val params = dialog?.window?.attributes

        // Writing the attributes back through the setter is what makes the window apply the width
        // changed above.
        dialog?.window?.attributes = params

    }

    /**
     * Removes the dialog with a transaction on the activity's fragment manager. commit is
     * asynchronous, so the removal happens after the current callback returns.
     */
    private fun closeFragment() {
        requireActivity().supportFragmentManager.beginTransaction()
            .remove(this)
            .commit()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement OnChoiceSelectedListener; any other host fails at
        // attach time with a RuntimeException.
        if (context is OnChoiceSelectedListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnChoiceSelectedListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference keeps the fragment from holding the activity after detach.
        listener = null
    }



    companion object {
        /**
         * Argument keys pairing each slot's attribute key with its number.
         */
        private const val CHOICE_1_TEXT = "choice1Text"
        private const val CHOICE_1_NUMBER = "choice1Number"
        private const val CHOICE_2_TEXT = "choice2Text"
        private const val CHOICE_2_NUMBER = "choice2Number"
        private const val CHOICE_3_TEXT = "choice3Text"
        private const val CHOICE_3_NUMBER = "choice3Number"

        @JvmStatic
        fun newInstance(choice1: Pair<String, Int>, choice2: Pair<String, Int>, choice3: Pair<String, Int>): MultipleUpdateDriverFragment {
            val fragment = MultipleUpdateDriverFragment()
            val args = Bundle().apply {
                putString(CHOICE_1_TEXT, choice1.first)
                putInt(CHOICE_1_NUMBER, choice1.second)
                putString(CHOICE_2_TEXT, choice2.first)
                putInt(CHOICE_2_NUMBER, choice2.second)
                putString(CHOICE_3_TEXT, choice3.first)
                putInt(CHOICE_3_NUMBER, choice3.second)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
