/*
 * Enumerates eight message categories, ranging from lap and race events to mail.
 */
package lp.game.fone.enumerator;

import java.io.Serializable;

public enum TypeMessage implements Serializable {
  TOUR,
  COURSE,
  COLLISION,
  ARRETSTAND,
  MT,
  ABANDON,
  DEPASSEMENT,
  MAIL,
}
