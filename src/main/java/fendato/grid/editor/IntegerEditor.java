package fendato.grid.editor;

import fendato.grid.GridCellEditor;
import fendato.widget.Spinner;

import java.awt.event.ActionListener;

/**
 *  An IntegerEditor is a convenience class for editing integral values.
 *
 */
public class IntegerEditor extends Spinner implements GridCellEditor {
  /**
   * Constructs a default Integer editor.
   */
  public IntegerEditor() {
  }

  /**
   * Creates a Integer editor.
   *
   * @param begin lower bound
   * @param end   upper bound
   */
  public IntegerEditor(int begin, int end) {
    super(begin, end);
  }

  /**
   * Remembers the cell being edited so getRow and getCol report it later.
   */
  public void setCellValue(int r, int c, Object val) {
    row = r;
    col = c;
    // Null or any non-Number value starts the spinner at 0.
    setCurrent((val instanceof Number) ? ((Number) val).intValue() : 0);
  }

  public Object getCellEditorValue() {
    // Returns the spinner's current value boxed, whatever type the cell held.
    return new Integer(getCurrent());
  }

  public void addActionListener(ActionListener obj) {
    super.addActionListener(obj);
  }

  public void removeActionListener(ActionListener obj) {
    super.removeActionListener(obj);
  }

  public int getRow() {
    return row;
  }

  public int getCol() {
    return col;
  }

  public boolean isManagingFocus() {
    return true;
  }

  private int row;
  private int col;
}
