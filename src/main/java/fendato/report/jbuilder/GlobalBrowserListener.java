package fendato.report.jbuilder;

import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserListener;
import com.borland.primetime.ide.NodeViewer;

import fendato.report.design.DesignRuntime;

/**
 * Sets the designer's commands to the design view of the active viewer when it is a
 * designer viewer, and to none otherwise.
 */
public class GlobalBrowserListener implements BrowserListener {
   public void browserViewerActivated(Browser browser, NodeViewer viewer) {
      DesignRuntime.getRuntime().setActive((viewer instanceof DesignerPaneAddin) ?
         ((DesignerPaneAddin) viewer).getDesignView() : null);
   }
}
