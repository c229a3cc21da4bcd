package fendato.uql.builder;

import fendato.uql.XQuery;

import java.awt.Frame;
import java.awt.event.ActionListener;

/**
 * A wizard that edits a query.
 */
public interface QueryWizard {
   /**
    * Set the session of the user.
    */
   public void setSession(Object session);

   /**
    * Set the query to edit.
    */
   public void setQuery(XQuery query);

   /**
    * Get the edited query.
    */
   public XQuery getQuery();

   /**
    * Show the wizard; the listener is called when it finishes.
    */
   public void show(Frame frame, ActionListener listener);

   /**
    * Check if the user cancelled the wizard.
    */
   public boolean isCanceled();
}
