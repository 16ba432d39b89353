/*
 * Host callback receiving the chosen attribute key and its signed number.
 */
package lp.game.fone.fragment

interface OnChoiceSelectedListener {
    fun onChoiceSelected(choiceText: String, choiceNumber: Int)
}
