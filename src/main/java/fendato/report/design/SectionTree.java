package fendato.report.design;

import fendato.report.SectionBand;
import fendato.report.SectionElement;
import fendato.report.SectionLens;
import fendato.util.Catalog;
import fendato.widget.STree;

import javax.swing.tree.DefaultTreeModel;

/**
 * The bands of a section as a tree: under the section its header bands, its content (the
 * bands, or a group node holding the next level) and its footer bands. A band node holds
 * its band as user data; where a part has more than one band they are numbered.
 */
public class SectionTree extends STree {
   public void setSection(SectionElement elem) {
      Node root = new Node("");
      Node node = new Node(elem.getID());

      root.add(node);
      addLevel(node, elem.getSection());
      ((DefaultTreeModel) getModel()).setRoot(root);

      for(int i = 0; i < getRowCount(); i++) {
         expandRow(i);
      }
   }

   private void addLevel(Node node, SectionLens lens) {
      addBands(node, lens.getSectionHeader(), "Header");

      if(lens.getSectionContent() instanceof SectionLens) {
         Node group = new Node(Catalog.getString("Group"));

         node.add(group);
         addLevel(group, (SectionLens) lens.getSectionContent());
      }
      else {
         addBands(node, (SectionBand[]) lens.getSectionContent(), "Content");
      }

      addBands(node, lens.getSectionFooter(), "Footer");
   }

   private void addBands(Node node, SectionBand[] bands, String name) {
      for(int i = 0; i < bands.length; i++) {
         Node band = new Node(Catalog.getString(name) + (bands.length > 1 ? " " + (i + 1) : ""));

         band.setUserData(bands[i]);
         node.add(band);
      }
   }
}
