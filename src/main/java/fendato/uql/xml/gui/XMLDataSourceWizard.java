package fendato.uql.xml.gui;

import fendato.uql.XDataSource;
import fendato.uql.builder.DataSourceWizard;
import fendato.uql.xml.XMLDataSource;
import fendato.util.Catalog;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The first page of the wizard of an XML data source: the URL of the server and
 * the method; the requests are defined on the next page.
 */
public class XMLDataSourceWizard extends DataSourceWizard {
   public XMLDataSourceWizard() throws Exception {
      super(new String[] {"fendato.uql.text.gui.RequestWizard"});

      JPanel panel = new JPanel(new BorderLayout(2, 2));

      panel.add(new JLabel(Catalog.getString("Server URL") + ":"), BorderLayout.WEST);
      panel.add(urlTF, BorderLayout.CENTER);
      panel.add(methodCB, BorderLayout.EAST);
      getMainPane().add(panel, BorderLayout.NORTH);
      getMainPane().setPreferredSize(new Dimension(320, 220));
   }

   /**
    * Get the data source, a new one until another is set.
    */
   public XDataSource getDataSource() {
      return super.getDataSource() == null ? xds : super.getDataSource();
   }

   public void populate() {
      XMLDataSource xds = (XMLDataSource) getDataSource();

      urlTF.setText(xds.getURL());
      methodCB.setSelectedItem(xds.getMethod());
   }

   public String complete() {
      if(urlTF.getText().trim().length() == 0) {
         return Catalog.getString("Server URL must be specified!");
      }

      ((XMLDataSource) getDataSource()).setURL(urlTF.getText().trim());
      ((XMLDataSource) getDataSource()).setMethod((String) methodCB.getSelectedItem());
      return null;
   }

   private XMLDataSource xds = new XMLDataSource();
   private JTextField urlTF = new JTextField(20);
   private JComboBox methodCB = new JComboBox(new String[] {"get", "post"});
}
