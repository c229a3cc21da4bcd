package fendato.uql.text;

import fendato.uql.XNode;
import fendato.uql.builder.VariableEntry;
import fendato.uql.schema.XTypeNode;
import fendato.uql.xml.XMLDataSource;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

/**
 * A data source that answers requests with delimited text read from a URL. The
 * output type of a request is a root with a repeating "row" node whose children
 * are the columns; each line of the text is a row, its fields in column order.
 */
public class TextDataSource extends XMLDataSource {
   /**
    * Get the text between the fields of a line.
    */
   public String getDelimiter() {
      return delimiter;
   }

   public void setDelimiter(String delimiter) {
      this.delimiter = delimiter;
   }

   /**
    * Check if the first line holds the column names rather than a row.
    */
   public boolean isHeader() {
      return header;
   }

   public void setHeader(boolean header) {
      this.header = header;
   }

   /**
    * Create the output type of a request.
    * @param cols the column names.
    * @param types the column type names.
    */
   public static XTypeNode createOutputType(String request, String[] cols,
                                            String[] types) {
      XTypeNode root = new XTypeNode(request);
      XTypeNode row = new XTypeNode("row");

      row.setMinOccurs(0);
      row.setMaxOccurs(XTypeNode.UNBOUNDED);
      root.addChild(row);

      for(int i = 0; i < cols.length; i++) {
         row.addChild(new XTypeNode(cols[i], types[i]));
      }

      return root;
   }

   /**
    * Read the lines of the text into rows, converting each field to the type of
    * its column; a field that does not convert stays text.
    */
   protected XNode read(String request, InputStream in) throws Exception {
      XTypeNode type = getRequestOutputType(request);
      XTypeNode rowtype = (XTypeNode) type.getChild(0);
      XNode root = new XNode(type.getName());
      BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
      String line = header ? reader.readLine() : null;

      while((line = reader.readLine()) != null) {
         if(line.trim().length() == 0) {
            continue;
         }

         String[] fields = line.split(Pattern.quote(delimiter), -1);
         XNode row = new XNode(rowtype.getName());

         for(int i = 0; i < rowtype.getChildCount(); i++) {
            XTypeNode col = (XTypeNode) rowtype.getChild(i);
            XNode node = new XNode(col.getName());
            String text = i < fields.length ? fields[i].trim() : null;

            try {
               node.setValue(text == null || text.length() == 0 ? null :
                  VariableEntry.parse(text, col.getType()));
            }
            catch(Exception ex) {
               node.setValue(text);
            }

            row.addChild(node);
         }

         root.addChild(row);
      }

      return root;
   }

   private String delimiter = ",";
   private boolean header;
}
