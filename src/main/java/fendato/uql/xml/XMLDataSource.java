package fendato.uql.xml;

import fendato.uql.XDataSource;
import fendato.uql.XNode;
import fendato.uql.schema.XTypeNode;
import fendato.uql.util.HierDataSource;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A data source that answers named requests with XML read from a URL. The
 * parameters of a request are sent with it, in the URL for the get method or as
 * the form body for the post method.
 */
public class XMLDataSource extends XDataSource implements HierDataSource {
   public String getURL() {
      return url;
   }

   public void setURL(String url) {
      this.url = url;
   }

   /**
    * Get the method the request is sent with, "get" or "post".
    */
   public String getMethod() {
      return method;
   }

   public void setMethod(String method) {
      this.method = method;
   }

   public int getRequestCount() {
      return requests.size();
   }

   public String getRequest(int idx) {
      return (String) requests.elementAt(idx);
   }

   /**
    * Add a request, or replace the types of a request of the same name.
    * @param input the type of the parameters, a root with one node per parameter.
    * @param output the type of the answer, null if it is not known.
    */
   public void addRequest(String name, XTypeNode input, XTypeNode output) {
      if(!requests.contains(name)) {
         requests.addElement(name);
      }

      put(inputs, name, input);
      put(outputs, name, output);
   }

   /**
    * Remove all requests.
    */
   public void removeAllRequests() {
      requests.removeAllElements();
      inputs.clear();
      outputs.clear();
      params.clear();
   }

   /**
    * Get the type of the parameters of a request.
    */
   public XTypeNode getRequestInputType(String name) {
      return (XTypeNode) inputs.get(name);
   }

   public XTypeNode getRequestOutputType(String name) {
      return (XTypeNode) outputs.get(name);
   }

   /**
    * Get the parameter values of a request, null if none are set.
    */
   public XNode getRequestParameters(String name) {
      return (XNode) params.get(name);
   }

   public void setRequestParameters(String name, XNode values) {
      put(params, name, values);
   }

   /**
    * Send a request with its parameters and read the answer into a tree.
    */
   public XNode getData(String request) throws Exception {
      StringBuffer query = new StringBuffer();
      XNode values = getRequestParameters(request);

      for(int i = 0; values != null && i < values.getChildCount(); i++) {
         Object val = values.getChild(i).getValue();

         query.append(i > 0 ? "&" : "");
         query.append(URLEncoder.encode(values.getChild(i).getName(), "UTF-8") + "=" +
            URLEncoder.encode(val == null ? "" : val.toString(), "UTF-8"));
      }

      boolean post = "post".equals(method);
      URLConnection conn = new URL(post || query.length() == 0 ? url :
         url + (url.indexOf('?') < 0 ? "?" : "&") + query).openConnection();

      if(post && query.length() > 0) {
         conn.setDoOutput(true);
         OutputStream out = conn.getOutputStream();
         out.write(query.toString().getBytes("UTF-8"));
         out.close();
      }

      InputStream in = conn.getInputStream();

      try {
         return read(request, in);
      }
      finally {
         in.close();
      }
   }

   /**
    * Read the answer of a request: an element is a node with its attributes, its
    * text is the node value.
    */
   protected XNode read(String request, InputStream in) throws Exception {
      return toNode(DocumentBuilderFactory.newInstance().newDocumentBuilder().
         parse(in).getDocumentElement());
   }

   private static XNode toNode(Element elem) {
      XNode node = new XNode(elem.getTagName());
      NamedNodeMap attrs = elem.getAttributes();
      NodeList list = elem.getChildNodes();
      StringBuffer text = new StringBuffer();

      for(int i = 0; i < attrs.getLength(); i++) {
         node.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
      }

      for(int i = 0; i < list.getLength(); i++) {
         Node child = list.item(i);

         if(child instanceof Element) {
            node.addChild(toNode((Element) child));
         }
         else if(child.getNodeType() == Node.TEXT_NODE ||
                 child.getNodeType() == Node.CDATA_SECTION_NODE) {
            text.append(child.getNodeValue());
         }
      }

      node.setValue(node.getChildCount() == 0 ? text.toString().trim() : null);
      return node;
   }

   /**
    * Get the type of a tree read from a request: a node of each name under a
    * parent, repeating (unbounded) if the name occurs more than once there.
    */
   public static XTypeNode getType(XNode node) {
      XTypeNode type = new XTypeNode(node.getName(), node.getChildCount() == 0 ?
                                     "string" : "userDefined");
      Hashtable names = new Hashtable();

      for(int i = 0; i < node.getChildCount(); i++) {
         XNode child = node.getChild(i);
         XTypeNode ctype = (XTypeNode) names.get(child.getName());

         if(ctype != null) {
            ctype.setMaxOccurs(XTypeNode.UNBOUNDED);
            continue;
         }

         names.put(child.getName(), ctype = getType(child));
         type.addChild(ctype);
      }

      return type;
   }

   private static void put(Hashtable map, String key, Object val) {
      if(val == null) {
         map.remove(key);
      }
      else {
         map.put(key, val);
      }
   }

   private String url;
   private String method = "get";
   private Vector requests = new Vector();
   private Hashtable inputs = new Hashtable();
   private Hashtable outputs = new Hashtable();
   private Hashtable params = new Hashtable();
}
