package fendato.uql.util;

import fendato.uql.schema.XTypeNode;

/**
 * A data source that answers named requests with trees of nodes.
 */
public interface HierDataSource {
   /**
    * Get the number of requests.
    */
   public int getRequestCount();

   /**
    * Get the name of a request.
    */
   public String getRequest(int idx);

   /**
    * Get the type of the tree a request answers with, null if not known.
    */
   public XTypeNode getRequestOutputType(String request);
}
