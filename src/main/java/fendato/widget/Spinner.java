package fendato.widget;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An integer field with up and down arrows, kept between a lower and an upper bound. Each
 * change of the value is sent to the action listeners.
 */
public class Spinner extends JPanel {
   public Spinner() {
      this(Integer.MIN_VALUE, Integer.MAX_VALUE);
   }

   /**
    * @param begin lower bound
    * @param end   upper bound
    */
   public Spinner(int begin, int end) {
      super(new BorderLayout());
      spinner = new JSpinner(new SpinnerNumberModel(Math.max(begin, Math.min(0, end)),
                                                    begin, end, 1));
      add(spinner, BorderLayout.CENTER);
      spinner.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            ActionEvent evt = new ActionEvent(Spinner.this,
               ActionEvent.ACTION_PERFORMED, "value");

            for(ActionListener listener : listenerList.getListeners(ActionListener.class)) {
               listener.actionPerformed(evt);
            }
         }
      });
   }

   /**
    * Set the value, kept within the bounds.
    */
   public void setCurrent(int val) {
      SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
      int min = ((Integer) model.getMinimum()).intValue();
      int max = ((Integer) model.getMaximum()).intValue();

      spinner.setValue(Math.max(min, Math.min(max, val)));
   }

   public int getCurrent() {
      return ((Number) spinner.getValue()).intValue();
   }

   public void addActionListener(ActionListener listener) {
      listenerList.add(ActionListener.class, listener);
   }

   public void removeActionListener(ActionListener listener) {
      listenerList.remove(ActionListener.class, listener);
   }

   private JSpinner spinner;
}
