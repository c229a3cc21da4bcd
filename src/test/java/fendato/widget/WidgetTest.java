package fendato.widget;

import static org.junit.Assert.*;

import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JPanel;
import org.junit.Test;

public class WidgetTest {
   /**
    * at() takes row, column, row span, column span; the alignment bits pick the anchor
    * and the fill, and a filled axis takes the extra space.
    */
   @Test
   public void grid2LayoutPlacesBySpansAndAlignmentBits() {
      Grid2Layout layout = new Grid2Layout();
      JPanel panel = new JPanel(layout);
      JLabel label = new JLabel("Name:");
      JLabel list = new JLabel("list");

      panel.add(label, layout.at(3, 1, 1, 2, 20));
      panel.add(list, layout.at(1, 0, 3, 4, 192));

      GridBagConstraints cons = layout.getConstraints(label);
      assertEquals(1, cons.gridx);
      assertEquals(3, cons.gridy);
      assertEquals(2, cons.gridwidth);
      assertEquals(1, cons.gridheight);
      assertEquals(GridBagConstraints.EAST, cons.anchor);
      assertEquals(GridBagConstraints.NONE, cons.fill);

      cons = layout.getConstraints(list);
      assertEquals(4, cons.gridwidth);
      assertEquals(3, cons.gridheight);
      assertEquals(GridBagConstraints.BOTH, cons.fill);
      assertEquals(1.0, cons.weighty, 0);

      // GridBagConstraints.NORTHEAST (12) decodes as right and top
      assertEquals(GridBagConstraints.NORTHEAST, layout.at(0, 0, 1, 1, 12).anchor);
      assertEquals(GridBagConstraints.SOUTHWEST, layout.at(0, 0, 1, 1, 33).anchor);
   }

   /**
    * With select-leaf-only a folder reports no item and no label; a leaf reports its path,
    * and moving off it deselects it.
    */
   @Test
   public void sTreeReportsLeafSelections() {
      STree tree = new STree();
      final List<String> events = new ArrayList<>();

      tree.setSeparator('/');
      tree.add("orders/q1");
      tree.add("orders/q1");
      tree.add("orders/q2");
      tree.setSelectLeafOnly(true);
      tree.addItemListener(e -> events.add(
         (e.getStateChange() == ItemEvent.SELECTED ? "+" : "-") + e.getItem()));

      tree.setSelected("orders", true);
      assertTrue(events.isEmpty());
      assertNull(tree.getSelectedLabel());
      assertEquals("orders", tree.getSelectedPath());
      assertEquals(2, tree.getSelectedNode().getChildCount());

      tree.setSelected("orders/q1", true);
      tree.setSelected("orders/q2", true);
      assertEquals("q2", tree.getSelectedLabel());
      assertEquals("orders/q2", tree.getSelectedPath());
      assertEquals(List.of("+orders/q1", "-orders/q1", "+orders/q2"), events);

      tree.removeAll();
      assertNull(tree.getSelectedNode());
      assertEquals(0, tree.getModel().getChildCount(tree.getModel().getRoot()));
   }
}
