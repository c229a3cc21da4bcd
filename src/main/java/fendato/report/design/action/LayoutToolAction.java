package fendato.report.design.action;

import fendato.report.StyleSheet;
import fendato.report.design.BeanDesignView;
import fendato.report.design.DesignPane;
import fendato.report.design.DesignRuntime;
import fendato.report.design.StyleDesignView;
import fendato.util.Catalog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * Layout tool button.
 */
public class LayoutToolAction extends MenuButtonAction {
	/**
	 * Create layout tool.
	 */
	public LayoutToolAction() {
		// The button starts with the layout icon; setActive may switch it to the grid icon.
		super("Layout View", "/fendato/report/design/images/layout.gif");
	}

	/**
	 * Get the help ID.
	 */
	public String getHelpID() {
		return "popup.button.view";
	}
	
	/**
	 * Toggle the page layout view.
	 */
	public void actionPerformed(ActionEvent evt) {
		if(designview == null)
			return;

		// A null event, from a programmatic call, turns layout editing on; otherwise the source
		// must be an AbstractButton and its selection decides.
		boolean selected = evt == null ? true :
			((AbstractButton) evt.getSource()).isSelected();
		designview.setEditLayout(selected);
		processStateChange(selected);
		// Runs after setEditLayout and processStateChange, so anything queried here sees the new
		// mode.
		DesignRuntime.getRuntime().setEnabled();
	}

	/**
	 * Add default items to menu.
	 */
	public void addDefaultItems(JPopupMenu menu, ButtonGroup group) {
		JRadioButtonMenuItem def = new JRadioButtonMenuItem(Catalog.getString("Default"), true); 
		def.addItemListener(new TargetListener(null));
		group.add(def);
		menu.add(def);
	}

	/**
	 * Get all elements with layout targets.
	 */
	public Enumeration getElements() {
		// Stays null unless the report is a StyleSheet; addElementItems treats null as no element
		// items.
		Enumeration elems = null;

		if(getReport() instanceof StyleSheet)
			elems = ((StyleSheet) getReport()).getElementsWithPageLayout();

		return elems;
	}

	/**
	 * Remove the page layout from the element.
	 */
	public void remove(String id) {
		((StyleSheet) getReport()).setPageLayout(null, id);
	}

	/**
	 * Set the current page layout target.
	 */
	public void setTarget(String id) {
		((StyleDesignView) designview).setEditLayout(id);
	}

	/**
	 * Set the current page layout target.
	 */
	public void setTarget(int style) {
	}

	/**
	 * Create the menu, only if styled.
	 */
	public JPopupMenu createMenu() {
		// Only style design views get a menu; without one, setActive shows the grid icon.
		if(designview instanceof StyleDesignView)
			return super.createMenu();
		else
			return null;
	}

	/**
	 * Override to set button icon.
	 */
	public void setActive(Component comp) {
		// The superclass builds the menu first, so the icon choice below sees whether a menu
		// exists.
		super.setActive(comp);

		button.setIcon(button.getMenu() == null ? 
			grid_icon : layout_icon);
		button.setSelected(designview != null && 
			designview.isEditLayout());
	}

	public boolean isEnabled() {
		// Bean design views never offer layout editing.
		return designview != null && !(designview instanceof BeanDesignView);
	}

	/**
	 * The relative name resolves against DesignPane's package, so the image is looked up beside
	 * that class.
	 */
	Icon layout_icon = new ImageIcon(DesignPane.class.getResource("images/layout.gif"));
	Icon grid_icon = new ImageIcon(DesignPane.class.getResource("images/grid.gif"));
}
