/*
 * Forwards action events from the Nuevo button to ComptonApplet.btnNuevo_actionPerformed, which
 * resets the scattering angle to zero.
 */
package compton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComptonApplet_btnNuevo_actionAdapter implements java.awt.event.ActionListener {
  ComptonApplet adaptee;

  ComptonApplet_btnNuevo_actionAdapter(ComptonApplet adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnNuevo_actionPerformed(e);
  }
}
