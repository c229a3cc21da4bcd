/*
 * Builds a Swing editor for one condition on a single schema node. An "is / is not" combo, an
 * operator combo and a card panel of value panes together produce condition text such as a quoted
 * column name followed by "<= 5". The constructor picks one of three parallel operator tables
 * (date, extended, default). The operator combo's selected index then indexes opStrs, opOps,
 * opTypes and opEqs together. Choosing an operator swaps the visible card and currPane, and
 * currPane builds the operator-and-value text. setCondition parses text and setExpression maps the
 * parsed expression back onto the combos, the check box and the current pane's value widgets.
 */
package fendato.uql.util.gui;

import fendato.uql.XLog;
import fendato.uql.schema.XTypeNode;
import fendato.uql.util.XUtil;
import fendato.uql.util.sql.BiSqlExpr;
import fendato.uql.util.sql.SQLParser;
import fendato.uql.util.sql.SqlExpr;
import fendato.uql.util.sql.UniSqlExpr;
import fendato.util.Catalog;
import fendato.util.internal.NumField;
import fendato.widget.DateCombo;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * An expression editor that allows users to choose
 * the different conditions.
 *
 */
public class ConditionEditor extends JPanel
{
   /**
    * Create the editor.
    */
   public ConditionEditor(XTypeNode type, boolean extended) {
      // type must be assigned before the value panes are built below, because each pane
      // constructor calls getEditor, which reads type.
      this.type = type;

      // Date-like types get the table without "like" and "match", so the extended flag only takes
      // effect for non-date types.
      if(type.getType().equals("timeInstant") ||
         type.getType().equals("date") ||
         type.getType().equals("time")) {
         opStrs = dateopStrs;
         opOps = dateopOps;
         opTypes = dateopTypes;
         opEqs = dateopEqs;
      }
      else if(extended) {
         opStrs = xdefopStrs;
         opOps = xdefopOps;
         opTypes = xdefopTypes;
         opEqs = xdefopEqs;
      }
      else {
         opStrs = defopStrs;
         opOps = defopOps;
         opTypes = defopTypes;
         opEqs = defopEqs;
      }

      // The combo is built only after the table choice, since its items come from the chosen
      // opStrs.
      opCB = new JComboBox(opStrs);

      setLayout(new GridBagLayout());
      GridBagConstraints gbc0 = new GridBagConstraints();
      gbc0.insets = new Insets(0, 1, 1, 1);
      add(isCB, gbc0);
      gbc0 = new GridBagConstraints();
      gbc0.insets = new Insets(0, 1, 1, 1);
      add(opCB, gbc0);

      GridBagConstraints gbc1 = new GridBagConstraints();
      gbc1.gridwidth = GridBagConstraints.REMAINDER;
      gbc1.fill = GridBagConstraints.BOTH;
      gbc1.weighty = 1;
      gbc1.weightx = 1;
      gbc1.gridheight = 3;
      edpane.setLayout(edLO);
      // Each pane gets its own editor from getEditor, and the card names here must match those
      // shown by opListener.
      edpane.add(comparisonPane = new ComparisonPane(this), "comparison");
      edpane.add(pairPane = new PairPane(this), "pair");
      edpane.add(listPane = new ListPane(this), "list");
      edpane.add(nullPane = new NullPane(this), "null");
      add(edpane, gbc1);
      GridBagConstraints gbc2 = new GridBagConstraints();
      gbc2.anchor = GridBagConstraints.NORTH;
      gbc2.gridx = 1;
      gbc2.gridy = 1;
      // The "or equal to" box sits in grid cell (1,1) under the operator combo and stays hidden
      // until a row whose opEqs entry is true is chosen.
      add(eqCB, gbc2);

      // Index 0 is "equal to", a COMPARISON row in all three tables, so the comparison card
      // matches the initial selection without opListener having run.
      currPane = comparisonPane;
      eqCB.setVisible(false);
      isCB.setFont(bFont);
      opCB.setFont(bFont);
      eqCB.setFont(bFont);
      opCB.addItemListener(opListener);
   }

   /**
    * Get the current condition.
    * @return the current condition.
    */
   public String getCondition() {
      // For example, node "price", "less than", "is", "or equal to" checked and value 5 give the
      // quoted name followed by " <= 5".
      return XUtil.quoteName(type.getName()) + " " + currPane.getCondition();
   }

   /**
    * Get the current condition.
    * @return the current condition.
    */
   public String getComparison() {
      return currPane.getCondition();
   }

   /**
    * Set current condition.
    * @return true if succed, false otherwise.
    */
   public boolean setCondition(String condition) {
      try {
         // The text is fed to the parser as UTF-8 bytes. Any parse error or runtime failure yields
         // false instead of propagating.
         SQLParser parser = new SQLParser(new ByteArrayInputStream(
            condition.getBytes(StandardCharsets.UTF_8)));
         return setExpression(parser.search_condition());
      }
      catch(Exception e) {
         return false;
      }
   }

   /**
    * Set current condition.
    * @return true if succed, false otherwise.
    */
   public boolean setExpression(SqlExpr expr)
   {
      try {
         String op = expr.getOperator();
         boolean is = false;
         boolean eq = false;

         // A leading unary "not" is unwrapped to its operand, and the negation is carried in is,
         // which is then flipped again by negated operators or second-column matches.
         if(op.equals("not")) {
            is = is ? false : true;
            expr = (SqlExpr) ((UniSqlExpr)expr).getOperand();
            op = expr.getOperator();
         }

         // Only expressions on "this" or on this node's own name are accepted. Others are refused
         // without touching the widgets.
         if(!expr.getOperand().equals("this") &&
            !expr.getOperand().equals(type.getName())) {
            return false;
         }

         // Negated spellings are normalised: "not like" becomes "like" and "is not null" becomes
         // "is null", each flipping is.
         if(op.startsWith("not ")) {
            op = op.substring(4).trim();
            is = is ? false : true;
         }
         else if(op.startsWith("is not ")) {
            op = "is " + op.substring(7).trim();
            is = is ? false : true;
         }

         // The length check keeps "=" itself intact, while "<=" becomes "<" with eq set and ">="
         // becomes ">" with eq set.
         if(op.length() > 1 && op.endsWith("=") ) {
           eq =  true;
           op = op.substring(0, op.length() - 1);
         }

         // A first-column match is the plain form and a second-column match is the negated form,
         // so is flips. For example, "<>" matches row 0 column 1, giving "equal to" with "is not".
         // If nothing matches, the previous selection is kept.
         for(int i = 0; i < opOps.length; i++) {
            if(opOps[i][0].equals(op)) {
               opCB.setSelectedIndex(i);
               break;
            }
            else if(opOps[i][1].equals(op)) {
               opCB.setSelectedIndex(i);
               is = is ? false : true;
               break;
            }
         }

         // Index 1 of isCB is "is not".
         isCB.setSelectedIndex(is ? 1 : 0);
         eqCB.setSelected(eq);

         // Changing opCB's index runs opListener, so currPane is already the pane for the matched
         // operator when the second operand is handed over.
         if(expr instanceof BiSqlExpr) {
            currPane.setValue(((BiSqlExpr)expr).getOperand2());
         }
      }
      catch(Exception e) {
         // Failures such as a cast error on an unexpected expression shape are logged and reported
         // as false.
         XLog.print(e);
         return false;
      }

      return true;
   }

   /**
    * Format a value as a literal in the condition. Dates use the
    * date format, numbers, booleans and $(...) variables are written
    * as is, anything else is single quoted with embedded quotes doubled.
    */
   private String getString(Object val) {
      // A null value falls through to the last line and becomes the quoted text 'null' via
      // String.valueOf. For example, O'Hara becomes 'O''Hara'.
      if(val instanceof Date) {
         return dateFmt.format(val);
      }
      else if(val instanceof Number || val instanceof Boolean) {
         return val.toString();
      }
      else if(val != null && val.toString().startsWith("$(") &&
         val.toString().endsWith(")")) {
         return val.toString();
      }

      return "'" + String.valueOf(val).replace("'", "''") + "'";
   }

   /**
    * Each card pane produces the text that follows the column name and accepts the parsed second
    * operand for display.
    */
   interface ConditionPane {
      /**
       * Get the current condition.
       * @return the current condition.
       */
      public String getCondition();

      /**
       * Set the value.
       */
      public void setValue(Object value);
   }

   /**
    * Type-specific value widget. The action listener is what ListPane uses to append the current
    * value to its list.
    */
   interface Editor {
      /**
       * Get the value.
       */
      public Object getValue();

      /**
       * Set the value.
       */
      public void setValue(Object value);

      /**
       * Add an action listener.
       */
      public void addActionListener(ActionListener listener);
   }

   /**
    * Pane for single-value operators: one editor whose value follows the operator.
    */
   static class ComparisonPane extends JPanel implements ConditionPane
   {
      public ComparisonPane(ConditionEditor owner) {
         this.owner = owner;
         setLayout(new BorderLayout());

         add((Component) (editor = owner.getEditor()), BorderLayout.NORTH);
      }

      public String getCondition() {
         String op = null;

         // The row comes from the operator combo and the column from isCB: 0 for "is", 1 for "is
         // not".
         int oidx = owner.opCB.getSelectedIndex();

         if(owner.isCB.getSelectedIndex() == 0) {
            op = owner.opOps[oidx][0];
         }
         else {
            op = owner.opOps[oidx][1];
         }

         // "or equal to" only counts for rows whose opEqs entry is true: "<" becomes "<=", and
         // the negated ">=" becomes ">".
         if(owner.opEqs[oidx] && owner.eqCB.isSelected()) {
            op = (owner.isCB.getSelectedIndex() == 0) ? op + "=" : op.substring(0, 1);
         }

         // When the displayed operator label equals the catalog's "starting with" text, a trailing
         // % wildcard is added, so abc becomes 'abc%'.
         if(owner.opStrs[owner.opCB.getSelectedIndex()].equalsIgnoreCase(
            Catalog.getString("starting with"))) {
            String val = editor.getValue().toString();

            if(!val.endsWith("%")) {
               val = val + "%";
            }

            return op + " " + owner.getString(val);
         }
         else {
            return op + " " + owner.getString(editor.getValue());
         }
      }

      public void setValue(Object val) {
         editor.setValue(deQuote(val));
      }

      /**
       * Reverses getString's quoting: strips the outer quotes and turns doubled quotes back into
       * single ones, so "''" gives the empty text.
       */
      private static Object deQuote(Object val) {
         if(val instanceof String) {
            String str = (String) val;

            // The length check stops a lone quote, which both starts and ends with a quote, from
            // reaching substring(1, 0).
            if(str.startsWith("'") && str.endsWith("'") && str.length() >= 2) {
               return str.substring(1, str.length() - 1).replace("''", "'");
            }
         }

         return val;
      }

      private ConditionEditor owner;
      Editor editor;
   }

   /**
    * Pane for "between": two editors stacked around an "and" label.
    */
   static class PairPane extends JPanel implements ConditionPane
   {
      public PairPane(ConditionEditor owner) {
         this.owner = owner;
         setLayout(new BorderLayout());

         JPanel box = new JPanel();
         add(box, BorderLayout.NORTH);
         box.setLayout(new BoxLayout(box, BoxLayout.Y_AXIS));
         box.add((Component) (editor1 = owner.getEditor()));
         box.add(new JLabel(Catalog.getString("and")));
         box.add((Component) (editor2 = owner.getEditor()));
      }

      public String getCondition() {
         String op = null;

         if(owner.isCB.getSelectedIndex() == 0) {
            op = owner.opOps[owner.opCB.getSelectedIndex()][0];
         }
         else {
            op = owner.opOps[owner.opCB.getSelectedIndex()][1];
         }

         // For example, values 1 and 10 under "is not" give "not between 1 and 10".
         return op + " " + owner.getString(editor1.getValue()) +
            " and " + owner.getString(editor2.getValue());
      }

      public void setValue(Object val) {
         // Expects an array holding the two bounds. A non-array is ignored, and an array shorter
         // than two throws, which setExpression catches and reports as false.
         if(val instanceof Object[]) {
            Object[] sdata = (Object[]) val;
            editor1.setValue(ComparisonPane.deQuote(sdata[0]));
            editor2.setValue(ComparisonPane.deQuote(sdata[1]));
         }
      }

      private ConditionEditor owner;
      Editor editor1;
      Editor editor2;
   }

   /**
    * Pane for "one of": each action fired by the editor (for a text field, pressing Enter) appends
    * its current value to the list shown below.
    */
   static class ListPane extends JPanel implements ConditionPane
   {
      public ListPane(ConditionEditor owner) {
         this.owner = owner;

         listMD = new DefaultListModel();
         list = new JList(listMD);
         deleteB = new JButton(Catalog.getString("Delete"));

         setLayout(new BorderLayout());
         this.add((Component) (editor = owner.getEditor()), BorderLayout.NORTH);
         JComponent listbox = new JScrollPane(list);
         listbox.setPreferredSize(new Dimension(200, 80));
         this.add(listbox, BorderLayout.CENTER);
         Container deletepane = new JPanel();
         // A panel holding the Delete button, placed at the bottom of the pane.
         deletepane.add(deleteB, deletepane);
         this.add(deletepane, BorderLayout.SOUTH);

         list.addListSelectionListener(
            new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
               deleteB.setEnabled(list.getSelectedIndex() >= 0);
            }
         });
         deleteB.addActionListener(
            new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               int[] indices = list.getSelectedIndices();

               // Indices are removed from highest to lowest so that each removal does not shift
               // the positions still to be removed.
               for(int i = indices.length - 1; i >= 0; i--) {
                  listMD.removeElementAt(indices[i]);
               }
            }
         });
         editor.addActionListener(
            new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                  // Duplicates are not filtered, so repeating a value adds it again.
                  listMD.addElement(editor.getValue());
               }
            });

         deleteB.setFont(bFont);
      }

      public String getCondition() {
         String op;

         if(owner.isCB.getSelectedIndex() == 0) {
            op = owner.opOps[owner.opCB.getSelectedIndex()][0];
         }
         else {
            op = owner.opOps[owner.opCB.getSelectedIndex()][1];
         }

         // Values are joined with commas inside parentheses, so 1, 2, 3 gives "in(1,2,3)" and an
         // empty list gives "in()".
         String condition = op + "(";

         for(int i = 0; i < listMD.getSize(); i++) {
            if(i > 0) {
               condition = condition + ",";
            }

            condition = condition + owner.getString(listMD.elementAt(i));
         }

         condition += ")";
         return condition;
      }

      public void setValue(Object val) {
         if(val instanceof Object[]) {
            Object[] sdata = (Object[]) val;
            // The list is replaced only when the operand is an array. Any other value leaves the
            // current entries in place.
            listMD.removeAllElements();

            for(int i = 0; i < sdata.length; i++) {
               listMD.addElement(ComparisonPane.deQuote(sdata[i]));
            }
         }
      }

      private ConditionEditor owner;
      Editor editor;
      DefaultListModel listMD;
      JList list;
      JButton deleteB;
   }

   /**
    * Pane for the null test: the operator text alone, such as "is not null", with no value.
    */
   static class NullPane extends JPanel implements ConditionPane
   {
      NullPane(ConditionEditor owner) {
         this.owner = owner;
      }

      public String getCondition() {
         String op = null;

         if(owner.isCB.getSelectedIndex() == 0) {
            op = owner.opOps[owner.opCB.getSelectedIndex()][0];
         }
         else {
            op = owner.opOps[owner.opCB.getSelectedIndex()][1];
         }

         return op;
      }

      public void setValue(Object val) {
      }

      private ConditionEditor owner;
   }

   /**
    * Chooses the widget from the schema type name. float and double get a decimal field, the
    * integer kinds an integer-only field, and any unrecognised type a plain text field.
    */
   protected Editor getEditor() {
      if(type.getType().equals("float") || type.getType().equals("double")) {
         return new NumberEditor(this, false);
      }
      else if(type.getType().equals("byte") || type.getType().equals("short") ||
         type.getType().equals("integer") || type.getType().equals("long")) {
         return new NumberEditor(this, true);
      }
      else if(type.getType().equals("boolean")) {
         return new BooleanEditor(this);
      }
      else if(type.getType().equals("timeInstant") ||
              type.getType().equals("date") ||
              type.getType().equals("time"))
      {
         return new DateEditor(this);
      }
      else   {
         return new TextEditor(this);
      }
   }

   /**
    * Keeps the visible card, currPane and the "or equal to" box in step with the operator combo.
    * Values typed into other panes stay there but are not used.
    */
   ItemListener opListener = new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
         int idx = opCB.getSelectedIndex();

         // Item events arrive for both deselection and selection, but each reads the current
         // index, so both produce the same card.
         switch(opTypes[idx]) {
         case COMPARISON:
            edLO.show(edpane, "comparison");
            currPane = comparisonPane;
            break;
         case PAIR:
            edLO.show(edpane, "pair");
            currPane = pairPane;
            break;
         case LIST:
            edLO.show(edpane, "list");
            currPane = listPane;
            break;
         case NULL:
            edLO.show(edpane, "null");
            currPane = nullPane;
            break;
         }

         eqCB.setVisible(opEqs[idx]);
      }
   };

   /**
    * Codes used in the opTypes arrays to pick the value pane for an operator row.
    */
   final static int COMPARISON = 1;
   final static int PAIR = 2;
   final static int LIST = 3;
   final static int NULL = 4;

   static final String[] isStrs = new String[] {"is", "is not"};
   /**
    * These defaults are replaced in the constructor. The four arrays of a table must have the same
    * length because one combo index addresses all of them.
    */
   String[] opStrs = defopStrs;
   String[][] opOps = defopOps;
   int[] opTypes = defopTypes;
   boolean[] opEqs = defopEqs;

   static final String[] defopStrs = new String[] {
      Catalog.getString("equal to"), Catalog.getString("one of"),
      Catalog.getString("less than"), Catalog.getString("greater than"),
      Catalog.getString("between"), Catalog.getString("null"),
      Catalog.getString("like")
   };

   /**
    * Column 0 is used with "is", column 1 (the logical negation) with "is not". For example, "less
    * than" negated is ">=".
    */
   static final String[][] defopOps = new String[][] {
      {"=", "<>"}, {"in", "not in"}, {"<", ">="}, {">", "<="},
      {"between", "not between"}, {"is null", "is not null"},
      {"like", "not like"}
   };

   static final int[] defopTypes = new int[] {
      COMPARISON, LIST, COMPARISON, COMPARISON, PAIR, NULL, COMPARISON
   };

   /**
    * Only "less than" and "greater than" accept the "or equal to" box.
    */
   static final boolean[] defopEqs = new boolean[] {
      false, false, true, true, false, false, false
   };

   static final String[] xdefopStrs = new String[] {
      Catalog.getString("equal to"), Catalog.getString("one of"),
      Catalog.getString("less than"), Catalog.getString("greater than"),
      Catalog.getString("between"), Catalog.getString("null"),
      Catalog.getString("like"), Catalog.getString("match")
   };

   static final String[][] xdefopOps = new String[][] {
      {"=", "<>"}, {"in", "not in"}, {"<", ">="}, {">", "<="},
      {"between", "not between"}, {"is null", "is not null"},
      {"like", "not like"}, {"match", "not match"}
   };

   static final int[] xdefopTypes = new int[] {
      COMPARISON, LIST, COMPARISON, COMPARISON, PAIR, NULL, COMPARISON,
      COMPARISON
   };

   static final boolean[] xdefopEqs = new boolean[] {
      false, false, true, true, false, false, false, false
   };

   static final String[] dateopStrs = new String[] {
      Catalog.getString("equal to"), Catalog.getString("one of"),
      Catalog.getString("less than"), Catalog.getString("greater than"),
      Catalog.getString("between"), Catalog.getString("null")
   };

   static final String[][] dateopOps = new String[][] {
      {"=", "<>"}, {"in", "not in"}, {"<", ">="}, {">", "<="},
      {"between", "not between"}, {"is null", "is not null"}
   };

   static final int[] dateopTypes = new int[] {
      COMPARISON, LIST, COMPARISON, COMPARISON, PAIR, NULL
   };

   static final boolean[] dateopEqs = new boolean[] {
      false, false, true, true, false, false
   };

   private XTypeNode type;

   private JComboBox isCB = new JComboBox(isStrs);
   private JComboBox opCB;
   private JCheckBox eqCB = new JCheckBox(Catalog.getString("or equal to"));
   private JPanel edpane = new JPanel();
   private CardLayout edLO = new CardLayout();
   private ComparisonPane comparisonPane;
   private PairPane pairPane;
   private ListPane listPane;
   private NullPane nullPane;
   private ConditionPane currPane;

   /**
    * Quoted letters are literal, so a date is written as the braced d form with the yyyy-MM-dd
    * text in single quotes. DateEditor parses with the same pattern, so written dates can be read
    * back.
    */
   static final DateFormat dateFmt =
      new SimpleDateFormat("{'d' ''yyyy-MM-dd''}");
   static final Font bFont = new Font("Dialog", Font.PLAIN, 9);

   static class NumberEditor extends NumField implements Editor
   {
      public NumberEditor(ConditionEditor owner, boolean isint) {
         super(10, isint);
         this.owner = owner;
         this.isint = true;
         this.isint = isint;
      }

      public Object getValue() {
         // Boxes the field's integer or double reading according to the mode set in the
         // constructor.
         return isint ? (Object) new Integer(intValue()) :
            (Object) new Double(doubleValue());
      }

      public void setValue(Object val) {
         // null leaves the current text unchanged.
         if(val != null) {
            this.setText(val.toString());
         }
      }

      boolean isint;
      private ConditionEditor owner;
   }

   static class BooleanEditor extends JPanel implements Editor
   {
      public BooleanEditor(ConditionEditor owner) {
         this.owner = owner;
         cbox = new JCheckBox("");
         setLayout(new FlowLayout(FlowLayout.CENTER, 2, 0));
         add(cbox);
      }

      public Object getValue() {
         return new Boolean(cbox.isSelected());
      }

      public void setValue(Object val) {
         if(val instanceof Boolean) {
            cbox.setSelected((Boolean) val);
         }
         else {
            // Any non-Boolean value selects the box only if its text is "true" ignoring case, and
            // null clears it.
            cbox.setSelected(val == null ? false :
               val.toString().equalsIgnoreCase("true"));
         }
      }

      public void addActionListener(ActionListener listener) {
         cbox.addActionListener(listener);
      }

      JCheckBox cbox;
      private ConditionEditor owner;
   }

   static class TextEditor extends JTextField implements Editor
   {
      TextEditor(ConditionEditor owner) {
         this.owner = owner;
      }

      public Object getValue() {
         return this.getText();
      }

      public void setValue(Object val) {
         // null shows as empty text, and getValue then returns the empty string.
         this.setText(val == null ? "" : val.toString());
      }

      private ConditionEditor owner;
   }

   static class DateEditor extends DateCombo implements Editor
   {
      DateEditor(ConditionEditor owner) {
         this.owner = owner;
      }

      public Object getValue() {
         return this.getDate();
      }

      /**
       * Dates are set directly. Other values are parsed with dateFmt, and a null value fails
       * inside the try and also leaves the date unchanged.
       */
      public void setValue(Object val) {
         if(val instanceof Date) {
            this.setDate((Date) val);
         }
         else {
            try {
               this.setDate(dateFmt.parse(val.toString()));
            }
            catch(Exception ex) {
               // a value that cannot be parsed leaves the date unchanged
            }
         }
      }

      private ConditionEditor owner;
   }
}
