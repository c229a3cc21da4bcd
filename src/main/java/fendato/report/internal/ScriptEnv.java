package fendato.report.internal;

import fendato.report.LibManager;
import fendato.report.ReportElement;
import fendato.report.ReportSheet;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * The JavaScript environment of a report. Its top scope holds the functions of the script
 * library, the report as "report" and each element under its id. Scripts run in it, and it
 * lists the names a script can reach for completion.
 */
public class ScriptEnv {
   public ScriptEnv(ReportSheet report) {
      Context cx = enter();

      try {
         scope = cx.initStandardObjects();
         LibManager lib = LibManager.getManager();

         for(Enumeration e = lib.getScripts(); e.hasMoreElements();) {
            String name = (String) e.nextElement();

            try {
               cx.evaluateString(scope, lib.getScript(name), name, 1, null);
            }
            catch(Exception ex) {
               ReportLog.print(ex);
            }
         }

         if(report != null) {
            put("report", report);

            Vector elems = report instanceof StyleCore ?
               ((StyleCore) report).getAllElements() : new Vector();

            for(int i = 0; i < elems.size(); i++) {
               ReportElement elem = (ReportElement) elems.elementAt(i);
               put(elem.getID(), elem);
            }
         }
      }
      finally {
         Context.exit();
      }
   }

   private static Context enter() {
      Context cx = Context.enter();
      cx.setOptimizationLevel(-1);
      return cx;
   }

   /**
    * Define a name in the top scope. A Map becomes a script object with its entries as
    * properties.
    */
   public void put(String name, Object value) {
      Context cx = enter();

      try {
         Object js = Context.javaToJS(value, scope);

         if(value instanceof Map) {
            Scriptable obj = cx.newObject(scope);

            for(Object key : ((Map) value).keySet()) {
               ScriptableObject.putProperty(obj, key.toString(),
                  Context.javaToJS(((Map) value).get(key), scope));
            }

            js = obj;
         }

         ScriptableObject.putProperty(scope, name, js);
      }
      finally {
         Context.exit();
      }
   }

   /**
    * Remove a name from the top scope.
    */
   public void remove(String name) {
      ScriptableObject.deleteProperty(scope, name);
   }

   /**
    * Run a script in the top scope and return its value as a Java object: a number is a
    * Double, undefined is null.
    * @throws RuntimeException when the script fails.
    */
   public Object exec(String script) {
      Context cx = enter();

      try {
         Script compiled = (Script) scripts.get(script);

         if(compiled == null) {
            compiled = cx.compileString(script, "script", 1, null);
            scripts.put(script, compiled);
         }

         Object val = compiled.exec(cx, scope);
         return (val instanceof Undefined) ? null : Context.jsToJava(val, Object.class);
      }
      finally {
         Context.exit();
      }
   }

   /**
    * Get the scope a name leads to: with no parent scope, the element of an id, or the top
    * scope for null or a name that is no element; with a parent scope, the object the name
    * has there. Returns null if that is no scope.
    */
   public Object getScope(Object id, Object parentScope) {
      if(parentScope == null) {
         Object obj = (id == null) ? null : find(scope, id);
         return (obj instanceof Scriptable) ? obj : scope;
      }

      Object obj = (parentScope instanceof Scriptable && id != null) ?
         find((Scriptable) parentScope, id) : null;

      return (obj instanceof Scriptable) ? obj : null;
   }

   /**
    * Get the names a script can use. At the top level these are the names of the top scope
    * and those of the element of the id. Otherwise they are the member names of the object
    * the id names in the scope (the top scope for null).
    */
   public Object[] getIds(Object id, Object scope, boolean topLevel) {
      Scriptable start = (scope instanceof Scriptable) ? (Scriptable) scope : this.scope;
      Set ids = new LinkedHashSet();

      if(topLevel) {
         addIds(ids, start);
      }

      Object obj = (id == null) ? (topLevel ? null : start) : find(start, id);

      if(obj instanceof Scriptable) {
         addIds(ids, (Scriptable) obj);
      }

      return ids.toArray();
   }

   private static void addIds(Set ids, Scriptable obj) {
      Object[] arr = obj.getIds();

      for(int i = 0; i < arr.length; i++) {
         ids.add(arr[i]);
      }
   }

   /**
    * Look a name up in a scope and the scopes enclosing it.
    */
   private static Object find(Scriptable start, Object id) {
      for(Scriptable s = start; s != null; s = s.getParentScope()) {
         Object obj = (id instanceof Integer) ?
            ScriptableObject.getProperty(s, ((Integer) id).intValue()) :
            ScriptableObject.getProperty(s, id.toString());

         if(obj != Scriptable.NOT_FOUND) {
            return obj;
         }
      }

      return null;
   }

   private ScriptableObject scope;
   private Hashtable scripts = new Hashtable();
}
