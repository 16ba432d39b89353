/*
 * Enumerates the kinds of question a mail can carry; AUCUNE marks a mail without one.
 */
package lp.game.fone.enumerator;

public enum Question {
    AUCUNE,
    PROLONGEMENT,
    PROPOSITION,
    ESSAIDONNER,
    ESSAIPRENDRE
}
