package fendato.report.design;

import fendato.report.XSessionManager;
import fendato.report.design.action.DesignAction;
import fendato.report.internal.DesignSession;
import fendato.report.internal.ReportLog;
import fendato.uql.builder.QueryBuilder;
import fendato.uql.builder.XBuildView;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The designer's shared state: the data session, the query builder, and the commands with
 * the menu items and tool buttons made for them. The commands follow the active view, and
 * the items are enabled as their commands allow.
 */
public class DesignRuntime {
   /**
    * Get the runtime of the program.
    */
   public static synchronized DesignRuntime getRuntime() {
      if(runtime == null) {
         runtime = new DesignRuntime();
      }

      return runtime;
   }

   /**
    * Get the session that gives the designer sample data, a DesignSession.
    */
   public XSessionManager getSessionManager() {
      return session;
   }

   /**
    * Get the query builder window, made on first use; null if the repository cannot be
    * read.
    */
   public XBuildView getBuilder() {
      if(builder == null) {
         try {
            builder = new QueryBuilder();
         }
         catch(Exception ex) {
            ReportLog.print(ex);
         }
      }

      return builder;
   }

   /**
    * Get a command by its class name in fendato.report.design.action, made on first use.
    * Returns null when there is no such class.
    */
   public DesignAction getAction(String name) {
      DesignAction action = (DesignAction) actions.get(name);

      if(action == null) {
         try {
            action = (DesignAction) Class.forName("fendato.report.design.action." + name).
               getDeclaredConstructor().newInstance();
         }
         catch(ClassNotFoundException ex) {
            return null;
         }
         catch(Exception ex) {
            throw new RuntimeException(ex);
         }

         actions.put(name, action);
         action.setActive(active);
      }

      return action;
   }

   /**
    * Record a menu item or button made for a command, to keep it enabled as the command is.
    */
   public void register(DesignAction action, AbstractButton button) {
      items.addElement(new Object[] {action, button});
      button.setEnabled(action.isEnabled());
   }

   /**
    * Get the active view: a DesignView, a PreviewPane, or null.
    */
   public Component getActive() {
      return active;
   }

   /**
    * Make a view the active one: every command is set to it and the items are enabled as
    * their commands allow.
    */
   public void setActive(Component comp) {
      active = comp;

      for(Object action : actions.values()) {
         ((DesignAction) action).setActive(comp);
      }

      setEnabled();
   }

   /**
    * Enable or disable every registered item as its command allows, and tell the change
    * listeners. Called after each change of the active view, its selection or its mode.
    */
   public void setEnabled() {
      for(int i = 0; i < items.size(); i++) {
         Object[] pair = (Object[]) items.elementAt(i);

         ((AbstractButton) pair[1]).setEnabled(((DesignAction) pair[0]).isEnabled());
      }

      for(int i = 0; i < listeners.size(); i++) {
         ((ChangeListener) listeners.elementAt(i)).stateChanged(new ChangeEvent(this));
      }
   }

   /**
    * Select or clear the check box items and toggle buttons of a command.
    */
   public void setSelected(DesignAction action, boolean selected) {
      for(int i = 0; i < items.size(); i++) {
         Object[] pair = (Object[]) items.elementAt(i);

         if(pair[0] == action &&
            (pair[1] instanceof JToggleButton || pair[1] instanceof JCheckBoxMenuItem))
         {
            ((AbstractButton) pair[1]).setSelected(selected);
         }
      }
   }

   /**
    * Called by a command when the state it controls changed: its toggle items show the new
    * state and the commands are set to the active view again.
    */
   public void stateChanged(DesignAction action, boolean state) {
      setSelected(action, state);
      setActive(active);
   }

   /**
    * Add a listener told after the items were enabled.
    */
   public void addChangeListener(ChangeListener listener) {
      listeners.addElement(listener);
   }

   private static DesignRuntime runtime;
   private DesignSession session = new DesignSession();
   private XBuildView builder;
   private Hashtable actions = new Hashtable();
   private Vector items = new Vector();
   private Vector listeners = new Vector();
   private Component active;
}
