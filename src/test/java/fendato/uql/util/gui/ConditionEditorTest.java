/*
 * Feeds condition texts on a single column to ConditionEditor and checks what getCondition writes
 * back. setCondition returns false for a text it can't take.
 */
package fendato.uql.util.gui;

import fendato.uql.schema.XTypeNode;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * A condition text is parsed back into the editor and written out again.
 */
public class ConditionEditorTest {
   @Test
   public void testRoundTrip() {
      ConditionEditor qty = new ConditionEditor(new XTypeNode("qty", "integer"), false);

      assertTrue(qty.setCondition("qty <= 5"));
      assertEquals("qty <= 5", qty.getCondition());
      // A negated condition comes back in its positive form: not (qty is null) becomes qty is not
      // null, and not (qty <= 5) becomes qty > 5.
      assertTrue(qty.setCondition("not (qty is null)"));
      assertEquals("qty is not null", qty.getCondition());
      assertTrue(qty.setCondition("qty not between 1 and 9"));
      assertEquals("qty not between 1 and 9", qty.getCondition());
      assertTrue(qty.setCondition("not (qty <= 5)"));
      assertEquals("qty > 5", qty.getCondition());
      assertTrue(qty.setCondition("qty in (1, 2)"));
      // The in list is written back without the spaces after its commas.
      assertEquals("qty in(1,2)", qty.getCondition());
      // Refused: a condition on another column, and one with no value.
      assertFalse(qty.setCondition("other = 1"));
      assertFalse(qty.setCondition("qty = "));

      ConditionEditor name = new ConditionEditor(new XTypeNode("my col", "string"),
                                                 false);
      // A name with a space is double-quoted and a quote inside a string is doubled; both survive
      // the round trip, as do the empty string and non-ASCII text.
      assertTrue(name.setCondition("\"my col\" <> 'O''Brien'"));
      assertEquals("\"my col\" <> 'O''Brien'", name.getCondition());
      assertTrue(name.setCondition("\"my col\" = ''"));
      assertEquals("\"my col\" = ''", name.getCondition());
      assertTrue(name.setCondition("\"my col\" in ('Åse', 'Ωμέγα')"));
      assertEquals("\"my col\" in('Åse','Ωμέγα')", name.getCondition());
      assertTrue(name.setCondition("\"my col\" between 'a' and 'm'"));
      assertEquals("\"my col\" between 'a' and 'm'", name.getCondition());
   }
}
