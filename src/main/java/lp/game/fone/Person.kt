/*
 * Holds one user's name and gender as an immutable value.
 */
package lp.game.fone

data class Person(
    val name: Name,
    val gender: String,
)
