package fendato.report.internal;

import fendato.report.Position;
import fendato.report.ReportSheet;
import fendato.report.SectionBand;
import fendato.report.SectionLens;
import fendato.report.Size;
import fendato.report.TableLens;
import fendato.report.lens.DefaultSectionLens;
import fendato.report.lens.DefaultTextLens;
import fendato.util.Catalog;

import java.awt.Insets;
import java.util.Properties;
import java.util.Vector;

/**
 * Generates the fields of a section from the columns of its table.
 */
public class SectionUtil {
   /**
    * Fill the bands of a section with fields for the columns of its table, leaving out
    * those a field of the band is bound to already. The detail columns go into the content band, with their names in the
    * section header; with a grouping, each group level gets a header band with its group
    * columns and a footer band with the summary columns. The section properties gen.textbox,
    * gen.removeAll, gen.notGen, field.name, gen.vgap, gen.hgap (points) and gen.layout ("1"
    * one row, "N" several rows, "F" a form of label and field lines) control it; where the
    * section has none, the designer property "section." + name is used.
    * @throws Exception if the section has no table.
    */
   public static void generateFields(SectionXElement elem, Properties props) throws Exception {
      if(getBoolean(elem, props, "gen.notGen")) {
         return;
      }

      TableLens table = elem.getRootTable();
      FilterAttr filter = elem.getFilter();

      if(table == null) {
         throw new Exception(Catalog.getString("The section has no data."));
      }

      if(filter != null) {
         table = filter.applyFormula(table, elem.getReport());
      }

      if(getBoolean(elem, props, "gen.removeAll")) {
         removeAll(elem.getSection());
      }

      String[][] groups = (filter instanceof SummaryAttr) ?
         ((SummaryAttr) filter).getGroupCols() : new String[0][];
      String[] sums = (filter instanceof SummaryAttr) ?
         ((SummaryAttr) filter).getSummaryCols() : new String[0];
      Vector gcols = new Vector();
      Vector detail = new Vector();

      for(int i = 0; i < groups.length; i++) {
         gcols.addAll(java.util.Arrays.asList(groups[i]));
      }

      for(int c = 0; c < table.getColCount(); c++) {
         Object name = table.getObject(0, c);

         if(name != null && !gcols.contains(name.toString())) {
            detail.addElement(name.toString());
         }
      }

      Generator gen = new Generator(elem, props);
      DefaultSectionLens lens = (DefaultSectionLens) elem.getSection();

      for(int i = 0; i <= groups.length; i++) {
         Object content = lens.getSectionContent();

         if(i == groups.length) {
            SectionBand[] bands = (SectionBand[]) content;

            if(bands.length == 0) {
               lens.setSectionContent(bands = new SectionBand[] {gen.createBand()});
            }

            gen.place(bands[0], (String[]) detail.toArray(new String[0]),
                      getBand(lens, true, gen));
            break;
         }

         if(!(content instanceof SectionLens)) {
            SectionBand header = gen.createBand();
            DefaultSectionLens group = new DefaultSectionLens(header, null,
                                                             gen.createBand());

            header.setRepeatHeader(true);
            group.setSectionContent((SectionBand[]) content);
            lens.setSectionContent(group);
            content = group;
         }

         lens = (DefaultSectionLens) content;
         gen.place(getBand(lens, true, gen), groups[i], null);
         gen.place(getBand(lens, false, gen), sums, null);
      }
   }

   private static SectionBand getBand(DefaultSectionLens lens, boolean header,
                                      Generator gen) {
      SectionBand[] bands = header ? lens.getSectionHeader() : lens.getSectionFooter();

      if(bands.length == 0) {
         bands = new SectionBand[] {gen.createBand()};

         if(header) {
            lens.setSectionHeader(bands);
         }
         else {
            lens.setSectionFooter(bands);
         }
      }

      return bands[0];
   }

   /**
    * Call a function on each band of a section lens.
    */
   public static void forBands(SectionLens lens, java.util.function.Consumer<SectionBand> f) {
      Object content = lens.getSectionContent();
      SectionBand[][] lists = {lens.getSectionHeader(), lens.getSectionFooter(),
         content instanceof SectionBand[] ? (SectionBand[]) content : new SectionBand[0]};

      for(int i = 0; i < lists.length; i++) {
         for(int j = 0; j < lists[i].length; j++) {
            f.accept(lists[i][j]);
         }
      }

      if(content instanceof SectionLens) {
         forBands((SectionLens) content, f);
      }
   }

   private static void removeAll(SectionLens lens) {
      forBands(lens, band -> {
         while(band.getElementCount() > 0) {
            band.removeElement(band.getElement(0));
         }
      });
   }

   private static String getOption(SectionXElement elem, Properties props, String name,
                                   String def) {
      String val = elem.getProperty(name);

      if(val == null && props != null) {
         val = props.getProperty("section." + name);
      }

      return val == null ? def : val;
   }

   private static boolean getBoolean(SectionXElement elem, Properties props, String name) {
      return getOption(elem, props, name, "false").equalsIgnoreCase("true");
   }

   /**
    * Places fields in bands by the options of a section. Sizes are in inches.
    */
   private static class Generator {
      Generator(SectionXElement elem, Properties props) {
         report = elem.getReport();
         textbox = getBoolean(elem, props, "gen.textbox");
         names = getBoolean(elem, props, "field.name");
         layout = getOption(elem, props, "gen.layout", "1");
         vgap = Float.parseFloat(getOption(elem, props, "gen.vgap", "2")) / 72;
         hgap = Float.parseFloat(getOption(elem, props, "gen.hgap", "4")) / 72;

         Insets margin = report.getMargin();
         width = (float) (report.getPageSize().width - margin.left - margin.right) / 72;
      }

      SectionBand createBand() {
         return new SectionBand(report);
      }

      /**
       * Place a field for each column not bound in a band yet below its elements, with the
       * column names in the label band (or beside the fields in a form) when names are
       * shown.
       */
      void place(SectionBand band, String[] cols, SectionBand labels) {
         Vector list = new Vector();

         for(int i = 0; i < cols.length; i++) {
            if(!isBound(band, cols[i])) {
               list.addElement(cols[i]);
            }
         }

         cols = (String[]) list.toArray(new String[0]);

         boolean form = layout.equals("F");
         int perRow = form ? 1 : (layout.equals("1") ? Math.max(1, cols.length) :
            Math.max(1, (int) (width / (FIELD_WIDTH + hgap))));
         float w = form ? FIELD_WIDTH : (width - hgap * (perRow - 1)) / perRow;
         float lx = (form && names) ? FIELD_WIDTH + hgap : 0;
         float y = bottom(band), ly = labels == null ? 0 : bottom(labels);

         for(int i = 0; i < cols.length; i++) {
            float x = lx + (i % perRow) * (w + hgap);
            float dy = (i / perRow) * (LINE_HEIGHT + vgap);
            BaseElement field = create(cols[i], x, y + dy, w);

            field.setProperty(SectionBand.BINDING, cols[i]);
            band.addElement(field);

            if(names && form) {
               band.addElement(create(cols[i], 0, y + dy, FIELD_WIDTH));
            }
            else if(names && labels != null) {
               labels.addElement(create(cols[i], x, ly + dy, w));
            }
         }

         int rows = (cols.length + perRow - 1) / perRow;

         fit(band, y + rows * (LINE_HEIGHT + vgap));

         if(labels != null && names) {
            fit(labels, ly + rows * (LINE_HEIGHT + vgap));
         }
      }

      private boolean isBound(SectionBand band, String col) {
         for(int i = 0; i < band.getElementCount(); i++) {
            if(col.equals(band.getElement(i).getProperty(SectionBand.BINDING))) {
               return true;
            }
         }

         return false;
      }

      private BaseElement create(String text, float x, float y, float w) {
         BaseElement elem = textbox ? new TextBoxElementDef(report, new DefaultTextLens(text)) :
            new TextElementDef(report, new DefaultTextLens(text));

         elem.setPosition(new Position(x, y));
         elem.setSize(new Size(w, LINE_HEIGHT));

         return elem;
      }

      /**
       * Get the bottom of the lowest element of a band.
       */
      private float bottom(SectionBand band) {
         float y = 0;

         for(int i = 0; i < band.getElementCount(); i++) {
            BaseElement elem = (BaseElement) band.getElement(i);

            if(elem.getPosition() != null && elem.getSize() != null) {
               y = Math.max(y, elem.getPosition().y + elem.getSize().height + vgap);
            }
         }

         return y;
      }

      private void fit(SectionBand band, float h) {
         band.setHeight(Math.max(band.getHeight(), h));
      }

      private static final float FIELD_WIDTH = 1.5f;
      private static final float LINE_HEIGHT = 0.2f;
      private ReportSheet report;
      private boolean textbox, names;
      private String layout;
      private float vgap, hgap, width;
   }
}
