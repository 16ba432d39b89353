/*
 * Two-valued answer, OUI or NON, with no fields or behaviour.
 */
package lp.game.fone.enumerator;

public enum Reponse {
    OUI,
    NON
}
