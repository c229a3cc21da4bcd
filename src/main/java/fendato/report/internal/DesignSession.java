package fendato.report.internal;

import fendato.report.ReportElement;
import fendato.report.ReportSheet;
import fendato.report.TableLens;
import fendato.report.XSessionManager;
import fendato.uql.XDataSelection;

/**
 * The session of the designer. It gives the elements sample data: the first rows of the
 * results of their queries or data model selections.
 */
public class DesignSession extends XSessionManager {
   /**
    * The most rows of sample data.
    */
   public static final int SAMPLE_ROWS = 100;

   public DesignSession() {
      super(SAMPLE_ROWS);
   }

   /**
    * Get the sample data of a query, row 0 holding the column names.
    */
   public TableLens getQueryMetaData(String query, ReportSheet report) throws Exception {
      return getQueryData(query, report);
   }

   /**
    * Get the sample data of a data model selection, row 0 holding the attribute names.
    */
   public TableLens getModelMetaData(XDataSelection sel) throws Exception {
      return getModelData(sel);
   }

   /**
    * Give an element sample data of its binding.
    */
   public void populateMetaData(ReportElement elem) throws Exception {
      populateData(elem);
   }
}
