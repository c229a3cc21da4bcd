/*
 * Checks that the report beans' property editors, found through java.beans introspection with the
 * BeanInfo search path pointed at the IDE package, read and write real element and style-sheet
 * properties. The helper edit acts as the host: it looks up the descriptor by name, creates its
 * editor, seeds the editor with the bean's current value and writes each value change back through
 * the setter. The tests then drive either the text form (setAsText) or the custom editor's Swing
 * components, located with find or named. They check the bean's getter and the editor's Java
 * initialization string. The last test builds the whole design view on the event thread and edits
 * through its property sheet.
 */
package fendato.report.design.ide;

import fendato.report.Hyperlink;
import fendato.report.Position;
import fendato.report.Size;
import fendato.report.StyleConstants;
import fendato.report.StyleSheet;
import fendato.report.design.DesignPane;
import fendato.report.design.FontCanvas;
import fendato.report.design.LineCombo;
import fendato.report.internal.ChoiceElement;
import fendato.report.internal.ImageElementDef;
import fendato.report.internal.RunningTotalElementDef;
import fendato.report.internal.SubreportElementDef;
import fendato.report.internal.TableXElement;
import fendato.report.internal.TextBoxElementDef;
import fendato.report.internal.TextElementDef;
import fendato.report.lens.DefaultTextLens;
import fendato.util.internal.NumField;
import fendato.widget.ColorComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The editors of the report beans' properties, found and used as a bean builder's property
 * sheet does it, change the properties of real elements.
 */
public class PropertyEditorTest {
   @BeforeClass
   public static void searchPath() {
      // Introspector then also looks for XxxBeanInfo classes in this package, so getBeanInfo picks
      // up the IDE's BeanInfo for the report classes. The search path is global to the JVM and
      // runs once before any test.
      Introspector.setBeanInfoSearchPath(new String[] {"fendato.report.design.ide"});
   }

   /**
    * The host's part: the editor of a property from the bean's BeanInfo, set to the
    * property's value, its changes written back to the bean.
    */
   static PropertyEditor edit(final Object bean, String name) throws Exception {
      // Descriptor names are matched exactly, case included, so the names passed in must be
      // spelled as the BeanInfo declares them.
      for(final PropertyDescriptor desc :
             Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors())
      {
         if(desc.getName().equals(name)) {
            // createPropertyEditor returns null when the descriptor names no editor class, so
            // every property edited here must have one registered in its BeanInfo.
            final PropertyEditor editor = desc.createPropertyEditor(bean);

            // The editor is seeded before the listener is added, so this initial setValue is not
            // written back to the bean.
            editor.setValue(desc.getReadMethod().invoke(bean));
            editor.addPropertyChangeListener(new PropertyChangeListener() {
               public void propertyChange(PropertyChangeEvent e) {
                  // PropertyEditorSupport fires its changes with a null property name, and some
                  // editors use "value"; both mean the edited value changed, and any other name is
                  // ignored.
                  if(e.getPropertyName() == null || e.getPropertyName().equals("value")) {
                     try {
                        // The editor's value must fit the setter's parameter type, or invoke
                        // throws IllegalArgumentException.
                        desc.getWriteMethod().invoke(bean, editor.getValue());
                     }
                     catch(Exception ex) {
                        // The listener cannot throw checked exceptions, so reflective failures are
                        // wrapped and surface from the Swing call that caused the change, failing
                        // the test.
                        throw new RuntimeException(ex);
                     }
                  }
               }
            });
            return editor;
         }
      }

      // No descriptor of that name exists on the bean.
      throw new AssertionError(name + " not found");
   }

   /**
    * Get the n-th component of a class in a container, depth first.
    */
   static Component find(Component comp, Class cls, int[] n) {
      // n is a one-element counter shared by the whole recursion and post-decremented on each
      // match, so the match seen while it is still 0 is the n-th in depth-first preorder. For
      // example, with n = {2} the first match takes it to 1, the second to 0, and the third is
      // returned.
      if(cls.isInstance(comp) && n[0]-- == 0) {
         return comp;
      }

      // Non-containers skip the loop, and the loop stops at the first subtree that yields a match.
      for(int i = 0; comp instanceof Container && i < ((Container) comp).getComponentCount();
          i++)
      {
         Component found = find(((Container) comp).getComponent(i), cls, n);

         if(found != null) {
            return found;
         }
      }

      // Reached when fewer than n + 1 matches lie in this subtree.
      return null;
   }

   static Component find(PropertyEditor editor, Class cls, int n) {
      // The search starts at the editor's custom editor component; if there is none, the null
      // start fails isInstance and the result is null.
      return find(editor.getCustomEditor(), cls, new int[] {n});
   }

   /**
    * Get the component of a name in a container.
    */
   static Component named(Component comp, String name) {
      // If comp itself carries the name, the loop never runs. When a child's subtree yields the
      // named component, comp is replaced by it, so the name test ends the loop and the check
      // below returns it. Otherwise comp stays the container, and null comes back unless it has
      // the name itself.
      for(int i = 0; comp instanceof Container && i < ((Container) comp).getComponentCount() &&
             !name.equals(comp.getName()); i++)
      {
         Component found = named(((Container) comp).getComponent(i), name);
         comp = (found != null) ? found : comp;
      }

      return name.equals(comp.getName()) ? comp : null;
   }

   /**
    * Type into the number fields of a pair or of the four sides.
    */
   static void type(PropertyEditor editor, String... vals) {
      // The i-th NumField in depth-first order gets vals[i], so values follow the layout order of
      // the fields, for example x then y. Only setText is called, with no action event, so these
      // editors must react to text changes alone.
      for(int i = 0; i < vals.length; i++) {
         ((NumField) find(editor, NumField.class, i)).setText(vals[i]);
      }
   }

   @Test
   public void dropDownByTag() throws Exception {
      TextBoxElementDef box = new TextBoxElementDef(new StyleSheet(), null);
      PropertyEditor shape = edit(box, "Shape");

      // The text form is the tag's display name, and setAsText accepts it in any case.
      assertEquals("Box Rectangle", shape.getAsText());
      shape.setAsText("box rounded rectangle");
      assertEquals(StyleConstants.BOX_ROUNDED_RECTANGLE, box.getShape());
      // "???" is PropertyEditorSupport's default, so this tag editor supplies no Java initializer
      // of its own.
      assertEquals("???", shape.getJavaInitializationString());

      // one part of the alignment, the other kept
      edit(box, "VerticalAlignment").setAsText("Vertical bottom");
      // Only the vertical bits change: the default H_LEFT is ORed with V_BOTTOM.
      assertEquals(StyleConstants.H_LEFT | StyleConstants.V_BOTTOM, box.getAlignment());

      // the report's page setup, through the BeanInfo of its superclass
      StyleSheet report = new StyleSheet();

      edit(report, "Orientation").setAsText("Landscape");
      assertEquals(0, report.getOrientation());
   }

   @Test
   public void numberByText() throws Exception {
      TextElementDef text = new TextElementDef(new StyleSheet(), null);
      PropertyEditor indent = edit(text, "Indent");

      // Both "1.5" and "1,5" parse to 1.5, and the initializer boxes the value in its own wrapper
      // type.
      indent.setAsText("1.5");
      assertEquals(1.5, text.getIndent(), 0);
      assertEquals("new Double(1.5)", indent.getJavaInitializationString());
      indent.setAsText("1,5");
      assertEquals(1.5, text.getIndent(), 0);

      // literals of the number's own type, for its constructor
      NumberPropertyEditor number = new NumberPropertyEditor();
      // 3000000000 is beyond the int range, so its literal needs the L suffix. The byte and short
      // literals need casts to pick the right constructor.
      Object[] vals = {(byte) 5, (short) 300, 3000000000L};
      String[] inits = {"new Byte((byte) 5)", "new Short((short) 300)", "new Long(3000000000L)"};

      // One editor is reused for all three values; each setValue replaces the previous value and
      // type.
      for(int i = 0; i < vals.length; i++) {
         number.setValue(vals[i]);
         assertEquals(inits[i], number.getJavaInitializationString());
      }
   }

   @Test
   public void customEditorsOfElements() throws Exception {
      TextBoxElementDef box = new TextBoxElementDef(new StyleSheet(), null);

      ((ColorComboBox) find(edit(box, "Foreground"), ColorComboBox.class, 0)).
         setSelectedColor(Color.red);
      assertEquals(Color.red, box.getForeground());

      PropertyEditor font = edit(box, "Font");
      FontCanvas canvas = (FontCanvas) find(font, FontCanvas.class, 0);
      Font bold = new Font("SansSerif", Font.BOLD, 14);

      // setDisplayFont does not notify anyone, so the canvas's action listeners are called by
      // hand. The editor's own listener is among them and reads the new font.
      canvas.setDisplayFont(bold); // as the canvas's font chooser does
      for(ActionListener l : canvas.getListeners(ActionListener.class)) {
         l.actionPerformed(new ActionEvent(canvas, ActionEvent.ACTION_PERFORMED, null));
      }
      assertEquals(bold, box.getFont());

      // the sheet's box of the value lies below the top of the image, the text in it
      BufferedImage img = new BufferedImage(200, 120, BufferedImage.TYPE_INT_ARGB);

      // The value box spans y 100 to 119. Index i maps to x = i % 200 and y = i / 200, so i from 0
      // to 19999 covers rows 0 to 99, which must stay fully transparent (ARGB 0).
      font.paintValue(img.getGraphics(), new Rectangle(0, 100, 200, 20));
      for(int i = 0; i < 200 * 100; i++) {
         assertEquals(0, img.getRGB(i % 200, i / 200));
      }

      PropertyEditor pos = edit(box, "Position");

      // The first field is x and the second y, and "2" appears as 2.0f in the initializer.
      type(pos, "1.5", "2");
      assertEquals(new Position(1.5f, 2), box.getPosition());
      assertEquals("new fendato.report.Position(1.5f,2.0f)", pos.getJavaInitializationString());

      PropertyEditor size = edit(box, "Size");

      // The first field is the width and the second the height.
      type(size, "3", "0.5");
      assertEquals(new Size(3, 0.5f), box.getSize());
      assertEquals("new fendato.report.Size(3.0f,0.5f)", size.getJavaInitializationString());

      ((JTextField) find(edit(box, "Hyperlink"), JTextField.class, 0)).
         setText("http://localhost/a");
      assertEquals(new Hyperlink("http://localhost/a"), box.getHyperlink());

      ((LineCombo) find(edit(box, "Border"), LineCombo.class, 0)).setSelectedIndex(2);
      // A second editor is seeded from the bean, so its combo shows the style that was written.
      assertEquals(((LineCombo) find(edit(box, "Border"), LineCombo.class, 0)).
                   getSelectedLineStyle(), box.getBorder());
      // Rules out THIN_LINE as the style picked at index 2, so the equality above reflects a real
      // change.
      assertTrue(box.getBorder() != StyleConstants.THIN_LINE);

      SubreportElementDef sub = new SubreportElementDef(new StyleSheet());

      ((JTextField) find(edit(sub, "ReportFile"), JTextField.class, 0)).setText("sub.srt");
      assertEquals("sub.srt", sub.getReportFile());

      ChoiceElement choice = new ChoiceElement(new StyleSheet());
      PropertyEditor choices = edit(choice, "Choices");

      ((JTextField) find(choices, JTextField.class, 0)).setText("Red \"A\"");
      ((JTextField) find(choices, JTextField.class, 0)).postActionEvent();
      assertArrayEquals(new String[] {"Red \"A\""}, choice.getChoices());
      assertEquals("new java.lang.String[] {\"Red \\\"A\\\"\"}",
                   choices.getJavaInitializationString());
   }

   @Test
   public void customEditorsOfImagesTablesAndTotals() throws Exception {
      ImageElementDef image = new ImageElementDef(new StyleSheet(), null);
      PropertyEditor rotation = edit(image, "Rotation");
      NumField degrees = (NumField) find(rotation, NumField.class, 0);

      // The editor shows degrees and stores radians, so 90 becomes π/2. The reverse conversion
      // shows π as "180".
      degrees.setText("90");
      degrees.postActionEvent();
      assertEquals(Math.PI / 2, image.getRotation(), 1e-9);
      // the editor set to another angle shows that one
      rotation.setValue(Math.PI);
      assertEquals("180", degrees.getText());
      assertEquals(Math.PI, (Double) rotation.getValue(), 1e-9);

      type(edit(image, "ImageSize"), "40", "30");
      assertEquals(new Dimension(40, 30), image.getImageSize());

      TableXElement table = new TableXElement(new StyleSheet(), null);
      // The third LineCombo is the bottom side. Insets are ordered top, left, bottom, right, and
      // the untouched sides stay 0.
      LineCombo bottom = (LineCombo) find(edit(table, "Borders"), LineCombo.class, 2);

      bottom.setSelectedIndex(2);
      assertEquals(new Insets(0, 0, bottom.getSelectedLineStyle(), 0), table.getBorders());

      RunningTotalElementDef total = new RunningTotalElementDef(new StyleSheet(), null);
      PropertyEditor format = edit(total, "Format");

      ((JRadioButton) find(format, JRadioButton.class, 2)).setSelected(true);
      ((JTextField) find(format, JTextField.class, 1)).setText("#,##0.00");
      assertEquals(new DecimalFormat("#,##0.00"), total.getFormat());
      assertEquals("new java.text.DecimalFormat(\"#,##0.00\")",
                   format.getJavaInitializationString());
      ((JRadioButton) find(format, JRadioButton.class, 3)).setSelected(true);
      // Selecting the fourth radio button switches the text form to "CurrencyFormat".
      assertEquals("CurrencyFormat", format.getAsText());
   }

   @Test
   public void customEditorsOfReport() throws Exception {
      StyleSheet report = new StyleSheet();
      PropertyEditor margin = edit(report, "Margin");

      // nothing is written while a side is empty
      type(margin, "", "20", "30", "40");
      assertEquals(new Insets(72, 72, 72, 72), report.getMargin());
      type(margin, "10");
      assertEquals(new Insets(10, 20, 30, 40), report.getMargin());

      // Seeds one stop at 72, so the new stop is added to an existing list.
      report.setCurrentTabStops(new double[] {72});

      PropertyEditor stops = edit(report, "CurrentTabStops");
      NumField field = (NumField) find(stops, NumField.class, 0);

      field.setText("9.5");
      field.postActionEvent();
      // The bean returns the stops ascending. The editor's initializer keeps them in the order
      // they were added: the existing 72 first, then 9.5.
      assertArrayEquals(new double[] {9.5, 72}, report.getCurrentTabStops(), 0);
      assertEquals("new double[] {72.0, 9.5}", stops.getJavaInitializationString());
   }

   @Test
   public void designViewWritesEditBack() throws Exception {
      final StyleSheet report = new StyleSheet();
      final TextElementDef text = new TextElementDef(report, new DefaultTextLens("a"));

      report.addElement(text);
      // Swing components are built and used on the event thread. An assertion failing inside run
      // comes back as an InvocationTargetException and fails the test.
      SwingUtilities.invokeAndWait(new Runnable() {
         public void run() {
            IDEDesignView ide = new IDEDesignView(report);
            DesignPane view = (DesignPane) ide.getDesignView();

            // With nothing selected, the sheet shows the report's own properties, such as the
            // Paper combo.
            assertTrue(named(ide, "Paper") instanceof JComboBox);
            // Selecting the text element switches the sheet to that element's properties, which
            // brings up the Indent field.
            view.setSelection(new Vector(Arrays.asList(text)));

            JTextField indent = (JTextField) named(ide, "Indent");

            indent.setText("0.5");
            // The action event commits the typed text; the element changes and the view is marked
            // changed.
            indent.postActionEvent();
            assertEquals(0.5, text.getIndent(), 0);
            assertTrue(view.isChanged());
         }
      });
   }
}
