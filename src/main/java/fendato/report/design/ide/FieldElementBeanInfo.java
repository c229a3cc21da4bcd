package fendato.report.design.ide;

import fendato.report.internal.ReportLog;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Vector;

/**
 * The bean information of a report bean, found by java.beans.Introspector when this package
 * is on its BeanInfo search path. The bean class is named by the class of the information:
 * ChoiceElementBeanInfo describes ChoiceElement, of fendato.report.internal or
 * fendato.report. A subclass adds the properties it gives an editor; the properties of the
 * bean's superclass come with them. With no property added, the bean's own properties are
 * used.
 */
public class FieldElementBeanInfo extends SimpleBeanInfo {
   public FieldElementBeanInfo() {
      String name = getClass().getName();

      name = name.substring(name.lastIndexOf('.') + 1, name.length() - "BeanInfo".length());

      try {
         beanClass = Class.forName("fendato.report.internal." + name);
      }
      catch(ClassNotFoundException ex) {
         beanClass = ChoiceElementBeanInfo.classForName("fendato.report." + name);
      }
   }

   /**
    * Add a property of the bean.
    * @param name the name of the property: the name of its get and set methods without the
    * prefix.
    * @param editorClass the class of its property editor, null for the editor of its type.
    */
   protected void addProperty(String name, Class editorClass) {
      try {
         PropertyDescriptor desc = new PropertyDescriptor(name, beanClass);

         desc.setPropertyEditorClass(editorClass);
         props.addElement(desc);
      }
      catch(IntrospectionException ex) {
         ReportLog.print(ex);
      }
   }

   public PropertyDescriptor[] getPropertyDescriptors() {
      return props.size() == 0 ? null :
         (PropertyDescriptor[]) props.toArray(new PropertyDescriptor[props.size()]);
   }

   /**
    * Get the information of the bean's superclass, whose properties the bean has too.
    */
   public BeanInfo[] getAdditionalBeanInfo() {
      try {
         return props.size() == 0 || beanClass.getSuperclass() == Object.class ? null :
            new BeanInfo[] {Introspector.getBeanInfo(beanClass.getSuperclass())};
      }
      catch(IntrospectionException ex) {
         ReportLog.print(ex);
         return null;
      }
   }

   private Class beanClass;
   private Vector props = new Vector();
}
