package fendato.report.design.action;

import fendato.report.StyleConstants;
import fendato.util.Catalog;
import fendato.util.internal.Common2D;
import fendato.widget.ToggleMenuButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * The base class for buttons with pop up menus.
 */
public abstract class MenuButtonAction extends DesignAction {
	/**
	 * Create menu button action.
	 */
	public MenuButtonAction(String name, String icon) {
		super(name, icon, ' ');
		// The button is made once; setActive only swaps its menu.
		button = createMenuButton(this, false);
		button.setToolTipText(name);
	}

	/**
	 * Get the menu button.
	 */
	public Component getToolbarComponent() {
		return button;
	}

	/**
	 * Check if action is enabled.
	 */
	public boolean isEnabled() {
		return designview != null;
	}

	/**
	 * Set the action context.
	 */
	public void setActive(Component comp) {
		super.setActive(comp);
		// A new menu and ButtonGroup are built on every activation, replacing the previous menu.
		JPopupMenu menu = createMenu();

		// no menu?
		if(menu == null || getReport() == null) {
			// With no menu or no report, the button has no menu at all.
			button.setMenu(null);
			return;
		}

		button.setMenu(menu);
		Frame owner = Common2D.findFrame(comp);
		ButtonGroup group = new ButtonGroup();

		JMenuItem edit = new JMenuItem(Catalog.getString("Edit") + "...");
		edit.addActionListener(new EditListener(owner, menu, group));

		// This order fixes the layout EditDialog relies on: default items from index 0, a
		// separator, element items, then a separator and Edit as the last two components.
		addDefaultItems(menu, group);
		menu.addSeparator();
		addElementItems(menu, group, getElements());
		menu.addSeparator();
		menu.add(edit);
	}

	/**
	 * Create the menu to display elements with targets.
	 */
	public JPopupMenu createMenu() {
		return new JPopupMenu();
	}

	/**
	 * Get all elements with options.
	 */
	public abstract Enumeration getElements();

	/**
	 * Add default items to menu.
	 */
	public abstract void addDefaultItems(JPopupMenu menu, ButtonGroup group);

	/**
	 * Remove the option from the element.
	 */
	public abstract void remove(String id);

	/**
	 * Set the current target.
	 */
	public abstract void setTarget(String id);

	/**
	 * Set the current target.
	 */
	public abstract void setTarget(int style);

	/**
	 * Add elements with targets to a menu.
	 */
	public void addElementItems(JPopupMenu menu, ButtonGroup group, 
		Enumeration elems) 
	{
		// Null means there are no element items to add.
		if(elems == null) {
			return;
		}

		while(elems.hasMoreElements()) {
			String id = (String) elems.nextElement();
			// The item text is the target id; EditDialog.find matches on that text.
			JRadioButtonMenuItem mi = new JRadioButtonMenuItem(id, false);
			menu.add(mi);
			mi.addItemListener(new TargetListener(id));
			group.add(mi);
		}
	}

	/**
	 * Create the standardized elements hidden menu button.
	 */
	public static ToggleMenuButton createMenuButton(DesignAction action, 
		boolean border) 
	{
		// A fixed 25x25 preferred, minimum and maximum size keeps toolbars from stretching it.
		// With border false the button starts unselected and borderless. The action is registered
		// as a listener, so clicks reach actionPerformed.
		ToggleMenuButton button = new ToggleMenuButton(action.getIcon());

		button.setAlignmentY(Component.CENTER_ALIGNMENT);
		button.setPreferredSize(new Dimension(25, 25));
		button.setMinimumSize(new Dimension(25, 25));
		button.setMaximumSize(new Dimension(25, 25));
		button.setSelected(border);
		button.setBorderPainted(border);
		button.setRequestFocusEnabled(false);
		button.setMargin(new Insets(1, 1, 1, 1));
		button.addMouseListener(Common2D.armListener);
		button.addItemListener(Common2D.itemListener);
		button.addActionListener(action);

		return button;
	}

	/**
	 * Open the target edit dialog.
	 */
	class EditListener implements ActionListener {
		public EditListener(Frame owner, JPopupMenu menu, ButtonGroup group) {
			this.frame = owner;
			this.menu = menu;
			this.group = group;
		}

		public void actionPerformed(ActionEvent evt) {
			EditDialog dialog = new EditDialog(MenuButtonAction.this,
				frame, menu, group); 
			dialog.pack();
			dialog.setLocation(button.getLocationOnScreen());
			dialog.setVisible(true);
		}

		Frame frame;
		JPopupMenu menu;
		ButtonGroup group;
	}
		
	/**
	 * Set the target when a menu item is selected.
	 */
	class TargetListener implements ItemListener {
		public TargetListener(String id) {
			this.id = id;
			this.isTarget = false;
		}

		public TargetListener(int target) {
			this.target = target;
			this.isTarget = true;
		}
		
		public void itemStateChanged(ItemEvent e) {
			// Ignores deselection, so switching items in the group calls setTarget once, for the
			// newly selected item.
			if(e.getStateChange() != ItemEvent.SELECTED) {
				return;
			}

			if(getReport() == null) {
				return;
			}

			// isTarget picks the setTarget overload: false for the id constructor, true for the
			// int constructor.
			if(!isTarget) {
				setTarget(id);
			}
			else {
				setTarget(target);
			}
			
			designview.reprint(null);
		}

		/**
		 * These defaults only matter for the field a constructor leaves unset.
		 */
		int target = StyleConstants.DEFAULT_HEADER;
		String id = null;
		boolean isTarget = true;
	}

	/**
	 * Dialog to edit the target elements.
	 */
	static class EditDialog extends HeaderDialog {
		public EditDialog(MenuButtonAction owner, Frame frame, 
			JPopupMenu menu, ButtonGroup group) 
		{
			super(frame, owner.getReport(), owner.getElements());
			this.owner = owner;
			this.menu = menu;
			this.group = group;
			
			setMenu(menu);
			setTitle(Catalog.getString("Edit Target"));
		}

		public void add(String header) {
			// add only if not in the menu yet
			if(find(header) == null) {
				// Inserts before the trailing separator and Edit item: with Default, separator, A,
				// B, separator, Edit (6 components) the new item goes to index 4, after B.
				int ind = menu.getComponentCount() - 2;
				AbstractButton mi;
				menu.insert(mi = new JRadioButtonMenuItem(header, false), 
					ind);
				mi.addItemListener(owner.new TargetListener(header));
				group.add(mi);
			}	
		}

		public void remove(String header) {
			AbstractButton mi = find(header);

			if(mi == null) {
				return;
			}

			// if selected we need to go back
			// else we have a bug if a user remove a selected element
			if(mi.isSelected()) {
				// Index 0 must be the first default item, a radio item in the same group;
				// selecting it fires its TargetListener before the removed item leaves the group.
				JRadioButtonMenuItem def = 
					(JRadioButtonMenuItem) menu.getComponent(0);
				def.setSelected(true);
			}

			// The item leaves the group and menu first, then the owner drops the target from the
			// report.
			group.remove(mi);
			menu.remove(mi);
			owner.remove(header);
		}

		/**
		 * Returns the first radio item whose text equals header, or null; default items are
		 * searched too.
		 */
		protected JRadioButtonMenuItem find(String header) {
			// iterate over menu components looking for match
			for(int i = 0; i < menu.getComponentCount(); i++) {
				Component menuItem = menu.getComponent(i);

				// found it?
				if(menuItem instanceof JRadioButtonMenuItem && 
					(((JMenuItem) menuItem).getText()).equals(header)) 
				{
					return (JRadioButtonMenuItem) menuItem;
				}
			}
			
			// not found
			return null;
		}
		
		JPopupMenu menu;
		ButtonGroup group;
		private final MenuButtonAction owner;
	}

	
	/**
	 * Created in the constructor, so subclasses can use it in setActive.
	 */
	ToggleMenuButton button;
}
