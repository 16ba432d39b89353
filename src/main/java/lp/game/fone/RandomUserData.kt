/*
 * Wraps the list of people that a random-user response holds.
 */
package lp.game.fone

data class RandomUserData(
    val results: List<Person>
)
