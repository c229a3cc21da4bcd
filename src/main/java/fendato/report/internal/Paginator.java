package fendato.report.internal;

import fendato.report.Common;
import fendato.report.FormLens;
import fendato.report.PageLayout;
import fendato.report.Position;
import fendato.report.ReportElement;
import fendato.report.ReportSheet;
import fendato.report.RunningTotal;
import fendato.report.SectionBand;
import fendato.report.SectionLens;
import fendato.report.Size;
import fendato.report.StyleConstants;
import fendato.report.StylePage;
import fendato.report.TableLens;
import fendato.report.filter.AbstractFormula;
import fendato.report.filter.GroupFilter;
import fendato.report.lens.DefaultTableLens;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.function.Function;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * Lays a report out into pages. Elements flow down a frame: the printable area of the page,
 * an area of a page layout or a column of a grid. Text and boxes (charts, images, fields)
 * fill lines, which wrap at the frame width and are aligned in it; tables, forms, sections
 * and separators take the full width. Content that does not fit goes on in the next area
 * or on the next page. The headers and footers are added when all pages are made. All
 * sizes are in points.
 */
public class Paginator implements StyleConstants {
   /**
    * Start the layout of a report on its first page.
    * @param factory creates the page objects from their size.
    */
   public Paginator(StyleCore report, Function<Dimension, StylePage> factory) {
      this.report = report;
      this.factory = factory;
      size = report.getPageSize();
      margin = report.getMargin();
      nextPage();
   }

   /**
    * Create a layout that prints into a fixed frame of a page and never goes on elsewhere:
    * for headers and footers.
    */
   private Paginator(StyleCore report, StylePage page, Rectangle2D frame) {
      this.report = report;
      this.page = page;
      margin = report.getMargin();
      this.frame = frame;
      y = frame.getY();
      fixed = true;
   }

   /**
    * Get the printable area of the current page.
    */
   public Rectangle2D getBodyArea() {
      Dimension d = page.getPageDimension();

      return new Rectangle2D.Double(margin.left, margin.top, d.width - margin.left -
         margin.right, d.height - margin.top - margin.bottom);
   }

   public Dimension getPageSize() {
      return size;
   }

   /**
    * Go on on a new page of a size, as the pages made after it. An empty last page is
    * replaced.
    */
   public void setPageSize(Dimension size) {
      this.size = size;
      flushLine();

      if(page.getPaintableCount() == 0 && pageIdx == pages.size() - 1) {
         pages.removeElementAt(pageIdx--);
      }

      nextPage();
   }

   public int getPageIndex() {
      return pageIdx;
   }

   public StylePage getPage(int idx) {
      return (StylePage) pages.elementAt(idx);
   }

   /**
    * Get the top of the free space in the frame.
    */
   public double getY() {
      return y;
   }

   /**
    * Print into a column of a page from a y on. On the pages the content goes on to, it
    * starts at the top of the printable area in the same column.
    * @param fixed true to stay in the frame of this page.
    */
   public void setColumn(int idx, double x, double y, double w, boolean fixed) {
      flushLine();
      pageIdx = idx;
      page = getPage(idx);
      col = new double[] {x, w};
      frame = new Rectangle2D.Double(x, y, w, getBodyArea().getMaxY() - y);
      this.y = y;
      this.fixed = fixed;
   }

   /**
    * Flow the content from now on in the areas of a page layout, starting on a new page
    * unless the current one is empty.
    */
   public void setPageLayout(PageLayout layout) {
      flushLine();
      this.layout = layout;

      if(page.getPaintableCount() > 0) {
         nextPage();
      }
      else {
         startPage();
      }
   }

   /**
    * Go on at the top of the next page, made if there is none yet.
    */
   private void nextPage() {
      if(++pageIdx >= pages.size()) {
         pages.addElement(factory.apply(size));
      }

      page = getPage(pageIdx);
      startPage();
   }

   private void startPage() {
      Rectangle2D body = getBodyArea();
      area = 0;

      if(layout != null && layout.getAreas().size() > 0) {
         frame = inches((Rectangle2D) layout.getAreas().elementAt(0));

         for(int i = 0; i < layout.getShapes().size(); i++) {
            PageLayout.Shape shape = (PageLayout.Shape) layout.getShapes().elementAt(i);
            Rectangle2D r = inches(shape.getBounds());
            int kind = !(shape instanceof PageLayout.Line) ? (shape instanceof PageLayout.Oval ?
               ShapePaintable.OVAL : ShapePaintable.RECT) :
               ((r.getWidth() < 0) != (r.getHeight() < 0) ? ShapePaintable.RLINE :
                ShapePaintable.LINE);
            double x = Math.min(r.getX(), r.getMaxX()), y = Math.min(r.getY(), r.getMaxY());

            page.addPaintable(new ShapePaintable(null, new Rectangle2D.Double(x, y,
               Math.abs(r.getWidth()), Math.abs(r.getHeight())), kind, shape.getStyle(),
               shape.getColor(), null));
         }
      }
      else {
         frame = col == null ? body : new Rectangle2D.Double(col[0], body.getY(), col[1],
                                                            body.getHeight());
      }

      y = frame.getY();
   }

   private static Rectangle2D inches(Rectangle2D r) {
      return new Rectangle2D.Double(r.getX() * 72, r.getY() * 72, r.getWidth() * 72,
                                    r.getHeight() * 72);
   }

   /**
    * Go on in the next area of the page layout or on the next page.
    * @return false in a fixed frame, which never changes.
    */
   private boolean advance() {
      if(fixed) {
         return false;
      }
      else if(layout != null && area + 1 < layout.getAreas().size()) {
         frame = inches((Rectangle2D) layout.getAreas().elementAt(++area));
         y = frame.getY();
      }
      else {
         nextPage();
      }

      return true;
   }

   /**
    * Check whether a height does not fit below y in a frame that has content.
    */
   private boolean isFull(double h) {
      return y + h > frame.getMaxY() + 0.01 && y > frame.getY() + 0.01;
   }

   /**
    * Take a strip of a height across the frame, going on in the next frame if it does not
    * fit.
    */
   private Rectangle2D reserve(double h) {
      if(isFull(h)) {
         advance();
      }

      y += h;
      return new Rectangle2D.Double(frame.getX(), y - h, frame.getWidth(), h);
   }

   private void add(BasePaintable item) {
      if(item != null) {
         page.addPaintable(item);
      }
   }

   /**
    * Print an element at the current place.
    */
   public void print(ReportElement elem) {
      if(!(elem instanceof BaseElement) || !((BaseElement) elem).isVisible()) {
         return;
      }

      BaseElement e = (BaseElement) elem;

      if(e instanceof HeadingElementDef) {
         flushLine();
         printText(e, ((HeadingElementDef) e).getText());
         flushLine();
      }
      else if(e instanceof RunningTotalElementDef) {
         Object total = getTotal(((RunningTotalElementDef) e).getRunningTotal());
         java.text.Format fmt = ((RunningTotalElementDef) e).getFormat();

         printText(e, fmt != null && total != null ? fmt.format(total) :
                   TextPaintable.format(total));
      }
      else if(e instanceof TextElementDef && !(e instanceof TextBoxElementDef)) {
         printText(e, ((TextElementDef) e).getText());
      }
      else if(e instanceof TableXElement) {
         FilterAttr filter = e.getFilter();

         printTable(e, ((TableXElement) e).getTable(), ((TableXElement) e).getLayout(),
                    filter instanceof GroupAttr && ((GroupAttr) filter).isBreakAfter());
      }
      else if(e instanceof FormElementDef) {
         printTable(e, getFormTable((FormElementDef) e), TABLE_FIT_CONTENT, false);
      }
      else if(e instanceof SectionElementDef) {
         printSection((SectionElementDef) e);
      }
      else if(e instanceof SeparatorElementDef) {
         flushLine();

         Rectangle2D r = reserve(Common.getLineWidth(((SeparatorElementDef) e).getStyle()) + 4);
         add(createBox(e, new Rectangle2D.Double(r.getX() + e.getIndent(), r.getY(),
            r.getWidth() - e.getIndent(), r.getHeight()), null));
      }
      else if(e instanceof NewlineElementDef) {
         for(int i = 0; i < Math.max(1, ((NewlineElementDef) e).getCount()); i++) {
            newline(e.getFont());
         }
      }
      else if(e instanceof PageBreakElementDef) {
         flushLine();

         if(!fixed) {
            nextPage();
         }
      }
      else if(e instanceof AreaBreakElementDef) {
         flushLine();
         // a strip that draws nothing, for the design view to mark and select
         add(new ShapePaintable(e, new Rectangle2D.Double(frame.getX(), y, frame.getWidth(),
                                                          2), ShapePaintable.RECT, NO_BORDER,
                                null, null));
         advance();
      }
      else if(e instanceof SubreportElementDef) {
         printSubreport((SubreportElementDef) e);
      }
      else {
         printBox(e);
      }
   }

   /**
    * End the current line; on an empty line, leave a blank line of a font.
    */
   private void newline(Font font) {
      if(line.size() == 0) {
         reserve(Common.getHeight(font, null));
      }

      flushLine();
   }

   /**
    * Place the items of the current line below the content, on their common baseline and
    * aligned as the first element of the line.
    */
   public void flushLine() {
      if(line.size() == 0) {
         lineX = 0;
         return;
      }

      double ascent = 0, descent = 0, right = 0;

      for(int i = 0; i < line.size(); i++) {
         Object[] item = (Object[]) line.elementAt(i);
         BasePaintable p = (BasePaintable) item[0];

         ascent = Math.max(ascent, ((Double) item[1]).doubleValue());
         descent = Math.max(descent, p.getBounds().getHeight() - ((Double) item[1]).doubleValue());
         right = Math.max(right, p.getBounds().getMaxX() - lineLeft);
      }

      Rectangle2D r = reserve(ascent + descent);
      double free = Math.max(0, r.getWidth() - right);
      double dx = r.getX() - lineLeft + ((lineAlign & H_CENTER) != 0 ? free / 2 :
         ((lineAlign & (H_RIGHT | H_CURRENCY)) != 0 ? free : 0));

      for(int i = 0; i < line.size(); i++) {
         Object[] item = (Object[]) line.elementAt(i);
         BasePaintable p = (BasePaintable) item[0];

         p.translate(dx, r.getY() + ascent - ((Double) item[1]).doubleValue() -
                     p.getBounds().getY());
         add(p);
      }

      line.removeAllElements();
      lineX = 0;
   }

   /**
    * Add an item to the current line. The ascent is the part above the baseline.
    */
   private void addInline(BaseElement e, BasePaintable item, double ascent) {
      if(line.size() == 0) {
         lineAlign = e.getAlignment();
         lineLeft = frame.getX();
      }

      line.addElement(new Object[] {item, Double.valueOf(ascent)});
   }

   /**
    * Start a line at the indent of an element if none is started.
    */
   private void startLine(BaseElement e) {
      if(line.size() == 0 && lineX == 0) {
         lineX = Math.min(e.getIndent(), frame.getWidth() / 2);
      }
   }

   /**
    * Flow a text: words fill the lines, tabs go to the next tab stop and newlines end the
    * line.
    */
   private void printText(BaseElement e, String text) {
      Font font = e.getFont();
      String[] paras = (text == null ? "" : text).split("\n", -1);

      for(int i = 0; i < paras.length; i++) {
         if(i > 0) {
            newline(font);
         }

         String[] tabs = paras[i].split("\t", -1);

         for(int j = 0; j < tabs.length; j++) {
            startLine(e);

            if(j > 0 && nextTab(lineX) >= frame.getWidth()) {
               flushLine();
               startLine(e);
            }
            else if(j > 0) {
               lineX = nextTab(lineX);
            }

            StringBuilder run = new StringBuilder();
            double runX = lineX;

            for(String word : tabs[j].split("(?<= )")) {
               if(lineX + Common.stringWidth(word.trim(), font) > frame.getWidth() &&
                  (run.length() > 0 || line.size() > 0))
               {
                  emitRun(e, run, runX, true);
                  flushLine();
                  startLine(e);
                  runX = lineX;
               }

               run.append(word);
               lineX += Common.stringWidth(word, font);
            }

            emitRun(e, run, runX, false);
         }
      }
   }

   /**
    * Add a run of text to the line. A justified run that the line wraps after fills the
    * line to the right edge.
    */
   private void emitRun(BaseElement e, StringBuilder run, double x, boolean wrapped) {
      String str = run.toString();
      Font font = e.getFont();
      boolean justify = wrapped && e instanceof TextElementDef &&
         ((TextElementDef) e).isJustify();

      if(str.length() > 0) {
         TextPaintable item = new TextPaintable(e, new Rectangle2D.Double(frame.getX() + x, 0,
            justify ? frame.getWidth() - x : Common.stringWidth(str, font),
            Common.getHeight(font, null)), new String[] {str}, font, e.getForeground(),
            e.getBackground(), H_LEFT);

         item.setJustify(justify);
         addInline(e, item, TextPaintable.getAscent(font));
      }

      run.setLength(0);
   }

   /**
    * Get the next tab stop right of a position.
    */
   private double nextTab(double x) {
      double[] stops = report.getCurrentTabStops();

      for(int i = 0; i < stops.length; i++) {
         if(stops[i] > x + 0.01) {
            return stops[i];
         }
      }

      return (Math.floor(x / 36) + 1) * 36;
   }

   /**
    * Put an element of a fixed size, such as a chart, in the line.
    */
   private void printBox(BaseElement e) {
      Rectangle2D.Double r = getBox(e, null, 0, 0, frame.getWidth());
      int wrap = e instanceof PainterElementDef ? ((PainterElementDef) e).getWrapping() :
         WRAP_BOTH;

      if(e instanceof PainterElementDef && getPainter(e) != null && !fixed &&
         ((PainterElementDef) e).getLayout() == PAINTER_BREAKABLE &&
         y + r.height > frame.getMaxY() + 0.01)
      {
         // a line for each part that fits a frame, the whole drawn at the part's offset
         flushLine();

         for(double top = 0, h; top < r.height - 0.01; top += h) {
            if(frame.getMaxY() - y < 1) {
               advance();
            }

            h = Math.min(r.height - top, frame.getMaxY() - y);
            startLine(e);

            ImagePaintable part = (ImagePaintable) createBox(e, new Rectangle2D.Double(
               frame.getX() + lineX, 0, r.width, h), null);

            part.setPart(top, r.height);
            addInline(e, part, h);
            flushLine();
         }

         return;
      }

      if((lineX + r.width > frame.getWidth() || (wrap & WRAP_LEFT) == 0) && lineX > 0) {
         flushLine();
      }

      startLine(e);
      r.x = frame.getX() + lineX;
      lineX += r.width;

      BasePaintable item = createBox(e, r, null);

      if(item != null) {
         addInline(e, item, r.height);
      }

      if((wrap & WRAP_RIGHT) == 0) {
         flushLine();
      }
   }

   /**
    * Get the box of an element at a place: its size in inches, or else its natural size.
    */
   private Rectangle2D.Double getBox(BaseElement e, String text, double x, double y,
                                     double maxW) {
      Size size = e.getSize();

      if(size != null) {
         return new Rectangle2D.Double(x, y, size.width * 72, size.height * 72);
      }

      double w, h;
      Object comp = getPainter(e);
      TableLens table = getBoxTable(e);

      if(e instanceof TextElementDef) {
         Font font = e.getFont();
         double pad = e instanceof TextBoxElementDef ?
            TextPaintable.getPadding(((TextBoxElementDef) e).getBorder()) * 2 : 0;
         w = e instanceof TextBoxElementDef ? 144 : 0;
         String[] lines = TextPaintable.wrap(getText(e, text), font, (w > 0 ? w : maxW) - pad);

         for(int i = 0; i < lines.length && !(e instanceof TextBoxElementDef); i++) {
            w = Math.max(w, Common.stringWidth(lines[i], font));
         }

         h = lines.length * Common.getHeight(font, null) + pad;
      }
      else if(table != null) {
         w = maxW;
         h = table.getRowCount() * getRowHeight(e);
      }
      else if(comp instanceof Component) {
         Dimension d = ((Component) comp).getPreferredSize();
         w = d.width;
         h = d.height;
      }
      else if(comp instanceof Image) {
         w = Math.max(1, ((Image) comp).getWidth(null));
         h = Math.max(1, ((Image) comp).getHeight(null));
      }
      else if(e instanceof SeparatorElementDef) {
         w = maxW;
         h = Common.getLineWidth(((SeparatorElementDef) e).getStyle()) + 4;
      }
      else if(e instanceof SubreportElementDef) {
         w = maxW;
         h = 0;
      }
      else {
         w = e instanceof ChartXElement ? 288 : 0;
         h = e instanceof ChartXElement ? 180 : 0;
      }

      return new Rectangle2D.Double(x, y, Math.min(w, maxW), h);
   }

   private static String getText(BaseElement e, String text) {
      return text != null ? text : ((TextElementDef) e).getText();
   }

   /**
    * Get what paints an image, painter or form field element: an Image or a Component.
    */
   private static Object getPainter(BaseElement e) {
      JComponent comp = null;

      if(e instanceof ImageElementDef) {
         MetaImage img = ((ImageElementDef) e).getImage();
         return img == null ? null : img.getImage();
      }
      else if(e instanceof PainterElementDef) {
         return ((PainterElementDef) e).getPainter();
      }
      else if(e instanceof ChoiceElement) {
         JComboBox box = new JComboBox(((ChoiceElement) e).getChoices());

         box.setSelectedItem(((ChoiceElement) e).getSelectedItem());
         comp = box;
      }
      else if(e instanceof CheckBoxElement) {
         CheckBoxElement box = (CheckBoxElement) e;
         comp = box instanceof RadioButtonElement ?
            new JRadioButton(box.getText(), box.isSelected()) :
            new JCheckBox(box.getText(), box.isSelected());
      }
      else if(e instanceof ImageButtonElement) {
         MetaImage img = ((ImageButtonElement) e).getImage();
         comp = (img == null || img.getImage() == null) ? new JButton() :
            new JButton(new ImageIcon(img.getImage()));
      }
      else if(e instanceof ButtonElement) {
         comp = new JButton(((ButtonElement) e).getText());
      }
      else if(e instanceof TextAreaElement) {
         JTextArea area = new JTextArea(((TextAreaElement) e).getText(),
                                        ((TextAreaElement) e).getRows(), 20);

         area.setBorder(new LineBorder(e.getForeground()));
         comp = area;
      }
      else if(e instanceof TextFieldElement) {
         comp = new JTextField(((TextFieldElement) e).getText(), 15);
      }

      if(comp != null) {
         comp.setFont(e.getFont());
         comp.setOpaque(false);
      }

      return comp;
   }

   /**
    * Create the paintable of an element in a box.
    * @param text the text to show in place of the element's own, or null.
    */
   private BasePaintable createBox(BaseElement e, Rectangle2D r, String text) {
      TableLens table = getBoxTable(e);

      if(e instanceof TextElementDef) {
         TextBoxElementDef box = e instanceof TextBoxElementDef ? (TextBoxElementDef) e : null;
         double pad = TextPaintable.getPadding(box == null ? NO_BORDER : box.getBorder());
         TextPaintable item = new TextPaintable(e, r, TextPaintable.wrap(getText(e, text),
            e.getFont(), r.getWidth() - pad * 2), e.getFont(), e.getForeground(),
            e.getBackground(), e.getAlignment());

         if(box != null) {
            item.setBorder(box.getBorder(), box.getShape() == BOX_ROUNDED_RECTANGLE ?
               ShapePaintable.ROUND_RECT : ShapePaintable.RECT, box.getBorderColor());
         }

         item.setJustify(((TextElementDef) e).isJustify());

         return item;
      }
      else if(e instanceof ChartXElement) {
         return new ChartPaintable(e, r, ((ChartXElement) e).getChart(),
                                   ((ChartXElement) e).getStyle());
      }
      else if(e instanceof SeparatorElementDef) {
         int style = ((SeparatorElementDef) e).getStyle();

         return new ShapePaintable(e, new Rectangle2D.Double(r.getX(), r.getY() + 2,
            r.getWidth(), Common.getLineWidth(style)), ShapePaintable.HLINE, style,
            e.getForeground(), null);
      }
      else if(e instanceof SubreportElementDef) {
         // the frame of the body printed in the box, drawing nothing
         return new ShapePaintable(e, r, ShapePaintable.RECT, NO_BORDER, null, null);
      }
      else if(table != null) {
         // the columns share the width, and the rows that fit are shown
         int[] cols = new int[table.getColCount()];
         double[] widths = new double[cols.length];
         double rowH = getRowHeight(e);

         for(int c = 0; c < cols.length; c++) {
            cols[c] = c;
            widths[c] = r.getWidth() / cols.length;
         }

         TablePaintable part = new TablePaintable(e, r.getX(), r.getY(), table, cols, widths,
                                                  rowH, e.getFont(), e.getForeground());

         for(int k = table.getHeaderRowCount(); k < table.getRowCount() &&
                part.getBounds().getHeight() + rowH <= r.getHeight() + 0.01; k++) {
            part.addRow(k);
         }

         return part;
      }

      Object img = getPainter(e);
      ImagePaintable item = img == null ? null : new ImagePaintable(e, r, img);

      if(item != null && e instanceof ImageElementDef) {
         Dimension size = ((ImageElementDef) e).getImageSize();

         item.setLayout(((ImageElementDef) e).getImageLayout(), size == null ||
                        size.width <= 0 || size.height <= 0 ? null : size);
      }

      return item;
   }

   /**
    * Get the data of a table or form element, null for another element or no data.
    */
   private static TableLens getBoxTable(BaseElement e) {
      TableLens table = e instanceof TableXElement ? ((TableXElement) e).getTable() :
         (e instanceof FormElementDef ? getFormTable((FormElementDef) e) : null);

      return table == null || table.getColCount() == 0 ? null : table;
   }

   private static double getRowHeight(BaseElement e) {
      return Common.getHeight(e.getFont(), null) + TablePaintable.PAD * 2;
   }

   /**
    * Get the label and value pairs of a form as a table of rows of fields.
    */
   private static TableLens getFormTable(FormElementDef e) {
      FormLens form = e.getForm();
      int n = form == null ? 0 : form.getFieldCount();
      int per = e.getFieldPerRow();
      DefaultTableLens table = new DefaultTableLens((n + per - 1) / per, per * 2);

      table.setHeaderRowCount(0);

      for(int i = 0; i < n; i++) {
         table.setObject(i / per, (i % per) * 2, form.getLabel(i));
         table.setObject(i / per, (i % per) * 2 + 1, form.getField(i));
      }

      return table;
   }

   /**
    * Print a table: the header rows are repeated at the top of each page it goes on to.
    * Columns too wide for the frame are shrunk, or with horizontal wrap printed in groups
    * one after another, each group starting with the header columns.
    * @param breakAfter true for a page break before each outer group but the first.
    */
   private void printTable(BaseElement e, TableLens table, int layout, boolean breakAfter) {
      flushLine();

      if(table == null || table.getColCount() == 0) {
         return;
      }

      Font font = e.getFont(), bold = font.deriveFont(Font.BOLD);
      int ncol = table.getColCount(), hrows = Math.min(table.getHeaderRowCount(),
                                                        table.getRowCount());
      int hcols = Math.min(table.getHeaderColCount(), ncol);
      double rowH = getRowHeight(e);
      double width = frame.getWidth() - e.getIndent();
      double[] nat = new double[ncol];
      double total = 0;

      for(int c = 0; c < ncol; c++) {
         for(int r = 0; r < table.getRowCount(); r++) {
            nat[c] = Math.max(nat[c], Common.stringWidth(TextPaintable.format(
               table.getObject(r, c)), r < hrows ? bold : font) + TablePaintable.PAD * 2);
         }

         nat[c] = layout == TABLE_EQUAL_WIDTH ? width / ncol : Math.max(nat[c], 10);
         total += nat[c];
      }

      Vector groups = new Vector();
      boolean wrap = report.isHorizontalWrap() && total > width;
      double scale = (layout == TABLE_FIT_PAGE || (!wrap && total > width) ||
                      (layout == TABLE_FIT_CONTENT_PAGE && total < width)) ? width / total : 1;
      int c0 = hcols;

      do {
         Vector cols = new Vector();
         double w = 0;

         for(int c = 0; c < hcols; c++) {
            cols.addElement(Integer.valueOf(c));
            w += nat[c];
         }

         for(; c0 < ncol && (!wrap || cols.size() == hcols || w + nat[c0] <= width); c0++) {
            cols.addElement(Integer.valueOf(c0));
            w += nat[c0];
         }

         groups.addElement(cols);
      }
      while(c0 < ncol);

      for(int g = 0; g < groups.size(); g++) {
         Vector cols = (Vector) groups.elementAt(g);
         int[] idx = new int[cols.size()];
         double[] widths = new double[idx.length];
         TablePaintable part = null;

         for(int i = 0; i < idx.length; i++) {
            idx[i] = ((Integer) cols.elementAt(i)).intValue();
            widths[i] = nat[idx[i]] * scale;
         }

         if(g > 0 && layout == TABLE_FIT_CONTENT_1PP && !fixed) {
            nextPage();
         }

         for(int r = hrows; r < table.getRowCount() || part == null; r++) {
            if(part != null && breakAfter && !fixed && isOuterGroup(table, r)) {
               nextPage();
               part = null;
            }
            else if(part != null && isFull(rowH) && advance()) {
               part = null;
            }

            if(part == null) {
               if(isFull(rowH * (hrows + 1))) {
                  advance();
               }

               part = new TablePaintable(e, frame.getX() + e.getIndent(), y, table, idx,
                                         widths, rowH, font, e.getForeground());
               add(part);
               y += rowH * hrows;
            }

            if(r < table.getRowCount()) {
               part.addRow(r);
               y += rowH;
               addPrinted(e, table, r);
            }
         }
      }
   }

   /**
    * Check whether a row of a grouped table starts an outer group after the first.
    */
   private static boolean isOuterGroup(TableLens table, int r) {
      if(!(table instanceof GroupFilter)) {
         return false;
      }

      GroupFilter groups = (GroupFilter) table;
      int type = groups.getRowType(r);
      boolean prevHeader = groups.getRowType(r - 1) == GroupFilter.HEADER &&
         groups.getRowLevel(r - 1) == 0;

      return (type == GroupFilter.HEADER && groups.getRowLevel(r) == 0) ||
         (type == GroupFilter.DETAIL && groups.getGroupStart(r) == 0 && !prevHeader);
   }

   /**
    * Remember that a row of the table of an element is printed on the current page, for
    * the running totals.
    */
   private void addPrinted(BaseElement e, TableLens table, int r) {
      Object[] rows = (Object[]) printed.get(e.getID());

      if(rows == null || rows[0] != table) {
         printed.put(e.getID(), rows = new Object[] {table, new Vector()});
      }

      ((Vector) rows[1]).addElement(new int[] {r, pageIdx});
   }

   /**
    * Get the value of a running total over the rows printed so far.
    */
   private Object getTotal(RunningTotalAttr total) {
      Object[] rows = total == null ? null : (Object[]) printed.get(total.getDataElement());
      AbstractFormula sum = rows == null ? null :
         FilterAttr.createFormula(total.getSummaryCommand());

      if(sum == null) {
         return null;
      }

      TableLens table = (TableLens) rows[0];
      Vector list = (Vector) rows[1];
      int col = FilterAttr.findColumn(table, total.getSummaryColumn());
      int eval = FilterAttr.findColumn(table, total.getEvaluateOnChange());
      int reset = FilterAttr.findColumn(table, total.getResetOnChange());
      boolean pageReset = RunningTotal.RESET_ON_PAGEBREAK.equals(total.getResetOnChange());

      for(int i = 0; i < list.size() && col >= 0; i++) {
         int[] row = (int[]) list.elementAt(i);
         int[] prev = i > 0 ? (int[]) list.elementAt(i - 1) : null;

         if(pageReset && row[1] != pageIdx) {
            continue;
         }
         else if(reset >= 0 && prev != null && !same(table, prev[0], row[0], reset)) {
            sum.reset();
         }

         if(eval < 0 || prev == null || !same(table, prev[0], row[0], eval)) {
            sum.addValue(table.getObject(row[0], col));
         }
      }

      return sum.getResult();
   }

   private static boolean same(TableLens table, int r1, int r2, int c) {
      return java.util.Objects.equals(table.getObject(r1, c), table.getObject(r2, c));
   }

   /**
    * Print a section: its header bands, then for each row its content bands, with the
    * header bands of a group level where a group starts and its footer bands where it ends,
    * then its footer bands. A group header band that repeats is printed again at the top of
    * each frame its group goes on to. Without a table the bands are printed once.
    */
   private void printSection(SectionElementDef sec) {
      flushLine();

      Vector levels = new Vector();
      TableLens table = sec.getTable();
      GroupFilter groups = table instanceof GroupFilter ? (GroupFilter) table : null;

      for(SectionLens lens = sec.getSection(); lens != null;
          lens = Util.getSection(lens, 1)) {
         levels.addElement(lens);
      }

      int depth = levels.size() - 1, last = -1, total = -1;
      int[] open = new int[levels.size()];
      int start = table == null ? 0 : table.getHeaderRowCount();
      int end = table == null ? 1 : table.getRowCount();
      boolean first = true;

      if(depth < 0) {
         return;
      }

      section = new Object[] {sec, table, levels, open};
      java.util.Arrays.fill(open, -2);

      openLevel(0, table == null || start >= end ? -1 : start);

      for(int r = start; r < end; r++) {
         int type = groups == null ? GroupFilter.DETAIL : groups.getRowType(r);

         if(type == GroupFilter.DETAIL) {
            int level = groups == null ? 0 : groups.getGroupStart(r);
            int from = first ? 1 : (groups != null && level < groups.getLevelCount() ?
                                     level + 1 : depth + 1);

            closeLevels(from, last);

            for(int k = from; k <= depth; k++) {
               openLevel(k, table == null ? -1 : r);
            }

            placeBands(sec, getContent((SectionLens) levels.elementAt(depth)),
                       table == null ? -1 : r);

            if(table != null) {
               addPrinted(sec, table, r);
            }

            last = table == null ? -1 : r;
            first = false;
         }
         else if(type == GroupFilter.SUMMARY && groups.getRowLevel(r) + 1 <= depth) {
            closeLevels(groups.getRowLevel(r) + 2, last);
            closeLevels(groups.getRowLevel(r) + 1, r);
         }
         else if(type == GroupFilter.GRAND_TOTAL) {
            total = r;
         }
      }

      closeLevels(1, last);
      closeLevels(0, total >= 0 ? total : last);
      section = null;
   }

   private static SectionBand[] getContent(SectionLens lens) {
      Object content = lens.getSectionContent();
      return content instanceof SectionBand[] ? (SectionBand[]) content : new SectionBand[0];
   }

   /**
    * Start a level of the current section at a row: print its header bands.
    */
   private void openLevel(int level, int row) {
      SectionElementDef sec = (SectionElementDef) section[0];
      SectionLens lens = (SectionLens) ((Vector) section[2]).elementAt(level);

      placeBands(sec, lens.getSectionHeader(), row);
      ((int[]) section[3])[level] = row;
   }

   /**
    * End the open levels of the current section from a level on, innermost first: print
    * their footer bands for a row.
    */
   private void closeLevels(int from, int row) {
      int[] open = (int[]) section[3];

      for(int k = open.length - 1; k >= from; k--) {
         if(open[k] != -2) {
            placeBands((SectionElementDef) section[0], ((SectionLens) ((Vector) section[2]).
               elementAt(k)).getSectionFooter(), row);
            open[k] = -2;
         }
      }
   }

   private void placeBands(SectionElementDef sec, SectionBand[] bands, int row) {
      for(int i = 0; i < bands.length; i++) {
         if(isFull(bands[i].getHeight() * 72) && advance()) {
            repeatHeaders();
         }

         placeBand(sec, bands[i], row);
      }
   }

   /**
    * Print the repeating header bands of the open levels of the current section again.
    */
   private void repeatHeaders() {
      int[] open = (int[]) section[3];

      for(int k = 0; k < open.length; k++) {
         SectionBand[] bands = ((SectionLens) ((Vector) section[2]).elementAt(k)).
            getSectionHeader();

         for(int i = 0; i < bands.length && open[k] != -2; i++) {
            if(bands[i].isRepeatHeader()) {
               placeBand((SectionElementDef) section[0], bands[i], open[k]);
            }
         }
      }
   }

   /**
    * Print a band for a row: the band strip and its elements at their places, the elements
    * bound to a column showing its value in the row.
    */
   private void placeBand(SectionElementDef sec, SectionBand band, int row) {
      Rectangle2D r = reserve(band.getHeight() * 72);
      TableLens table = (TableLens) section[1];
      double x = r.getX() + sec.getIndent(), w = r.getWidth() - sec.getIndent();

      add(new SectionPaintable(sec, band, new Rectangle2D.Double(x, r.getY(), w,
                                                                   r.getHeight())));

      for(int i = 0; i < band.getElementCount(); i++) {
         BaseElement e = (BaseElement) band.getElement(i);
         Position pos = e.getPosition() == null ? new Position() : e.getPosition();
         int col = FilterAttr.findColumn(table, e.getProperty(SectionBand.BINDING));
         String text = (col < 0 || row < 0 || !(e instanceof TextElementDef)) ? null :
            TextPaintable.format(table.getObject(row, col));

         Rectangle2D.Double box = getBox(e, text, x + pos.x * 72, r.getY() + pos.y * 72,
                                         w - pos.x * 72);

         if(e.isVisible() && e instanceof SubreportElementDef) {
            Vector items = printArea(getBody((SubreportElementDef) e),
                                     page.getPageDimension(), box);

            for(int k = 0; k < items.size(); k++) {
               Rectangle2D b = ((BasePaintable) items.elementAt(k)).getBounds();

               add((BasePaintable) items.elementAt(k));
               box.height = e.getSize() != null ? box.height :
                  Math.max(box.height, b.getMaxY() - box.y);
            }
         }

         int level = e instanceof ChartXElement && e.getProperty("bandlevel") != null ?
            Integer.parseInt(e.getProperty("bandlevel")) : 0;

         if(e.isVisible() && level > 0 && table instanceof GroupFilter && row >= 0) {
            // the chart of a group header or footer draws the rows of its group
            ChartXElement chart = (ChartXElement) e;
            TableLens data = chart.getData();

            chart.setData(getGroupRows((GroupFilter) table, level, row));
            add(createBox(e, box, text));
            chart.setData(data);
         }
         else if(e.isVisible()) {
            add(createBox(e, box, text));
         }
      }
   }

   /**
    * Get the rows of the group of a section level that a row of the section's table lies
    * in: the header rows and the group's detail rows, from the table below the group filter.
    */
   private static TableLens getGroupRows(GroupFilter groups, int level, int row) {
      TableLens base = groups.getTable();
      int lvl = Math.min(level, groups.getLevelCount()), start = row;
      Vector rows = new Vector();

      while(start > groups.getHeaderRowCount() && (groups.getRowType(start) !=
            GroupFilter.DETAIL || groups.getGroupStart(start) >= lvl)) {
         start--;
      }

      for(int r = 0; r < base.getHeaderRowCount(); r++) {
         rows.addElement(Integer.valueOf(r));
      }

      for(int r = start; r < groups.getRowCount(); r++) {
         if(groups.getRowType(r) == GroupFilter.DETAIL) {
            if(r > start && groups.getGroupStart(r) < lvl) {
               break;
            }

            rows.addElement(Integer.valueOf(groups.getBaseRow(r)));
         }
      }

      Object[][] arr = new Object[rows.size()][base.getColCount()];

      for(int i = 0; i < arr.length; i++) {
         for(int c = 0; c < arr[i].length; c++) {
            arr[i][c] = base.getObject(((Integer) rows.elementAt(i)).intValue(), c);
         }
      }

      DefaultTableLens data = new DefaultTableLens(arr);

      data.setHeaderRowCount(base.getHeaderRowCount());
      return data;
   }

   /**
    * Print the body of a subreport.
    */
   private void printSubreport(SubreportElementDef e) {
      Vector body = getBody(e);

      flushLine();

      for(int i = 0; i < body.size(); i++) {
         print((ReportElement) body.elementAt(i));
      }

      flushLine();
   }

   /**
    * Get the body elements of a subreport, embedded or read from its file; none if it can't
    * be read.
    */
   private static Vector getBody(SubreportElementDef e) {
      ReportSheet sub = e.getSubreport();

      try {
         if(sub == null && e.getReportFile() != null) {
            try(FileInputStream in = new FileInputStream(e.getReportFile())) {
               sub = ReportSheet.read(in);
            }
         }
      }
      catch(Exception ex) {
         ReportLog.print(ex);
      }

      return sub == null ? new Vector() : sub.getElements(BODY);
   }

   /**
    * End the layout: add the headers and footers to the pages.
    * @return the pages, StylePage objects.
    */
   public Vector finish() {
      flushLine();

      for(int i = 0; i < pages.size(); i++) {
         StylePage pg = getPage(i);
         Dimension d = pg.getPageDimension();
         double top = report.getHeaderFromEdge(), bottom = 0;
         Rectangle2D area = new Rectangle2D.Double(margin.left, top, d.width - margin.left -
            margin.right, Math.max(margin.top - top, 0));
         Vector items = printArea(report.getPageArea(pg, i, true), d, area);

         area.setRect(area.getX(), 0, area.getWidth(), margin.bottom);

         for(int k = 0; k < items.size(); k++) {
            pg.addPaintable((BasePaintable) items.elementAt(k));
         }

         items = printArea(report.getPageArea(pg, i, false), d, area);

         for(int k = 0; k < items.size(); k++) {
            bottom = Math.max(bottom, ((BasePaintable) items.elementAt(k)).getBounds().getMaxY());
         }

         for(int k = 0; k < items.size(); k++) {
            ((BasePaintable) items.elementAt(k)).translate(0, d.height -
               report.getFooterFromEdge() - bottom);
            pg.addPaintable((BasePaintable) items.elementAt(k));
         }
      }

      return pages;
   }

   /**
    * Print elements in a fixed area of a page size.
    * @return the paintables.
    */
   private Vector printArea(Vector elems, Dimension size, Rectangle2D area) {
      StylePage tmp = new StylePage(size);
      Paginator sub = new Paginator(report, tmp, area);
      Vector items = new Vector();

      for(int i = 0; i < elems.size(); i++) {
         sub.print((ReportElement) elems.elementAt(i));
      }

      sub.flushLine();

      for(int i = 0; i < tmp.getPaintableCount(); i++) {
         items.addElement(tmp.getPaintable(i));
      }

      return items;
   }

   private StyleCore report;
   private Function<Dimension, StylePage> factory;
   private Dimension size;
   private Insets margin;
   private Vector pages = new Vector();
   private int pageIdx = -1;
   private StylePage page;
   private Rectangle2D frame;
   private double[] col; // x and width of the column of a grid, null for the page
   private PageLayout layout;
   private int area;
   private boolean fixed = false;
   private double y;
   private Vector line = new Vector(); // Object[] {BasePaintable, Double ascent}
   private double lineX = 0, lineLeft;
   private int lineAlign;
   private Object[] section; // section, table, level lenses, row of each open level
   private Hashtable printed = new Hashtable();
}
