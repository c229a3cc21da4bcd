package fendato.report.design;

import fendato.report.ReportElement;
import fendato.report.ReportSheet;
import fendato.report.internal.TextElementDef;
import fendato.util.Catalog;
import fendato.util.Tool;
import fendato.util.internal.Common2D;
import fendato.util.internal.JTextField2;
import fendato.util.internal.Property2Panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Assigns text IDs, the keys a translation of a text is found by, to the texts of a
 * report: of its text elements, and of the axis titles, form labels and column headers.
 * The ID of an element's own text is the element property TEXT_ID, that of its label n
 * the property TEXT_ID + n.
 */
public class LocalizationDialog extends JDialog {
   /**
    * Show the texts of the report in a view.
    * @return true if a text ID was changed.
    */
   public static boolean show(Component parent, ReportSheet report, DesignView view) {
      LocalizationDialog dlg = new LocalizationDialog(parent, view);

      Tool.show(dlg);
      return dlg.changed;
   }

   LocalizationDialog(Component parent, DesignView view) {
      super(Common2D.findFrame(parent), Catalog.getString("Localization"), true);

      JComponent scroll = new JScrollPane(tree);
      Property2Panel pane = new Property2Panel();
      JPanel buttons = new JPanel();
      JButton closeB = new JButton(Catalog.getString("Close"));

      tree.setModel(new LocalizationTreeModel((DesignPane) view, tree));
      // the root is the design view, which has no name to show; pages show their number
      tree.setRootVisible(false);
      tree.setShowsRootHandles(true);
      tree.setCellRenderer(new DefaultTreeCellRenderer() {
         public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
            boolean expanded, boolean leaf, int row, boolean focus)
         {
            for(int i = 0; value instanceof DesignPane.DesignPage &&
                   i < ((DesignPane) view).getPageCount(); i++) {
               if(((DesignPane) view).getPage(i) == value) {
                  value = Catalog.getString("Page") + " " + (i + 1);
               }
            }

            return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
                                                      focus);
         }
      });
      scroll.setPreferredSize(new Dimension(250, 300));
      pane.add(Catalog.getString("Text"), new Object[][] {
         {Catalog.getString("Text") + ":", textLB},
         {Catalog.getString("Text ID") + ":", idTF},
         {"", setB}});
      buttons.add(closeB);
      getContentPane().add(scroll, BorderLayout.WEST);
      getContentPane().add(pane, BorderLayout.CENTER);
      getContentPane().add(buttons, BorderLayout.SOUTH);
      tree.addTreeSelectionListener(new TreeSelectionListener() {
         public void valueChanged(TreeSelectionEvent e) {
            select(tree.getLastSelectedPathComponent());
         }
      });

      ActionListener setListener = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            String id = idTF.getText().trim();

            elem.setProperty(key, id.length() == 0 ? null : id);
            changed = true;
         }
      };

      idTF.addActionListener(setListener);
      setB.addActionListener(setListener);
      closeB.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            dispose();
         }
      });
      select(null);
   }

   /**
    * Show the text and text ID of a node, if it has a text that can be localized.
    */
   void select(Object node) {
      elem = null;

      if(node instanceof TextElementDef) {
         elem = (ReportElement) node;
         key = TEXT_ID;
         textLB.setText(((TextElementDef) node).getText());
      }
      else if(node instanceof LocalizationTreeModel.DataNode &&
              ((LocalizationTreeModel.DataNode) node).editable)
      {
         elem = ((LocalizationTreeModel.DataNode) node).elem;
         key = TEXT_ID + ((LocalizationTreeModel.DataNode) node).index;
         textLB.setText(node.toString());
      }
      else {
         textLB.setText("");
      }

      idTF.setText(elem == null || elem.getProperty(key) == null ? "" :
                   elem.getProperty(key));
      idTF.setEnabled(elem != null);
      setB.setEnabled(elem != null);
   }

   /**
    * The element property holding the text ID of the element's text.
    */
   public static final String TEXT_ID = "__TEXTID__";
   private JTree tree = new JTree();
   private JLabel textLB = new JLabel();
   private JTextField idTF = new JTextField2(15);
   private JButton setB = new JButton(Catalog.getString("Set"));
   private ReportElement elem;
   private String key;
   private boolean changed = false;
}
