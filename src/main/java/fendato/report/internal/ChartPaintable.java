package fendato.report.internal;

import fendato.report.ChartLens;
import fendato.report.ReportElement;
import fendato.report.filter.AbstractFormula;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

/**
 * A chart of the data of a ChartLens. The chart style of the element picks the kind: 1 bars,
 * 2 stacked bars, 3 lines, 4 areas, 5 a pie of the first dataset; other styles give bars.
 */
public class ChartPaintable extends BasePaintable {
   public ChartPaintable(ReportElement elem, Rectangle2D bounds, ChartLens chart, int style) {
      super(elem, bounds);
      this.chart = createChart(chart, style);
   }

   private static JFreeChart createChart(ChartLens lens, int style) {
      DefaultCategoryDataset data = new DefaultCategoryDataset();
      DefaultPieDataset pie = new DefaultPieDataset();

      for(int i = 0; lens != null && i < lens.getDatasetCount(); i++) {
         for(int j = 0; j < lens.getDatasetSize(); j++) {
            Double val = AbstractFormula.toDouble(lens.getData(i, j));
            String label = String.valueOf(lens.getLabel(j));

            data.addValue(val, String.valueOf(lens.getDatasetLabel(i)), label);

            if(i == 0 && val != null) {
               pie.setValue(label, val);
            }
         }
      }

      JFreeChart chart = style == 2 ? ChartFactory.createStackedBarChart(null, null, null, data) :
         style == 3 ? ChartFactory.createLineChart(null, null, null, data) :
         style == 4 ? ChartFactory.createAreaChart(null, null, null, data) :
         style == 5 ? ChartFactory.createPieChart(null, pie) :
         ChartFactory.createBarChart(null, null, null, data);

      // transparent, so what lies below shows
      chart.setBackgroundPaint(null);
      return chart;
   }

   public void paint(Graphics g) {
      chart.draw((Graphics2D) g, bounds);
   }

   private JFreeChart chart;
}
