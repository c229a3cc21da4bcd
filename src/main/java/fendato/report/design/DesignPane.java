package fendato.report.design;

import fendato.report.PageLayout;
import fendato.report.Position;
import fendato.report.PreviewPane;
import fendato.report.ReportElement;
import fendato.report.ReportSheet;
import fendato.report.SectionBand;
import fendato.report.SectionElement;
import fendato.report.Size;
import fendato.report.StyleConstants;
import fendato.report.StylePage;
import fendato.report.TabularSheet;
import fendato.report.design.action.DesignAction;
import fendato.report.internal.AreaBreakElementDef;
import fendato.report.internal.BaseElement;
import fendato.report.internal.BasePaintable;
import fendato.report.internal.ButtonElement;
import fendato.report.internal.ChartXElement;
import fendato.report.internal.CheckBoxElement;
import fendato.report.internal.ChoiceElement;
import fendato.report.internal.CrosstabAttr;
import fendato.report.internal.DesignSession;
import fendato.report.internal.FormElementDef;
import fendato.report.internal.Groupable;
import fendato.report.internal.HeadingElementDef;
import fendato.report.internal.ImageButtonElement;
import fendato.report.internal.ImageElementDef;
import fendato.report.internal.MetaImage;
import fendato.report.internal.NewlineElementDef;
import fendato.report.internal.PageBreakElementDef;
import fendato.report.internal.PainterElementDef;
import fendato.report.internal.RadioButtonElement;
import fendato.report.internal.ReportLog;
import fendato.report.internal.RunningTotalAttr;
import fendato.report.internal.RunningTotalElementDef;
import fendato.report.internal.SectionPaintable;
import fendato.report.internal.SectionXElement;
import fendato.report.internal.SeparatorElementDef;
import fendato.report.internal.StyleCore;
import fendato.report.internal.SubreportElementDef;
import fendato.report.internal.SummaryAttr;
import fendato.report.internal.TableXElement;
import fendato.report.internal.TextAreaElement;
import fendato.report.internal.TextBased;
import fendato.report.internal.TextBoxElementDef;
import fendato.report.internal.TextElementDef;
import fendato.report.internal.TextFieldElement;
import fendato.report.lens.DefaultChartLens;
import fendato.report.lens.DefaultFormLens;
import fendato.report.lens.DefaultTableLens;
import fendato.report.lens.DefaultTextLens;
import fendato.util.Catalog;
import fendato.util.Tool;
import fendato.util.internal.Common2D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.filechooser.FileFilter;

/**
 * The design view of a report: its pages as they print, with the section bands outlined,
 * the selection marked and a grid. A click selects an element (with shift, adds it to the
 * selection); dragging moves the selection, dragging the handle of the current element
 * resizes it. Elements in section bands move to the place they are dropped at; elements
 * that flow move before the element they are dropped on. Delete removes the selection,
 * control C, X and V copy, cut and paste. A right click shows the menu of the current
 * element, a double click its properties.
 */
public class DesignPane extends PreviewPane implements DesignView, StyleConstants {
   /**
    * A page in design form: it lists the elements printed on it besides its paintables.
    */
   public static class DesignPage extends StylePage {
      public DesignPage(Dimension size) {
         super(size);
      }

      public int getElementCount() {
         return getElements().size();
      }

      /**
       * Get an element printed on the page, a BaseElement.
       */
      public Object getElement(int idx) {
         return getElements().elementAt(idx);
      }

      private Vector getElements() {
         if(elems == null) {
            elems = new Vector();

            for(int i = 0; i < getPaintableCount(); i++) {
               ReportElement elem = getPaintable(i).getElement();

               if(elem != null && !elems.contains(elem)) {
                  elems.addElement(elem);
               }
            }
         }

         return elems;
      }

      private Vector elems;
   }

   /**
    * Ask the user for a file.
    * @param title the English title.
    * @param open true for a file to open, false for one to save to.
    * @return the file, or null if the user cancelled.
    */
   public static File promptFile(Frame owner, String title, boolean open, FileFilter filter) {
      JFileChooser chooser = new JFileChooser(dir);

      chooser.setDialogTitle(Catalog.getString(title));

      if(filter != null) {
         chooser.setFileFilter(filter);
      }

      int rc = open ? chooser.showOpenDialog(owner) : chooser.showSaveDialog(owner);

      if(rc != JFileChooser.APPROVE_OPTION) {
         return null;
      }

      dir = chooser.getCurrentDirectory();
      return chooser.getSelectedFile();
   }

   public DesignPane(ReportSheet report) {
      super.print(report);
      setFocusable(true);

      MouseInputAdapter mouse = new MouseInputAdapter() {
         public void mousePressed(MouseEvent e) {
            requestFocusInWindow();
            press(e);
            popup(e);
         }

         public void mouseDragged(MouseEvent e) {
            drag(e.getPoint());
         }

         public void mouseReleased(MouseEvent e) {
            release(e.getPoint());
            popup(e);
         }

         public void mouseClicked(MouseEvent e) {
            if(e.getClickCount() == 2 && getCurrent() != null && !isEditLayout()) {
               menuListener.actionPerformed(new ActionEvent(DesignPane.this, 0, "Properties"));
            }
         }
      };

      addMouseListener(mouse);
      addMouseMotionListener(mouse);
      addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent e) {
            key(e);
         }
      });
   }

   protected StylePage createPage(Dimension size) {
      return new DesignPage(size);
   }

   public ReportElement getCurrent() {
      return selection.size() == 0 ? null : (ReportElement) selection.lastElement();
   }

   /**
    * Get the selected elements, the current one last.
    */
   public Vector getSelection() {
      return selection;
   }

   /**
    * Select elements, the last becoming the current one.
    */
   public void setSelection(Vector elems) {
      selection = elems;
      selectionChanged();
   }

   public DesignPage getCurrentPage() {
      for(int i = 0; getCurrent() != null && i < getPageCount(); i++) {
         if(getBox(getPage(i), getCurrent()) != null) {
            return (DesignPage) getPage(i);
         }
      }

      return (DesignPage) getPage(Math.min(pageIdx, getPageCount() - 1));
   }

   public int getTarget() {
      return target;
   }

   public void setTarget(int target) {
      this.target = target;
      repaint();
   }

   public boolean isEditLayout() {
      return editLayout;
   }

   public void setEditLayout(boolean edit) {
      editLayout = edit;
      repaint();
   }

   public boolean isChanged() {
      return changed;
   }

   public void setChanged(boolean changed) {
      boolean old = this.changed;

      this.changed = changed;
      firePropertyChange("changed", old, changed);
   }

   public boolean isShowGrid() {
      return showGrid;
   }

   public void setShowGrid(boolean show) {
      showGrid = show;
      repaint();
   }

   public boolean isSnapToGrid() {
      return snapGrid;
   }

   public void setSnapToGrid(boolean snap) {
      snapGrid = snap;
   }

   /**
    * Lay the report out again after a change and mark it changed.
    */
   public void reprint(ReportElement elem) {
      super.print(getReport());
      setChanged(true);
   }

   /**
    * Lay a report out from the start, as after a change of its page setup.
    */
   public void print(ReportSheet report) {
      super.print(report);
      setChanged(true);
   }

   public void refresh() {
      super.print(getReport());
   }

   /**
    * Insert an element after the current element of the edited target, or at the end of the
    * target; into a section, at the place last clicked in one of its bands, or at the top
    * of its content band. The new element becomes the current one.
    */
   public void insert(ReportElement elem, boolean inSection) {
      if(inSection) {
         SectionBand band = getBand();

         if(band == null) {
            return;
         }

         Point2D pt = (clickBand == band && click != null) ? click : null;

         if(elem instanceof BaseElement) {
            ((BaseElement) elem).setPosition(pt == null ? new Position() :
               new Position(snap((pt.getX() - bandBox.getX()) / 72),
                            snap((pt.getY() - bandBox.getY()) / 72)));
         }

         band.addElement(elem);
      }
      else {
         Vector list = getTargetList();
         int idx = list.indexOf(getCurrent());

         list.insertElementAt(elem, idx < 0 ? list.size() : idx + 1);
      }

      reprint(elem);

      if(inSection) {
         // the band grows to hold the element
         SectionBand band = (SectionBand) ((BaseElement) elem).getParent();
         Rectangle2D box = getBox(elem);
         float h = box == null ? 0 : (float) (((BaseElement) elem).getPosition().y +
                                              box.getHeight() / 72);

         if(h > band.getHeight()) {
            band.setHeight(h);
            reprint(elem);
         }

         selectionChanged();
      }
      else {
         select(elem);
      }
   }

   public void insertText(boolean inSection) {
      insert(new TextElementDef(getReport(), new DefaultTextLens(Catalog.getString("Text"))),
             inSection);
   }

   public void insertTextBox(boolean inSection) {
      insert(new TextBoxElementDef(getReport(),
         new DefaultTextLens(Catalog.getString("Text Box"))), inSection);
   }

   /**
    * Insert a heading of a level from 1 to 6; any other level is ignored.
    */
   public void insertHeading(int level, boolean inSection) {
      if(level >= 1 && level <= 6) {
         insert(new HeadingElementDef(getReport(), new DefaultTextLens(
            Catalog.getString("Heading") + " " + level), level), inSection);
      }
   }

   public void insertTable(int rows, int cols, boolean inSection) {
      DefaultTableLens table = new DefaultTableLens(rows, cols);

      for(int i = 0; i < cols; i++) {
         table.setObject(0, i, Catalog.getString("Column") + " " + (i + 1));
      }

      insert(new TableXElement(getReport(), table), inSection);
   }

   /**
    * Insert a form of rows by cols fields.
    */
   public void insertForm(int rows, int cols, boolean inSection) {
      DefaultFormLens form = new DefaultFormLens(rows * cols);
      FormElementDef elem = new FormElementDef(getReport(), form);

      for(int i = 0; i < rows * cols; i++) {
         form.setLabel(i, Catalog.getString("Field") + " " + (i + 1));
         form.setField(i, "");
      }

      elem.setFieldPerRow(cols);
      insert(elem, inSection);
   }

   public void insertChart(int style, boolean inSection) {
      DefaultChartLens chart = new DefaultChartLens(1, 3);
      ChartXElement elem = new ChartXElement(getReport(), chart);

      for(int i = 0; i < 3; i++) {
         chart.setLabel(i, Integer.toString(i + 1));
         chart.setData(0, i, Integer.valueOf(i + 1));
      }

      elem.setStyle(style);
      insert(elem, inSection);
   }

   /**
    * Insert an image of a file the user chooses, nothing if the user cancels.
    */
   public void insertImage(boolean inSection) {
      File file = promptFile(Common2D.findFrame(this), "Image", true, null);

      if(file != null) {
         insert(new ImageElementDef(getReport(), new MetaImage(file.getPath())), inSection);
      }
   }

   /**
    * Insert a painter showing its name until a component is set for it.
    */
   public void insertPainter(boolean inSection) {
      PainterElementDef elem = new PainterElementDef(getReport());
      JLabel label = new JLabel(elem.getID());

      label.setBorder(new LineBorder(Color.gray));
      elem.setPainter(label);
      insert(elem, inSection);
   }

   public void insertSeparator(boolean inSection) {
      insert(new SeparatorElementDef(getReport()), inSection);
   }

   public void insertLinefeed(boolean inSection) {
      insert(new NewlineElementDef(getReport()), inSection);
   }

   public void insertPageBreak(boolean inSection) {
      insert(new PageBreakElementDef(getReport()), inSection);
   }

   public void insertAreaBreak(boolean inSection) {
      insert(new AreaBreakElementDef(getReport()), inSection);
   }

   /**
    * Define a running total and insert it.
    */
   public void insertRunningTotal(boolean inSection) {
      RunningTotalAttr total = new RunningTotalAttr();

      if(RunningTotalProperty.show(Common2D.findFrame(this), total, getReport())) {
         insert(new RunningTotalElementDef(getReport(), total), inSection);
      }
   }

   /**
    * Insert a report file into the current section.
    */
   public void insertSubreport() {
      File file = promptFile(Common2D.findFrame(this), "Subreport", true, Designer.FILTER);

      if(file != null) {
         SubreportElementDef elem = new SubreportElementDef(getReport());

         elem.setReportFile(file.getPath());
         insert(elem, true);
      }
   }

   public void insertButton(boolean inSection) {
      insert(new ButtonElement(getReport()), inSection);
   }

   /**
    * Insert an image button showing an image of a file the user chooses, nothing if the
    * user cancels.
    */
   public void insertImageButton(boolean inSection) {
      File file = promptFile(Common2D.findFrame(this), "Image", true, null);

      if(file != null) {
         ImageButtonElement elem = new ImageButtonElement(getReport());

         elem.setImage(new MetaImage(file.getPath()));
         insert(elem, inSection);
      }
   }

   public void insertCheckBox(boolean inSection) {
      insert(new CheckBoxElement(getReport()), inSection);
   }

   public void insertRadioButton(boolean inSection) {
      insert(new RadioButtonElement(getReport()), inSection);
   }

   public void insertChoice(boolean inSection) {
      insert(new ChoiceElement(getReport()), inSection);
   }

   public void insertTextField(boolean inSection) {
      insert(new TextFieldElement(getReport()), inSection);
   }

   public void insertTextArea(boolean inSection) {
      insert(new TextAreaElement(getReport()), inSection);
   }

   /**
    * Shapes belong to page layouts, which only flow reports have: nothing is drawn here.
    */
   public void drawShape(PageLayout.Shape shape, boolean inSection) {
   }

   /**
    * Insert a copy of the element last copied or cut, if any.
    */
   public void paste(boolean inSection) {
      if(clip != null) {
         insert((ReportElement) clip.clone(), inSection);
      }
   }

   public boolean isAlignable() {
      return getPlaced().size() >= 2;
   }

   public boolean isDistributable() {
      return getPlaced().size() >= 3;
   }

   /**
    * Align the selected band elements on the first selected one.
    */
   public void align(int flags) {
      Vector placed = getPlaced();

      for(int i = 1; i < placed.size(); i++) {
         Rectangle2D ref = getBox((ReportElement) placed.elementAt(0));
         Rectangle2D box = getBox((ReportElement) placed.elementAt(i));
         double dx = 0, dy = 0;

         if((flags & H_LEFT) != 0) {
            dx = ref.getX() - box.getX();
         }
         else if((flags & H_CENTER) != 0) {
            dx = ref.getCenterX() - box.getCenterX();
         }
         else if((flags & H_RIGHT) != 0) {
            dx = ref.getMaxX() - box.getMaxX();
         }

         if((flags & V_TOP) != 0) {
            dy = ref.getY() - box.getY();
         }
         else if((flags & V_CENTER) != 0) {
            dy = ref.getCenterY() - box.getCenterY();
         }
         else if((flags & V_BOTTOM) != 0) {
            dy = ref.getMaxY() - box.getMaxY();
         }

         moveBy((BaseElement) placed.elementAt(i), dx, dy, false);
      }

      reprint(null);
   }

   /**
    * Space the selected band elements evenly between the outer two.
    */
   public void distribute(final boolean horizontal) {
      Vector placed = getPlaced();
      final Vector boxes = new Vector();
      double space = 0;

      for(int i = 0; i < placed.size(); i++) {
         boxes.addElement(getBox((ReportElement) placed.elementAt(i)));
      }

      Vector order = new Vector(placed);

      Collections.sort(order, new Comparator() {
         public int compare(Object a, Object b) {
            Rectangle2D ra = getBox((ReportElement) a), rb = getBox((ReportElement) b);
            return Double.compare(horizontal ? ra.getX() : ra.getY(),
                                  horizontal ? rb.getX() : rb.getY());
         }
      });

      Rectangle2D first = getBox((ReportElement) order.firstElement());
      Rectangle2D last = getBox((ReportElement) order.lastElement());

      space = horizontal ? last.getMaxX() - first.getX() : last.getMaxY() - first.getY();

      for(int i = 0; i < order.size(); i++) {
         Rectangle2D box = getBox((ReportElement) order.elementAt(i));
         space -= horizontal ? box.getWidth() : box.getHeight();
      }

      double at = horizontal ? first.getX() : first.getY();

      for(int i = 0; i < order.size(); i++) {
         Rectangle2D box = getBox((ReportElement) order.elementAt(i));

         moveBy((BaseElement) order.elementAt(i), horizontal ? at - box.getX() : 0,
                horizontal ? 0 : at - box.getY(), false);
         at += (horizontal ? box.getWidth() : box.getHeight()) + space / (order.size() - 1);
      }

      reprint(null);
   }

   /**
    * Give the selected band elements the width, the height or both of the first.
    */
   public void resize(boolean width, boolean height) {
      Vector placed = getPlaced();
      Rectangle2D ref = getBox((ReportElement) placed.elementAt(0));

      for(int i = 1; i < placed.size(); i++) {
         Rectangle2D box = getBox((ReportElement) placed.elementAt(i));

         ((BaseElement) placed.elementAt(i)).setSize(new Size(
            (float) ((width ? ref : box).getWidth() / 72),
            (float) ((height ? ref : box).getHeight() / 72)));
      }

      reprint(null);
   }

   /**
    * Set the horizontal alignment of the selected elements: 1 left, 2 center, 4 right.
    */
   public void setCurrentAlignment(int align) {
      for(int i = 0; i < selection.size(); i++) {
         BaseElement elem = (BaseElement) selection.elementAt(i);

         elem.setAlignment(elem.getAlignment() & ~(H_LEFT | H_CENTER | H_RIGHT | H_CURRENCY) |
                           align);
      }

      reprint(null);
   }

   /**
    * Justify the text of the selected text elements, or not.
    */
   public void setCurrentJustify(boolean justify) {
      for(int i = 0; i < selection.size(); i++) {
         if(selection.elementAt(i) instanceof TextElementDef) {
            ((TextElementDef) selection.elementAt(i)).setJustify(justify);
         }
      }

      reprint(null);
      selectionChanged();
   }

   /**
    * Get the element list of the edited target: the body (for a tabular report, the cell
    * of the current element, else the first cell), or the header or footer edited.
    */
   Vector getTargetList() {
      StyleCore report = (StyleCore) getReport();

      if(target == DEFAULT_HEADER) {
         return report.getHeaderElements();
      }
      else if(target == DEFAULT_FOOTER) {
         return report.getFooterElements();
      }
      else if(report instanceof TabularSheet) {
         int[] cell = getCell();

         return ((TabularSheet) report).getCellElements(cell[0], cell[1]);
      }

      return report.getElements(BODY);
   }

   /**
    * Get the row and column of the cell of a tabular report the current element is in, the
    * first cell if it is in none.
    */
   int[] getCell() {
      TabularSheet sheet = (TabularSheet) getReport();

      for(int r = 0; r < sheet.getRowCount(); r++) {
         for(int c = 0; c < sheet.getColCount(); c++) {
            if(sheet.getCellElements(r, c).contains(getCurrent())) {
               return new int[] {r, c};
            }
         }
      }

      return new int[] {0, 0};
   }

   /**
    * Show the menu of the current element on a popup trigger.
    */
   void popup(MouseEvent e) {
      if(e.isPopupTrigger() && !isEditLayout()) {
         createMenu().show(this, e.getX(), e.getY());
      }
   }

   /**
    * Make the menu of the current element: its properties, binding, data and summary, the
    * cell of a tabular report, alignment, and the section commands for a section.
    */
   JPopupMenu createMenu() {
      ReportElement elem = getCurrent();
      JPopupMenu menu = new JPopupMenu();
      Object band = elem == null ? null : ((BaseElement) elem).getParent();
      Object section = band instanceof SectionBand ?
         getCurrentPage().getSectionPaintable((SectionBand) band).getElement() : null;
      Object attr = section instanceof SectionXElement ?
         ((SectionXElement) section).getFilter() : null;
      boolean[] shown = {elem != null, getReport() instanceof TabularSheet,
         elem instanceof Groupable || elem instanceof TextBased, elem instanceof TableXElement,
         (elem instanceof TableXElement || elem instanceof ChartXElement ||
          elem instanceof FormElementDef) && elem.getProperty("query") == null &&
         ((BaseElement) elem).getDataSelection() == null, isAlignable()};

      for(int i = 0; i < MENU.length; i++) {
         if(shown[i]) {
            JMenuItem item = menu.add(new JMenuItem(Catalog.getString(MENU[i]) + "..."));

            item.setActionCommand(MENU[i]);
            item.addActionListener(menuListener);
         }
      }

      if(attr instanceof SummaryAttr && elem instanceof TextBased &&
         ((SummaryAttr) attr).findSummaryCol(((SectionBand) band).getBinding(elem.getID())) >= 0)
      {
         menu.add(new JMenuItem(Catalog.getString("Summary") + "...")).addActionListener(
            new SummaryListener((BaseElement) elem, (SectionXElement) section,
                                (SummaryAttr) attr, this));
      }

      Object[] items = elem instanceof SectionElement ? (Object[]) Designer.MENUS[4][1] :
         new Object[0];

      for(int i = 0; i < items.length; i++) {
         Object name = items[i];
         DesignAction action = name == null ? null :
            DesignRuntime.getRuntime().getAction((String) name);

         if(name == null) {
            menu.addSeparator();
         }
         else if(action != null) {
            JMenuItem item = menu.add(new JMenuItem(Catalog.getString(action.getLabel()) +
                                                    (action.isDialog() ? "..." : "")));

            item.addActionListener(action);
            item.setEnabled(action.isEnabled());
         }
      }

      return menu;
   }

   /**
    * Open the dialogs of the element menu.
    */
   ActionListener menuListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
         ReportElement elem = getCurrent();
         String cmd = e.getActionCommand();
         Frame frame = Common2D.findFrame(DesignPane.this);

         if(cmd.equals(MENU[0]) && elem instanceof RunningTotalElementDef) {
            if(RunningTotalProperty.show(frame, ((RunningTotalElementDef) elem).
                                         getRunningTotal(), getReport())) {
               reprint(elem);
            }
         }
         else if(cmd.equals(MENU[0])) {
            Tool.show(PropertyDialog.getDialog(DesignPane.this, elem));
         }
         else if(cmd.equals(MENU[1])) {
            GridCellProperty dlg = new GridCellProperty(DesignPane.this);
            int[] cell = getCell();

            dlg.setElement((TabularSheet) getReport(), cell[0], cell[1]);
            Tool.show(dlg);
         }
         else if(cmd.equals(MENU[2]) || cmd.equals(MENU[3])) {
            DesignRuntime runtime = DesignRuntime.getRuntime();

            BindingDialog.show(frame, DesignPane.this, (DesignSession)
               runtime.getSessionManager(), runtime.getBuilder(), elem, new ActionListener() {
                  public void actionPerformed(ActionEvent e) {
                     reprint(elem);
                  }
               }, cmd.equals(MENU[3]) ||
               ((BaseElement) elem).getFilter() instanceof CrosstabAttr);
         }
         else if(cmd.equals(MENU[4])) {
            if(DataDialog.show(DesignPane.this, elem)) {
               reprint(elem);
            }
         }
         else if(cmd.equals(MENU[5])) {
            Tool.show(new AlignmentDialog(frame, DesignPane.this));
         }
      }
   };

   /**
    * Get the list an element is in, null if it is in none.
    */
   Vector getList(ReportElement elem) {
      Object parent = ((BaseElement) elem).getParent();

      if(parent instanceof SectionBand) {
         return ((SectionBand) parent).getElements();
      }

      StyleCore report = (StyleCore) getReport();
      Vector lists = new Vector(report.getElementHeaders().values());

      lists.addAll(report.getElementFooters().values());
      lists.addElement(report.getElements(BODY));

      for(int i = 0; i < 4; i++) {
         lists.addElement(report.getElements(DEFAULT_HEADER + i));
         lists.addElement(report.getElements(DEFAULT_FOOTER + i));
      }

      for(int r = 0; report instanceof TabularSheet &&
             r < ((TabularSheet) report).getRowCount(); r++)
      {
         for(int c = 0; c < ((TabularSheet) report).getColCount(); c++) {
            lists.addElement(((TabularSheet) report).getCellElements(r, c));
         }
      }

      for(int i = 0; i < lists.size(); i++) {
         if(((Vector) lists.elementAt(i)).contains(elem)) {
            return (Vector) lists.elementAt(i);
         }
      }

      return null;
   }

   /**
    * Get the band to insert into: the band last clicked if it is in the current section,
    * else the first content band of the current section; null if no section is current.
    */
   private SectionBand getBand() {
      if(!(getCurrent() instanceof SectionElement)) {
         return null;
      }

      SectionElement section = (SectionElement) getCurrent();

      if(clickBand != null && clickSection == section) {
         return clickBand;
      }

      Object content = section.getSection().getSectionContent();

      return content instanceof SectionBand[] && ((SectionBand[]) content).length > 0 ?
         ((SectionBand[]) content)[0] : null;
   }

   /**
    * Get the selected elements placed in bands.
    */
   private Vector getPlaced() {
      Vector placed = new Vector();

      for(int i = 0; i < selection.size(); i++) {
         BaseElement elem = (BaseElement) selection.elementAt(i);

         if(elem.getParent() instanceof SectionBand && getBox(elem) != null) {
            placed.addElement(elem);
         }
      }

      return placed;
   }

   /**
    * Move an element in its band by points.
    */
   private void moveBy(BaseElement elem, double dx, double dy, boolean snap) {
      Position pos = elem.getPosition() == null ? new Position() : elem.getPosition();
      float x = (float) (pos.x + dx / 72), y = (float) (pos.y + dy / 72);

      elem.setPosition(new Position(Math.max(0, snap ? snap(x) : x),
                                    Math.max(0, snap ? snap(y) : y)));
   }

   /**
    * Round inches to the grid when snapping to it.
    */
   float snap(double inches) {
      return (float) (snapGrid ? Math.round(inches / GRID) * GRID : inches);
   }

   /**
    * Get the first box of an element on the current page, or on any page; null if it is
    * not printed.
    */
   Rectangle2D getBox(ReportElement elem) {
      Rectangle2D box = getBox(getCurrentPage(), elem);

      for(int i = 0; box == null && i < getPageCount(); i++) {
         box = getBox(getPage(i), elem);
      }

      return box;
   }

   private static Rectangle2D getBox(StylePage page, ReportElement elem) {
      for(int i = 0; i < page.getPaintableCount(); i++) {
         BasePaintable item = page.getPaintable(i);

         if(item.getElement() == elem && !(item instanceof SectionPaintable)) {
            return item.getBounds();
         }
      }

      return null;
   }

   /**
    * Get the page index at a point of the component, -1 if there is no page there.
    */
   int getPageAt(Point p) {
      for(int i = 0; i < getPageCount(); i++) {
         if(getPageBounds(i).contains(p)) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Convert a point of the component to page points on a page.
    */
   Point2D toPage(Point p, int idx) {
      Rectangle box = getPageBounds(idx);

      return new Point2D.Double((p.x - box.x) / getZoom(), (p.y - box.y) / getZoom());
   }

   private void select(ReportElement elem) {
      selection = new Vector();

      if(elem != null) {
         selection.addElement(elem);
      }

      selectionChanged();
   }

   private void selectionChanged() {
      repaint();
      DesignRuntime.getRuntime().setEnabled();
   }

   /**
    * Select the element pressed on, or start a move or a resize.
    */
   void press(MouseEvent e) {
      mode = NONE;

      if(!pressAt(e.getPoint())) {
         return;
      }

      StylePage page = getPage(pageIdx);
      Rectangle2D box = getBox(page, getCurrent());
      double hs = HANDLE / getZoom();

      if(box != null && new Rectangle2D.Double(box.getMaxX() - hs, box.getMaxY() - hs, hs * 2,
                                               hs * 2).contains(click))
      {
         mode = RESIZE;
         hitBox = box;
         return;
      }

      BasePaintable hit = null;

      clickBand = null;

      for(int i = page.getPaintableCount() - 1; i >= 0; i--) {
         BasePaintable item = page.getPaintable(i);

         if(item.getElement() != null && item.getBounds().contains(click)) {
            hit = (hit == null) ? item : hit;

            if(item instanceof SectionPaintable) {
               clickBand = ((SectionPaintable) item).getBand();
               clickSection = (SectionElement) item.getElement();
               bandBox = item.getBounds();
               break;
            }
         }
      }

      ReportElement elem = hit == null ? null : hit.getElement();

      if(elem != null && e.isShiftDown()) {
         if(!selection.remove(elem)) {
            selection.addElement(elem);
         }

         selectionChanged();
      }
      else if(elem == null || !selection.contains(elem)) {
         select(elem);
      }
      else {
         selection.remove(elem);
         selection.addElement(elem);
         selectionChanged();
      }

      if(elem != null && !(hit instanceof SectionPaintable)) {
         mode = MOVE;
         hitBox = hit.getBounds();
      }
   }

   /**
    * Note a press on a page: its page, its place in page points and on the component.
    * @return false if there is no page at the point.
    */
   boolean pressAt(Point p) {
      int idx = getPageAt(p);

      pressed = null;

      if(idx < 0) {
         return false;
      }

      pageIdx = idx;
      click = toPage(p, idx);
      pressed = p;
      return true;
   }

   /**
    * Show the box moved or resized.
    */
   void drag(Point p) {
      if(pressed == null || mode == NONE) {
         return;
      }

      double dx = (p.x - pressed.x) / getZoom(), dy = (p.y - pressed.y) / getZoom();

      dragBox = (mode == MOVE) ? new Rectangle2D.Double(hitBox.getX() + dx,
         hitBox.getY() + dy, hitBox.getWidth(), hitBox.getHeight()) :
         new Rectangle2D.Double(hitBox.getX(), hitBox.getY(),
            Math.max(1, hitBox.getWidth() + dx), Math.max(1, hitBox.getHeight() + dy));
      repaint();
   }

   /**
    * Apply a move or resize.
    */
   void release(Point p) {
      if(pressed == null || mode == NONE || p.equals(pressed)) {
         pressed = null;
         dragBox = null;
         repaint();
         return;
      }

      double dx = (p.x - pressed.x) / getZoom(), dy = (p.y - pressed.y) / getZoom();
      BaseElement cur = (BaseElement) getCurrent();

      pressed = null;
      dragBox = null;

      if(mode == RESIZE) {
         cur.setSize(new Size(Math.max(snap((hitBox.getWidth() + dx) / 72), (float) GRID),
                              Math.max(snap((hitBox.getHeight() + dy) / 72), (float) GRID)));
      }
      else if(cur.getParent() instanceof SectionBand) {
         for(int i = 0; i < selection.size(); i++) {
            BaseElement elem = (BaseElement) selection.elementAt(i);

            if(elem.getParent() instanceof SectionBand) {
               moveBy(elem, dx, dy, true);
            }
         }
      }
      else {
         ReportElement to = null;
         StylePage page = getPage(pageIdx);
         Point2D at = toPage(p, pageIdx);

         for(int i = 0; to == null && i < page.getPaintableCount(); i++) {
            if(page.getPaintable(i).getBounds().contains(at)) {
               to = page.getPaintable(i).getElement();
            }
         }

         Vector list = getList(cur);

         if(to == null || to == cur || list == null || !list.contains(to)) {
            repaint();
            return;
         }

         list.removeElement(cur);
         list.insertElementAt(cur, list.indexOf(to));
      }

      reprint(cur);
   }

   /**
    * Delete, copy, cut and paste the selection.
    */
   void key(KeyEvent e) {
      int code = e.getKeyCode();
      ReportElement cur = getCurrent();

      if((code == KeyEvent.VK_C || code == KeyEvent.VK_X) && e.isControlDown() &&
         cur != null)
      {
         clip = (BaseElement) ((BaseElement) cur).clone();
      }

      if(code == KeyEvent.VK_DELETE && cur != null ||
         code == KeyEvent.VK_X && e.isControlDown() && cur != null)
      {
         for(int i = 0; i < selection.size(); i++) {
            ReportElement elem = (ReportElement) selection.elementAt(i);
            Object parent = ((BaseElement) elem).getParent();

            if(parent instanceof SectionBand) {
               ((SectionBand) parent).removeElement(elem);
            }
            else if(getList(elem) != null) {
               getList(elem).removeElement(elem);
            }
         }

         select(null);
         reprint(null);
      }
      else if(code == KeyEvent.VK_V && e.isControlDown()) {
         paste(false);
      }
   }

   /**
    * Paint a page with its band outlines, the grid, the selection and the box dragged.
    */
   protected void paintPage(Graphics2D g, StylePage page, int idx) {
      super.paintPage(g, page, idx);

      float w = (float) (1 / getZoom());
      Dimension size = page.getPageDimension();

      if(showGrid) {
         g.setColor(Color.lightGray);

         for(double x = 0; x < size.width; x += GRID * 72) {
            for(double y = 0; y < size.height; y += GRID * 72) {
               g.fill(new Rectangle2D.Double(x, y, w, w));
            }
         }
      }

      g.setStroke(new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,
                                  new float[] {2 * w, 2 * w}, 0));
      g.setColor(Color.lightGray);

      for(int i = 0; i < page.getPaintableCount(); i++) {
         if(page.getPaintable(i) instanceof SectionPaintable ||
            page.getPaintable(i).getElement() instanceof AreaBreakElementDef)
         {
            g.draw(page.getPaintable(i).getBounds());
         }
      }

      g.setStroke(new BasicStroke(w));
      g.setColor(Color.blue);

      for(int i = 0; i < page.getPaintableCount(); i++) {
         BasePaintable item = page.getPaintable(i);

         if(selection.contains(item.getElement())) {
            g.draw(item.getBounds());
         }
      }

      Rectangle2D box = getBox(page, getCurrent());

      if(box != null) {
         double hs = HANDLE / getZoom();
         g.fill(new Rectangle2D.Double(box.getMaxX() - hs / 2, box.getMaxY() - hs / 2, hs, hs));
      }

      if(dragBox != null && idx == pageIdx) {
         g.setColor(Color.red);
         g.draw(dragBox);
      }
   }

   /**
    * The items of the element menu.
    */
   static final String[] MENU = {"Properties", "Cell Properties", "Binding", "Crosstab",
      "Data", "Align"};
   static final int NONE = 0, MOVE = 1, RESIZE = 2;
   static final double GRID = 0.125; // inches
   static final int HANDLE = 6; // pixels
   static final String IMAGE = "/fendato/report/design/images/image.gif";
   private static File dir;
   private static BaseElement clip;
   private Vector selection = new Vector();
   private int target = BODY;
   private boolean editLayout = false;
   private boolean showGrid = false;
   private boolean snapGrid = false;
   private boolean changed = false;
   int pageIdx = 0; // page of the last press
   Point2D click; // last press on a page, in page points
   Point pressed; // press of the drag going on, null if none
   int mode = NONE;
   Rectangle2D hitBox; // the box pressed on
   Rectangle2D dragBox; // the box moved, resized or drawn, in page points
   private SectionBand clickBand; // band of the last press, null if none
   private SectionElement clickSection;
   private Rectangle2D bandBox;
}
