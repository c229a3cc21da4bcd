/*
 * Draws a window title bar and keeps its control buttons and system menu in step with the window
 * state that subclasses report through the abstract hooks. The constructor only builds the
 * highlight paint. init() then creates the layout, actions, buttons and menu, computes colors,
 * attaches listeners and finally calls updateComponents, which removes every child and re-adds
 * only those that fit the current state. paintComponent reads the active or inactive color fields
 * filled by computeColors, and it centers a clipped title between the menu area and the button
 * area. setTitleType and setUseCustomLayout recompute this state and rebuild the children.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.incors.plaf.ColorSet;
import com.incors.plaf.Fillable;
import com.incors.filter.ColorUtil;
import com.incors.util.MultiColorPaint;

public abstract class AbstractTitlePane extends JComponent {
	public static final int FRAME_TYPE = 1;
	public static final int DIALOG_TYPE = 2;
	public static final int INFORMATION_TYPE = 3;
	public static final int QUESTION_TYPE = 4;
	public static final int WARNING_TYPE = 5;
	public static final int ERROR_TYPE = 6;

	protected static int buttonWidth = 16;
	protected static int buttonHeight = 16;
	protected int titleGap = 10;

	/**
	 * Holds one of the *_TYPE constants; hasSystemMenu is true only for FRAME_TYPE, and
	 * setTitleType recomputes colors and children from it.
	 */
	protected int titleType;

	/**
	 * When true, the pane uses TitlePaneCustomLayout, shows only the palette close button and
	 * paints just the background gradient with no title text.
	 */
	protected boolean useCustomLayout;

	/**
	 * Used by paintComponent to fill the bands on either side of the title, or the whole gap when
	 * there is no title.
	 */
	protected MultiColorPaint highlightPaint;

	/**
	 * The color fields are filled by computeColors and stay null after clearColors until
	 * computeColors runs again.
	 */
	protected Color activeBackground;
	protected Color activeForeground;
	protected Color shadowColor;
	protected Color activeBorderColor;
	protected Color activeHighlightColor;

	protected Color inactiveBackground;
	protected Color inactiveForeground;
	protected Color inactiveBorderColor;
	protected Color inactiveHighlightColor;

	protected JMenuBar systemMenuBar;

	protected JButton iconifyButton;
	protected JButton maximizeButton;
	protected JButton closeButton;
	protected JButton paletteCloseButton;

	protected Icon iconifyIcon;
	protected Icon iconifyPressedIcon;
	protected Icon iconifyRolloverIcon;

	protected Icon maximizeIcon;
	protected Icon maximizePressedIcon;
	protected Icon maximizeRolloverIcon;

	protected Icon restoreIcon;
	protected Icon restorePressedIcon;
	protected Icon restoreRolloverIcon;

	protected Icon closeIcon;
	protected Icon closePressedIcon;
	protected Icon closeRolloverIcon;

	protected Icon paletteCloseIcon;
	protected Icon paletteClosePressedIcon;
	protected Icon paletteCloseRolloverIcon;

	protected String closeToolTip;
	protected String iconifyToolTip;
	protected String restoreToolTip;
	protected String maximizeToolTip;

	protected Action restoreAction;
	protected Action iconifyAction;
	protected Action maximizeAction;
	protected Action closeAction;

	protected PropertyChangeListener propertyChangeListener;
	protected LayoutManager layoutManager;

	private static final String ELLIPSIS = "...";

	public AbstractTitlePane() {
		highlightPaint = new MultiColorPaint(new Color[] { new Color(255, 255, 255, 20), new Color(0, 0, 0, 16), new Color(0, 0, 0, 0), new Color(0, 0, 0, 0) }, true);
	}

	/**
	 * The order matters: updateComponents removes and re-adds the buttons made by
	 * installComponents and toggles its actions, and painting reads the colors set by
	 * installDefaults. Orientation comes last so that it also reaches the system menu, which
	 * exists by then.
	 */
	protected void init() {
		installComponents();
		installDefaults();
		installListeners();
		updateComponents();

		setComponentOrientation(getTitleOrientation());
	}

	/**
	 * Actions must be created before the buttons and the system menu, because both bind to the
	 * action fields and would otherwise get null actions.
	 */
	protected void installComponents() {
		createLayout();
		createActions();
		createButtons();
		createSystemMenu();
		add(systemMenuBar);
	}

	/**
	 * Removing every child first means repeated calls never add duplicates, and controls that no
	 * longer apply disappear.
	 */
	protected void updateComponents() {
		remove(iconifyButton);
		remove(maximizeButton);
		remove(closeButton);
		remove(paletteCloseButton);
		remove(systemMenuBar);

		// In custom layout, only the palette close button can appear, and the restore, iconify and
		// maximize actions stay disabled, which also greys out their system menu items.
		if (useCustomLayout) {
			restoreAction.setEnabled(false);
			iconifyAction.setEnabled(false);
			maximizeAction.setEnabled(false);

			if (hasWindowControls()) {
				add(paletteCloseButton);
				closeAction.setEnabled(true);
			} else {
				closeAction.setEnabled(false);
			}

			return;
		}

		// Restore starts disabled and is re-enabled only in the iconified or maximized branch
		// below, where the same restoreAction is bound to whichever button swaps to it.
		restoreAction.setEnabled(false);

		if (hasWindowControls()) {
			add(closeButton);
			closeAction.setEnabled(true);
		} else {
			closeAction.setEnabled(false);
		}

		if (hasIconifyButton()) {
			add(iconifyButton);

			if (isIconified()) {
				iconifyAction.setEnabled(false);
				restoreAction.setEnabled(true);
				iconifyButton.setAction(restoreAction);
				iconifyButton.setIcon(restoreIcon);
				iconifyButton.setRolloverIcon(restoreRolloverIcon);
				iconifyButton.setPressedIcon(restorePressedIcon);

				// An empty or missing tooltip string leaves the button's current tooltip
				// untouched.
				if (restoreToolTip != null && restoreToolTip.length() != 0) {
					iconifyButton.setToolTipText(restoreToolTip);
				}
			} else {
				iconifyAction.setEnabled(true);
				iconifyButton.setAction(iconifyAction);
				iconifyButton.setIcon(iconifyIcon);
				iconifyButton.setRolloverIcon(iconifyRolloverIcon);
				iconifyButton.setPressedIcon(iconifyPressedIcon);

				if (iconifyToolTip != null && iconifyToolTip.length() != 0) {
					iconifyButton.setToolTipText(iconifyToolTip);
				}
			}
		} else {
			iconifyAction.setEnabled(false);
		}

		if (hasMaximizeButton()) {
			add(maximizeButton);

			if (isMaximized()) {
				maximizeAction.setEnabled(false);
				restoreAction.setEnabled(true);
				maximizeButton.setAction(restoreAction);
				maximizeButton.setIcon(restoreIcon);
				maximizeButton.setRolloverIcon(restoreRolloverIcon);
				maximizeButton.setPressedIcon(restorePressedIcon);

				if (restoreToolTip != null && restoreToolTip.length() != 0) {
					maximizeButton.setToolTipText(restoreToolTip);
				}
			} else {
				maximizeAction.setEnabled(true);
				maximizeButton.setAction(maximizeAction);
				maximizeButton.setIcon(maximizeIcon);
				maximizeButton.setRolloverIcon(maximizeRolloverIcon);
				maximizeButton.setPressedIcon(maximizePressedIcon);

				if (maximizeToolTip != null && maximizeToolTip.length() != 0) {
					maximizeButton.setToolTipText(maximizeToolTip);
				}
			}
		} else {
			maximizeAction.setEnabled(false);
		}

		// setAction copies the action's name into the button text, so the text is cleared again to
		// keep these buttons icon-only.
		iconifyButton.setText(null);
		maximizeButton.setText(null);

		if (hasSystemMenu()) {
			add(systemMenuBar);
		}
	}

	protected void installDefaults() {
		setFont(getTitleFont());

		computeColors();
		setOpaque(true);
	}

	protected void clearColors() {
		activeBackground = null;
		inactiveForeground = null;
		activeForeground = null;
		inactiveBackground = null;
		shadowColor = null;
		activeBorderColor = null;
		inactiveBorderColor = null;
		activeHighlightColor = null;
		inactiveHighlightColor = null;
	}

	/**
	 * With a ColorSet background, the active title uses its disabled shade and the inactive title
	 * uses its base shade; a plain Color serves both states.
	 */
	protected void computeColors() {
		Color b = getTitleBackground();
		Color f = getTitleForeground();
		if (b instanceof ColorSet) {
			activeBackground = ((ColorSet)b).getDisabled();
			inactiveBackground = ((ColorSet)b).getBase();
		} else {
			activeBackground = b;
			inactiveBackground = b;
		}

		activeForeground = f;
		inactiveForeground = ColorUtil.mix(f, inactiveBackground, 192);
		shadowColor = new Color(0, 0, 0, 24);

		// Taking hsb[2] as a brightness from 0 to 1, the border alpha runs from 104 on black down
		// to 24 on white, and the highlight alpha runs from 16 up to 120. For example, brightness
		// 0.5 gives a border alpha of 64 and a highlight alpha of 68, with the casts truncating.
		float[] hsb = ColorUtil.rgbToHsb(activeBackground.getRGB(), null);
		activeBorderColor = ColorUtil.withAlpha(Color.black, (int)(104 - hsb[2]*80));
		activeHighlightColor = ColorUtil.withAlpha(Color.white, (int)(16 + hsb[2]*104));

		hsb = ColorUtil.rgbToHsb(inactiveBackground.getRGB(), null);
		inactiveBorderColor = ColorUtil.withAlpha(Color.black, (int)(104 - hsb[2]*80));
		inactiveHighlightColor = ColorUtil.withAlpha(Color.white, (int)(16 + hsb[2]*104));

		setBackground(activeBackground);
	}

	protected abstract Font getTitleFont();
	protected abstract Color getTitleBackground();
	protected abstract Color getTitleForeground();
	protected abstract void installListeners();
	protected abstract void uninstallListeners();
	protected abstract void uninstall();

	/**
	 * Colors are recomputed because subclasses pick them by type, and the children are rebuilt
	 * because system menu presence depends on the type.
	 */
	protected void setTitleType(int newValue) {
		titleType = newValue;
		computeColors();
		updateComponents();
		repaint();
	}

	/**
	 * The layout manager is replaced before updateComponents, so the re-added children are laid
	 * out by the matching layout.
	 */
	protected void setUseCustomLayout(boolean newValue) {
		useCustomLayout = newValue;
		createLayout();
		updateComponents();
		repaint();
	}

	protected void createLayout() {
		if (useCustomLayout) {
			layoutManager = new TitlePaneCustomLayout(this);
			setLayout(layoutManager);
			return;
		}

		layoutManager = new TitleButtonLayout(this);
		setLayout(layoutManager);
	}

	/**
	 * loadIcons runs first so the close icons are ready here. The iconify and maximize icons are
	 * set later by updateComponents, depending on state. Both close buttons share closeAction.
	 */
	protected void createButtons() {
		loadIcons();

		iconifyButton = new TitlePaneButton(this);
		iconifyButton.setAction(iconifyAction);
		iconifyButton.setText(null);
		iconifyToolTip = UIManager.getString("AlloyTitlePane.iconifyButtonToolTipText");
		maximizeButton = new TitlePaneButton(this);
		maximizeButton.setAction(maximizeAction);
		maximizeButton.setText(null);
		maximizeToolTip = UIManager.getString("AlloyTitlePane.maximizeButtonToolTipText");
		closeButton = new TitlePaneButton(this);
		closeButton.setAction(closeAction);
		closeButton.setText(null);
		closeToolTip = UIManager.getString("AlloyTitlePane.closeButtonToolTipText");
		if (closeToolTip != null && closeToolTip.length() != 0) {
			closeButton.setToolTipText(closeToolTip);
		}

		closeButton.setIcon(closeIcon);
		closeButton.setRolloverIcon(closeRolloverIcon);
		closeButton.setPressedIcon(closePressedIcon);

		paletteCloseButton = new TitlePaneButton(this);
		paletteCloseButton.setAction(closeAction);
		paletteCloseButton.setText(null);
		if (closeToolTip != null && closeToolTip.length() != 0) {
			paletteCloseButton.setToolTipText(closeToolTip);
		}

		paletteCloseButton.setIcon(paletteCloseIcon);
		paletteCloseButton.setRolloverIcon(paletteCloseRolloverIcon);
		paletteCloseButton.setPressedIcon(paletteClosePressedIcon);

		// The restore tooltip is only read here; updateComponents applies it when a button swaps
		// to restoreAction.
		restoreToolTip = UIManager.getString("AlloyTitlePane.restoreButtonToolTipText");
	}

	/**
	 * Each icon comes from an InternalFrame UIManager key, so any key the look and feel leaves
	 * undefined yields a null icon.
	 */
	protected void loadIcons() {
		iconifyIcon = UIManager.getIcon("InternalFrame.iconifyIcon");
		iconifyRolloverIcon = UIManager.getIcon("InternalFrame.iconifyRolloverIcon");
		iconifyPressedIcon = UIManager.getIcon("InternalFrame.iconifyPressedIcon");

		maximizeIcon = UIManager.getIcon("InternalFrame.maximizeIcon");
		maximizeRolloverIcon = UIManager.getIcon("InternalFrame.maximizeRolloverIcon");
		maximizePressedIcon = UIManager.getIcon("InternalFrame.maximizePressedIcon");

		restoreIcon = UIManager.getIcon("InternalFrame.restoreIcon");
		restoreRolloverIcon = UIManager.getIcon("InternalFrame.restoreRolloverIcon");
		restorePressedIcon = UIManager.getIcon("InternalFrame.restorePressedIcon");

		closeIcon = UIManager.getIcon("InternalFrame.closeIcon");
		closeRolloverIcon = UIManager.getIcon("InternalFrame.closeRolloverIcon");
		closePressedIcon = UIManager.getIcon("InternalFrame.closePressedIcon");

		paletteCloseIcon = UIManager.getIcon("InternalFrame.paletteCloseIcon");
		paletteCloseRolloverIcon = UIManager.getIcon("InternalFrame.paletteCloseRolloverIcon");
		paletteClosePressedIcon = UIManager.getIcon("InternalFrame.paletteClosePressedIcon");
	}

	protected void createActions() {
		restoreAction = new RestoreAction(this);
		maximizeAction = new MaximizeAction(this);
		iconifyAction = new IconifyAction(this);
		closeAction = new CloseAction(this);
	}

	/** Returns the string, with ellipses added if the text exceeds the max width. */
	protected String clipTitleText(String text, FontMetrics fm, int max) {
		if (text == null || text.equals("")) {
			return "";
		}

		// The loop starts from the ellipsis width and adds character widths until the sum exceeds
		// max; i is then the first character that does not fit and is dropped. For example, with
		// max 50, an ellipsis width of 12 and 8-pixel characters, the fifth character reaches 52,
		// so four characters are kept (32+12=44). If the ellipsis alone is wider than max, the
		// result is just the ellipsis.
		if (SwingUtilities.computeStringWidth(fm, text) > max) {
			int size = SwingUtilities.computeStringWidth(fm, ELLIPSIS);

			int i;
			for (i=0; i<text.length(); i++) {
				size += fm.charWidth(text.charAt(i));

				if (size > max) {
					break;
				}
			}

			// Also appended when every character fits by itself
			text = text.substring(0, i) + ELLIPSIS;
		}

		return text;
	}

	protected abstract int getWindowDecorationStyle();
	protected abstract String getTitle();
	protected abstract Icon getWindowIcon();
	protected abstract boolean isIconified();
	protected abstract boolean isMaximized();
	protected abstract boolean hasIconifyButton();
	protected abstract boolean hasMaximizeButton();
	protected abstract boolean hasWindowControls();
	protected abstract boolean isResizable();

	protected boolean hasSystemMenu() {
		if (titleType == FRAME_TYPE) {
			return true;
		}
		return false;
	}

	protected abstract ComponentOrientation getTitleOrientation();
	protected abstract boolean isActive();

	protected abstract void iconify();
	protected abstract void maximize();
	protected abstract void restore();
	protected abstract void close();

	/**
	 * The system menu is null until createSystemMenu runs, so orientation reaches it only after
	 * that.
	 */
	public void setComponentOrientation(ComponentOrientation o) {
		super.setComponentOrientation(o);

		if (systemMenuBar != null) {
			applyOrientation(systemMenuBar, o);
		}
	}

	/**
	 * JMenu is tested before Container because a menu's items live in its popup and are reached
	 * through getMenuComponents, not getComponents.
	 */
	protected static void applyOrientation(Component root, ComponentOrientation o) {
		root.setComponentOrientation(o);
		Component c[] = null;

		if (root instanceof JMenu) {
			c = ((JMenu)root).getMenuComponents();
		} else if (root instanceof Container) {
			c = ((Container)root).getComponents();
		}

		if (c != null) {
			for (int i = 0; i < c.length; i++) {
				applyOrientation(c[i], o);
			}
		}
	}

	/**
	 * The menu items share the action objects used by the buttons, so enabling or disabling an
	 * action in updateComponents updates both. Each mnemonic value is parsed with Integer.parseInt
	 * on its toString, so a non-numeric UIManager value throws NumberFormatException.
	 */
	protected void createSystemMenu() {
		systemMenuBar = new SystemMenuBar(this, null);
		systemMenuBar.setBorderPainted(true);
		systemMenuBar.setOpaque(false);
		JMenu mainMenu = new SystemMenu(this, null);
		systemMenuBar.add(mainMenu);

		JMenuItem restoreItem = mainMenu.add(restoreAction);
		JMenuItem iconifyItem = mainMenu.add(iconifyAction);
		JMenuItem maximizeItem = mainMenu.add(maximizeAction);
		mainMenu.add(new JSeparator());
		JMenuItem closeMenuItem = mainMenu.add(closeAction);

		Object restoreMnemonic = UIManager.get("AlloyTitlePane.restoreMnemonic");
		if (restoreMnemonic != null) {
			restoreItem.setMnemonic(Integer.parseInt(restoreMnemonic.toString()));
		}

		Object iconifyMnemonic = UIManager.get("AlloyTitlePane.iconifyMnemonic");
		if (iconifyMnemonic != null) {
			iconifyItem.setMnemonic(Integer.parseInt(iconifyMnemonic.toString()));
		}

		Object maximizeMnemonic = UIManager.get("AlloyTitlePane.maximizeMnemonic");
		if (maximizeMnemonic != null) {
			maximizeItem.setMnemonic(Integer.parseInt(maximizeMnemonic.toString()));
		}

		Object closeMnemonic = UIManager.get("AlloyTitlePane.closeMnemonic");
		if (closeMnemonic != null) {
			closeMenuItem.setMnemonic(Integer.parseInt(closeMnemonic.toString()));
		}

	}

	/**
	 * The custom layout draws only the background. Otherwise the method draws the background, a
	 * bottom border line, and, when maximized, a right border line and a left highlight line. It
	 * then places the title and the highlight bands.
	 */
	public void paintComponent(Graphics g) {

		if (useCustomLayout) {
			paintBackground(g);
			return;
		}

		Color background = null;
		Color border = null;
		Color highlightColor = null;
		boolean active = isActive();

		if (active) {
			background = activeBackground;
			border = activeBorderColor;
			highlightColor = activeHighlightColor;
		} else {
			background = inactiveBackground;
			border = inactiveBorderColor;
			highlightColor = inactiveHighlightColor;
		}

		int width = getWidth();
		int height = getHeight();

		// A Fillable background paints the whole area itself through paintOutline instead of a
		// flat fill.
		if (background instanceof Fillable) {
			((Fillable)background).paintOutline(g, 0, 0, width, height);
		} else {
			g.setColor(background);
			g.fillRect(0, 0, width, height);
		}

		boolean maximized = isMaximized();

		g.setColor(border);
		g.fillRect(0, height-1, width, 1);

		if (maximized) {
			g.fillRect(width - 1, 0, 1, height);
		}

		g.setColor(highlightColor);

		if (maximized) {
			g.fillRect(0, 0, 1, height - 1);
		}

		// Make room for menu on the left and buttons on the right
		int rightSpace = 4;
		// Each side keeps 4 pixels of padding, and the menu side adds the menu bar width plus 2.
		// Each button adds 18, so a frame with all three buttons reserves 4+54=58 on the button
		// side. The two sides swap for right-to-left orientation.
		int leftSpace = 4;

		if (hasSystemMenu()) {
			leftSpace = systemMenuBar.getWidth() + 4 + 2;
		} else {
			leftSpace = 4;
		}

		if (hasMaximizeButton()) {
			rightSpace += 18;
		}

		if (hasIconifyButton()) {
			rightSpace += 18;
		}

		if (hasWindowControls()) {
			rightSpace += 18;
		}

		int titleLeft;
		int titleRight;

		if (AlloyPaintUtils.isLeftToRight(this)) {
			titleLeft = leftSpace;
			titleRight = rightSpace;
		} else {
			titleLeft = rightSpace;
			titleRight = leftSpace;
		}

		// If the title does not intersect buttons or menu, paint it.
		if (g.hitClip(titleLeft, 0, width - titleLeft - titleRight, height)) {
			int titleX = 0;
			int titleW = 0;

			String title = getTitle();

			if (title != null && !title.equals("")) {
				// Determine maximum size in order to apply clip
				int maxWidth = width - titleLeft - titleRight - 8;

				if (maxWidth <= 0) {
					title = "";
				} else {
					g.setFont(getFont());
					FontMetrics fm = g.getFontMetrics();
					title = clipTitleText(title, fm, maxWidth);
					titleW = fm.stringWidth(title);

					// For example, a 24-pixel pane with a 16-pixel font height and ascent 12 gives
					// a baseline of (24-16)/2+12-1=15.
					int titleY = (height - fm.getHeight()) / 2 + fm.getAscent() - 1;

					titleX = Math.round((width - titleW) / 2);

					// Here we deal with the situation that the text
					// might get too long and shifted to the sides
					if (titleW / 2 > width / 2 - titleRight) {
						titleX -= titleW / 2 - (width / 2 - titleRight);
					} else if (titleW / 2 > width / 2 - titleLeft) {
						titleX += titleW / 2 - (width / 2 - titleLeft);
					}

					if (g.hitClip(titleX, 0, titleW + 1, height)) {
						if (isActive()) {
							g.setColor(activeForeground);
							g.drawString(title, titleX, titleY);

							// The shadow is drawn after the text, offset by one pixel down and to
							// the right.
							g.setColor(shadowColor);
							g.drawString(title, titleX + 1, titleY + 1);
						} else {
							g.setColor(inactiveForeground);
							g.drawString(title, titleX, titleY);
						}
					}
				}
			} else {
				title = "";
			}

			if (title.length() == 0) {
				int x1 = titleLeft + 4;
				int w1 = width - titleLeft - titleRight - 8;

				if (w1 > 2 && g instanceof Graphics2D) {
					((Graphics2D)g).setPaint(highlightPaint);
					g.fillRect(x1, 2, w1, height - 4);
				}

				return;
			}

			// The left band ends 8 pixels before the title, and the right band starts 8 pixels
			// after it and ends 4 pixels short of the reserved side. Bands 2 pixels wide or
			// narrower are skipped, as is any Graphics that is not a Graphics2D.
			int x1 = titleLeft + 4;
			int w1 = titleX - titleLeft - 12;

			if (w1 > 2 && g instanceof Graphics2D) {
				((Graphics2D)g).setPaint(highlightPaint);
				g.fillRect(x1, 2, w1, height - 4);
			}

			int x2 = titleX + titleW + 8;
			int w2 = width - (titleX + titleW) - titleRight - 12;

			if (w2 > 2 && g instanceof Graphics2D) {
				((Graphics2D)g).setPaint(highlightPaint);
				g.fillRect(x2, 2, w2, height - 4);
			}
		}
	}

	/**
	 * Used only by the custom layout. With window controls, the gradient loses 11 pixels on the
	 * trailing side for the close button: it runs from x=2 to width-13 left-to-right, and from
	 * x=13 to width-2 right-to-left.
	 */
	protected void paintBackground(Graphics g) {
		boolean active = isActive();
		boolean leftToRight = AlloyPaintUtils.isLeftToRight(this);

		Color background = null;
		Color border = null;
		Color highlightColor = null;

		if (active) {
			background = activeBackground;
			border = activeBorderColor;
			highlightColor = activeHighlightColor;
		} else {
			background = inactiveBackground;
			border = inactiveBorderColor;
			highlightColor = inactiveHighlightColor;
		}

		int width = getWidth();
		int height = getHeight();

		if (background instanceof Fillable) {
			((Fillable)background).paintOutline(g, 0, 0, width, height);
		} else {
			g.setColor(background);
			g.fillRect(0, 0, width, height);
		}

		g.setColor(border);
		g.fillRect(0, height-1, width, 1);

		g.setColor(highlightColor);

		if (hasWindowControls()) {
			if (leftToRight) {
				AlloyPaintUtils.paintGradientRect(g, border, highlightColor, 2, 3, width - 4 - 9 - 2, height - 6, false);
			} else {
				AlloyPaintUtils.paintGradientRect(g, border, highlightColor, 13, 3, width - 4 - 9 - 2, height - 6, false);
			}
		} else {
			AlloyPaintUtils.paintGradientRect(g, border, highlightColor, 2, 3, width - 4, height - 6, false);
		}
	}
}
