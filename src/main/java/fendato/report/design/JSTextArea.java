/*
 * A Swing panel for editing scripts. It shows three JSTree browsers (properties, functions,
 * operators) above a text area, and double-clicking a tree inserts its selected value at the
 * caret. Typing one character starts a delayed completion check: findID turns the current line up
 * to the caret into a path of identifier segments, and autoComplete looks up candidates in the
 * ScriptEnv and shows them in a popup JWindow. For a single segment it uses the ids cached by
 * setScriptEnv, and for more segments it walks scopes in getIds; Tab, Enter or a double click then
 * inserts the rest of the chosen name. setScriptEnv must be called first, because a null env turns
 * completion off, and pressing Enter copies the previous line's leading whitespace.
 */
package fendato.report.design;

import fendato.report.ReportElement;
import fendato.report.internal.ReportLog;
import fendato.report.internal.ScriptEnv;
import fendato.util.Catalog;
import fendato.util.internal.Common2D;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * Script text area with intelligent input assistance.
 *
 */
public class JSTextArea extends JPanel {
   /**
    * Create a text area.
    */
   public JSTextArea() {
      setLayout(new BorderLayout());

      JPanel panel = new JPanel();

      panel.setLayout(new GridLayout(1, 3));

      // If any tree fails to load, the error is logged, the remaining trees are not built, their
      // fields stay null, and the tree row is never added to the panel.
      try {
         Color cl = new Color(210, 210, 210);
         String[] ptrees = new String[] {
            "/fendato/report/design/jsProperties.tree",
            "/fendato/sree/design/jsProperties.tree" };
         ptree = new JSTree(Catalog.getString("Properties"), ptrees);
         ptree.setBackground(cl);
         ptree.addMouseListener(mouseListener);
         JComponent pptree = new JScrollPane(ptree);

         pptree.setPreferredSize(new Dimension(150, 150));
         pptree.setBorder(new TitledBorder(Catalog.getString("Properties")));
         panel.add(pptree);

         String[] ftrees = new String[] {
            "/fendato/report/design/jsFunctions.tree",
            "/fendato/sree/design/jsFunctions.tree" };
         ftree = new JSTree(Catalog.getString("Functions"), ftrees);
         ftree.setBackground(cl);
         ftree.addMouseListener(mouseListener);
         JComponent pftree = new JScrollPane(ftree);

         pftree.setPreferredSize(new Dimension(150, 150));
         pftree.setBorder(new TitledBorder(Catalog.getString("Functions")));
         panel.add(pftree);

         String[] otrees = new String[] {
            "/fendato/report/design/jsOperators.tree" };
         otree = new JSTree(Catalog.getString("Operators"), otrees);
         otree.setBackground(cl);
         otree.addMouseListener(mouseListener);
         JComponent potree = new JScrollPane(otree);

         potree.setPreferredSize(new Dimension(150, 150));
         potree.setBorder(new TitledBorder(Catalog.getString("Operators")));
         panel.add(potree);

         add(panel, BorderLayout.NORTH);
      }
      catch(Exception e) {
         ReportLog.print(e);
      }

      // The text area and the other fields below are set by their initializers before this
      // constructor body runs, so they are already non-null here.
      JScrollPane stext = new JScrollPane(text);
      Font f = new Font("DialogInput", Font.PLAIN, 12);

      text.setFont(f);
      add(stext, BorderLayout.CENTER);

      // The popup width is the scroll pane's preferred width plus 5, clamped to 100..200, and the
      // height is the list's height plus 5, capped at 200. For example, a 300-pixel-tall list
      // gives a 200-pixel popup.
      idCR = new JScrollPane(idLT) {
         public Dimension getPreferredSize() {
            Dimension sr = super.getPreferredSize();
            Dimension ir = idLT.getPreferredSize();

            return new Dimension(Math.max(Math.min(sr.width + 5, 200), 100),
                                 Math.min(ir.height + 5, 200));
         }
      };

      // The undo manager records every edit, including setText; editListener drives auto-indent
      // and completion.
      text.getDocument().addUndoableEditListener(undoMgr);
      text.getDocument().addDocumentListener(editListener);
      text.addKeyListener(keyListener);
      text.addFocusListener(focusListener);
      idLT.addMouseListener(selListener);
      text.addMouseListener(clickListener);
   }

   public String getText() {
      return text.getText();
   }

   public void setText(String text) {
      // The listener is detached during the replacement, so loading text does not set the changed
      // flag or trigger indentation or completion.
      this.text.getDocument().removeDocumentListener(editListener);
      this.text.setText(text);
      this.text.getDocument().addDocumentListener(editListener);
   }

   public void setEventObject(Object obj) {
      this.event = obj;
   }

   public boolean isChanged() {
      return changed;
   }

   /**
    * Set the script environment.
    */
   public void setScriptEnv(ScriptEnv env, ReportElement elem) {
      // "event" is put in the environment only while top-level ids are collected, so it appears
      // among them. It is removed again and re-added only while the text area has focus.
      this.env = env;
      this.elem = elem;

      if(event != null) {
         env.put("event", event);
      }

      reportIds = env.getIds(elem == null ? null : elem.getID(),
                                 null, true);

      env.remove("event");
   }

   /**
    * Load the property tree if any.
    */
   public void setPropertyTree(String[] lines) {
      // the tree is null when the constructor failed to load it
      if(ptree == null) {
         return;
      }

      // The whole tree is replaced by the given lines, and row 1 is expanded so the first level
      // below the root is visible.
      ptree.clearAll();

      for(int i = 0; i < lines.length; i++) {
         ptree.addLine(lines[i]);
      }

      ptree.setIcons("/fendato/uql/jdbc/gui/images/table.gif",
                     "/fendato/uql/jdbc/gui/images/column.gif");
      ptree.expandRow(1);
   }

   /**
    * undo.
    */
   public void undo() {
      // Having nothing to undo is silently ignored.
      try {
         undoMgr.undo();
      }
      catch(CannotUndoException ex) {
      }
   }

   /**
    * copy.
    */
   public void copy() {
      text.copy();
   }

   /**
    * cut.
    */
   public void cut() {
      text.cut();
   }

   /**
    * clear.
    */
   public void clear() {
      // The whole text also goes to the clipboard, and the undo manager can restore it.
      text.selectAll();
      text.cut();
   }

   /**
    * paste.
    */
   public void paste() {
      text.paste();
   }

   /**
    * Dispose the auto-complete popup window.
    */
   public void dispose() {
      // The window is released and nulled, so the next completion popup builds a new one.
      if(idWin != null) {
         idWin.setVisible(false);
         idWin.dispose();
         idWin = null;
      }
   }

   final boolean isAutoOnClick() {
      // The property defaults to "false"; when it is true, clicks and whitespace can also open the
      // completion list.
      String clickmode =
         DesignEnv.getProperty("auto.complete.click", "false");
      return clickmode.equalsIgnoreCase("true");
   }

   /**
    * Keeps the ids that start with head; an empty head keeps every id. For example, head "pa" with
    * ids page, pass, 3 gives page and pass.
    */
   private DefaultListModel createModel(String head, Object[] ids) {
      DefaultListModel amodel = new DefaultListModel<>();

      for(int i = 0; i < ids.length; i++) {
         // non-string ids are only listed when there is no prefix
         if(head.length() == 0 || (ids[i] instanceof String &&
            ids[i].toString().startsWith(head)))
         {
            amodel.addElement(ids[i]);
         }
      }

      // If the only match is exactly what was typed, the list is emptied so no popup appears for
      // an identifier that is already complete.
      if(amodel.size() == 1 && amodel.get(0).equals(head)) {
         amodel.removeElementAt(0);
      }

      return amodel;
   }

   /**
    * The last path element is the partial text being typed, and the second-to-last names the
    * object whose members are listed. Earlier elements are walked as nested scopes from the
    * element's scope; for a, b, c the scope of a is looked up, then the ids of b within it. Any
    * error yields an empty list.
    */
   private Object[] getIds(Object[] path) {
      try {
         Object scope = env.getScope(elem == null ? null : elem.getID(), null);
         int i = 0;

         for(; scope != null && i < path.length - 2; i++) {
            scope = env.getScope(path[i], scope);
         }

         return env.getIds(path[path.length - 2], scope, false);
      }
      catch(Throwable ex) {
      }

      return new Object[0];
   }

   /**
    * A pending completion request; time is the earliest moment it may run.
    */
   static class AutoCheck {
      public AutoCheck(long time, int pos, boolean force) {
         this.time = time;
         this.position = pos;
         this.force = force;
      }

      public long getTime() {
         return time;
      }

      public int getPosition() {
         return position;
      }

      public boolean isForce() {
         return force;
      }

      long time;
      int position;
      boolean force;
   }

   /**
    * Debounces completion, and a non-numeric delay property makes parseInt throw to the caller.
    * With delay 300, a key at t=1000 sets time 1301 and a key at 1100 replaces it with 1401. The
    * first timer fires near 1300, sees 1305 < 1401 and does nothing; only the second one runs.
    */
   final void checkAutoComplete(final int pos, final boolean force) throws Exception {
      int delay = Integer.parseInt(
         DesignEnv.getProperty("auto.complete.delay", "300"));

      if(delay == 0) {
         autoComplete(pos, force);
         return;
      }

      // Each new request overwrites the previous one, so only the latest position is completed.
      synchronized(this) {
         autoCheck = new AutoCheck(System.currentTimeMillis() + delay + 1,
                                   pos, force);
      }

      Timer timer = new Timer(delay, new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            // The timer runs on the event thread; the lock guards autoCheck against a new request
            // replacing it mid-check.
            synchronized(JSTextArea.this) {
               if(autoCheck != null && System.currentTimeMillis() + 5 >=
                  autoCheck.getTime())
               {
                  try {
                     autoComplete(autoCheck.getPosition(), autoCheck.isForce());
                  }
                  catch(Exception ex) {
                     ReportLog.print(ex);
                  }

                  // Clearing the request makes any other timer that fires later do nothing.
                  autoCheck = null;
               }
            }
         }
      });

      timer.setRepeats(false);
      timer.start();
   }

   private void autoComplete(int pos, boolean force) throws Exception {
      // Segments come from the caret's line. With none, nothing is shown even when force is set,
      // because the else branch returns.
      autoIds = findID(text.getDocument(), pos);

      if(autoIds.length > 0 || force) {
         Object[] idlist = new Object[0];

         if(autoIds.length == 1) {
            idlist = reportIds;
         }
         else if(autoIds.length > 1) {
            idlist = getIds(autoIds);
         }
         else {
            return;
         }

         // The last segment is the prefix being typed; insertAutoComplete later inserts only what
         // follows it.
         currId = autoIds[autoIds.length - 1].toString();
         DefaultListModel sm = createModel(currId, idlist);

         if(sm.size() > 0) {
            idLT.setModel(sm);
            idLT.setSelectedIndex(0);
            idLT.ensureIndexIsVisible(0);
            // The popup is placed 10 pixels right of the caret with its bottom at the caret's top,
            // moved down to y=0 if it would go above the screen.
            Rectangle pr = text.modelToView(pos);
            Point ploc = text.getLocationOnScreen();

            // One window is created lazily and reused; dispose releases it.
            if(idWin == null) {
               idWin = new JWindow(Common2D.findFrame(this));
               idWin.getContentPane().setLayout(new BorderLayout());
               idWin.getContentPane().add(idCR, BorderLayout.CENTER);
            }

            idWin.pack();

            Dimension wr = idWin.getSize();
            // place the popup above the caret, not above the screen top
            int y = ploc.y + pr.y - wr.height;
            y = Math.max(0, y);

            idWin.setLocation(ploc.x + pr.x + pr.width + 10, y);
            idWin.setVisible(true);
            // Focus goes back to the text area so typing continues while the popup is open.
            text.requestFocus();
         }
      }
   }

   final void insertAutoComplete() {
      Object id = idLT.getSelectedValue();

      // Only the rest of the name after the typed prefix is inserted; with currId "pa" and "page"
      // chosen, "ge" is inserted.
      if(currId.length() > 0) {
         id = id.toString().substring(currId.length());
      }

      Document doc = text.getDocument();

      try {
         int curr = text.getCaretPosition();
         int off = curr - currId.length();
         // use quoted variable name for auto completion list of
         // script variables
         String str = id.toString();

         // Member names after '[' are quoted. For "data[na" with "name" chosen, a quote goes in
         // before "na" and "me'" is appended, giving "data['name'". With no prefix typed, both
         // quotes wrap the name.
         if(id instanceof String && autoIds.length > 1 &&
            off > 0 && doc.getText(off - 1, 1).equals("["))
         {
            if(off < curr) {
               doc.insertString(off, "'", null);
               curr++;
               str += "'";
            }
            else {
               str = "'" + str + "'";
            }
         }

         // if already appended () or [], place the caret inside them
         int braceCount =
            (str.endsWith("()") || str.endsWith("[]")) ? -1 : 0;

         // Inserting ends the caret after the name, or one character back so it sits inside a
         // trailing "()" or "[]".
         doc.insertString(curr, str, null);
         text.setCaretPosition(curr + str.length() + braceCount);
      }
      catch(Exception ex) {
         ReportLog.print(ex);
      }
   }

   MouseListener selListener = new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent me) {
         // Double-clicking an entry in the popup list inserts it.
         if(me.getClickCount() == 2 && idWin.isVisible()) {
            insertAutoComplete();
         }
      }
   };

   MouseListener mouseListener = new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
         // Double-clicking a tree node inserts its selected value at the caret; a null selection
         // inserts nothing.
         if(e.getClickCount() == 2) {
            JSTree tree = (JSTree) e.getSource();
            String str = tree.getSelectedValue();

            if(str != null) {
               try {
                  text.getDocument().insertString(text.getCaretPosition(), str, null);
               }
               catch(Exception ex) {
                  ReportLog.print(ex);
               }
            }
         }
      }
   };

   MouseListener clickListener = new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
         try {
            // Any click in the text hides the popup; in click mode a forced check then runs at the
            // new caret.
            if(idWin != null) {
               idWin.setVisible(false);
            }

            if(env != null && isAutoOnClick()) {
               checkAutoComplete(text.getCaretPosition(), true);
            }
         }
         catch(Exception ex) {
            ReportLog.print(ex);
         }
      }
   };

   KeyListener keyListener = new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
         // Ctrl+Z undoes and hides the popup, since its suggestions may no longer match the text.
         if(e.getKeyCode() == KeyEvent.VK_Z && e.isControlDown()) {
            undo();

            if(idWin != null) {
               idWin.setVisible(false);
            }
         }
         else if(idWin != null && idWin.isVisible()) {
            // The keys that accept a suggestion are read from a property by substring match, so
            // "TAB;ENTER" enables both.
            String ackeys = DesignEnv.getProperty("auto.complete.keys",
                                                  "TAB;ENTER");
            boolean completeTab = ackeys.indexOf("TAB") >= 0;
            boolean completeEnter = ackeys.indexOf("ENTER") >= 0;

            if(completeTab && e.getKeyCode() == KeyEvent.VK_TAB ||
               completeEnter && e.getKeyCode() == KeyEvent.VK_ENTER)
            {
               insertAutoComplete();
               // Consuming the key stops the tab or newline from also being typed.
               e.consume();
            }
            else if(e.getKeyCode() == KeyEvent.VK_UP) {
               int selection = idLT.getSelectedIndex();

               if(selection > 0) {
                  idLT.setSelectedIndex(selection - 1);
                  idLT.ensureIndexIsVisible(selection - 1);
               }

               e.consume();
            }
            else if(e.getKeyCode() == KeyEvent.VK_DOWN) {
               int selection = idLT.getSelectedIndex();

               if(selection < idLT.getModel().getSize() - 1) {
                  idLT.setSelectedIndex(selection + 1);
                  idLT.ensureIndexIsVisible(selection + 1);
               }

               e.consume();
            }
            else {
               // Any other key closes the popup and is typed normally; the next insertion may
               // reopen it.
               idWin.setVisible(false);
            }
         }
      }
   };

   DocumentListener editListener = new DocumentListener() {
      @Override
      public void insertUpdate(final DocumentEvent e) {
         // Every insertion marks the text changed and hides the popup.
         changed = true;

         if(idWin != null) {
            idWin.setVisible(false);
         }

         // Only single-character inserts, such as typing, get indentation or completion; pastes
         // and setText do not.
         if(e.getLength() != 1) {
            return;
         }

         final Document doc = e.getDocument();

         try {
            int auto = 0;

            // indent
            char nch = doc.getText(e.getOffset(), e.getLength()).charAt(0);

            if(nch == '\n') {
               int off = e.getOffset();

               // Scans back to the previous line's start (auto). off ends at the leftmost
               // non-blank character, or stays at the newline if the line is blank. For "   x = 1"
               // followed by Enter, the indent is "   ".
               for(int i = e.getOffset() - 1; i >= 0; i--) {
                  char ch = doc.getText(i, 1).charAt(0);

                  if(ch == '\n') {
                     auto = i + 1;
                     break;
                  }
                  else if(!(ch == ' ' || ch == '\t')) {
                     off = i;
                  }
               }

               if(auto < off) {
                  final int pos = e.getOffset() + 1;
                  final String ind = doc.getText(auto, off - auto);

                  // The indent is inserted later because a Swing document cannot be changed from
                  // inside its own change notification. pos is just after the new newline.
                  SwingUtilities.invokeLater(new Runnable() {
                     @Override
                     public void run() {
                        try {
                           doc.insertString(pos, ind, null);
                        }
                        catch(Exception ex) {
                        }
                     }
                  });
               }

               return;
            }
            // auto complete
            else if(env != null &&
               DesignEnv.getProperty("auto.complete", "true").equals("true"))
            {
               // The check position is just after the typed character; completion can be switched
               // off with "auto.complete".
               checkAutoComplete(e.getOffset() + 1, false);
            }
         }
         catch(Exception ex) {
            ReportLog.print(ex);
         }
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
      }
   };

   FocusListener focusListener = new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent e) {
         // Temporary focus changes are ignored, so "event" stays in the environment only while the
         // text area really has focus.
         if(!e.isTemporary()) {
            if(env != null && event != null) {
               env.put("event", event);
            }
         }
      }

      @Override
      public void focusLost(FocusEvent e) {
         if(!e.isTemporary()) {
            if(env != null) {
               env.remove("event");
            }

            if(idWin != null && idWin.isVisible()) {
               // The popup is hidden after pending events run, and only if focus did not move to
               // the text area or the popup list.
               SwingUtilities.invokeLater(new Runnable() {
                  @Override
                  public void run() {
                     if(!text.hasFocus() && !idLT.hasFocus()) {
                        idWin.setVisible(false);
                     }
                  }
               });
            }
         }
      }
   };

   /**
    * Find the beginning text of an identifier.
    */
   private Object[] findID(Document doc, int off) throws Exception {
      // start from the beginning of the line
      int start = 0;

      // Parsing starts at the beginning of the caret's line, so completion never spans lines.
      for(int i = off - 1; i >= 0; i--) {
         if(doc.getText(i, 1).charAt(0) == '\n') {
            start = i + 1;
            break;
         }
      }

      // prev holds the open quote character, or a space outside quotes; array is true inside '['
      // and before its ']'.
      char prev = ' ';
      boolean array = false;
      int prevoff = start;
      Vector ids = new Vector();

      // build the identifiers
      char ch = ' ';

      for(int i = start; i < off; i++) {
         ch = doc.getText(i, 1).charAt(0);
         char nch = i < off - 1 ? doc.getText(i + 1, 1).charAt(0) : ' ';

         // The start of a comment outside a quote means there is nothing to complete.
         if(prev == ' ' && ch == '/' && (nch == '/' || nch == '*')) {
            return new Object[0];
         }

         // A dot or '[' ends the current segment. For "data['name'].va" the result is data, name,
         // va.
         if(ch == '.' || ch == '[') {
            if(prevoff < i) {
               ids.addElement(doc.getText(prevoff, i - prevoff));
            }

            if(ch == '[') {
               array = true;
            }

            prevoff = i + 1;
         }
         else if(array && ch == ']') {
            String istr = doc.getText(prevoff, i - prevoff);
            array = false;

            if(istr.length() > 0) {
               try {
                  ids.addElement(Integer.valueOf(istr));
               }
               catch(Exception ex) { // 0 if parse error
                  ids.addElement(new Integer(0));
               }
            }

            prevoff = i + 1;
         }
         else if(ch == prev) {
            prev = ' ';

            if(array) {
               ids.addElement(doc.getText(prevoff, i - prevoff));
            }
            else {
               ids.removeAllElements();
            }

            prevoff = i + 1;
         }
         else if(ch == '\'' || ch == '"') {
            prev = ch;
            prevoff = i + 1;
         }
         else if(array && !Character.isJavaIdentifierPart(ch) &&
                 prev == ' ')
         {
            // An unquoted operator inside brackets drops the path and resumes scanning at that
            // character.
            prevoff = i;
            ids.removeAllElements();
            array = false;
         }
         else if(!Character.isJavaIdentifierPart(ch) &&
                 (!array || (!Character.isDigit(ch) && prev == ' ')))
         {
            // Outside brackets, a non-identifier character starts a fresh path after it.
            prevoff = i + 1;
            ids.removeAllElements();
         }
      }

      // inside an unterminated quote outside of brackets: nothing to complete
      if(prev != ' ' && !array) {
         // An unterminated quote outside brackets yields nothing; otherwise the partial text up to
         // the caret becomes the last segment.
         ids.removeAllElements();
      }
      else if(prevoff < off) {
         ids.addElement(doc.getText(prevoff, off - prevoff));
      }
      // last is dot or array boundary start
      else if(!Character.isJavaIdentifierPart(ch) &&
              (isAutoOnClick() || !Character.isSpace(ch)))
      {
         // Here the line ends with a non-identifier character; whitespace counts only in click
         // mode. An empty last segment lists every candidate under the path.
         switch(ch) {
         // no suggestion list right after these characters
         case '(':
         case ';':
         case ')':
         case '{':
         case '}':
         case '\'':
         case ']':
            break;
         default:
            ids.addElement("");
         }
      }

      // Segments are Strings, or Integers for numeric indexes.
      return ids.toArray();
   }

   /**
    * The pending completion request; it is only read or replaced while holding the lock on this
    * object.
    */
   AutoCheck autoCheck = null;
   ScriptEnv env = null;
   ReportElement elem = null;
   boolean changed = false;
   /**
    * Top-level ids collected by setScriptEnv and used when the path has one segment.
    */
   Object[] reportIds = new Object[0];
   JList idLT = new JList();
   JScrollPane idCR;
   JWindow idWin;
   /**
    * The prefix and path from the last completion, shared with insertAutoComplete.
    */
   String currId = "";
   Object[] autoIds = new Object[0];
   /**
    * An object put into the environment as "event" while the text area has focus.
    */
   Object event = null;
   JSTree ptree, ftree, otree;
   JTextArea text = new JTextArea(6, 30);
   UndoManager undoMgr = new UndoManager();
}
