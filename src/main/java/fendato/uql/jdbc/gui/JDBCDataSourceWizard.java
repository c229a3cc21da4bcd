/*
 * Wizard page for a JDBC connection: five labelled text fields and a login check box. populate
 * copies the data source into the controls. complete checks them and writes them back, returning a
 * message on error or null on success. Both work on getDataSource, which falls back to a private
 * new JDBCDataSource while the superclass holds none.
 */
package fendato.uql.jdbc.gui;

import fendato.uql.XDataSource;
import fendato.uql.builder.DataSourceWizard;
import fendato.uql.jdbc.JDBCDataSource;
import fendato.util.Catalog;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The wizard page of a JDBC data source: the driver class, the URL, the user and
 * password, if the user logs in when connecting, and the default database.
 */
public class JDBCDataSourceWizard extends DataSourceWizard {
   public JDBCDataSourceWizard() throws Exception {
      super();

      // Six rows of two: the five label and field pairs fill ten cells, and the check box takes
      // the eleventh.
      JPanel pane = new JPanel(new GridLayout(6, 2, 5, 2));
      String[] labels = {"JDBC Driver", "URL", "User", "Password", "Default Database"};
      JTextField[] fields = {driverTF, urlTF, userTF, passwordTF, dbTF};

      for(int i = 0; i < labels.length; i++) {
         pane.add(new JLabel(Catalog.getString(labels[i]) + ":"));
         pane.add(fields[i]);
      }

      pane.add(loginCB);
      getMainPane().add(pane, BorderLayout.NORTH);
   }

   /**
    * Get the data source, a new one until another is set.
    */
   public XDataSource getDataSource() {
      return super.getDataSource() == null ? xds : super.getDataSource();
   }

   public void populate() {
      // The data source must be a JDBCDataSource, or this cast fails.
      JDBCDataSource xds = (JDBCDataSource) getDataSource();

      driverTF.setText(xds.getDriver());
      urlTF.setText(xds.getURL());
      userTF.setText(xds.getUser());
      passwordTF.setText(xds.getPassword());
      dbTF.setText(xds.getDefaultDatabase());
      loginCB.setSelected(xds.isRequireLogin());
   }

   public String complete() {
      JDBCDataSource xds = (JDBCDataSource) getDataSource();

      // Checked before any setter runs, so a rejected page leaves the data source unchanged.
      if(urlTF.getText().trim().length() == 0) {
         return Catalog.getString("URL must be specified!");
      }

      xds.setDriver(driverTF.getText().trim());
      xds.setURL(urlTF.getText().trim());
      // Only driver, URL and database are trimmed; user and password are kept with their spaces.
      xds.setUser(userTF.getText());
      xds.setPassword(new String(passwordTF.getPassword()));
      xds.setDefaultDatabase(dbTF.getText().trim());
      xds.setRequireLogin(loginCB.isSelected());
      return null;
   }

   private JDBCDataSource xds = new JDBCDataSource();
   private JTextField driverTF = new JTextField(25);
   private JTextField urlTF = new JTextField(25);
   private JTextField userTF = new JTextField(25);
   private JPasswordField passwordTF = new JPasswordField(25);
   private JTextField dbTF = new JTextField(25);
   private JCheckBox loginCB = new JCheckBox(Catalog.getString("Require login"));
}
