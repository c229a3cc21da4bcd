package fendato.report.internal;

import fendato.report.ChartElement;
import fendato.report.ChartLens;
import fendato.report.ReportSheet;
import fendato.report.TableLens;
import fendato.report.lens.AttributeChartLens;
import fendato.report.lens.TableChartLens;

import java.text.SimpleDateFormat;

/**
 * A chart. Bound to data, its values come from its table through the formula columns, the
 * condition filter, the grouping or crosstab and the DatasetAttr options; otherwise from its
 * own chart lens. A chart in a group header or footer band of a section has the property
 * "bandlevel", the section level of its band: from level 1 on, each time the band prints,
 * the chart draws from the rows of the group that the band opens or closes.
 */
public class ChartXElement extends BaseElement implements ChartElement, Groupable {
   public ChartXElement(ReportSheet report, ChartLens chart) {
      super(report);
      this.chart = chart;
   }

   public String getType() {
      return "Chart";
   }

   /**
    * Get the chart data. With a table, it is an AttributeChartLens around a
    * TableChartLens of the filtered table.
    */
   public ChartLens getChart() {
      TableLens table = filter(data);

      if(table == null) {
         return chart;
      }

      DatasetAttr attr = getFilter() instanceof DatasetAttr ? (DatasetAttr) getFilter() : null;
      AttributeChartLens lens = new AttributeChartLens(new TableChartLens(table, attr));

      if(attr != null && attr.getLabelDateFormat() != null) {
         lens.setLabelFormat(new SimpleDateFormat(attr.getLabelDateFormat()));
      }

      if(attr != null && attr.getDatasetLabelDateFormat() != null) {
         lens.setDatasetLabelFormat(new SimpleDateFormat(attr.getDatasetLabelDateFormat()));
      }

      return lens;
   }

   /**
    * Set the chart data used when the chart has no table.
    */
   public void setChart(ChartLens chart) {
      this.chart = chart;
   }

   /**
    * Get the table before any filter, null if the chart has none.
    */
   public TableLens getData() {
      return data;
   }

   /**
    * Set the table the chart data comes from, null to use the chart lens.
    */
   public void setData(TableLens data) {
      this.data = data;
   }

   /**
    * Get the chart style, such as bars or lines, a number the chart painter knows.
    */
   public int getStyle() {
      return style;
   }

   public void setStyle(int style) {
      this.style = style;
   }

   private ChartLens chart;
   private TableLens data;
   private int style = 1;
}
