package fendato.report.internal;

import fendato.report.Hyperlink;
import fendato.report.Position;
import fendato.report.ReportElement;
import fendato.report.ReportSheet;
import fendato.report.Size;
import fendato.report.TableLens;
import fendato.report.StyleConstants;
import fendato.uql.XDataSelection;

import java.awt.Color;
import java.awt.Font;
import java.util.Properties;

/**
 * The state every element shares: id, owning report, container, a property bag, indent and
 * style attributes.
 */
public abstract class BaseElement implements ReportElement, StyleConstants, Cloneable,
   java.io.Serializable
{
   /**
    * Create an element of a report. It gets an id unique in the report.
    */
   protected BaseElement(ReportSheet report) {
      this.report = report;
      this.id = (report instanceof StyleCore) ? ((StyleCore) report).createID(getType()) :
         getType();
   }

   public String getID() {
      return id;
   }

   public void setID(String id) {
      this.id = id;
   }

   /**
    * Get the report the element belongs to.
    */
   public ReportSheet getReport() {
      return report;
   }

   /**
    * Get the container: the SectionBand the element is placed in, or null for an element of
    * the body, a header or a footer.
    */
   public Object getParent() {
      return parent;
   }

   public void setParent(Object parent) {
      this.parent = parent;
   }

   public String getProperty(String name) {
      return props.getProperty(name);
   }

   public void setProperty(String name, String value) {
      if(value == null) {
         props.remove(name);
      }
      else {
         props.setProperty(name, value);
      }
   }

   public double getIndent() {
      return indent;
   }

   public void setIndent(double indent) {
      this.indent = indent;
   }

   public Font getFont() {
      return font;
   }

   public void setFont(Font font) {
      this.font = font;
   }

   public Color getForeground() {
      return foreground;
   }

   public void setForeground(Color color) {
      foreground = color;
   }

   /**
    * Get the background color, null for none.
    */
   public Color getBackground() {
      return background;
   }

   public void setBackground(Color color) {
      background = color;
   }

   /**
    * Get the alignment, a horizontal and a vertical StyleConstants value ORed.
    */
   public int getAlignment() {
      return alignment;
   }

   public void setAlignment(int alignment) {
      this.alignment = alignment;
   }

   /**
    * Get the horizontal part of the alignment, H_LEFT, H_CENTER, H_RIGHT or H_CURRENCY.
    */
   public int getHorizontalAlignment() {
      return alignment & (H_LEFT | H_CENTER | H_RIGHT | H_CURRENCY);
   }

   /**
    * Set the horizontal part of the alignment, keeping the vertical part.
    */
   public void setHorizontalAlignment(int align) {
      alignment = alignment & ~(H_LEFT | H_CENTER | H_RIGHT | H_CURRENCY) | align;
   }

   /**
    * Get the vertical part of the alignment, V_TOP, V_CENTER, V_BOTTOM or V_BASELINE.
    */
   public int getVerticalAlignment() {
      return alignment & (V_TOP | V_CENTER | V_BOTTOM | V_BASELINE);
   }

   /**
    * Set the vertical part of the alignment, keeping the horizontal part.
    */
   public void setVerticalAlignment(int align) {
      alignment = alignment & ~(V_TOP | V_CENTER | V_BOTTOM | V_BASELINE) | align;
   }

   /**
    * Get the position in the band or page area, null when the element flows.
    */
   public Position getPosition() {
      return position;
   }

   public void setPosition(Position pos) {
      position = pos;
   }

   /**
    * Get the size in inches, null for the element's own size.
    */
   public Size getSize() {
      return size;
   }

   public void setSize(Size size) {
      this.size = size;
   }

   public boolean isVisible() {
      return visible;
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   public Hyperlink getHyperlink() {
      return link;
   }

   public void setHyperlink(Hyperlink link) {
      this.link = link;
   }

   /**
    * Copy the element. The copy has a new id and no container.
    */
   public Object clone() {
      try {
         BaseElement elem = (BaseElement) super.clone();

         elem.props = (Properties) props.clone();
         elem.filter = filter == null ? null : (FilterAttr) filter.clone();
         elem.condition = condition == null ? null : (ConditionAttr) condition.clone();
         elem.selection = selection == null ? null : (XDataSelection) selection.clone();
         elem.parent = null;

         if(report instanceof StyleCore) {
            elem.id = ((StyleCore) report).createID(getType());
         }

         return elem;
      }
      catch(CloneNotSupportedException ex) {
         return null;
      }
   }

   /**
    * The data binding of the elements that are Groupable: see there.
    */
   public FilterAttr getFilter() {
      return filter;
   }

   public void setFilter(FilterAttr filter) {
      this.filter = filter;
   }

   public ConditionAttr getConditionFilter() {
      return condition;
   }

   public void setConditionFilter(ConditionAttr condition) {
      this.condition = condition;
   }

   public XDataSelection getDataSelection() {
      return selection;
   }

   public void setDataSelection(XDataSelection selection) {
      this.selection = selection;
   }

   /**
    * Get the data of a root table after the formula columns, the condition filter and the
    * grouping or crosstab of the element. The root table is not changed.
    */
   protected TableLens filter(TableLens root) {
      TableLens table = root;

      if(table != null && filter != null) {
         table = filter.applyFormula(table, report);
      }

      if(table != null && condition != null) {
         TableLens cond = condition.createFilter(table, report);
         table = cond == null ? table : cond;
      }

      if(table != null && filter != null) {
         table = filter.createFilter(table, report);
      }

      return table;
   }

   public String toString() {
      return id;
   }

   private ReportSheet report;
   private Object parent;
   private String id;
   private Properties props = new Properties();
   private double indent = 0;
   private Font font = new Font("Serif", Font.PLAIN, 10);
   private Color foreground = Color.black;
   private Color background = null;
   private int alignment = H_LEFT | V_TOP;
   private Position position = null;
   private Size size = null;
   private boolean visible = true;
   private Hyperlink link = null;
   private FilterAttr filter = null;
   private ConditionAttr condition = null;
   private XDataSelection selection = null;
}
