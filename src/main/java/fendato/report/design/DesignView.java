package fendato.report.design;

import fendato.report.PageLayout;
import fendato.report.ReportElement;
import fendato.report.ReportSheet;

/**
 * The editor of a report, as the designer's commands and dialogs see it. A view edits one
 * target of the report at a time (the body, a header or a footer), has a current element,
 * and inserts new elements after it, or into the current section when the insert is for a
 * section. Every implementation is a Component.
 */
public interface DesignView {
   /**
    * The report being edited.
    */
   public ReportSheet getReport();

   /**
    * Get the selected element, or null.
    */
   public ReportElement getCurrent();

   /**
    * Get the page the current element is on.
    */
   public DesignPane.DesignPage getCurrentPage();

   /**
    * Get the edited target: 0 for the body, 256 for the header, 512 for the footer.
    */
   public int getTarget();

   public void setTarget(int target);

   /**
    * Check whether the page layout areas are edited instead of the elements.
    */
   public boolean isEditLayout();

   public void setEditLayout(boolean edit);

   /**
    * Mark the report changed or saved.
    */
   public void setChanged(boolean changed);

   /**
    * Lay the report out again after an element changed, null for any change.
    */
   public void reprint(ReportElement elem);

   /**
    * Lay out a report from the start, as after its page setup changed.
    */
   public void print(ReportSheet report);

   /**
    * Lay out and repaint after elements were added or removed.
    */
   public void refresh();

   /**
    * Insert an element after the current one, or into the current section.
    */
   public void insert(ReportElement elem, boolean inSection);

   public void insertText(boolean inSection);

   public void insertTextBox(boolean inSection);

   public void insertHeading(int level, boolean inSection);

   public void insertTable(int rows, int cols, boolean inSection);

   public void insertForm(int rows, int cols, boolean inSection);

   public void insertChart(int style, boolean inSection);

   public void insertImage(boolean inSection);

   public void insertPainter(boolean inSection);

   public void insertSeparator(boolean inSection);

   public void insertLinefeed(boolean inSection);

   public void insertPageBreak(boolean inSection);

   /**
    * Insert a break after which the flow goes on in the next area of the page layout.
    */
   public void insertAreaBreak(boolean inSection);

   public void insertRunningTotal(boolean inSection);

   public void insertSubreport();

   public void insertButton(boolean inSection);

   public void insertImageButton(boolean inSection);

   public void insertCheckBox(boolean inSection);

   public void insertRadioButton(boolean inSection);

   public void insertChoice(boolean inSection);

   public void insertTextField(boolean inSection);

   public void insertTextArea(boolean inSection);

   /**
    * Let the user draw a shape with the mouse and add it. Called off the event thread, it
    * returns when the shape is drawn or the drawing is given up.
    */
   public void drawShape(PageLayout.Shape shape, boolean inSection);

   /**
    * Insert a copy of the element last copied.
    */
   public void paste(boolean inSection);

   /**
    * Check whether two or more positioned elements are selected.
    */
   public boolean isAlignable();

   /**
    * Check whether three or more positioned elements are selected.
    */
   public boolean isDistributable();

   /**
    * Align the selected elements on the first: horizontal bits 1 left, 2 center, 4 right,
    * vertical bits 8 top, 0x10 middle, 0x20 bottom.
    */
   public void align(int flags);

   /**
    * Space the selected elements evenly between the outer two, across or down.
    */
   public void distribute(boolean horizontal);

   /**
    * Give the selected elements the width, the height or both of the first.
    */
   public void resize(boolean width, boolean height);

   /**
    * Set the horizontal alignment of the current element.
    */
   public void setCurrentAlignment(int align);

   public void setCurrentJustify(boolean justify);

   public void setShowGrid(boolean show);

   public void setSnapToGrid(boolean snap);
}
