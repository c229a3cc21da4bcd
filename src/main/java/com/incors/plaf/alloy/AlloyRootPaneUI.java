package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.LookAndFeel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRootPaneUI;

/**
 * Root pane UI that gives undecorated frames and dialogs their own border and title pane, and
 * resizes windows by dragging the border.
 */
public class AlloyRootPaneUI extends BasicRootPaneUI
{
    private static final int cornerSize = 16;

    /**
     * Read once per instance. When dynamic layout is off, it picks how changeWindowBounds paints
     * the newly exposed strips.
     */
    private boolean sandboxed = PropertyUtil.getBoolean("alloy.isSandbox","true");
    /**
     * Fill colour for the strips a resize exposes in sandbox mode.
     */
    private Color windowFillColor = new Color(224,224,224);


    public static ComponentUI createUI(JComponent jcomponent)
    {
        // In sandbox mode a file chooser dialog gets the plain basic UI, so it has no Alloy title
        // pane and no resize handling.
        if (PropertyUtil.getBoolean("alloy.isSandbox","true") && jcomponent instanceof JRootPane && ((JRootPane)jcomponent).getWindowDecorationStyle() == JRootPane.FILE_CHOOSER_DIALOG) {
            return new BasicRootPaneUI();
        }

        return new AlloyRootPaneUI();
    }


    private JRootPane rootPane;
    RootPaneContainer rootPaneContainer;

    private AbstractTitlePane titlePane;

    private LayoutManager decorationLayout;
    private LayoutManager savedLayout;

    private AlloyWindowResizeHandler resizeListener; // handles resizing of windows
    private WindowStateListener windowListener; // handles state changes of windows
    private WindowDragListener dragListener; // attached to the title pane

    /**
     * Reused by getDragDirection. getInsets(Insets) fills the object passed in, so no new Insets
     * is allocated for each mouse event.
     */
    private Insets borderInsets = new Insets(0,0,0,0); // cached insets object


    /**
     * Installs the necessary UI defaults.
     */
    public void installUI(JComponent component)
    {
        // rootPane must be set before getRootPaneContainer, which walks up from rootPane's
        // parents.
        rootPane = (JRootPane)component;
        rootPaneContainer = getRootPaneContainer();

        super.installUI(component);

        // The layout goes in before the decoration because addTitlePane chooses the title pane's
        // parent by the current layout.
        installLayoutManager();

        int decorationStyle = rootPane.getWindowDecorationStyle();
        // Listeners and decoration only apply inside a Window and only for a style other than
        // NONE.
        if(rootPaneContainer instanceof Window && decorationStyle != JRootPane.NONE)
        {
            installWindowListeners();
            installWindowDecoration(decorationStyle);
        }
    }


    /**
     * Un-installs all UI defaults.
     */
    public void uninstallUI(JComponent component)
    {
        super.uninstallUI(component);

        uninstallLayoutManager();
        uninstallWindowDecoration();
        uninstallWindowListeners();

        // Cleared last because the uninstall helpers above still dereference rootPane and
        // rootPaneContainer.
        rootPane = null;
        rootPaneContainer = null;
    }


    /**
     * Installs necessary window listeners for this window.
     * Does nothing if the root pane container is not a window.
     */
    private void installWindowListeners()
    {
        // Resize handling is attached only if the window is resizable at install time. A later
        // change to resizability is not picked up here.
        if (rootPaneContainer instanceof Window)
        {
            Window w = (Window) rootPaneContainer;
            // Add the handler for resizing.
            // Only map if the window is resizable.
            if (isWindowResizable())
            {
                // Created once and reused, so uninstallWindowListeners removes the same instance
                // that was added.
                if (resizeListener == null)
                    resizeListener = new AlloyWindowResizeHandler(this, null);

                w.addMouseListener(resizeListener);
                w.addMouseMotionListener(resizeListener);
            }

            // add the state handler for maximizing and minimizing.
            // This needs to exist even for windows that aren't resizable.
            if (windowListener == null)
                windowListener = new WindowStateListener();

            w.addWindowListener(windowListener);
        }
    }


    /**
     * Removes the previously installed listeners.
     * Does nothing if the root pane container is not a window.
     */
    private void uninstallWindowListeners()
    {
        if (rootPaneContainer instanceof Window)
        {
            Window w = (Window) rootPaneContainer;
            if (resizeListener != null)
            {
                w.removeMouseListener(resizeListener);
                w.removeMouseMotionListener(resizeListener);
            }
            if (windowListener != null)
                w.removeWindowListener(windowListener);
        }
    }


    /**
     * Installs the custom layout manager and saves the previous one.
     * In sandbox mode file chooser dialogs get a grid bag layout holding
     * the title pane and the root pane's children.
     */
    private void installLayoutManager()
    {
        // Grid bag layout: the title pane sits in row 0 with no vertical weight and the content
        // pane in row 1. The glass and layered panes span both rows. A component added here is
        // taken out of its former parent, so the content pane moves from the layered pane to the
        // root pane.
        if (rootPane.getWindowDecorationStyle()==JRootPane.FILE_CHOOSER_DIALOG && PropertyUtil.getBoolean("alloy.isSandbox","true"))
        {
            decorationLayout = new GridBagLayout();
            savedLayout = rootPane.getLayout();
            rootPane.setLayout(decorationLayout);
            rootPane.add(titlePane, new GridBagConstraints(0,0,1,1,1.0,0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
            rootPane.add(rootPane.getGlassPane(), new GridBagConstraints(0,0,1,2,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
            rootPane.add(rootPane.getLayeredPane(), new GridBagConstraints(0,0,1,2,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
            rootPane.add(rootPane.getContentPane(), new GridBagConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
        }
        else {
            // Kept across reinstalls. A new CustomLayout is made only after uninstallLayoutManager
            // has cleared the field.
            if (decorationLayout == null)
                decorationLayout = new CustomLayout();

            // Saved so uninstallLayoutManager can restore it.
            savedLayout = rootPane.getLayout();
            rootPane.setLayout(decorationLayout);
        }
    }


    /**
     * Restores the layout manager to the saved previous value.
     */
    private void uninstallLayoutManager()
    {
        // A null savedLayout means nothing was installed, so there is nothing to restore.
        if (savedLayout != null)
        {
            rootPane.setLayout(savedLayout);
            savedLayout = null;
            // Cleared so the next install builds a fresh layout.
            decorationLayout = null;
        }
    }


    /**
     * Returns the current title pane.
     *
     * @return The current title pane, or null if no title pane has been
     *         installed yet or if RootPaneUI has been uninstalled.
     */
    public JComponent getTitlePane()
    {
        return titlePane;
    }


    /**
     * Installs the appropriate <code>Border</code> onto the
     * <code>JRootPane</code>.
     */
    private void installBorder()
    {
        switch (rootPane.getWindowDecorationStyle())
        {
            case JRootPane.FRAME:
                LookAndFeel.installBorder(rootPane, "RootPane.frameBorder");
                break;
            case JRootPane.FILE_CHOOSER_DIALOG:
            case JRootPane.COLOR_CHOOSER_DIALOG:
            case JRootPane.PLAIN_DIALOG:
                LookAndFeel.installBorder(rootPane, "RootPane.dialogBorder");
                break;
            case JRootPane.INFORMATION_DIALOG:
                LookAndFeel.installBorder(rootPane, "RootPane.informationDialogBorder");
                break;
            case JRootPane.ERROR_DIALOG:
                LookAndFeel.installBorder(rootPane, "RootPane.errorDialogBorder");
                break;
            case JRootPane.QUESTION_DIALOG:
                LookAndFeel.installBorder(rootPane, "RootPane.questionDialogBorder");
                break;
            case JRootPane.WARNING_DIALOG:
                LookAndFeel.installBorder(rootPane, "RootPane.warningDialogBorder");
                break;
        }
    }


    /**
     * Removes any border that may have been installed.
     */
    private void uninstallBorder()
    {
        LookAndFeel.uninstallBorder(rootPane);
    }


    /**
     * Invokes <code>uninstallBorder</code>, removes and uninstalls the
     * title pane and sets <code>titlePane</code> to null.
     */
    private void uninstallWindowDecoration()
    {
        // The drag listener is removed before the title pane is dropped, so the old pane no longer
        // moves the window.
        uninstallBorder();
        if(titlePane != null)
        {
            titlePane.removeMouseListener(dragListener);
            titlePane.removeMouseMotionListener(dragListener);
            if (titlePane instanceof AbstractTitlePane)
                titlePane.uninstall();
            // Taken from whichever parent the current layout implies, matching addTitlePane.
            removeTitlePane();
            titlePane.uninstall();
            titlePane = null;
        }
        // Cleared even when there was no title pane. installWindowDecoration always makes a new
        // one.
        dragListener = null;
    }


    /**
     * Removes any installed title pane and makes sure all necessary
     * children are removed from the JRootPane.
     */
    private void removeTitlePane()
    {
        if(titlePane != null)
        {
            // A grid bag layout means the title pane is a direct child of the root pane; otherwise
            // it lives in the layered pane.
            if(rootPane.getLayout() instanceof GridBagLayout) {
                rootPane.remove(titlePane);
            }
            else {
                rootPane.getLayeredPane().remove(titlePane);
            }
        }
    }


    /**
     * Only for undecorated frames and dialogs: installs the border and,
     * if the passed in style is other than <code>JRootPane.NONE</code>,
     * creates a title pane, adds it to the <code>JRootPane</code> and
     * attaches the drag listener to it.
     */
    private void installWindowDecoration(int style)
    {
        // Only undecorated JFrame and JDialog get the Alloy border and title pane. Natively
        // decorated windows keep only the listeners.
        if ((rootPaneContainer instanceof JFrame && ((JFrame)rootPaneContainer).isUndecorated()) || (rootPaneContainer instanceof JDialog && ((JDialog)rootPaneContainer).isUndecorated())) {
            installBorder();
            if(style != JRootPane.NONE)
            {
                titlePane = new RootPaneTitlePane(rootPane); // create Alloy title pane
                addTitlePane();
                titlePane.setVisible(true);

                // create event listeners
                dragListener = new WindowDragListener(this);
                titlePane.addMouseListener(dragListener);
                titlePane.addMouseMotionListener(dragListener);

                // title type of the title pane
                switch (style)
                {
                    case JRootPane.FRAME:
                        titlePane.setTitleType(AbstractTitlePane.FRAME_TYPE);
                        break;
                    case JRootPane.ERROR_DIALOG:
                        titlePane.setTitleType(AbstractTitlePane.ERROR_TYPE);
                        break;
                    case JRootPane.QUESTION_DIALOG:
                        titlePane.setTitleType(AbstractTitlePane.QUESTION_TYPE);
                        break;
                    case JRootPane.WARNING_DIALOG:
                        titlePane.setTitleType(AbstractTitlePane.WARNING_TYPE);
                        break;
                    case JRootPane.INFORMATION_DIALOG:
                        titlePane.setTitleType(AbstractTitlePane.INFORMATION_TYPE);
                        break;
                    case JRootPane.FILE_CHOOSER_DIALOG:
                        // Rebuilt now that titlePane exists, so a grid bag rebuild places it in
                        // row 0. There is no break: this falls through to the shared dialog title
                        // type.
                        uninstallLayoutManager();
                        installLayoutManager();
                    case JRootPane.COLOR_CHOOSER_DIALOG:
                    case JRootPane.PLAIN_DIALOG:
                        titlePane.setTitleType(AbstractTitlePane.DIALOG_TYPE);
                        break;
                }
            }
        }
    }


    /**
     * Returns the Swing container (RootPaneContainer subclass) that this RootPane is contained in.
     * Returns <code>null</code> if the RootPane's ancestry does not include
     * a RootPaneContainer.
     */
    protected RootPaneContainer getRootPaneContainer()
    {
        // Returns the nearest RootPaneContainer ancestor, not necessarily the top-level window.
        Container parent = rootPane.getParent();
        while(parent != null)
        {
            if(parent instanceof RootPaneContainer)
                return (RootPaneContainer)parent;

            parent = parent.getParent();
        }
        return null;
    }


    /**
     * Adds the specified <code>titlePane</code> to the root pane if it uses a
     * <code>GridBagLayout</code>, else to the <code>layeredPane</code> at
     * <code>FRAME_CONTENT_LAYER</code>.
     * If <code>titlePane</code> is null, this does nothing.
     */
    private void addTitlePane()
    {
        if(titlePane != null)
        {
            if(rootPane.getLayout() instanceof GridBagLayout) {
                rootPane.add(titlePane, new GridBagConstraints(0,0,1,1,1.0,0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
            }
            else {
                // FRAME_CONTENT_LAYER is the layer that holds the menu bar and content pane.
                rootPane.getLayeredPane().add(titlePane, JLayeredPane.FRAME_CONTENT_LAYER);
            }
        }
    }


    /**
     * If the event is for the property <code>windowDecorationStyle</code>
     * this will re-install the window decoration for the new style.
     * If the event is for the property <code>ancestor</code>
     * this will re-install the window listeners and the window decoration
     * for the new root pane container.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        super.propertyChange(event);
        String propertyName = event.getPropertyName();
        if(propertyName == null)
            return;

        if(propertyName.equals("windowDecorationStyle"))
        {
            // Style changes can arrive while the UI is uninstalled and rootPane is null. They are
            // ignored.
            if (rootPane == null)
                return;

            uninstallWindowDecoration();
            installWindowDecoration(rootPane.getWindowDecorationStyle());
            rootPane.revalidate();
        }
        else if (propertyName.equals("ancestor"))
        {
            // Listeners are removed while rootPaneContainer still names the old window.
            // Recomputing it first would leave them attached there.
            uninstallWindowDecoration();
            uninstallWindowListeners();
            rootPaneContainer = getRootPaneContainer();
            int style = rootPane.getWindowDecorationStyle();
            if(rootPaneContainer instanceof Window && style != JRootPane.NONE)
            {
                installWindowListeners();
                installWindowDecoration(style);
            }
        }
    }


    /**
     * Returns true if the window is resizable.
     */
    protected boolean isWindowResizable()
    {
        // Any other container, such as a JWindow, counts as not resizable and gets no resize
        // handler.
        if (rootPaneContainer instanceof Frame)
            return ((Frame) rootPaneContainer).isResizable();

        else if (rootPaneContainer instanceof Dialog)
            return ((Dialog) rootPaneContainer).isResizable();

        return false;
    }


    /**
     * Returns an integer denoting the current draggable edges with respect to the given component.
     * @param  component Component to be considered for sizing.
     * @param  x The X location.
     * @param  y The Y location.
     * @return the drag direction, or -1 if there is no resizable border
     */
    private int getDragDirection(Component component, int x, int y)
    {
        // Left and right edges are tested before top and bottom. On a side edge, being within
        // cornerSize of the top or bottom makes it a corner. Example: left inset 4, height 300:
        // (2,10) is NORTH_WEST, (2,150) is WEST, (2,290) is SOUTH_WEST. Corner zones run 16 pixels
        // along an edge even when the border is thinner.
        borderInsets = rootPane.getInsets(borderInsets);

        int width = component.getWidth();
        int height = component.getHeight();

        // test for left-right. check this first
        if (x < borderInsets.left)
        {
            if (y < cornerSize)
                return SwingConstants.NORTH_WEST;
            else if ((height - y) < cornerSize)
                return SwingConstants.SOUTH_WEST;
            else
                return SwingConstants.WEST;
        }
        else if ((width - x) < borderInsets.right)
        {
            if (y < cornerSize)
                return SwingConstants.NORTH_EAST;
            else if ((height - y) < cornerSize)
                return SwingConstants.SOUTH_EAST;
            else
                return SwingConstants.EAST;
        }
        // test for top-bottom
        else if (y < borderInsets.top)
        {
            if (x < cornerSize)
                return SwingConstants.NORTH_WEST;
            else if ((width - x) < cornerSize)
                return SwingConstants.NORTH_EAST;
            else
                return SwingConstants.NORTH;
        }
        else if ((height - y) < borderInsets.bottom)
        {
            if (x < cornerSize)
                return SwingConstants.SOUTH_WEST;
            else if ((width - x) < cornerSize)
                return SwingConstants.SOUTH_EAST;
            else
                return SwingConstants.SOUTH;
        }
        else
        {
            // the resizable border hasn't been hit
            return -1;
        }
    }


    /**
     * Returns the cursor type for the given drag direction
     * @param  dragDirection Drag direction.
     * @return cursor type
     */
    public int getCursorForDragDirection(int dragDirection)
    {
        // Any direction not listed, including -1 for no border hit, maps to the default cursor.
        switch (dragDirection)
        {
        case SwingConstants.NORTH_WEST:
            return Cursor.NW_RESIZE_CURSOR;
        case SwingConstants.NORTH_EAST:
            return Cursor.NE_RESIZE_CURSOR;
        case SwingConstants.NORTH:
            return Cursor.N_RESIZE_CURSOR;
        case SwingConstants.SOUTH_WEST:
            return Cursor.SW_RESIZE_CURSOR;
        case SwingConstants.SOUTH_EAST:
            return Cursor.SE_RESIZE_CURSOR;
        case SwingConstants.SOUTH:
            return Cursor.S_RESIZE_CURSOR;
        case SwingConstants.WEST:
            return Cursor.W_RESIZE_CURSOR;
        case SwingConstants.EAST:
            return Cursor.E_RESIZE_CURSOR;
        default:
            return Cursor.DEFAULT_CURSOR;
        }
    }


    /**
     * Alters the window bounds by the passed-in deltas.
     * Delta values may be positive or negative, creating smaller
     * or larger dimensions, or may be zero, leaving the dimension unchanged.
     *
     * @param  window Window to be resized.
     * @param  alterTop Delta to top bounds
     * @param  alterLeft Delta to left bounds
     * @param  alterBottom Delta to bottom bounds
     * @param  alterRight Delta to right bounds
     */
    void changeWindowBounds(Window window,int alterTop,int alterLeft,int alterBottom,int alterRight)
    {
        // bail if no change
        if ((alterTop == 0) && (alterLeft == 0) && (alterBottom == 0) && (alterRight == 0))
            return;

        // Get current dimensions
        int currentX = window.getX();
        int currentY = window.getY();
        int currentWidth = window.getWidth();
        int currentHeight = window.getHeight();

        // Apply deltas
        int newX = currentX + alterLeft;
        // Each delta moves one edge. Example: dragging the left edge 10 pixels outwards gives
        // alterLeft -10, so x drops by 10 and width grows by 10.
        int newY = currentY + alterTop;
        int newWidth = currentWidth - alterLeft + alterRight;
        int newHeight = currentHeight - alterTop + alterBottom;

        // prevent too small a window
        Dimension minimumSize = window.getMinimumSize();
        // When clamping to the minimum size, x or y is pulled back so the opposite edge stays put.
        // Example: width 200, minimum 150, alterLeft +80 gives a width of 120. x then moves by
        // only 50, the width becomes 150, and the right edge is unchanged.
        if (newWidth < minimumSize.width)
        {
            if (alterLeft != 0)
                newX += newWidth - minimumSize.width;

            newWidth = minimumSize.width;
        }
        if (newHeight < minimumSize.height)
        {
            if (alterTop != 0)
                newY += newHeight - minimumSize.height;

            newHeight = minimumSize.height;
        }

        // set new bounds
        window.setBounds(newX, newY, newWidth, newHeight);

        // with dynamic layout the window is laid out again and repainted,
        // otherwise only the edges and the frame are painted here
        if (Toolkit.getDefaultToolkit().isDynamicLayoutActive()) 
        {
            window.validate();
            rootPane.repaint();
        }
        else
        {
            // obtain graphics
            Graphics graphics = window.getGraphics();

            // See what mode we are running in
            if (sandboxed)
            {
                // Get insets
                Insets windowInsets = window.getInsets();

                // paint background
                graphics.setColor(windowFillColor);

                // paint left or right edge
                if (newWidth > currentWidth)
                {
                    // A window that grew leftwards has its strip drawn at x 1. One that grew
                    // rightwards has it drawn against the right inset.
                    if (currentX > newX)
                    {
                        graphics.fillRect(1,0,newWidth-currentWidth,newHeight);
                    }
                    else {
                        graphics.fillRect(currentWidth-windowInsets.right-1,0,newWidth-currentWidth,newHeight);
                    }
                }

                // paint top or bottom edge
                if (newHeight > currentHeight)
                {
                    if (currentY > newY)
                    {
                        graphics.fillRect(0,1,newWidth,newHeight-currentHeight);
                    }
                    else {
                        graphics.fillRect(0,currentHeight-windowInsets.bottom-1,newWidth,newHeight-currentHeight);
                    }
                }

                // paint black frame
                graphics.setColor(Color.black);
                // In sandbox mode the bottom line is drawn above the bottom inset, not on the
                // window's last row.
                graphics.fillRect(0,0,newWidth,1);
                graphics.fillRect(0,1,1,newHeight-1);
                graphics.fillRect(newWidth-1,0,1,newHeight);
                graphics.fillRect(0,newHeight-windowInsets.bottom-1,newWidth,1);
                // An empty clip makes any further drawing through this Graphics have no effect.
                graphics.setClip(0,0,0,0);
            }
            else {
                // check horizontal
                if (newWidth > currentWidth)
                {
                    if (currentX > newX)
                    {
                        // Outside sandbox mode the existing pixels are shifted one pixel into the
                        // new area instead of filling it.
                        graphics.copyArea(0,0,newWidth-currentWidth,newHeight,1,0);
                    }
                    else {
                        graphics.copyArea(currentWidth,0,newWidth-currentWidth,newHeight,-1,0);
                    }
                }

                // check vertical
                if (newHeight > currentHeight)
                {
                    if (currentY > newY)
                    {
                        graphics.copyArea(0,0,newWidth,newHeight-currentHeight,0,1);
                    }
                    else {
                        graphics.copyArea(0,currentHeight,newWidth,newHeight-currentHeight,0,-1);
                    }
                }

                // paint frame
                graphics.setColor(Color.black);
                graphics.fillRect(0,0,newWidth,1);
                graphics.fillRect(0,1,1,newHeight-1);
                graphics.fillRect(newWidth-1,0,1,newHeight);
                graphics.fillRect(0,newHeight-1,newWidth,1);

                graphics.setClip(0,0,0,0);
            }

            // release graphics
            graphics.dispose();
        }
    }

    /*
     * Access for AlloyWindowResizeHandler.
     */
    static JRootPane getRootPane(AlloyRootPaneUI ui)
    {
        return ui.rootPane;
    }

    static int getDragDirection(AlloyRootPaneUI ui, Component component, int x, int y)
    {
        return ui.getDragDirection(component, x, y);
    }
}
