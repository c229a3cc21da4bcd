package fendato.report.io;

import fendato.report.ReportSheet;
import fendato.report.StylePage;
import fendato.report.internal.BasePaintable;
import fendato.report.internal.SectionPaintable;
import fendato.report.internal.StyleCore;
import fendato.report.internal.TablePaintable;
import fendato.report.internal.TextPaintable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import javax.imageio.ImageIO;

/**
 * Writes the pages of a report as one HTML document. Each page is a box in which its text
 * and tables are placed where they are printed; charts, images and the other paintables
 * are written as PNG files into the data directory and shown as images. The stream is
 * flushed, not closed.
 */
public class HTMLGenerator {
   public HTMLGenerator(OutputStream out) {
      this.out = out;
   }

   /**
    * Set the directory the image files are written to. The document refers to them by
    * their name, so it is normally the directory of the document. By default it is the
    * working directory.
    */
   public void setDataOutput(File dir) {
      this.dir = dir;
   }

   /**
    * Lay a report out and write its pages.
    */
   public void generate(ReportSheet report) throws IOException {
      generate(((StyleCore) report).print(StylePage::new).elements());
   }

   /**
    * Write pages already laid out, StylePage objects.
    */
   public void generate(Enumeration pages) throws IOException {
      PrintWriter html = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));

      html.println("<html>\n<head>\n<meta http-equiv=\"Content-Type\" " +
                   "content=\"text/html; charset=UTF-8\">\n</head>\n<body bgcolor=\"#c0c0c0\">");

      for(int p = 1; pages.hasMoreElements(); p++) {
         StylePage page = (StylePage) pages.nextElement();
         Dimension size = page.getPageDimension();

         html.println("<div style=\"position:relative;margin:10px;background:white;width:" +
                      size.width + "px;height:" + size.height + "px;overflow:hidden\">");

         for(int i = 0; i < page.getPaintableCount(); i++) {
            BasePaintable item = page.getPaintable(i);

            if(item instanceof TextPaintable) {
               writeText(html, (TextPaintable) item);
            }
            else if(item instanceof TablePaintable) {
               writeTable(html, (TablePaintable) item);
            }
            else if(!(item instanceof SectionPaintable)) {
               writeImage(html, item, "p" + p + "_" + i);
            }
         }

         html.println("</div>");
      }

      html.println("</body>\n</html>");
      html.flush();

      if(html.checkError()) {
         throw new IOException("HTML not written");
      }
   }

   private static String getStyle(Rectangle2D box) {
      return "position:absolute;left:" + (int) box.getX() + "px;top:" + (int) box.getY() +
         "px;width:" + (int) Math.ceil(box.getWidth()) + "px;height:" +
         (int) Math.ceil(box.getHeight()) + "px;";
   }

   private static String getStyle(Font font, Color color) {
      String name = font.getFamily();

      name = name.equals("Serif") || name.equals("Dialog") ? "serif" :
         (name.equals("SansSerif") || name.equals("DialogInput") ? "sans-serif" :
          (name.equals("Monospaced") ? "monospace" : "'" + name + "'"));

      return "font-family:" + name + ";font-size:" + font.getSize() + "px;" +
         (font.isBold() ? "font-weight:bold;" : "") +
         (font.isItalic() ? "font-style:italic;" : "") + "color:" + getColor(color) + ";";
   }

   private static String getColor(Color color) {
      return String.format("#%06x", color.getRGB() & 0xffffff);
   }

   private static String escape(String str) {
      return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
         .replace("\"", "&quot;");
   }

   private void writeText(PrintWriter html, TextPaintable item) {
      String[] lines = item.getLines();

      html.print("<div style=\"" + getStyle(item.getBounds()) +
                 getStyle(item.getFont(), item.getForeground()) + "white-space:pre;" +
                 (item.getBackground() == null ? "" :
                  "background:" + getColor(item.getBackground()) + ";") + "\">");

      for(int i = 0; i < lines.length; i++) {
         html.print((i > 0 ? "<br>" : "") + escape(lines[i]));
      }

      html.println("</div>");
   }

   private void writeTable(PrintWriter html, TablePaintable table) {
      Rectangle2D box = table.getBounds();

      html.println("<table cellspacing=\"0\" style=\"position:absolute;left:" +
                   (int) box.getX() + "px;top:" + (int) box.getY() +
                   "px;border-collapse:collapse;table-layout:fixed;" +
                   getStyle(table.getFont(), Color.black) + "\">");

      for(int r = 0; r < table.getRowCount(); r++) {
         html.print("<tr>");

         for(int c = 0; c < table.getColCount(); c++) {
            String tag = table.isHeaderRow(r) ? "th" : "td";

            html.print("<" + tag + " style=\"border:1px solid black;padding:0 " +
                       (int) TablePaintable.PAD + "px;width:" + (int) table.getColWidth(c) +
                       "px;text-align:" + (table.isRightAligned(r, c) ? "right" : "left") +
                       "\">" + escape(table.getText(r, c)) + "</" + tag + ">");
         }

         html.println("</tr>");
      }

      html.println("</table>");
   }

   /**
    * Paint a paintable into a PNG file, at twice the resolution of the page, and show it.
    */
   private void writeImage(PrintWriter html, BasePaintable item, String id)
      throws IOException
   {
      // a point more on each side, for lines along the edges
      Rectangle2D box = item.getBounds().getBounds2D();
      box.setRect(box.getX() - 1, box.getY() - 1, box.getWidth() + 2, box.getHeight() + 2);
      int w = (int) Math.ceil(box.getWidth()), h = (int) Math.ceil(box.getHeight());
      String name = (item.getElement() == null ? "shape" : item.getElement().getID()) + "_" +
         id + ".png";
      BufferedImage img = new BufferedImage(w * 2, h * 2, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = img.createGraphics();

      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g.scale(2, 2);
      g.translate(-box.getX(), -box.getY());
      item.paint(g);
      g.dispose();
      ImageIO.write(img, "png", new File(dir, name));
      html.println("<img src=\"" + escape(name) + "\" style=\"" + getStyle(box) + "\">");
   }

   private OutputStream out;
   private File dir = new File(System.getProperty("user.dir"));
}
