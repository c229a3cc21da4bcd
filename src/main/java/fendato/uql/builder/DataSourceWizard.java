package fendato.uql.builder;

import fendato.uql.XDataSource;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A page of the wizard that defines a data source. The pages of a wizard share one
 * data source; the first page names the classes of the pages that follow it. A page
 * is populated from the data source when it is entered, and completes the data
 * source before it is left.
 */
public abstract class DataSourceWizard extends JPanel {
   /**
    * Create a page that no page follows.
    */
   public DataSourceWizard() throws Exception {
      this(new String[0]);
   }

   /**
    * Create the first page of a wizard.
    * @param pages the class names of the pages that follow, in order.
    */
   public DataSourceWizard(String[] pages) throws Exception {
      this.pages = pages;
      setLayout(new BorderLayout());
      add(mainpane, BorderLayout.CENTER);
   }

   /**
    * Get the pane that holds the contents of the page.
    */
   public JPanel getMainPane() {
      return mainpane;
   }

   /**
    * Get the class names of the pages that follow this one.
    */
   public String[] getNextPages() {
      return pages;
   }

   /**
    * Get the data source of the wizard.
    */
   public XDataSource getDataSource() {
      return xds;
   }

   /**
    * Set the data source of the wizard, and populate the page from it.
    */
   public void setDataSource(XDataSource xds) {
      this.xds = xds;
      populate();
   }

   /**
    * Populate the components from the data source.
    */
   public abstract void populate();

   /**
    * Complete the data source from the components.
    * @return an error message, null if none.
    */
   public abstract String complete();

   private String[] pages;
   private XDataSource xds;
   private JPanel mainpane = new JPanel(new BorderLayout());
}
