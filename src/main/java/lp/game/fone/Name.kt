package lp.game.fone

/**
 * Name of one fetched user, as in the service's JSON: "name": {"title", "first", "last"}.
 */
data class Name(
    val title: String,
    val first: String,
    val last: String,
)
