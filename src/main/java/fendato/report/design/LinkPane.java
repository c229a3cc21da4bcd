/*
 * Wraps two text fields, link and target frame. Every insert, removal or attribute change in
 * either document becomes an ActionEvent with command "link" for the listeners in the component's
 * listener list. setHyperlink and getHyperlink convert between the fields and a Hyperlink.
 */
package fendato.report.design;

import fendato.report.Hyperlink;
import fendato.util.Catalog;
import fendato.util.internal.JTextField2;
import fendato.util.internal.Property2Panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Edits a hyperlink: the link (a URL or a report name) and the frame it opens in. Action
 * listeners are told of every edit.
 */
public class LinkPane extends Property2Panel {
   public LinkPane() {
      add(Catalog.getString("Hyperlink"), new Object[][] {
         {Catalog.getString("Link") + ":", linkTF},
         {Catalog.getString("Target Frame") + ":", frameTF}});

      DocumentListener listener = new DocumentListener() {
         public void insertUpdate(DocumentEvent e) {
            // Inserts and removals reuse changedUpdate, so all three kinds of document change
            // notify alike.
            changedUpdate(e);
         }

         public void removeUpdate(DocumentEvent e) {
            changedUpdate(e);
         }

         public void changedUpdate(DocumentEvent e) {
            ActionEvent evt = new ActionEvent(LinkPane.this, ActionEvent.ACTION_PERFORMED,
                                              "link");

            for(ActionListener l : listenerList.getListeners(ActionListener.class)) {
               l.actionPerformed(evt);
            }
         }
      };

      linkTF.getDocument().addDocumentListener(listener);
      frameTF.getDocument().addDocumentListener(listener);
   }

   /**
    * Show a hyperlink, null for none.
    */
   public void setHyperlink(Hyperlink link) {
      // setText also fires document events, so showing a link notifies the listeners too.
      linkTF.setText(link == null || link.getLink() == null ? "" : link.getLink());
      frameTF.setText(link == null || link.getTargetFrame() == null ? "" :
                      link.getTargetFrame());
   }

   /**
    * Get the hyperlink edited, null when no link is entered.
    */
   public Hyperlink getHyperlink() {
      // A link of only spaces counts as none, and the target frame is then dropped as well.
      if(linkTF.getText().trim().length() == 0) {
         return null;
      }

      Hyperlink link = new Hyperlink(linkTF.getText().trim());

      // An empty frame is stored as null, and a filled one is trimmed, e.g. "  _blank " becomes
      // "_blank".
      link.setTargetFrame(frameTF.getText().trim().length() == 0 ? null :
                          frameTF.getText().trim());
      return link;
   }

   public void addActionListener(ActionListener listener) {
      listenerList.add(ActionListener.class, listener);
   }

   private JTextField linkTF = new JTextField2(25);
   private JTextField frameTF = new JTextField2(15);
}
