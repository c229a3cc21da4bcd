/*
 * Modal dialog for choosing one horizontal and one vertical alignment for the design view. Each
 * axis has three checkboxes with icons, and a ButtonGroup per axis lets at most one box per axis
 * be selected. OK builds a bit mask by ORing the selected StyleConstants flags, passes it to
 * DesignView.align and closes the dialog. Cancel only closes it. The buttons, groups and listeners
 * are field initializers, so they exist before the constructor body wires them together.
 */
package fendato.report.design;

import fendato.report.StyleConstants;
import fendato.util.Catalog;
import fendato.widget.Grid2Layout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Alignment selection dialog.
 *
 */
public class AlignmentDialog extends JDialog {
   public AlignmentDialog(Frame parent, DesignView view) {
      super(parent);
      // Modal, so showing the dialog blocks the caller until OK or Cancel disposes it.
      setModal(true);
      this.view = view;

      ImageIcon left = new ImageIcon(getClass().getResource("images/left-align.gif"));
      ImageIcon center = new ImageIcon(getClass().getResource("images/center-align.gif"));
      ImageIcon right = new ImageIcon(getClass().getResource("images/right-align.gif"));
      ImageIcon top = new ImageIcon(getClass().getResource("images/top-align.gif"));
      ImageIcon middle = new ImageIcon(getClass().getResource("images/middle-align.gif"));
      ImageIcon bottom = new ImageIcon(getClass().getResource("images/bottom-align.gif"));

      leftRB = new JCheckBox(Catalog.getString("Left"));
      centerRB = new JCheckBox(Catalog.getString("Center"));
      rightRB = new JCheckBox(Catalog.getString("Right"));
      topRB = new JCheckBox(Catalog.getString("Top"));
      middleRB = new JCheckBox(Catalog.getString("Center"));
      bottomRB = new JCheckBox(Catalog.getString("Bottom"));

      // layout
      {
         getContentPane().setLayout(new BorderLayout(5, 5));
         Container jp = new JPanel();
         Grid2Layout gl = new Grid2Layout();
         jp.setLayout(gl);
         // The horizontal icon and box pairs all use first coordinate 0 with increasing second
         // coordinates. The vertical pairs use first coordinates 1 to 3 at second coordinates 0
         // and 1, so the two sets do not overlap.
         jp.add(new JLabel(left), gl.at(0, 1, 1, 1, Grid2Layout.RIGHT));
         jp.add(leftRB, gl.at(0, 2));
         jp.add(new JLabel(center), gl.at(0, 3));
         jp.add(centerRB, gl.at(0, 4));
         jp.add(new JLabel(right), gl.at(0, 5));
         jp.add(rightRB, gl.at(0, 6));

         jp.add(new JLabel(top), gl.at(1, 0));
         jp.add(topRB, gl.at(1, 1));
         jp.add(new JLabel(middle), gl.at(2, 0));
         jp.add(middleRB, gl.at(2, 1));
         jp.add(new JLabel(bottom), gl.at(3, 0));
         jp.add(bottomRB, gl.at(3, 1));
         getContentPane().add(jp, BorderLayout.CENTER);
      }
      {
         Container buttonp = new JPanel();
         buttonp.setLayout(new FlowLayout());
         // okB and cancelB are already built by their field initializers when this runs.
         buttonp.add(okB);
         buttonp.add(cancelB);
         getContentPane().add(buttonp, BorderLayout.SOUTH);
      }

      okB.addActionListener(okListener);
      cancelB.addActionListener(cancelListener);

      // Grouping makes the boxes act like radio buttons within each axis, while a group may still
      // have nothing selected.
      hgroup.add(leftRB);
      hgroup.add(centerRB);
      hgroup.add(rightRB);
      vgroup.add(topRB);
      vgroup.add(middleRB);
      vgroup.add(bottomRB);
   }

   ActionListener okListener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         // An axis with no selected box adds no flag. For example, Left plus Bottom gives H_LEFT |
         // V_BOTTOM, and no selection at all leaves 0.
         int align = 0;

         // horizontal alignment flags
         if(leftRB.isSelected()) {
            align |= StyleConstants.H_LEFT;
         }
         else if(centerRB.isSelected()) {
            align |= StyleConstants.H_CENTER;
         }
         else if(rightRB.isSelected()) {
            align |= StyleConstants.H_RIGHT;
         }

         // vertical alignment flags
         if(topRB.isSelected()) {
            align |= StyleConstants.V_TOP;
         }
         else if(middleRB.isSelected()) {
            align |= StyleConstants.V_CENTER;
         }
         else if(bottomRB.isSelected()) {
            align |= StyleConstants.V_BOTTOM;
         }

         // The view is called with whatever mask was built, including 0.
         view.align(align);
         dispose();
      }
   };

   ActionListener cancelListener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         // Closes without calling the view, so nothing is changed.
         dispose();
      }
   };

   JCheckBox leftRB;
   JCheckBox centerRB;
   JCheckBox rightRB;
   JCheckBox topRB;
   JCheckBox middleRB;
   JCheckBox bottomRB;

   ButtonGroup hgroup = new ButtonGroup();
   ButtonGroup vgroup = new ButtonGroup();

   JButton okB = new JButton(Catalog.getString("OK"));
   JButton cancelB = new JButton(Catalog.getString("Cancel"));
   /**
    * Receives the combined alignment mask when OK is pressed.
    */
   DesignView view;
}
