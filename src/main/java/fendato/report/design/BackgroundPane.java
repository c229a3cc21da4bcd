package fendato.report.design;

import fendato.report.StyleConstants;
import fendato.report.internal.MetaImage;
import fendato.util.Catalog;
import fendato.util.internal.JTextField2;
import fendato.util.internal.NumField;
import fendato.util.internal.Property2Panel;
import fendato.widget.ColorComboBox;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Chooses a background: none, a color, or an image with its size and layout.
 */
public class BackgroundPane extends Property2Panel {
   public BackgroundPane() {
      browseB.setTextField(imageTF);
      browseB.setBrowseResource(true);
      add(Catalog.getString("Background"), new Object[][] {
         {noneRB},
         {colorRB, colorCB},
         {imageRB, imageTF, browseB}});
      add(Catalog.getString("Image"), new Object[][] {
         {Catalog.getString("Width") + ":", widthTF, Catalog.getString("Height") + ":",
          heightTF},
         {Catalog.getString("Layout") + ":", layoutCB}});

      ButtonGroup group = new ButtonGroup();

      group.add(noneRB);
      group.add(colorRB);
      group.add(imageRB);
      noneRB.setSelected(true);
   }

   /**
    * Show a background: null or a String for none, a Color or a MetaImage.
    */
   public void setValue(Object value) {
      noneRB.setSelected(true);
      colorRB.setSelected(value instanceof Color);
      imageRB.setSelected(value instanceof MetaImage);
      colorCB.setSelectedColor(value instanceof Color ? (Color) value : null);
      imageTF.setText(value instanceof MetaImage ? ((MetaImage) value).getPath() : "");
   }

   /**
    * Get the background chosen: a String for none, a Color or a MetaImage; null when a color
    * or an image is to be used but none is given.
    */
   public Object getValue() {
      if(colorRB.isSelected()) {
         return colorCB.getSelectedColor();
      }
      else if(imageRB.isSelected()) {
         return imageTF.getText().trim().length() == 0 ? null :
            new MetaImage(imageTF.getText().trim());
      }

      return "";
   }

   /**
    * Set the size of the image in points, null for its own size.
    */
   public void setBackgroundSize(Dimension size) {
      widthTF.setText(size == null ? "" : Integer.toString(size.width));
      heightTF.setText(size == null ? "" : Integer.toString(size.height));
   }

   public Dimension getBackgroundSize() {
      return widthTF.getText().length() == 0 || heightTF.getText().length() == 0 ? null :
         new Dimension(widthTF.intValue(), heightTF.intValue());
   }

   /**
    * Set the image layout, StyleConstants.BACKGROUND_TILED or BACKGROUND_CENTER.
    */
   public void setBackgroundLayout(int layout) {
      layoutCB.setSelectedIndex(layout == StyleConstants.BACKGROUND_CENTER ? 1 : 0);
   }

   public int getBackgroundLayout() {
      return layoutCB.getSelectedIndex() == 1 ? StyleConstants.BACKGROUND_CENTER :
         StyleConstants.BACKGROUND_TILED;
   }

   private JRadioButton noneRB = new JRadioButton(Catalog.getString("None"));
   private JRadioButton colorRB = new JRadioButton(Catalog.getString("Color"));
   private JRadioButton imageRB = new JRadioButton(Catalog.getString("Image"));
   private ColorComboBox colorCB = new ColorComboBox();
   private JTextField imageTF = new JTextField2(20);
   private BrowseButton browseB = new BrowseButton();
   private NumField widthTF = new NumField(4, true);
   private NumField heightTF = new NumField(4, true);
   private JComboBox layoutCB = new JComboBox(new String[] {Catalog.getString("Tiled"),
      Catalog.getString("Center")});
}
