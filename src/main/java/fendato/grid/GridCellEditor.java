package fendato.grid;

import java.awt.event.ActionListener;

/**
 * An editor of a grid cell. The grid starts an edit with setCellValue, and on an action
 * event takes the value with getCellEditorValue for the cell at getRow and getCol.
 */
public interface GridCellEditor {
   public void setCellValue(int row, int col, Object value);

   public Object getCellEditorValue();

   public void addActionListener(ActionListener listener);

   public void removeActionListener(ActionListener listener);

   public int getRow();

   public int getCol();
}
