package fendato.report.design.ide;

import fendato.report.ReportElement;
import fendato.report.ReportSheet;
import fendato.report.StyleSheet;
import fendato.report.design.DesignPane;
import fendato.report.design.DesignRuntime;
import fendato.report.design.DesignView;
import fendato.report.design.StyleDesignView;
import fendato.report.internal.ReportLog;
import fendato.util.Catalog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The design view of a report file inside an IDE: the report's design view with a property
 * sheet beside it. The sheet shows the properties of the selected element, or of the report
 * when no element is selected, as java.beans.Introspector finds them through the BeanInfo
 * classes of this package. Each property is edited with its property editor: a drop-down
 * for an editor with tags, a text field for one edited as text, and a cell that opens the
 * editor's own component otherwise. Each edit is written back to the element at once and
 * the report is laid out again.
 */
public class IDEDesignView extends JPanel {
   static {
      String[] path = Introspector.getBeanInfoSearchPath();

      if(!Arrays.asList(path).contains("fendato.report.design.ide")) {
         path = Arrays.copyOf(path, path.length + 1);
         path[path.length - 1] = "fendato.report.design.ide";
         Introspector.setBeanInfoSearchPath(path);
         Introspector.flushCaches();
      }
   }

   public IDEDesignView(ReportSheet report) {
      super(new BorderLayout());
      view = (report instanceof StyleSheet) ? new StyleDesignView(report) :
         new DesignPane(report);

      JPanel north = new JPanel(new BorderLayout());

      north.add(sheet, BorderLayout.NORTH);
      add(new JScrollPane(view), BorderLayout.CENTER);
      add(new JScrollPane(north, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                          JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), BorderLayout.EAST);

      // the selection changed, or the view or its mode
      DesignRuntime.getRuntime().addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            showProperties();
         }
      });
      showProperties();
   }

   /**
    * Get the design view of the report, the one the designer's commands work on.
    */
   public DesignView getDesignView() {
      return view;
   }

   /**
    * Show the properties of the selected element, or of the report.
    */
   void showProperties() {
      Object bean = (view.getCurrent() == null) ? view.getReport() : view.getCurrent();

      sheet.removeAll();

      try {
         PropertyDescriptor[] props =
            Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();

         for(int i = 0; i < props.length; i++) {
            try {
               addRow(bean, props[i]);
            }
            catch(Exception ex) {
               ReportLog.print(ex);
            }
         }
      }
      catch(IntrospectionException ex) {
         ReportLog.print(ex);
      }

      sheet.revalidate();
      sheet.repaint();
   }

   /**
    * Add the row of a property that can be read, written and edited.
    */
   private void addRow(final Object bean, PropertyDescriptor desc) throws Exception {
      final Method write = desc.getWriteMethod();
      PropertyEditor found = desc.createPropertyEditor(bean);

      if(found == null) {
         found = PropertyEditorManager.findEditor(desc.getPropertyType());
      }

      if(desc.getReadMethod() == null || write == null || found == null) {
         return;
      }

      final PropertyEditor editor = found;
      final String name = desc.getDisplayName();
      final String title = Catalog.getString(Character.toUpperCase(name.charAt(0)) +
                                             name.substring(1));
      final JComponent comp;

      editor.setValue(desc.getReadMethod().invoke(bean));

      if(editor.getTags() != null) {
         final JComboBox combo = new JComboBox(editor.getTags());

         combo.setSelectedItem(editor.getAsText());
         combo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               setAsText(editor, (String) combo.getSelectedItem());
            }
         });
         comp = combo;
      }
      else if(editor.supportsCustomEditor()) {
         comp = new JButton(editor.getAsText()) {
            protected void paintComponent(Graphics g) {
               if(!editor.isPaintable()) {
                  super.paintComponent(g);
                  return;
               }

               g.setColor(Color.white);
               g.fillRect(0, 0, getWidth(), getHeight());
               g.setColor(Color.black);
               editor.paintValue(g, new Rectangle(0, 0, getWidth(), getHeight()));
            }
         };
         ((JButton) comp).addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               JOptionPane.showMessageDialog(comp, editor.getCustomEditor(), title,
                                             JOptionPane.PLAIN_MESSAGE);
            }
         });
      }
      else {
         final JTextField field = new JTextField(editor.getAsText());

         field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               setAsText(editor, field.getText());
            }
         });
         comp = field;
      }

      // a custom editor is a component too, whose own properties are not the value
      editor.addPropertyChangeListener(new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent evt) {
            if(evt.getPropertyName() == null || evt.getPropertyName().equals("value")) {
               write(bean, write, editor.getValue());

               if(comp instanceof JButton) {
                  ((JButton) comp).setText(editor.getAsText());
               }
            }
         }
      });

      comp.setName(desc.getName());
      sheet.add(new JLabel(title));
      sheet.add(comp);
   }

   private static void setAsText(PropertyEditor editor, String text) {
      try {
         editor.setAsText(text);
      }
      catch(IllegalArgumentException ex) {
         ReportLog.print(ex);
      }
   }

   /**
    * Write an edited value to the element or report and lay the report out again.
    */
   private void write(Object bean, Method method, Object val) {
      try {
         method.invoke(bean, val);
         view.reprint((bean instanceof ReportElement) ? (ReportElement) bean : null);
      }
      catch(Exception ex) {
         ReportLog.print(ex);
      }
   }

   private DesignPane view;
   private JPanel sheet = new JPanel(new GridLayout(0, 2, 2, 2));
}
