/*
 * Edits the structure of one section element: a SectionTree shows its nested lenses and bands, and
 * buttons insert or delete a band or a group, where a group is a nested lens at the selected
 * node's level. Each edit listener reads the tree selection and elem, rebuilds the affected band
 * array or lens nesting through DefaultSectionLens setters, then rebuilds the tree and tells the
 * DesignView the report changed and should reprint. elem stays null until setSection is called.
 * setEnabled recomputes which buttons apply whenever the element or the selection changes.
 */
package fendato.report.design;

import fendato.report.ReportSheet;
import fendato.report.SectionBand;
import fendato.report.SectionElement;
import fendato.report.SectionLens;
import fendato.report.TableLens;
import fendato.report.internal.BaseElement;
import fendato.report.internal.Util;
import fendato.report.lens.DefaultSectionLens;
import fendato.report.lens.DefaultTableLens;
import fendato.util.Catalog;
import fendato.widget.Grid2Layout;
import fendato.widget.STree;
import fendato.widget.VFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;

/**
 * SectionEditDialog is the dialog to insert and delete the bands and
 * groups of a section.
 */
public class SectionEditDialog extends JDialog {
   /**
    * Create a SectionEditDialog.
    */
   public SectionEditDialog(Frame frame, DesignView view) {
      super(frame);

      this.view = view;
      setTitle(Catalog.getString("Edit Section"));
      getContentPane().setLayout(new BorderLayout(5, 5));

      // Field initializers run right after super(), so tree and the buttons already exist when the
      // body uses them here.
      JComponent comp = new JScrollPane(tree);
      comp.setPreferredSize(new Dimension(250, 300));
      getContentPane().add(comp, BorderLayout.CENTER);

      JPanel bpanel = new JPanel();
      bpanel.setLayout(new VFlowLayout(Grid2Layout.MIDDLE, 5, 15));
      bpanel.add(insertBandB);
      bpanel.add(deleteBandB);
      bpanel.add(insertGroupB);
      bpanel.add(deleteGroupB);
      bpanel.add(new JLabel(""));
      bpanel.add(closeB);
      getContentPane().add(bpanel, BorderLayout.EAST);
      insertBandB.addActionListener(insertBandListener);
      deleteBandB.addActionListener(deleteBandListener);
      insertGroupB.addActionListener(insertGroupListener);
      deleteGroupB.addActionListener(deleteGroupListener);
      closeB.addActionListener(closeListener);
      tree.addTreeSelectionListener(new TreeSelectionListener() {
         public void valueChanged(TreeSelectionEvent e) {
            setEnabled();
         }
      });
      // The three buttons take the Delete Group button's preferred size so the column lines up;
      // the Close button keeps its own size.
      insertBandB.setPreferredSize(deleteGroupB.getPreferredSize());
      deleteBandB.setPreferredSize(deleteGroupB.getPreferredSize());
      insertGroupB.setPreferredSize(deleteGroupB.getPreferredSize());
      // With no element and no selection, this call disables all four edit buttons, because
      // findLevel(null) is 0.
      setEnabled();
   }

   /**
    * Rebuilds the tree from the new element and re-evaluates the buttons, since the old selection
    * may no longer apply.
    */
   public void setSection(SectionElement elem) {
      this.elem = elem;
      tree.setSection(elem);
      setEnabled();
   }

   private void setEnabled() {
      STree.Node node = tree.getSelectedNode();
      TableLens table = null;

      if(elem != null) {
	 table = elem.getTable();
      }

      // Group edits need a DefaultTableLens table; deleting a group also needs a node at level 1
      // or deeper.
      insertGroupB.setEnabled(node != null && table != null &&
		 (table instanceof DefaultTableLens));
      deleteGroupB.setEnabled(findLevel(node) > 0 && table != null &&
		 (table instanceof DefaultTableLens));

      insertBandB.setEnabled(node != null);

      if(node != null) {
	 // For example, the label "Band 2" has length 6 and a space at index 4, so it passes; "Band"
	 // fails both tests.
	 String str = node.getLabel();
	 // deletable only if the label ends with a space and one character
	 deleteBandB.setEnabled(str.length() > 3 && str.charAt(str.length() - 2) == ' ');
      }
      else {
	 deleteBandB.setEnabled(false);
      }
   }

   /**
    * Counts the node's ancestors and subtracts 2, so a node with 2 ancestors is level 0 and one
    * with 3 is level 1; shallower nodes give negative values.
    */
   private int findLevel(TreeNode node) {
      if(node == null) {
	 return 0;
      }

      int level = 0;
      TreeNode curr = node.getParent();

      while(curr != null) {
	 level++;
	 curr = curr.getParent();
      }

      return level - 2;
   }

   /**
    * Looks for the band by identity in the header, then in the content when that is a band array,
    * then in the footer. Only the first array that contains it is rewritten. If no array holds it,
    * nothing changes. The cast requires flens to be a DefaultSectionLens.
    */
   private void editBand(SectionLens flens, SectionBand band, boolean insert) {
      SectionBand[] hdr = flens.getSectionHeader();

      for(int i = 0; i < hdr.length; i++) {
	 if(hdr[i] == band) {
	    ((DefaultSectionLens) flens).setSectionHeader(editBands(hdr, i,
		 insert));
	    return;
	 }
      }

      Object cont = flens.getSectionContent();

      if(cont instanceof SectionBand[]) {
	 SectionBand[] bands = (SectionBand[]) cont;

	 for(int i = 0; i < bands.length; i++) {
	    if(bands[i] == band) {
	       ((DefaultSectionLens) flens).setSectionContent(
		  editBands(bands, i, insert));
	       return;
	    }
	 }
      }

      SectionBand[] ftr = flens.getSectionFooter();

      for(int i = 0; i < ftr.length; i++) {
	 if(ftr[i] == band) {
	    ((DefaultSectionLens) flens).setSectionFooter(editBands(
	       ftr, i, insert));
	    return;
	 }
      }
   }

   /**
    * Builds a new array rather than editing in place. Insert with length 3 and idx 1 copies 0..1,
    * puts the new band at 2 and moves old index 2 to 3. Delete with idx 1 copies index 0, then old
    * index 2 into 1.
    */
   private SectionBand[] editBands(SectionBand[] bands, int idx,
				    boolean insert)
   {
      if(insert) {
	 ReportSheet report = ((BaseElement) elem).getReport();
	 SectionBand nb = new SectionBand(report);
	 SectionBand[] bands2 = new SectionBand[bands.length + 1];

	 System.arraycopy(bands, 0, bands2, 0, idx + 1);
	 bands2[idx + 1] = nb;
	 System.arraycopy(bands, idx + 1, bands2, idx + 2,
	    bands.length - idx - 1);

	 return bands2;
      }
      else {
	 SectionBand[] bands2 = new SectionBand[bands.length - 1];

	 System.arraycopy(bands, 0, bands2, 0, idx);
	 System.arraycopy(bands, idx + 1, bands2, idx,
	    bands.length - idx - 1);

	 return bands2;
      }
   }

   /**
    * Walks down the nested lenses until it reaches the selected level, then wraps the content
    * there in a new lens and sets that lens as the content. If the chain of content ends first,
    * nothing is inserted, but the tree and view are still refreshed.
    */
   ActionListener insertGroupListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
         STree.Node node = tree.getSelectedNode();
	 int level = findLevel(node);

	 SectionLens flens = elem.getSection();
	 int clevel = 0;
	 Object cont = flens.getSectionContent();

	 while(cont != null) {
	    if(clevel < level) {
	       flens = (SectionLens) cont;
	       clevel++;
	       cont = ((SectionLens) cont).getSectionContent();
	    }
	    else {
	       ReportSheet report = ((BaseElement) elem).getReport();
	       SectionBand band = new SectionBand(report);
	       // The new group gets a fresh header and footer band; its content is set just below from
	       // the content it wraps.
	       DefaultSectionLens glens = new DefaultSectionLens(band,
		  (SectionBand) null, new SectionBand(report));

	       band.setRepeatHeader(true);

	       if(cont instanceof SectionBand[]) {
		  glens.setSectionContent((SectionBand[]) cont);
	       }
	       else {
		  glens.setSectionContent((SectionLens) cont);
	       }

	       ((DefaultSectionLens) flens).setSectionContent(glens);
	       break;
	    }
	 }

	 tree.setSection(elem);
	 view.setChanged(true);
	 view.reprint(elem);
      }
   };

   ActionListener deleteGroupListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
         STree.Node node = tree.getSelectedNode();
	 int level = findLevel(node);

	 SectionLens flens = elem.getSection();
	 // Starting at 1 stops the walk one lens above the one insertGroup would reach. The child lens
	 // found there is replaced by its own content, which discards that lens's header and footer.
	 int clevel = 1;
	 Object cont = flens.getSectionContent();

	 while(cont != null) {
	    if(clevel < level) {
	       flens = (SectionLens) cont;
	       clevel++;
	       cont = ((SectionLens) cont).getSectionContent();
	    }
	    else {
	       if(cont instanceof SectionLens) {
		  cont = ((SectionLens) cont).getSectionContent();

		  if(cont instanceof SectionBand[]) {
		     ((DefaultSectionLens) flens).setSectionContent(
			(SectionBand[]) cont);
		  }
		  else {
		     ((DefaultSectionLens) flens).setSectionContent(
			(SectionLens) cont);
		  }
	       }

	       break;
	    }
	 }

	 tree.setSection(elem);
	 view.setChanged(true);
	 view.reprint(elem);
      }
   };

   ActionListener insertBandListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
         STree.Node node = tree.getSelectedNode();
         // The button is enabled only when a node is selected, so node is non-null here; its user
         // data must be a SectionBand.
         SectionBand band = (SectionBand) node.getUserData();
         int level = findLevel(node);
         // The lens at the node's level owns the band. A null result skips the edit and the
         // refresh.
         SectionLens flens = Util.getSection(elem.getSection(), level);

         if(flens != null) {
	    editBand(flens, band, true);
	    tree.setSection(elem);
	    view.setChanged(true);
	    view.reprint(elem);
         }
      }
   };

   ActionListener deleteBandListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
         STree.Node node = tree.getSelectedNode();
         SectionBand band = (SectionBand) node.getUserData();
         int level = findLevel(node);
         SectionLens flens = Util.getSection(elem.getSection(), level);

         if(flens != null) {
	    editBand(flens, band, false);
	    tree.setSection(elem);
	    view.setChanged(true);
	    view.reprint(elem);
         }
      }
   };

   ActionListener closeListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	 dispose();
      }
   };

   /**
    * Set only by setSection; the edit listeners dereference it.
    */
   SectionElement elem = null;
   SectionTree tree = new SectionTree();
   JButton insertGroupB = new JButton(Catalog.getString("Insert Group"));
   JButton deleteGroupB = new JButton(Catalog.getString("Delete Group"));
   JButton insertBandB = new JButton(Catalog.getString("Insert Band"));
   JButton deleteBandB = new JButton(Catalog.getString("Delete Band"));
   JButton closeB = new JButton(Catalog.getString("Close"));

   /**
    * Receives the changed flag and reprint requests after every structural edit.
    */
   DesignView view;
}
