package fendato.report.internal;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

/**
 * Table cell attributes.
 */
public class TableAttr {
   /**
    * Create a cell format.
    * @param kind "DateFormat" or "DecimalFormat" with a pattern, "CurrencyFormat" or
    * "PercentFormat"; null gives null.
    * @param spec the pattern, null for the default of the kind.
    * @throws IllegalArgumentException for a bad pattern or kind.
    */
   public static Format getFormat(String kind, String spec) {
      if(kind == null) {
         return null;
      }
      else if(kind.equals("DateFormat")) {
         return spec == null ? new SimpleDateFormat() : new SimpleDateFormat(spec);
      }
      else if(kind.equals("DecimalFormat")) {
         return spec == null ? new DecimalFormat() : new DecimalFormat(spec);
      }
      else if(kind.equals("CurrencyFormat")) {
         return NumberFormat.getCurrencyInstance();
      }
      else if(kind.equals("PercentFormat")) {
         return NumberFormat.getPercentInstance();
      }

      throw new IllegalArgumentException("Unknown format: " + kind);
   }
}
