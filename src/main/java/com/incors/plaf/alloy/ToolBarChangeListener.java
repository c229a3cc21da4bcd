/*
 * Keeps toolbar separators in step with their toolbar's orientation. After the toolbar's UI
 * changes, it fixes only separators whose orientation differs. On an orientation change, acted on
 * only when isJava13 reports true, it applies the new orientation to each separator. Either way, a
 * non-square separator size has width and height swapped, e.g. 10x2 becomes 2x10.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JToolBar;

public class ToolBarChangeListener implements 
	PropertyChangeListener {

	private final AlloyToolBarUI toolBarUI;

	protected ToolBarChangeListener(AlloyToolBarUI toolBarUI) {
		this.toolBarUI = toolBarUI;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String property = evt.getPropertyName();
		if(property.equals("UI")) {
			int orientation = AlloyToolBarUI.accessToolBar(this.toolBarUI).getOrientation();
			Component[] children = AlloyToolBarUI.accessToolBar(this.toolBarUI).getComponents();

			for(int i = 0; i < children.length; i++) {
				if((children[i] instanceof javax.swing.JToolBar.Separator)) {
					javax.swing.JToolBar.Separator separator = (javax.swing.JToolBar.Separator)children[i];

					if(separator.getOrientation() != orientation) {
						separator.setOrientation(orientation);
						// Here the swapped size comes from the separator's current on-screen size,
						// not its separator size.
						Dimension d = separator.getSize();

						if(d.width != d.height) {
							separator.setSeparatorSize(new Dimension(d.height, d.width));
						}
					}
				}
			}

		}
		else if(property.equals("orientation") && AlloyPaintUtils.isJava13()) {
			// The event's new value must be an Integer orientation.
			int orientation = ((Integer)evt.getNewValue()).intValue();
			Component[] children = AlloyToolBarUI.accessToolBar(this.toolBarUI).getComponents();

			for(int i = 0; i < children.length; i++) {
				if((children[i] instanceof JToolBar.Separator)) {
					JToolBar.Separator separator = (JToolBar.Separator)children[i];
					separator.setOrientation(orientation);
					Dimension d = separator.getSeparatorSize();

					if(d.width != d.height) {
						separator.setSeparatorSize(new Dimension(d.height, d.width));
					}
				}
			}
		}
	}
}
