/*
 * Enumerates the game's phases; CreationPilote sets OBJECTIF once the player's driver is created.
 */
package lp.game.fone.enumerator;

import java.io.Serializable;

public enum Phase implements Serializable {
    ESSAI,
    QUALIFICATION,
    GRILLE,
    COURSE,
    CLASSEMENT,
    COTE,
    CHAMPION,
    VICTOIRE,
    PODIUM,
    POLE,
    PALMARES,
    OBJECTIF,
    MESSAGE,
}
