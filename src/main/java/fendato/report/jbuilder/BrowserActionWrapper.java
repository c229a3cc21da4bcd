/*
 * Adapts a DesignAction into a browser action for menus or toolbars. actionPerformed passes the
 * action an ActionEvent whose source is a design view of the active DesignerPaneAddin viewer.
 * update enables the wrapper according to the type of active node, the kind of action and the
 * report shown. Wrappers built with the label constructor have no action, so they never run and
 * always stay disabled.
 */
package fendato.report.jbuilder;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAction;
import com.borland.primetime.ide.NodeViewer;
import com.borland.primetime.node.Node;

import fendato.report.TabularSheet;
import fendato.report.design.action.BeanDefinitionAction;
import fendato.report.design.action.DesignAction;
import fendato.report.design.action.OrderAreaAction;
import fendato.report.design.action.ParameterAction;
import fendato.report.design.ide.IDEDesignView;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Action wrapper. It wraps a DesignAction as
 * the JBuilder BrowserAction so it can be put into the JBuilder.
 */

public class BrowserActionWrapper extends BrowserAction {
   /**
    * Create tool bar or menu action wrapper.
    * @param action the design action which is wrapped
    * @param type constant which represents the type of action,
    *             e.g. MENU_ITEM or TOOLBAR_ITEM
    */
   public BrowserActionWrapper(DesignAction action, String type) {
      // The label doubles as tooltip and status text; the icon is kept only when type is the
      // TOOLBAR_ITEM string itself, since == compares references.
      super(action.getLabel(), action.getMnemonic(), action.getLabel(),
         type == TOOLBAR_ITEM? action.getIcon(): null, action.getLabel());

      this.action = action;
   }

   /**
    * Constructor.
    */
   public BrowserActionWrapper(String label, char mnemonic,
                               String tooltip, Icon icon,
                               String statusLabel)
   {
      super(label, mnemonic, tooltip, icon, statusLabel);
   }

   /**
    * Run action
    */
   @Override
   public void actionPerformed(Browser browser) {
      NodeViewer viewer = browser.getActiveViewer(browser.getActiveNode());

      if(action == null) {
         return;
      }
      else if (viewer instanceof DesignerPaneAddin) {
         // Viewers of any other kind leave the action unrun.
         DesignerPaneAddin addin = (DesignerPaneAddin) viewer;
         IDEDesignView view = addin.getIDEDesignView();

         // Bean nodes receive the JBDesignView as event source, and other nodes the IDEDesignView.
         if(browser.getActiveNode() instanceof BeanNode) {
            JBDesignView jbView = addin.getJBDesignView();
            action.actionPerformed(new ActionEvent(jbView,
               ActionEvent.ACTION_PERFORMED, action.getLabel()));
         }
         else {
            action.actionPerformed(new ActionEvent(view,
               ActionEvent.ACTION_PERFORMED, action.getLabel()));
         }
      }
   }

   /**
    * Update action state.
    */
   @Override
   public void update(Browser browser) {
      // disabled unless a report node is active
      setEnabled(false);

      Node node = browser.getActiveNode();

      // For bean nodes the wrapper simply mirrors the action's own enabled state.
      if (action != null && (node instanceof BeanNode)) {
         setEnabled(action.isEnabled());
      }

      // For style report nodes the checks below run in order, and each can override the earlier
      // result: a ParameterAction is enabled even when its isEnabled returns false, and a
      // BeanDefinitionAction is always disabled.
      if (action != null && (node instanceof StyleReportFileNode)) {
         setEnabled(action.isEnabled());

         if(action instanceof BeanDefinitionAction) {
            setEnabled(false);
         }

         if(action instanceof ParameterAction) {
            setEnabled(true);
         }

         NodeViewer viewer = browser.getActiveViewer(browser.getActiveNode());

         if (viewer instanceof DesignerPaneAddin) {
            DesignerPaneAddin addin = (DesignerPaneAddin) viewer;

            // On a TabularSheet report the OrderAreaAction is switched off last, whatever the
            // earlier checks decided.
            if (addin.getReport() != null &&
               (addin.getReport() instanceof TabularSheet) &&
               (action instanceof OrderAreaAction))
            {
               setEnabled(false);
            }
         }
      }
   }

   private DesignAction action;

   /**
    * Values for the type argument of the first constructor.
    */
   public static String
      TOOLBAR_ITEM = "Toolbar",
      MENU_ITEM = "Menu";
}
