/*
 * Collects sample-data values for query parameters and stores them as session variables under each
 * parameter's name. The public constructor takes a report's parameters from the session manager;
 * the package one takes the parameters of a single repository query. Both feed the private
 * constructor, which shows a choice box for parameters that have choices and a text field for the
 * rest. Its OK handler parses every value before storing any, and isOK tells the caller whether
 * that happened.
 */
package fendato.report.design;

import fendato.report.ReportElement;
import fendato.report.ReportSheet;
import fendato.report.XSessionManager;
import fendato.report.internal.ReportLog;
import fendato.uql.XFactory;
import fendato.uql.XQuery;
import fendato.uql.builder.VariableEntry;
import fendato.uql.schema.UserVariable;
import fendato.util.Catalog;
import fendato.util.internal.Common2D;
import fendato.util.internal.JTextField2;
import fendato.util.internal.Property2Panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The values the designer gives query parameters when it gets the sample data of a
 * report. A field left empty gives the parameter its default.
 */
public class DataOptionDialog extends JDialog {
   /**
    * Edit the parameters of the query chosen in a binding tree, or else of the query an
    * element is bound to.
    */
   DataOptionDialog(Component owner, ReportElement elem) {
      // When opened from a binding tree, the tree's selected query is used instead of the
      // element's query property.
      this(owner, getParameters(owner instanceof BindingTree ?
         ((BindingTree) owner).getSelectedQuery() : elem.getProperty("query")));
   }

   /**
    * Edit the parameters of the queries of a report.
    */
   public DataOptionDialog(Component owner, ReportSheet report) {
      this(owner, DesignRuntime.getRuntime().getSessionManager().
           getQueryParameters(report, false));
   }

   private DataOptionDialog(Component owner, final UserVariable[] params) {
      super(Common2D.findFrame(owner), Catalog.getString("Parameters"), true);

      final XSessionManager session = DesignRuntime.getRuntime().getSessionManager();
      final JTextField[] fields = new JTextField[params.length];
      final JComboBox[] combos = new JComboBox[params.length];
      final Object[][][] choices = new Object[params.length][][];
      // At least one row is kept so the "No parameters" label shows when there are none; with
      // parameters, the loop replaces row 0.
      Object[][] rows = new Object[Math.max(1, params.length)][];
      Property2Panel pane = new Property2Panel();

      rows[0] = new Object[] {Catalog.getString("No parameters")};

      for(int i = 0; i < params.length; i++) {
         Object val = session.getVariables().get(params[i].getName());

         // A value already in the session is shown first, otherwise the parameter's own value.
         val = (val == null) ? params[i].getValue() : val;
         choices[i] = VariableEntry.getChoices(params[i]);

         // a parameter with choices is chosen from them, as the query builder offers them
         if(choices[i] != null) {
            // For each index exactly one of combos[i] and fields[i] is set, and the OK handler
            // picks by which one is non-null.
            combos[i] = VariableEntry.createChoice(choices[i], val);
            rows[i] = new Object[] {params[i].getLabel() + ":", combos[i]};
            continue;
         }

         // A Date is shown through java.sql.Date, which prints only the year, month and day; null
         // shows as an empty field.
         fields[i] = new JTextField2(val instanceof Date ?
            new java.sql.Date(((Date) val).getTime()).toString() :
            (val == null ? "" : val.toString()), 15);
         rows[i] = new Object[] {params[i].getLabel() + ":", fields[i]};
      }

      pane.add(Catalog.getString("Sample Data"), rows);
      getContentPane().add(pane, BorderLayout.CENTER);

      JPanel buttons = new JPanel();
      JButton okB = new JButton(Catalog.getString("OK"));
      JButton cancelB = new JButton(Catalog.getString("Cancel"));

      buttons.add(okB);
      buttons.add(cancelB);
      getContentPane().add(buttons, BorderLayout.SOUTH);
      okB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            Object[] vals = new Object[params.length];

            for(int i = 0; i < params.length; i++) {
               String text = combos[i] != null ?
                  String.valueOf(choices[i][combos[i].getSelectedIndex()][0]) :
                  fields[i].getText().trim();

               try {
                  // Empty text is stored as null instead of being parsed.
                  vals[i] = text.length() == 0 ? null :
                     VariableEntry.parse(text, params[i].getType());
               }
               catch(Exception ex) {
                  JOptionPane.showMessageDialog(DataOptionDialog.this,
                     Catalog.getString("Invalid value") + ": " + params[i].getLabel());
                  // Returning here leaves the dialog open and stores nothing, since values are
                  // written only in the loop below after all have parsed.
                  return;
               }
            }

            for(int i = 0; i < params.length; i++) {
               // Earlier session values are overwritten, with null for entries left empty.
               session.getVariables().put(params[i].getName(), vals[i]);
            }

            ok = true;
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
    * Check whether the values were set with OK.
    */
   public boolean isOK() {
      return ok;
   }

   /**
    * Get the parameters of a query of the repository, none if there is no such query.
    */
   private static UserVariable[] getParameters(String name) {
      try {
         XQuery query = name == null ? null : XFactory.getRepository().getQuery(name);

         // A null name, a query the repository returns as null, or a lookup failure all give an
         // empty array, which shows the "No parameters" row.
         return query == null ? new UserVariable[0] : query.getParameters();
      }
      catch(Exception ex) {
         ReportLog.print(ex);
         return new UserVariable[0];
      }
   }

   private boolean ok = false;
}
