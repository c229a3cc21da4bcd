/*
 * Edits the options used when fields are generated for a section: use of text boxes, removal or
 * skipping of existing fields, vertical and horizontal gaps, the layout choice, field names and
 * blank-band suppression. setProperties fills the controls from the section's own properties. When
 * the section has none, it falls back to designer settings stored under a "section." prefix and
 * then to fixed defaults. populateProperties writes the controls back to the section, or to those
 * designer settings when no section is given. The constructor already loads stored values, so a
 * caller only needs to call populateProperties to commit.
 */
package fendato.report.design;

import fendato.report.internal.SectionXElement;
import fendato.util.Catalog;
import fendato.util.internal.NumField;
import fendato.util.internal.Property2Panel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Section generation option pane.
 */
class SectionOptionPane extends JPanel {
   /**
    * Create a section option panel.
    */
   public SectionOptionPane() {
      this(null);
   }

   /**
    * Create a section option panel.
    */
   public SectionOptionPane(SectionXElement elem) {
      super();

      this.elem = elem;
      setLayout(new BorderLayout(5, 5));

      Property2Panel p2p = new Property2Panel();
      add(p2p, BorderLayout.CENTER);

      p2p.add(Catalog.getString("Generation Options"), new Object[][] {
         {textboxCB, Catalog.getString("Vertical Gap") + ":", vgapTF},
         {sectionRemoveCB, Catalog.getString("Horizontal Gap") + ":", hgapTF},
         { sectionNotGenCB }});

      // Keeps "Remove all existing fields" cleared and disabled while "Don't generate fields" is
      // checked, and re-enables it when that box is cleared.
      sectionNotGenCB.addActionListener(
         new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            if(sectionNotGenCB.isSelected()) {
               sectionRemoveCB.setSelected(false);
               sectionRemoveCB.setEnabled(false);
            }
            else {
               sectionRemoveCB.setEnabled(true);
            }
         }
      });

      p2p.add(Catalog.getString("Generation Layout"), new Object[][] {
         {row1CB, rowNCB},
         {formCB}});
      p2p.add(Catalog.getString("Presentation"), new Object[][]{
         {fieldNameCB, suppressBlankCB}});

      // Grouping makes the three layout buttons exclusive, so populateProperties sees at most one
      // of them selected.
      ButtonGroup bgroup = new ButtonGroup();
      bgroup.add(row1CB);
      bgroup.add(rowNCB);
      bgroup.add(formCB);

      setProperties(false);
   }

   /**
    * Populate properties.
    */
   public void populateProperties() {
      // Booleans are stored as the strings "true" or "false", which readBooleanProperty turns back
      // into Boolean values.
      writeProperty("gen.textbox", textboxCB.isSelected() + "");
      writeProperty("gen.removeAll", sectionRemoveCB.isSelected() + "");
      writeProperty("gen.notGen", sectionNotGenCB.isSelected() + "");
      writeProperty("field.name", fieldNameCB.isSelected() + "");
      writeProperty("suppress.blank", suppressBlankCB.isSelected() + "");
      // An empty gap field writes null instead of an empty string.
      writeProperty("gen.vgap", (vgapTF.getText().length() > 0 ) ?
                    vgapTF.getText() : null);
      writeProperty("gen.hgap", (hgapTF.getText().length() > 0 ) ?
                    hgapTF.getText() : null);

      // Layout is encoded as "1" for one row, "F" for a form and "N" for multiple rows; "N" is
      // also written if no button is selected.
      if(row1CB.isSelected()) {
         writeProperty("gen.layout", "1");
      }
      else if (formCB.isSelected()) {
         writeProperty("gen.layout", "F");
      }
      else {
         writeProperty("gen.layout", "N");
      }
   }

   /**
    * Set properties.
    */
   public void setProperties(boolean defaultProperties) {
      // With defaultProperties true, every boolean read returns null, so all check boxes end up
      // cleared, including suppressBlankCB even though it is built checked. The layout becomes one
      // row and the gaps become 2 and 4.
      Boolean prop = readBooleanProperty("gen.textbox", defaultProperties);
      textboxCB.setSelected(prop != null && prop.booleanValue());

      prop = readBooleanProperty("gen.removeAll", defaultProperties);
      sectionRemoveCB.setSelected(prop != null && prop.booleanValue());

      prop = readBooleanProperty("gen.notGen", defaultProperties);
      sectionNotGenCB.setSelected(prop != null && prop.booleanValue());

      // setSelected does not fire the action listener, so the rule from that listener is applied
      // here by hand.
      if(sectionNotGenCB.isSelected()) {
         sectionRemoveCB.setSelected(false);
         sectionRemoveCB.setEnabled(false);
      }

      prop = readBooleanProperty("field.name", defaultProperties);
      fieldNameCB.setSelected(prop != null && prop.booleanValue());

      prop = readBooleanProperty("suppress.blank", defaultProperties);
      suppressBlankCB.setSelected(prop != null && prop.booleanValue());

      String layout = readStringProperty("gen.layout", defaultProperties, "1");

      // Any value other than "1" or "F", for example "X", selects multiple rows.
      if(layout.equals("1")) {
         row1CB.setSelected(true);
      }
      else if(layout.equals("F")) {
         formCB.setSelected(true);
      }
      else {
         rowNCB.setSelected(true);
      }

      String vgap = readStringProperty("gen.vgap", defaultProperties, "2");
      vgapTF.setText(vgap);
      String hgap = readStringProperty("gen.hgap", defaultProperties, "4");
      hgapTF.setText(hgap);
   }

   // read property from the section, or from the designer settings if the
   // section has none; returns null if useDefault is true
   private Boolean readBooleanProperty(String name, boolean useDefault) {
      if(useDefault) {
         return null;
      }

      String prop = (elem == null) ? null : elem.getProperty(name);
      // The section's own value takes priority. Boolean(String) is true only for "true", ignoring
      // case, so any other stored text reads as false. Callers treat a null result as unchecked.
      return (prop == null) ?
         DesignEnv.getBoolean("section." + name) : new Boolean(prop);
   }

   // read property from the section, or from the designer settings if the
   // section has none; returns val if useDefault is true
   private String readStringProperty(String name, boolean useDefault,
                                     String val) {
      if(useDefault) {
         return val;
      }

      String prop = (elem == null) ? null : elem.getProperty(name);
      // Priority is the section value first, then the designer setting looked up with val as its
      // default.
      return (prop == null) ?
         DesignEnv.getProperty("section." + name, val) : prop;
   }

   // write property to section or default properties if section is null.
   private void writeProperty(String name, String val) {
      if(elem == null) {
         // The "section." prefix matches the key the read methods use for designer settings.
         DesignEnv.setProperty("section." + name, val);
      }
      else {
         elem.setProperty(name, val);
      }
   }

   JCheckBox textboxCB =
      new JCheckBox(Catalog.getString("Use TextBox for fields"));
   JCheckBox sectionRemoveCB =
      new JCheckBox(Catalog.getString("Remove all existing fields"));
   JCheckBox sectionNotGenCB =
      new JCheckBox(Catalog.getString("Don't generate fields"));
   JRadioButton row1CB = new JRadioButton(Catalog.getString("Fit One Row"));
   JRadioButton rowNCB =
      new JRadioButton(Catalog.getString("Fit Multiple Rows"));
   JRadioButton formCB = new JRadioButton(Catalog.getString("As a Form"));
   NumField vgapTF = new NumField(2, true);
   NumField hgapTF = new NumField(2, true);
   private JCheckBox fieldNameCB =
      new JCheckBox(Catalog.getString("Show Field Names"));
   private JCheckBox suppressBlankCB =
      new JCheckBox(Catalog.getString("Suppress Blank Band"), true);
   /**
    * Null when built with the no-argument constructor, in which case reads and writes use only
    * designer settings.
    */
   SectionXElement elem;
}
