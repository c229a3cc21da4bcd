package fendato.uql.text.gui;

import fendato.uql.XQuery;
import fendato.uql.text.TextDataSource;
import fendato.uql.text.TextQuery;
import fendato.uql.util.gui.QueryWizardPane;
import fendato.uql.util.gui.RequestPane;
import fendato.util.Catalog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * TextQueryWizard, query wizard for text data source.
 *
 */
public class TextQueryWizard extends QueryWizardPane {
   /**
    * Create a text query wizard.
    */
   public TextQueryWizard() {
      super();

      // The data tab and its listener are set up before setEnabled, so Finish starts disabled
      // until the request lists at least one node.
      folder.add(dataPane, Catalog.getString("Data"));
      dataPane.addActionListener(dataListener);
      setEnabled();
   }

   /**
    * Set the current user session.
    */
   public void setSession(Object session) {
   }

   /**
    * Set the specified query to this wizard.
    * @param q the specified query.
    */
   public void setQuery(XQuery q) {
      // The query must be a TextQuery whose data source is a TextDataSource, or these casts throw.
      this.xquery = (TextQuery) q;
      xds = (TextDataSource) q.getDataSource();
      dataPane.refresh(xds);
      dataPane.setRequest((xquery).getRequest());
   }

   /**
    * Return the final query maintained by the wizard.
    * @return the final query maintained by the wizard.
    */
   public XQuery getQuery() {
      // Copies the pane's request back into the query on every call; setQuery must have run first.
      xquery.setRequest(dataPane.getRequest());
      return xquery;
   }

   /**
    * Enable/disable the componenets of the wizard.
    */
   protected void setEnabled() {
      super.setEnabled();
      finishB.setEnabled(dataPane.getListNodes().length > 0);
   }

   /**
    * Re-checks the Finish button on every action from the data pane.
    */
   ActionListener dataListener = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         setEnabled();
      }
   };

   TextDataSource xds; // current data source
   TextQuery xquery; // current query
   RequestPane dataPane = new RequestPane();
}
