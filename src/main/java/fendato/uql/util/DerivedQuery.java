package fendato.uql.util;

import fendato.uql.XFactory;
import fendato.uql.XQuery;
import fendato.uql.schema.XTypeNode;

/**
 * A hierarchical query on the result of another query of the repository.
 */
public class DerivedQuery extends HierQuery {
   /**
    * Create a query on the result of a query.
    * @param source the name of the query.
    */
   public DerivedQuery(String source) {
      this.source = source;
   }

   /**
    * Get the name of the query this one runs on.
    */
   public String getSourceQuery() {
      return source;
   }

   /**
    * Get the output type of the query this one runs on.
    */
   public XTypeNode getSourceType() throws Exception {
      XQuery query = XFactory.getRepository().getQuery(source);
      return (query == null) ? null : query.getOutputType();
   }

   private String source;
}
