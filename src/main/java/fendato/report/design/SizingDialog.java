/*
 * A modal dialog with two check boxes. On OK it passes their states to the view's resize, which
 * applies the first selected element's width, height or both to the others, and then closes.
 * Cancel closes it without calling the view.
 */
package fendato.report.design;

import fendato.util.Catalog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Gives the selected elements the width, the height or both of the first one selected.
 */
public class SizingDialog extends JDialog {
   public SizingDialog(Frame parent, final DesignView view) {
      super(parent, Catalog.getString("Change Sizes"), true);

      JPanel choices = new JPanel(new GridLayout(2, 1));
      JPanel buttons = new JPanel();
      JButton okB = new JButton(Catalog.getString("OK"));
      JButton cancelB = new JButton(Catalog.getString("Cancel"));

      // Width starts checked, so OK with no other change resizes widths only.
      widthCB.setSelected(true);
      choices.setBorder(new EmptyBorder(5, 10, 5, 10));
      choices.add(widthCB);
      choices.add(heightCB);
      buttons.add(okB);
      buttons.add(cancelB);
      getContentPane().add(choices, BorderLayout.CENTER);
      getContentPane().add(buttons, BorderLayout.SOUTH);
      okB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // The two flags are read when OK is pressed, so both may be true, both false, or only
            // one.
            view.resize(widthCB.isSelected(), heightCB.isSelected());
            dispose();
         }
      });
      cancelB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            dispose();
         }
      });
   }

   private JCheckBox widthCB = new JCheckBox(Catalog.getString("Same Width"));
   private JCheckBox heightCB = new JCheckBox(Catalog.getString("Same Height"));
}
