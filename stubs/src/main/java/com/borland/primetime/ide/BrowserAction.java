/*
 * A stand-in for the JBuilder IDE's OpenTools API, holding only what the report plug-in
 * calls. It is compiled for the build and the tests and is not shipped.
 */
package com.borland.primetime.ide;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * A menu or tool bar action of the IDE. The host calls update to have it enable itself, and
 * actionPerformed with the active browser when it is chosen.
 */
public abstract class BrowserAction extends AbstractAction {
   public BrowserAction(String shortText, char mnemonic, String longText, Icon smallIcon,
                        String statusText)
   {
      super(shortText, smallIcon);
      putValue(SHORT_DESCRIPTION, longText);
   }

   public void actionPerformed(ActionEvent e) {
      actionPerformed(Browser.getActiveBrowser());
   }

   public abstract void actionPerformed(Browser browser);

   public void update(Browser browser) {
   }
}
