/*
 * A modal dialog for editing a column's SQL expression, with a tree of tables and their columns
 * beside a text area. The caller fills it with setFields and setExpression, shows it, and reads
 * getExpression after it closes. Insert puts the chosen column at the caret, and OK keeps the
 * trimmed text and closes. Cancel or the close box only disposes, so the result stays "" unless OK
 * was pressed.
 */
package fendato.uql.jdbc.gui;

import fendato.uql.XNode;
import fendato.util.Catalog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import fendato.uql.util.gui.XNodeTree;

/**
 * A modal dialog that edits an SQL expression of a query column; a column chosen
 * in the tree of fields is inserted at the caret.
 */
class FieldEdit extends JDialog {
   /**
    * Modal, so showing the dialog blocks the caller until a button or the close box disposes it.
    */
   FieldEdit(Frame owner) {
      super(owner, Catalog.getString("Expression"), true);

      JPanel center = new JPanel(new GridLayout(1, 2, 5, 5));
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      JButton insertB = new JButton(Catalog.getString("Insert"));
      JButton okB = new JButton(Catalog.getString("OK"));
      JButton cancelB = new JButton(Catalog.getString("Cancel"));

      center.add(new JScrollPane(tree));
      center.add(new JScrollPane(exprTA));
      buttons.add(insertB);
      buttons.add(okB);
      buttons.add(cancelB);
      getContentPane().add(center, BorderLayout.CENTER);
      getContentPane().add(buttons, BorderLayout.SOUTH);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);

      insertB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            XNode node = tree.getSelectedNode();

            // Only a leaf with a parent counts, that is a column under its table; the root and
            // table nodes insert nothing. A column id under table emp inserts emp.id, replacing
            // any selected text.
            if(node != null && node.getParent() != null && node.getChildCount() == 0) {
               exprTA.replaceSelection(node.getParent().getName() + "." + node.getName());
            }
         }
      });
      okB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            expression = exprTA.getText().trim();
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
    * Set the tree of the fields: the tables with their columns.
    */
   void setFields(XNode root) {
      tree.setRoot(root);
      tree.expand(2);
   }

   void setExpression(String expr) {
      exprTA.setText(expr);
   }

   /**
    * Get the expression, "" if the dialog was cancelled.
    */
   String getExpression() {
      return expression;
   }

   private XNodeTree tree = new XNodeTree();
   private JTextArea exprTA = new JTextArea(8, 30);
   private String expression = "";
}
