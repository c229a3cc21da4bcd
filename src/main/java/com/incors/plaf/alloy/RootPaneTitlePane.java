/*
 * Connects the title pane to the window that owns a JRootPane. The constructor finds the ancestor
 * window, sets the frame or dialog type and loads fallback title icons before calling init,
 * because the hooks that init calls read the window and the type. State queries and iconify,
 * maximize and restore work through the Frame extended state; dialogs and other windows report
 * false and ignore those calls. Listeners attach to the window, and uninstall detaches them before
 * dropping the references.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class RootPaneTitlePane extends AbstractTitlePane {
	private JRootPane rootPane;
	private Window window;

	private DoubleClickListener mouseHandler;
	private TitlePaneWindowHandler windowHandler;
	private TitlePanePropertyHandler propertyHandler;

	private Icon windowTitleIcon;
	private Icon inactiveWindowTitleIcon;

	/**
	 * A one-entry cache: when the window returns the same Image object again, the same ImageIcon
	 * is reused instead of being rebuilt on each call.
	 */
	Image lastImage = null;
	Icon lastImageIcon = null;

	public RootPaneTitlePane(JRootPane rootPane) {
		this.rootPane = rootPane;
		window = SwingUtilities.getWindowAncestor(this.rootPane);

		// Any other window leaves titleType at 0, so it has no window controls or system menu and
		// gets the default title colors.
		if (window instanceof Frame) {
			titleType = FRAME_TYPE;
		} else if (window instanceof Dialog) {
			titleType = DIALOG_TYPE;
		}

		windowTitleIcon = UIManager.getIcon("RootPane.titleIcon");
		inactiveWindowTitleIcon = UIManager.getIcon("RootPane.titleInactiveIcon");
		init();
	}

	protected void close() {
		if (window != null) {
			// Closing posts WINDOW_CLOSING instead of disposing, so the window's default close
			// operation and its listeners decide what happens.
			window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
		}
	}

	protected Icon getWindowIcon() {
		Image image = AlloyPaintUtils.getWindowIcon(window);

		if (image != null) {
			if (image == lastImage) {
				return lastImageIcon;
			}

			lastImage = image;
			lastImageIcon = new ImageIcon(image);
			return lastImageIcon;
		}

		// The UIManager fallback icons are used only when the window supplies no image, and they
		// are chosen by active state.
		if (isActive()) {
			return windowTitleIcon;
		}

		return inactiveWindowTitleIcon;
	}

	protected String getTitle() {
		String s = null;

		if (window instanceof Frame) {
			s = ((Frame)window).getTitle();
		} else if (window instanceof Dialog) {
			s = ((Dialog)window).getTitle();
		}

		return s;
	}

	protected ComponentOrientation getTitleOrientation() {
		return window.getComponentOrientation();
	}

	protected int getWindowDecorationStyle() {
		return rootPane.getWindowDecorationStyle();
	}

	protected boolean isActive() {
		if (window != null) {
			return window.isActive();
		}

		return false;
	}

	protected boolean hasWindowControls() {
		if (titleType == FRAME_TYPE || titleType == DIALOG_TYPE) {
			return true;
		}

		return false;
	}

	protected boolean hasIconifyButton() {
		if (window instanceof Frame) {
			return true;
		}

		return false;
	}

	protected boolean isIconified() {
		if (window instanceof Frame) {
			// The whole state is compared with ICONIFIED, so a state with both ICONIFIED and
			// MAXIMIZED_BOTH bits set gives false here but true from isMaximized, which masks the
			// bits.
			return ((Frame)window).getExtendedState() == Frame.ICONIFIED;
		}

		return false;
	}

	protected boolean hasMaximizeButton() {
		if (window instanceof Frame) {
			// The maximize button needs both a resizable frame and toolkit support for
			// MAXIMIZED_BOTH.
			return ((Frame)window).isResizable() && Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH);
		}

		return false;
	}

	protected boolean isMaximized() {
		if (window instanceof Frame) {
			return (((Frame)window).getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
		}

		return false;
	}

	protected boolean isResizable() {
		if (window instanceof Frame) {
			return ((Frame)window).isResizable();
		}

		if (window instanceof Dialog) {
			return ((Dialog)window).isResizable();
		}

		return false;
	}

	protected void iconify() {
		if (window instanceof Frame) {
			((Frame)window).setExtendedState(Frame.ICONIFIED);
		}
	}

	protected void maximize() {
		if (window instanceof Frame) {
			((Frame)window).setExtendedState(Frame.MAXIMIZED_BOTH);
		}
	}

	protected void restore() {
		if (window instanceof Frame) {
			((Frame)window).setExtendedState(Frame.NORMAL);
		}
	}

	protected void installListeners() {
		mouseHandler = new DoubleClickListener(this);
		addMouseListener(mouseHandler);

		if (window != null) {
			// One handler serves as both window listener and window state listener, and
			// uninstallListeners removes it from both.
			windowHandler = new TitlePaneWindowHandler(this, null);
			window.addWindowListener(windowHandler);
			window.addWindowStateListener(windowHandler);

			propertyHandler = new TitlePanePropertyHandler(this, null);
			window.addPropertyChangeListener(propertyHandler);
		}
	}

	protected void uninstallListeners() {
		if (mouseHandler != null) {
			removeMouseListener(mouseHandler);
		}

		if (rootPane != null) {
			rootPane.removePropertyChangeListener(propertyChangeListener);
		}

		if (window != null) {
			window.removeWindowListener(windowHandler);
			window.removeWindowStateListener(windowHandler);
			window.removePropertyChangeListener(propertyHandler);
		}
	}

	/**
	 * uninstallListeners must run before the fields are cleared, because it reads window to detach
	 * the handlers.
	 */
	protected void uninstall() {
		uninstallListeners();
		rootPane = null;
		window = null;
	}

	protected Font getTitleFont() {
		return UIManager.getFont("RootPane.titleFont");
	}

	protected Color getTitleBackground() {
		// DIALOG_TYPE and the untyped case fall through to the default RootPane title keys.
		switch (titleType) {
			case FRAME_TYPE:
				UIManager.getLookAndFeel().getName();
				return UIManager.getColor("RootPane.titleBackground");
			case INFORMATION_TYPE:
				return UIManager.getColor("OptionPane.informationDialog.titlePane.background");
			case QUESTION_TYPE:
				return UIManager.getColor("OptionPane.questionDialog.titlePane.background");
			case WARNING_TYPE:
				return UIManager.getColor("OptionPane.warningDialog.titlePane.background");
			case ERROR_TYPE:
				return UIManager.getColor("OptionPane.errorDialog.titlePane.background");
		}

		return UIManager.getColor("RootPane.titleBackground");
	}

	protected Color getTitleForeground() {
		switch (titleType) {
			case FRAME_TYPE:
				return UIManager.getColor("RootPane.titleForeground");
			case INFORMATION_TYPE:
				return UIManager.getColor("OptionPane.informationDialog.titlePane.foreground");
			case QUESTION_TYPE:
				return UIManager.getColor("OptionPane.questionDialog.titlePane.foreground");
			case WARNING_TYPE:
				return UIManager.getColor("OptionPane.warningDialog.titlePane.foreground");
			case ERROR_TYPE:
				return UIManager.getColor("OptionPane.errorDialog.titlePane.foreground");
		}

		return UIManager.getColor("RootPane.titleForeground");
	}

	static Window getWindow(RootPaneTitlePane titlePane) {
		return titlePane.window;
	}
}
