/*
 * Wraps a date spinner that shows year-month-day and passes each change of its value on to the
 * panel's action listeners as an event with the command "date". Listeners are kept in the panel's
 * own listener list, not on the spinner. setDate goes through the spinner, so a new date reaches
 * the listeners just as a typed or arrowed one does.
 */
package fendato.widget;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A date field. The date is changed by typing or with the arrows; each change is sent to
 * the action listeners. It starts at today.
 */
public class DateCombo extends JPanel {
   public DateCombo() {
      super(new BorderLayout());
      // The pattern only sets how the date is shown and parsed; the model still holds a full Date,
      // with its time of day.
      spinner.setEditor(new JSpinner.DateEditor(spinner, "yyyy-MM-dd"));
      add(spinner, BorderLayout.CENTER);
      spinner.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            ActionEvent evt = new ActionEvent(DateCombo.this,
               ActionEvent.ACTION_PERFORMED, "date");

            // Every listener gets the same event object.
            for(ActionListener listener : listenerList.getListeners(ActionListener.class)) {
               listener.actionPerformed(evt);
            }
         }
      });
   }

   public Date getDate() {
      return (Date) spinner.getValue();
   }

   public void setDate(Date date) {
      spinner.setValue(date);
   }

   public void addActionListener(ActionListener listener) {
      listenerList.add(ActionListener.class, listener);
   }

   public void removeActionListener(ActionListener listener) {
      listenerList.remove(ActionListener.class, listener);
   }

   /**
    * Field initializers run before the constructor body, so the spinner exists when the
    * constructor sets its editor.
    */
   private JSpinner spinner = new JSpinner(new SpinnerDateModel());
}
