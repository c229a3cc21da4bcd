package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * <p>This class is used as the LayoutManager to layout the Buttons in the TitlePane.</p>
 *
 */
public class TitleButtonLayout implements LayoutManager
{
	// Private fields --------------------------------------------------------
	private final AbstractTitlePane owner;

	// Constructors ----------------------------------------------------------
	/**
	 * Creates a layout for the buttons of the given title pane.
	 */
	public TitleButtonLayout(AbstractTitlePane owner)
		{ this.owner = owner; }

	public void addLayoutComponent(String name, Component c) { }
	public void removeLayoutComponent(Component c) { }

	/**
	 * Determines the preferred size of the TitlePane.
	 */
	public Dimension preferredLayoutSize(Container c)
	{
		// Preferred size equals the minimum size, so the pane never asks for more room than its
		// buttons need.
		return minimumLayoutSize(c);
	}

	/**
	 * Determines the minimum size of the TitlePane.
	 */
	public Dimension minimumLayoutSize(Container c)
	{
		// Base width of 112 px grows by 18 px per shown button, plus 3 px once any button is
		// shown. With all three buttons: 112 + 54 + 3 = 169.
		int width = 112;

		int height = 20;

		int w = 0;

		if (owner.hasWindowControls())
			w += 18;

		if (owner.hasMaximizeButton())
			w += 18;

		if (owner.hasIconifyButton())
			w += 18;

		if (w != 0)
		{
			width += w + 5 - 2;
		}

		return new Dimension(width, height);
	}

	/**
	 * Set the size and location of the centered TitleButtons.
	 */
	public void layoutContainer(Container c)
	{
		boolean leftToRight = AlloyPaintUtils.isLeftToRight(owner);

		int width = owner.getWidth();
		int height = owner.getHeight();

		int buttonWidth   = 16;
		int buttonHeight  = 16;
		int buttonGap     = 2;
		// Buttons fill inward from the trailing edge: close, then maximize, then iconify, each 18
		// px (a 16 px button plus a 2 px gap) further in.
		int buttonLeft    = (leftToRight) ? width - buttonWidth - buttonGap : buttonGap;
		int buttonOffset  = 18;

		// Set the Frame icon menu button dimensions
		if (owner.hasSystemMenu())
		{
			int bw = buttonWidth;
			// The system menu sits at the leading edge, opposite the title buttons.
			int bl = (leftToRight) ? buttonGap : width - bw - buttonGap;

			owner.systemMenuBar.setBounds(bl, 1, bw, buttonHeight);
		}

		// Set the Iconify, Maximize and Close Button dimensions
		if (owner.hasWindowControls())
		{
			owner.closeButton.setBounds(buttonLeft, 1, buttonWidth, buttonHeight);

			buttonLeft += ((leftToRight) ? -1 : 1) * buttonOffset;

		}
		// Without window controls, the maximize button takes the outermost slot.
		if (owner.hasMaximizeButton())
		{
			owner.maximizeButton.setBounds(buttonLeft, 1, buttonWidth, buttonHeight);

			buttonLeft += ((leftToRight) ? -1 : 1) * buttonOffset;

		}
		if (owner.hasIconifyButton())
		{
			owner.iconifyButton.setBounds(buttonLeft, 1, buttonWidth, buttonHeight);
		}
	}
}
