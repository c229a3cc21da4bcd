package fendato.report.design;

import fendato.uql.Condition;
import fendato.uql.schema.XTypeNode;
import fendato.uql.util.XUtil;
import fendato.uql.util.sql.BiSqlExpr;
import fendato.uql.util.sql.SqlExpr;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.text.JTextComponent;

/**
 * Edits a condition on a value of a type, with the condition editor of the query layer.
 * The edits are written into the condition; action listeners are told of each edit.
 */
class ConditionEditor extends JPanel {
   public ConditionEditor(XTypeNode type) {
      this(type, null);
   }

   /**
    * Edit a condition, a new one if it is null.
    */
   public ConditionEditor(XTypeNode type, Condition cond) {
      super(new BorderLayout());
      this.type = type;
      this.cond = (cond == null) ? new Condition() : cond;
      editor = new fendato.uql.util.gui.ConditionEditor(type, false);
      editor.setExpression(getExpression(this.cond));
      add(editor, BorderLayout.CENTER);
      listen(editor);
   }

   public void addActionListener(ActionListener listener) {
      listenerList.add(ActionListener.class, listener);
   }

   /**
    * Write the state of the editor into the condition. A state that makes no condition,
    * such as a between without values, leaves it as it was.
    */
   public void update() {
      try {
         Condition ncond = XUtil.toCondition(XUtil.parseCondition("this " +
                                                                   editor.getComparison()));

         cond.setOperation(ncond.getOperation());
         cond.setNegated(ncond.isNegated());
         cond.setEqual(ncond.isEqual());
         cond.setType(type.getType());
         cond.removeAllValues();

         for(int i = 0; i < ncond.getValueCount(); i++) {
            cond.addValue(ncond.getValue(i));
         }
      }
      catch(Exception ex) {
         // not a condition yet
      }
   }

   /**
    * Get the condition as edited.
    */
   public Condition getCondition() {
      update();
      return cond;
   }

   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      setEnabled(editor, enabled);
   }

   private static void setEnabled(Container cont, boolean enabled) {
      for(int i = 0; i < cont.getComponentCount(); i++) {
         cont.getComponent(i).setEnabled(enabled);

         if(cont.getComponent(i) instanceof Container) {
            setEnabled((Container) cont.getComponent(i), enabled);
         }
      }
   }

   /**
    * Get the expression the query layer's editor shows a condition from.
    */
   static SqlExpr getExpression(Condition cond) {
      int op = cond.getOperation();
      String str = (cond.isNegated() ? "not " : "") + OPS[op] +
         (cond.isEqual() && (op == Condition.LESS_THAN || op == Condition.GREATER_THAN) ?
          "=" : "");
      Object[] vals = new Object[cond.getValueCount()];

      for(int i = 0; i < vals.length; i++) {
         vals[i] = cond.getValue(i);
      }

      return op == Condition.NULL ? new SqlExpr(str, "this") : new BiSqlExpr(str, "this",
         (op == Condition.ONE_OF || op == Condition.BETWEEN) ? vals :
         (vals.length > 0 ? vals[0] : ""));
   }

   /**
    * Tell the listeners of every change of the editor's fields, boxes and lists.
    */
   private void listen(Container cont) {
      for(int i = 0; i < cont.getComponentCount(); i++) {
         Component comp = cont.getComponent(i);

         if(comp instanceof JComboBox) {
            ((JComboBox) comp).addActionListener(fire);
         }
         else if(comp instanceof AbstractButton) {
            ((AbstractButton) comp).addActionListener(fire);
         }
         else if(comp instanceof JTextComponent) {
            ((JTextComponent) comp).getDocument().addDocumentListener(fire);
         }
         else if(comp instanceof JList) {
            ((JList) comp).getModel().addListDataListener(fire);
         }

         if(comp instanceof Container) {
            listen((Container) comp);
         }
      }
   }

   class Fire implements ActionListener, DocumentListener, ListDataListener {
      public void actionPerformed(ActionEvent e) {
         update();

         ActionEvent evt = new ActionEvent(ConditionEditor.this, ActionEvent.ACTION_PERFORMED,
                                           "condition");

         for(ActionListener l : listenerList.getListeners(ActionListener.class)) {
            l.actionPerformed(evt);
         }
      }

      public void insertUpdate(DocumentEvent e) {
         actionPerformed(null);
      }

      public void removeUpdate(DocumentEvent e) {
         actionPerformed(null);
      }

      public void changedUpdate(DocumentEvent e) {
         actionPerformed(null);
      }

      public void intervalAdded(ListDataEvent e) {
         actionPerformed(null);
      }

      public void intervalRemoved(ListDataEvent e) {
         actionPerformed(null);
      }

      public void contentsChanged(ListDataEvent e) {
         actionPerformed(null);
      }
   }

   /**
    * The operators of the Condition operations, in their order.
    */
   static final String[] OPS = {"=", "in", "<", ">", "between", "is null", "like"};
   private Fire fire = new Fire();
   private XTypeNode type;
   private Condition cond;
   private fendato.uql.util.gui.ConditionEditor editor;
}
