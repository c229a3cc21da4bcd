/*
 * Opens a modal dialog with one radio button for across and one for down, grouped so that exactly
 * one is selected, with across selected at the start. OK passes the choice to the view's
 * distribute and closes the dialog; Cancel only closes it. The caller shows the dialog.
 */
package fendato.report.design;

import fendato.util.Catalog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

/**
 * Spaces the selected elements evenly, across or down.
 */
public class DistributeDialog extends JDialog {
   public DistributeDialog(Frame parent, final DesignView view) {
      super(parent, Catalog.getString("Distribute"), true);

      JPanel choices = new JPanel(new GridLayout(2, 1));
      JPanel buttons = new JPanel();
      JButton okB = new JButton(Catalog.getString("OK"));
      JButton cancelB = new JButton(Catalog.getString("Cancel"));
      ButtonGroup group = new ButtonGroup();

      // Grouping the buttons makes them exclusive, so OK always sends one of the two directions.
      group.add(horizontalRB);
      group.add(verticalRB);
      // With no choice made, OK spaces the elements across.
      horizontalRB.setSelected(true);
      choices.setBorder(new EmptyBorder(5, 10, 5, 10));
      choices.add(horizontalRB);
      choices.add(verticalRB);
      buttons.add(okB);
      buttons.add(cancelB);
      getContentPane().add(choices, BorderLayout.CENTER);
      getContentPane().add(buttons, BorderLayout.SOUTH);
      okB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Sends true for Horizontally and false for Vertically.
            view.distribute(horizontalRB.isSelected());
            dispose();
         }
      });
      cancelB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            dispose();
         }
      });
   }

   /**
    * Field initializers run before the rest of the constructor body, so both buttons exist when
    * they are grouped above.
    */
   private JRadioButton horizontalRB = new JRadioButton(Catalog.getString("Horizontally"));
   private JRadioButton verticalRB = new JRadioButton(Catalog.getString("Vertically"));
}
