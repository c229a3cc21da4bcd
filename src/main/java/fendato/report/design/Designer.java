/*
 * Builds the designer's main window from the MENUS and TOOLS tables: names found in OWN become
 * items handled by the commands listener, and any other name is looked up as a command in the
 * shared DesignRuntime, which registers its items and keeps them enabled. Each open report is a
 * DesignPane inside a JScrollPane tab, and its file is kept on the view as a client property.
 * Selecting a tab, focusing this window or focusing a preview window calls activate, which makes
 * that component the runtime's active view. The runtime then enables the registered items and
 * notifies its listeners, and this window's listener runs update() to refresh the check states and
 * its own items.
 */
package fendato.report.design;

import fendato.report.PreviewPane;
import fendato.report.ReportSheet;
import fendato.report.StyleConstants;
import fendato.report.StyleSheet;
import fendato.report.TabularSheet;
import fendato.report.design.action.DesignAction;
import fendato.report.design.action.MenuButtonAction;
import fendato.report.internal.ReportLog;
import fendato.report.internal.TextElementDef;
import fendato.uql.builder.XBuildView;
import fendato.util.Catalog;
import fendato.util.Tool;
import fendato.util.internal.Common2D;
import fendato.util.internal.ReportFileFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The designer's main window: menus and tool bars with the designer's commands, and a tab
 * with a design view for each open report. The commands work on the view of the selected
 * tab, or on a preview window while it has the focus.
 */
public class Designer extends JFrame {
   /**
    * Start the designer.
    * @param args a report file to open, optional.
    */
   public static void main(final String[] args) {
      // The window is built and shown on the event dispatch thread, as Swing components need.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            Designer designer = new Designer();

            designer.setVisible(true);

            // Only the first argument is used; if it cannot be read, open() logs the error and
            // shows it, and the window stays open with no tab.
            if(args.length > 0) {
               designer.open(new File(args[0]));
            }
         }
      });
   }

   /**
    * Get the context help listener, null when no help set is found.
    */
   public static Object getCSHelpListener() {
      // Static and set by the constructor, so this stays null until a Designer has been built and
      // a help set was found.
      return helpListener;
   }

   public Designer() {
      super(Catalog.getString("Report Designer"));
      DesignEnv.getProperties();
      // The runtime is a shared singleton, and the commands fetched while the menus are built come
      // from it.
      runtime = DesignRuntime.getRuntime();

      try {
         // The help set is looked up through the class loader; when none is found, helpListener
         // stays null and createToolBar sets no help IDs.
         URL url = HelpSet.findHelpSet(Designer.class.getClassLoader(), HELPSET);

         if(url != null) {
            HelpBroker broker = new HelpSet(Designer.class.getClassLoader(), url).
               createHelpBroker();
            helpListener = new CSH.DisplayHelpAfterTracking(broker);
         }
      }
      catch(Exception ex) {
         // A help set that fails to load is only logged; the designer still opens, without context
         // help.
         ReportLog.print(ex);
      }

      JMenuBar bar = new JMenuBar();

      // A menu whose commands all have missing classes ends up empty and is left off the bar.
      for(int i = 0; i < MENUS.length; i++) {
         JMenu menu = createMenu((String) MENUS[i][0], (Object[]) MENUS[i][1]);

         if(menu.getItemCount() > 0) {
            bar.add(menu);
         }
      }

      setJMenuBar(bar);

      // Zero gaps in a left-aligned FlowLayout place the tool bars side by side.
      JPanel tools = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

      for(int i = 0; i < TOOLS.length; i++) {
         tools.add(createToolBar(TOOLS[i]));
      }

      getContentPane().add(tools, BorderLayout.NORTH);
      getContentPane().add(tabs, BorderLayout.CENTER);

      // Switching tabs makes the newly selected tab's view the one the commands work on.
      tabs.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            activate(getView());
         }
      });
      // When this window regains focus from a preview window, the commands return to the selected
      // tab's view.
      addWindowFocusListener(new WindowAdapter() {
         public void windowGainedFocus(WindowEvent e) {
            activate(getView());
         }
      });
      // Closing goes through exit() so changed reports can be saved; together with
      // DO_NOTHING_ON_CLOSE, a cancelled prompt leaves the window open.
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            exit();
         }
      });
      // The runtime calls this after it has enabled the items in setEnabled(), so update() runs
      // after every setActive.
      runtime.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            update();
         }
      });
      // Log messages can arrive on any thread, so they are shown on the event thread: a Throwable
      // in the exception dialog, anything else as its string.
      ReportLog.addListener(new ReportLog.Listener() {
         public void print(final Object msg) {
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  if(msg instanceof Throwable) {
                     MessageDialog.show((Throwable) msg);
                  }
                  else {
                     MessageDialog.show(String.valueOf(msg));
                  }
               }
            });
         }
      });

      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      setSize(900, 700);
      // Calls the runtime directly because activate(null) would skip it, since nothing is active
      // yet. This first setEnabled runs after the menus are built, so update() finds every item it
      // needs in ownItems.
      runtime.setActive(null);
   }

   /**
    * Get the design view of the selected tab, null if no report is open.
    */
   public DesignPane getView() {
      // Each tab holds a JScrollPane whose viewport view is the DesignPane; with no tabs there is
      // no selected component, and null is returned.
      JScrollPane scroll = (JScrollPane) tabs.getSelectedComponent();

      return scroll == null ? null : (DesignPane) scroll.getViewport().getView();
   }

   /**
    * Open a report in a new tab.
    * @param file the file the report is saved to, null for a new report.
    */
   public void addView(ReportSheet report, File file) {
      // A StyleSheet report gets a StyleDesignView; any other report, such as a TabularSheet, gets
      // a plain DesignPane.
      DesignPane view = (report instanceof StyleSheet) ? new StyleDesignView(report) :
         new DesignPane(report);

      // The grid settings are read as strings, and any value other than "true" counts as off.
      view.setShowGrid("true".equals(DesignEnv.getProperty("show.grid", "false")));
      view.setSnapToGrid("true".equals(DesignEnv.getProperty("snap.grid", "false")));
      // A null file marks the report as untitled, so save() will ask for a file.
      view.putClientProperty(FILE, file);
      // When the view's changed flag flips, the tab and window titles are redrawn with or without
      // the "*".
      view.addPropertyChangeListener("changed", new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent evt) {
            setTitle((DesignPane) evt.getSource());
         }
      });
      tabs.addTab("", new JScrollPane(view));
      // The tab listener usually activates the new view; the activate call below covers the case
      // where no change event fired, and does nothing if the view is already active.
      tabs.setSelectedIndex(tabs.getTabCount() - 1);
      // Called after addTab so that setTitle can find the tab's index.
      setTitle(view);
      activate(view);
   }

   /**
    * Read a report file and open it.
    */
   public void open(File file) {
      // The stream is closed by try-with-resources; on any read error the error is logged and
      // shown, and no tab is added.
      try(InputStream in = new FileInputStream(file)) {
         addView(ReportSheet.read(in), file);
      }
      catch(Exception ex) {
         ReportLog.print(ex);
         JOptionPane.showMessageDialog(this, ex.toString());
      }
   }

   /**
    * Save the report of a view, asking for a file when it has none or saveAs is true.
    * @return false if the report was not saved.
    */
   boolean save(DesignPane view, boolean saveAs) {
      File file = (File) view.getClientProperty(FILE);

      if(file == null || saveAs) {
         // If the user cancels the file prompt, nothing is saved and false is returned.
         file = DesignPane.promptFile(this, "Save as", false, FILTER);

         if(file == null) {
            return false;
         }

         // Adds the extension when it is missing: "sales" becomes "sales.rpt", while "sales.rpt"
         // stays as it is.
         if(!file.getName().endsWith("." + EXT)) {
            file = new File(file.getPath() + "." + EXT);
         }

         // The overwrite question is asked only for a newly chosen file, and only an explicit No
         // stops the save.
         if(file.exists() && JOptionPane.showConfirmDialog(this,
            Catalog.getString("File exists, override?"), Catalog.getString("Save as"),
            JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
         {
            return false;
         }
      }

      // On a write error the method returns before the file property and changed flag are updated,
      // so a failed Save As keeps the old file and the unsaved mark.
      try(OutputStream out = new FileOutputStream(file)) {
         ReportSheet.write(view.getReport(), out);
      }
      catch(Exception ex) {
         ReportLog.print(ex);
         JOptionPane.showMessageDialog(this, ex.toString());
         return false;
      }

      // The file is recorded only after a successful write; clearing the changed flag drops the
      // "*" from the title.
      view.putClientProperty(FILE, file);
      view.setChanged(false);
      setTitle(view);
      return true;
   }

   /**
    * Close the selected tab, offering to save a changed report.
    * @return false if the user cancelled.
    */
   boolean close() {
      // Acts only on the selected tab; exit() relies on this to close the tabs one at a time.
      DesignPane view = getView();

      if(view == null) {
         return true;
      }

      // A report with no changes closes without asking.
      if(view.isChanged()) {
         int rc = JOptionPane.showConfirmDialog(this,
            Catalog.getString("Save changes to") + " " + getName(view) + "?",
            Catalog.getString("Close"), JOptionPane.YES_NO_CANCEL_OPTION);

         // Cancel, closing the dialog, or Yes followed by a cancelled or failed save all keep the
         // tab open; No discards the changes.
         if(rc == JOptionPane.CANCEL_OPTION || rc == JOptionPane.CLOSED_OPTION ||
            rc == JOptionPane.YES_OPTION && !save(view, false))
         {
            return false;
         }
      }

      // Once the tab is removed, the tabbed pane selects another tab if one is left, and activate
      // hands the commands to it, or to null.
      tabs.remove(tabs.getSelectedIndex());
      activate(getView());
      return true;
   }

   /**
    * Close every report and end the program.
    */
   void exit() {
      // Each successful close() removes the selected tab, so the loop ends when no tabs remain;
      // the first cancel stops it and leaves the remaining tabs open.
      while(tabs.getTabCount() > 0) {
         if(!close()) {
            return;
         }
      }

      // Reached only after every tab has been closed.
      System.exit(0);
   }

   /**
    * Show the pages of the selected report in a preview window with the export commands.
    * While the window has the focus the commands work on it.
    */
   void preview() {
      // The preview's Export items come from createMenu, so they are registered with the same
      // runtime and its command objects as the main menu items.
      final PreviewPane pane = new PreviewPane();
      final JFrame frame = new JFrame(Catalog.getString("Preview") + " - " +
         getName(getView()));

      JMenuBar bar = new JMenuBar();

      bar.add(createMenu("Export", new Object[] {"PDFAction", "HTMLExportAction"}));
      frame.setJMenuBar(bar);
      // Assumes a tab is open; the Preview item is in NEED_REPORT, so it is enabled only while a
      // report is open.
      pane.print(getView().getReport());
      frame.getContentPane().add(new JScrollPane(pane));
      // While the preview has focus it is the active view, so the Export commands work on the
      // pages it shows.
      frame.addWindowFocusListener(new WindowAdapter() {
         public void windowGainedFocus(WindowEvent e) {
            activate(pane);
         }
      });
      frame.addWindowListener(new WindowAdapter() {
         // windowClosed fires after the dispose; the commands go back to the tab's view only if
         // this preview is still the active one, so closing a preview that lost focus moves
         // nothing.
         public void windowClosed(WindowEvent e) {
            if(runtime.getActive() == pane) {
               activate(getView());
            }
         }
      });
      frame.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      frame.setSize(700, 800);
      frame.setLocationRelativeTo(this);
      frame.setVisible(true);
      activate(pane);
   }

   /**
    * Make a view, a preview or null the one the commands work on.
    */
   void activate(Component comp) {
      // Skipping an unchanged component keeps the setActive → setEnabled → update() chain from
      // rerunning on every focus event.
      if(comp != runtime.getActive()) {
         runtime.setActive(comp);
      }
   }

   /**
    * Show the state of the active view in the items the commands don't keep.
    */
   private void update() {
      // The active component may be a PreviewPane or null; in that case the view-based toggles are
      // shown cleared.
      DesignView view = (runtime.getActive() instanceof DesignView) ?
         (DesignView) runtime.getActive() : null;
      boolean open = getView() != null;

      // The runtime's setEnabled() never sets selection, so the toggles are set here on every
      // update from the properties and the active view.
      setSelected("GridAction", "true".equals(DesignEnv.getProperty("show.grid", "false")));
      setSelected("SnapGridAction", "true".equals(DesignEnv.getProperty("snap.grid", "false")));
      setSelected("LayoutViewAction", view != null && view.isEditLayout());
      setSelected("HorizontalWrapAction", view != null && view.getReport().isHorizontalWrap());
      setSelected("JustifyAction", view != null && view.getCurrent() instanceof TextElementDef &&
         ((TextElementDef) view.getCurrent()).isJustify());

      // These items depend only on whether a tab is open, not on what is active, so Save and Close
      // stay enabled while a preview has focus.
      for(int i = 0; i < NEED_REPORT.length; i++) {
         ((JMenuItem) ownItems.get(NEED_REPORT[i])).setEnabled(open);
      }

      ((JMenuItem) ownItems.get("Body")).setEnabled(view != null);
      ((JMenuItem) ownItems.get("Align")).setEnabled(view != null && view.isAlignable());
   }

   /**
    * A command with a missing class comes back null, and its toggles are skipped.
    */
   private void setSelected(String name, boolean selected) {
      DesignAction action = runtime.getAction(name);

      if(action != null) {
         runtime.setSelected(action, selected);
      }
   }

   /**
    * Carry out the window's own menu commands.
    */
   private ActionListener commands = new ActionListener() {
      // The action command is the untranslated name set in createMenu, so the matching works in
      // any language.
      public void actionPerformed(ActionEvent e) {
         String cmd = e.getActionCommand();

         if(cmd.equals("New Report")) {
            addView(new StyleSheet(), null);
         }
         else if(cmd.equals("New Tabular Report")) {
            addView(new TabularSheet(), null);
         }
         else if(cmd.equals("Open")) {
            File file = DesignPane.promptFile(Designer.this, "Open", true, FILTER);

            if(file != null) {
               open(file);
            }
         }
         else if(cmd.equals("Save") || cmd.equals("Save As")) {
            // The Save items are enabled only while a tab is open, so getView() is not null here.
            save(getView(), cmd.equals("Save As"));
         }
         else if(cmd.equals("Preview")) {
            preview();
         }
         else if(cmd.equals("Close")) {
            close();
         }
         else if(cmd.equals("Exit")) {
            exit();
         }
         else if(cmd.equals("Body")) {
            ((DesignView) runtime.getActive()).setTarget(StyleConstants.BODY);
            // Setting the same component again makes every command re-read the view's new target
            // and refreshes the items; activate() would skip this because the component is
            // unchanged.
            runtime.setActive(runtime.getActive());
         }
         else if(cmd.equals("Query Builder")) {
            // The builder is null when creating it failed; the runtime has already logged that,
            // and nothing is shown.
            XBuildView builder = runtime.getBuilder();

            if(builder != null) {
               builder.show();
            }
         }
         else if(cmd.equals("Script Library")) {
            // The library also opens with no report, receiving null in place of one.
            ScriptLibDialog dlg = new ScriptLibDialog(Designer.this,
               getView() == null ? null : getView().getReport());

            dlg.setTitle(Catalog.getString("Script Library"));
            Tool.show(dlg);
         }
         else if(cmd.equals("Console")) {
            MessageDialog.showDialog();
         }
         else if(cmd.equals("Options")) {
            // Defaults calls setProperties(true) on the pane while the dialog is open; only OK
            // calls populateProperties, and Cancel or closing the dialog skips it.
            final SectionOptionPane pane = new SectionOptionPane();
            JButton defaultB = new JButton(Catalog.getString("Defaults"));
            JPanel panel = new JPanel(new BorderLayout());

            panel.add(pane, BorderLayout.CENTER);
            panel.add(defaultB, BorderLayout.SOUTH);
            defaultB.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                  pane.setProperties(true);
               }
            });

            if(JOptionPane.showConfirmDialog(Designer.this, panel, Catalog.getString("Options"),
               JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
            {
               pane.populateProperties();
            }
         }
         else if(cmd.equals("Align")) {
            // Align is enabled only when the active view is a DesignView that is alignable, so
            // this cast holds.
            Tool.show(new AlignmentDialog(Common2D.findFrame((Component) e.getSource()),
               (DesignView) runtime.getActive()));
         }
      }
   };

   /**
    * Make a menu of its items: the class name of a command, the label of a window command,
    * an array (a sub menu: its label, then its items), or null for a separator.
    * Commands whose class is missing are left out.
    */
   private JMenu createMenu(String label, Object[] items) {
      // The label is translated, but the mnemonic is the first character of the untranslated
      // label.
      JMenu menu = new JMenu(Catalog.getString(label));

      menu.setMnemonic(label.charAt(0));

      for(int i = 0; i < items.length; i++) {
         // JMenu.getItem returns null for a separator, so a separator is added only after a real
         // item; a null at the start or two nulls in a row add none.
         if(items[i] == null) {
            int n = menu.getItemCount();

            if(n > 0 && menu.getItem(n - 1) != null) {
               menu.addSeparator();
            }
         }
         else if(items[i] instanceof Object[]) {
            Object[] sub = (Object[]) items[i];
            // The first element is the submenu's label and the rest are its items; an empty
            // submenu is dropped.
            JMenu submenu = createMenu((String) sub[0], Arrays.copyOfRange(sub, 1, sub.length));

            if(submenu.getItemCount() > 0) {
               menu.add(submenu);
            }
         }
         else if(OWN.contains(items[i])) {
            String cmd = (String) items[i];
            JMenuItem item = new JMenuItem(Catalog.getString(cmd) +
               (DIALOGS.contains(cmd) ? "..." : ""));

            item.setActionCommand(cmd);
            item.addActionListener(commands);
            menu.add(item);
            // Keyed by name so that update() can enable these items.
            ownItems.put(cmd, item);
         }
         else {
            // Any other string is a command class name; a missing class gives null, and the item
            // is left out.
            DesignAction action = runtime.getAction((String) items[i]);

            if(action != null) {
               menu.add(createItem(action, TOGGLES.contains(items[i])));
            }
         }
      }

      int n = menu.getItemCount();

      // Drops a separator left at the end, for example when every command after it was missing;
      // the guard above allows at most one there.
      if(n > 0 && menu.getItem(n - 1) == null) {
         menu.remove(n - 1);
      }

      return menu;
   }

   private JMenuItem createItem(DesignAction action, boolean toggle) {
      String label = Catalog.getString(action.getLabel()) + (action.isDialog() ? "..." : "");
      JMenuItem item = toggle ? new JCheckBoxMenuItem(label) : new JMenuItem(label);

      // A space means the command has no mnemonic.
      if(action.getMnemonic() != ' ') {
         item.setMnemonic(action.getMnemonic());
      }

      item.setIcon(action.getIcon());
      item.addActionListener(action);
      // Registered so the runtime keeps the item enabled, and selected if it is a toggle, as the
      // command is.
      runtime.register(action, item);
      return item;
   }

   /**
    * Make a tool bar of the commands that have icons.
    */
   private JToolBar createToolBar(String[] names) {
      JToolBar bar = new JToolBar();

      for(int i = 0; i < names.length; i++) {
         DesignAction action = runtime.getAction(names[i]);

         // Commands that are missing or have no icon get no tool button.
         if(action == null || action.getIcon() == null) {
            continue;
         }

         // A command may supply its own component, which must be an AbstractButton for this cast.
         // Otherwise toggles get a menu button from MenuButtonAction and plain commands get a flat
         // icon button.
         AbstractButton button = (AbstractButton) action.getToolbarComponent();

         if(button == null && TOGGLES.contains(names[i])) {
            button = MenuButtonAction.createMenuButton(action, false);
         }
         else if(button == null) {
            button = new JButton(action.getIcon());
            button.setMargin(new java.awt.Insets(1, 1, 1, 1));
            button.setBorderPainted(false);
            button.setFocusable(false);
            button.addMouseListener(Common2D.armListener);
            button.addActionListener(action);
         }

         button.setToolTipText(Catalog.getString(action.getLabel()));

         // Help IDs are set only when a help set was loaded.
         if(helpListener != null && action.getHelpID() != null) {
            CSH.setHelpIDString(button, action.getHelpID());
         }

         bar.add(button);
         runtime.register(action, button);
      }

      return bar;
   }

   /**
    * Show the name of a view's report and whether it changed on its tab and the title.
    */
   private void setTitle(DesignPane view) {
      // An unsaved report is marked with a trailing "*", as in "sales.rpt*".
      String name = getName(view) + (view.isChanged() ? "*" : "");
      // The tab holds the scroll pane, not the view, so the ancestor JScrollPane is looked up; it
      // is -1 when the view is in no tab, and the tab title is then skipped.
      int idx = tabs.indexOfComponent(SwingUtilities.getAncestorOfClass(JScrollPane.class,
         view));

      if(idx >= 0) {
         tabs.setTitleAt(idx, name);
      }

      setTitle(Catalog.getString("Report Designer") + " - " + name);
   }

   private String getName(DesignPane view) {
      File file = (File) view.getClientProperty(FILE);

      // An untitled report shows the translated "Untitled".
      return file == null ? Catalog.getString("Untitled") : file.getName();
   }

   /**
    * The menus: the label, then the items as createMenu takes them.
    */
   public static final Object[][] MENUS = {
      {"File", new Object[] {"New Report", "New Tabular Report", "Open", "Save", "Save As",
         null, "PageSetupAction", new Object[] {"Export", "PDFAction", "HTMLExportAction"},
         "Preview", null, "Close", "Exit"}},
      {"Edit", new Object[] {"SectionPasteAction", null, "Align", "SectionDistributeAction",
         "SectionSizingAction"}},
      {"View", new Object[] {"Body", "HeaderAction", null, "GridAction", "SnapGridAction",
         "LayoutViewAction", "HorizontalWrapAction"}},
      {"Insert", new Object[] {"HeadingMenuAction", "FormMenuAction", "ImageAction",
         "ImageButtonAction", "NewlineAction", "PageBreakAction", "AreaBreakAction",
         "SeparatorAction", null, "SectionWizardAction"}},
      {"Section", new Object[] {"SectionBindingAction", "SectionEditAction",
         "SectionGenerateAction", "SectionDataFieldAction", null, "SectionTextAction",
         "SectionTextBoxAction", "SectionTableAction", "SectionChartAction",
         "SectionImageAction", "SectionPainterAction", "SectionSeparatorAction",
         "SectionRunningTotalAction", "SectionSubreportAction", null, "SectionButtonAction",
         "SectionCheckBoxAction", "SectionChoiceAction", "SectionRadioAction",
         "SectionTextFieldAction", "SectionTextAreaAction", "SectionImageButtonAction", null,
         "SectionDrawLineAction", "SectionDrawOvalAction", "SectionDrawRectangleAction"}},
      {"Format", new Object[] {"LeftAlignAction", "JustifyAction", "LeftIndentAction"}},
      {"Report", new Object[] {"ParameterAction", "BeanDefinitionAction",
         "LocalizationAction"}},
      {"Tools", new Object[] {"Query Builder", "Script Library", "Console", "Options"}}
   };

   /**
    * The tool bars: targets, inserts and formats.
    */
   public static final String[][] TOOLS = {
      {"HeaderToolAction", "FooterToolAction", "LayoutToolAction"},
      {"HeadingToolAction", "FormToolAction", "ImageAction", "NewlineAction",
       "SeparatorAction", "SectionWizardAction", "SectionDrawLineAction",
       "SectionDrawOvalAction", "SectionDrawRectangleAction"},
      {"LeftAlignAction", "JustifyAction", "LeftIndentAction", "OrderAreaAction"}
   };

   /**
    * The commands whose items are check boxes or toggle buttons: they read isSelected().
    */
   public static final List TOGGLES = Arrays.asList(new String[] {"GridAction", "SnapGridAction",
      "LayoutViewAction", "HorizontalWrapAction", "JustifyAction", "OrderAreaAction"});

   /**
    * The window's own commands.
    */
   static final List OWN = Arrays.asList(new String[] {"New Report", "New Tabular Report",
      "Open", "Save", "Save As", "Preview", "Close", "Exit", "Body", "Align",
      "Query Builder", "Script Library", "Console", "Options"});

   /**
    * Own items that are enabled only while at least one tab is open.
    */
   static final String[] NEED_REPORT = {"Save", "Save As", "Preview", "Close"};
   /**
    * Own items that open a dialog and get "..." after their label.
    */
   static final List DIALOGS = Arrays.asList(new String[] {"Open", "Save As", "Align",
      "Script Library", "Options"});

   /**
    * Added to saved file names that lack it, and used by FILTER.
    */
   static final String EXT = "rpt";
   static final String HELPSET = "fendato/report/design/help/designer.hs";
   /**
    * The file filter for the Open and Save As prompts.
    */
   static final ReportFileFilter FILTER =
      new ReportFileFilter(EXT, Catalog.getString("Report File"));
   /**
    * The client property key under which each view keeps its file, null when untitled.
    */
   private static final String FILE = "file";
   /**
    * Static so that getCSHelpListener() can reach it without a Designer instance.
    */
   private static Object helpListener;
   private DesignRuntime runtime;
   private JTabbedPane tabs = new JTabbedPane();
   /**
    * Maps own command names to their menu items, filled by createMenu.
    */
   private Hashtable ownItems = new Hashtable();
}
