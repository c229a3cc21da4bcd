package fendato.report.pdf;

import fendato.report.internal.ReportLog;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGraphics2D;
import com.lowagie.text.pdf.PdfStream;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.PrintJob;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Stream;

/**
 * A print job that writes a PDF document. Each getGraphics() starts a page of the current
 * page size, in points; end() finishes the document and closes the stream. The options
 * must be set before the first page.
 */
public class PDF3Printer extends PrintJob {
   public PDF3Printer(OutputStream out) {
      this.out = out;
   }

   /**
    * Compress the page contents.
    */
   public void setCompressText(boolean compress) {
      compressText = compress;
   }

   /**
    * Store images as JPEG.
    */
   public void setCompressImage(boolean compress) {
      compressImage = compress;
   }

   /**
    * Write no binary streams: the contents are not compressed and images not stored as
    * JPEG.
    */
   public void setAsciiOnly(boolean ascii) {
      asciiOnly = ascii;
   }

   /**
    * Print the Symbol and Dingbats fonts with the PDF fonts of these names.
    */
   public void setMapSymbols(boolean map) {
      mapSymbols = map;
   }

   /**
    * Embed the installed fonts the pages use. Fonts not found are printed with the
    * standard PDF fonts, which are never embedded.
    */
   public void setEmbedFont(boolean embed) {
      embedFont = embed;
   }

   /**
    * Set the size of the pages that follow, in points.
    */
   public void setPageDimension(Dimension size) {
      this.size = size;
   }

   public Dimension getPageDimension() {
      return size;
   }

   public int getPageResolution() {
      return 72;
   }

   public boolean lastPageFirst() {
      return false;
   }

   /**
    * Start a new page and get its graphics.
    */
   public Graphics getGraphics() {
      Rectangle rect = new Rectangle(size.width, size.height);

      endPage();

      try {
         if(doc == null) {
            doc = new Document(rect, 0, 0, 0, 0);
            writer = PdfWriter.getInstance(doc, out);
            writer.setCompressionLevel(compressText && !asciiOnly ?
               PdfStream.DEFAULT_COMPRESSION : PdfStream.NO_COMPRESSION);
            doc.open();
         }
         else {
            doc.setPageSize(rect);
            writer.setPageEmpty(false);
            doc.newPage();
         }
      }
      catch(Exception ex) {
         throw new RuntimeException(ex);
      }

      return graphics = new PageGraphics(writer.getDirectContent());
   }

   /**
    * The graphics of a page. JPEG has no transparency, so images with it are stored as
    * they are, drawn by graphics of their own.
    */
   private class PageGraphics extends PdfGraphics2D {
      PageGraphics(PdfContentByte cb) {
         super(cb, size.width, size.height, getFontMapper(), false,
               compressImage && !asciiOnly, 0.95f);
      }

      PageGraphics(PdfGraphics2D parent) {
         super(parent);
      }

      protected PdfGraphics2D createChild() {
         return new PageGraphics(this);
      }

      public boolean drawImage(Image img, int x, int y, int w, int h, Color bg,
                               ImageObserver obs) {
         PixelGrabber pixels = new PixelGrabber(img, 0, 0, -1, -1, true);

         try {
            if(compressImage && !asciiOnly) {
               pixels.grabPixels();
            }
         }
         catch(InterruptedException ex) {
            ReportLog.print(ex);
         }

         if(!(pixels.getPixels() instanceof int[]) ||
            Arrays.stream((int[]) pixels.getPixels()).allMatch(p -> p >>> 24 == 255))
         {
            return super.drawImage(img, x, y, w, h, bg, obs);
         }

         PdfGraphics2D g = new PdfGraphics2D(getContent(), size.width, size.height, null,
                                             false, false, 0);

         g.setTransform(getTransform());
         g.setClip(getClip());
         g.drawImage(img, x, y, w, h, bg, obs);
         g.dispose();
         return true;
      }
   }

   private void endPage() {
      if(graphics != null) {
         graphics.dispose();
         graphics = null;
      }
   }

   /**
    * Finish the document and close the stream.
    */
   public void end() {
      endPage();

      try {
         if(doc != null) {
            writer.setPageEmpty(false);
            doc.close();
         }
         else {
            out.close();
         }
      }
      catch(IOException ex) {
         ReportLog.print(ex);
      }
   }

   private DefaultFontMapper getFontMapper() {
      if(fonts != null) {
         return fonts;
      }

      fonts = new DefaultFontMapper() {
         public BaseFont awtToPdf(Font font) {
            String name = font.getName().toLowerCase();

            try {
               if(mapSymbols && name.startsWith("symbol")) {
                  return BaseFont.createFont(BaseFont.SYMBOL, BaseFont.CP1252, false);
               }
               else if(mapSymbols && name.contains("dingbats")) {
                  return BaseFont.createFont(BaseFont.ZAPFDINGBATS, BaseFont.CP1252, false);
               }
            }
            catch(Exception ex) {
               ReportLog.print(ex);
            }

            return super.awtToPdf(font);
         }
      };

      String[] dirs = {System.getProperty("java.home") + "/lib/fonts", "/usr/share/fonts",
         "/Library/Fonts", System.getenv("WINDIR") + "/Fonts"};

      for(int i = 0; embedFont && i < dirs.length; i++) {
         if(new File(dirs[i]).isDirectory()) {
            try(Stream<Path> paths = Files.walk(new File(dirs[i]).toPath(), 4)) {
               paths.filter(Files::isDirectory).forEach(p -> fonts.insertDirectory(p.toString()));
            }
            catch(IOException ex) {
               ReportLog.print(ex);
            }
         }
      }

      return fonts;
   }

   private OutputStream out;
   private Dimension size = new Dimension(612, 792);
   private Document doc;
   private PdfWriter writer;
   private Graphics2D graphics;
   private DefaultFontMapper fonts;
   private boolean compressText = true, compressImage = true, asciiOnly = false;
   private boolean mapSymbols = false, embedFont = false;
}
