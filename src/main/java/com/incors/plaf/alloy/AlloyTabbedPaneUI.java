/*
 * Renders a JTabbedPane in the Alloy look by extending BasicTabbedPaneUI. installDefaults pulls
 * the palette from UIManager, and the overridden paint hooks use it to draw tabs, rollover
 * outlines, focus frames and the content border in highlight, shadow and border layers. Basic's
 * painting calls paintTabArea, which orders tabs by run and calls paintTab; paintTab lets the
 * superclass paint each tab through the overrides here and then adds the rollover outline. The
 * rollover index and the last hit-test index are shared with TabbedLayoutManager and
 * TabMouseListener through the static accessors at the end. Several painting methods read
 * PaintFlags.alternate on every call: when it is zero, each placement case ends at its own break;
 * otherwise control falls through into the later cases.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

import com.incors.plaf.ColorSet;
import com.incors.plaf.Fillable;

/**
 * Alloy TabbedPane UI PLAF
 */
public class AlloyTabbedPaneUI extends BasicTabbedPaneUI {

    /**
     * Index of the tab under the mouse, or -1 for none. It is written through setRolloverTabIndex
     * and read by paintTab and paintTabBackground to choose the rollover look.
     */
    private int rolloverTabIndex = -1;

    /**
     * Palette filled by installDefaults; each field is null if the look and feel defines no value
     * for its key.
     */
    private Color selectedColor;
    private Color shadowColor;
    private Color darkShadowColor;
    private Color highlightColor;
    private Color borderColor;
    private Color borderDisabledColor;
    private Color focusColor;
    private Color rolloverIndicatorColor;

    /**
     * Tab fills chosen by placement in paintTabBackground, used only when the tab's own background
     * is a UIResource.
     */
    private Color tabLeftBackground;
    private Color tabRightBackground;
    private Color tabTopBackground;
    private Color tabBottomBackground;

    /**
     * Scratch rectangles handed to paintTab for every tab, so painting allocates no new ones per
     * tab.
     */
    private Rectangle textRect = new Rectangle();
    private Rectangle iconRect = new Rectangle();
    /**
     * Reused result of getContentBorderInsets; every call overwrites it, so a caller that keeps
     * the value must copy it first.
     */
    private Insets rotatedContentBorderInsets = new Insets(0,0,0,0);
    /**
     * Reused buffer that tabPane.getInsets fills in paintContentBorder.
     */
    private Insets paneInsets = new Insets(0, 0, 0, 0);

    /**
     * Index of the tab last found by getTabAtLocation, tested before the full scan so repeated
     * hits on one tab skip the scan.
     */
    private int lastHitTabIndex = 0;

    /**
     * Swing factory hook; each component gets its own instance, because the fields above hold
     * per-pane state.
     */
    public static ComponentUI createUI(JComponent c) {
        return new AlloyTabbedPaneUI();
    }

    /**
     * Runs after super.installDefaults, so Basic's defaults such as tabInsets and
     * contentBorderInsets are set first; the colors below are plain lookups with no fallback.
     */
    protected void installDefaults() {
	super.installDefaults();

	selectedColor = UIManager.getColor("TabbedPane.selected");	
	focusColor = UIManager.getColor("TabbedPane.focus");	
	rolloverIndicatorColor = UIManager.getColor("TabbedPane.rolloverIndicator");        
	shadowColor = UIManager.getColor("TabbedPane.shadow");	
	darkShadowColor = UIManager.getColor("TabbedPane.darkShadow");	
	highlightColor = UIManager.getColor("TabbedPane.highlight");	
	borderColor = UIManager.getColor("TabbedPane.borderColor");	
	borderDisabledColor = UIManager.getColor("TabbedPane.borderDisabledColor");	
	tabLeftBackground = UIManager.getColor("TabbedPane.tabLeftBackground");
	tabRightBackground = UIManager.getColor("TabbedPane.tabRightBackground");
	tabTopBackground = UIManager.getColor("TabbedPane.tabTopBackground");
	tabBottomBackground = UIManager.getColor("TabbedPane.tabBottomBackground");
    }

    /**
     * The listener from createMouseListener is a TabMouseListener. When it also implements
     * MouseMotionListener it is registered a second time for motion events, since Basic adds it
     * only as a mouse listener.
     */
    protected void installListeners() {
	super.installListeners();
	// the mouse handler also tracks motion for the rollover indicator
	if (mouseListener != null && mouseListener instanceof MouseMotionListener) {
	    tabPane.addMouseMotionListener((MouseMotionListener) mouseListener);
	}
    }

    /**
     * The motion registration is removed before super.uninstallListeners, because Basic's version
     * removes the mouse listener and clears the mouseListener field; after that the instance could
     * no longer be found here.
     */
    protected void uninstallListeners() {
	if (mouseListener != null && mouseListener instanceof MouseMotionListener) {
	    tabPane.removeMouseMotionListener((MouseMotionListener) mouseListener);
	}
	super.uninstallListeners();
    }

    /**
     * The layout manager gets this UI instance, and the package accessors at the end of the class
     * serve it and TabMouseListener.
     */
    protected LayoutManager createLayoutManager() {
	return new TabbedLayoutManager(this);
    }

    protected MouseListener createMouseListener() {
        return new TabMouseListener(this);
    }

    /**
     * With PaintFlags.alternate zero, runs are painted from runCount-1 down to run 0, and each
     * run's tabs in index order, so lower runs overlap the ones painted before them. A selected
     * tab in run 0 is skipped there. After every run, the selected tab, whatever its run, is
     * painted again if it meets the clip, so it ends up on top of its neighbours.
     */
    protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
        final boolean alternate = PaintFlags.alternate != 0;

        int tabCount = tabPane.getTabCount();

        // a selected tab in the first run is painted last, on top of its neighbours
        boolean selectedInFirstRun = selectedIndex >= 0 && getRunForTab(tabCount, selectedIndex) == 0;

        // i walks the runs downward; once it drops below 0 every run is done. With runCount 0 that
        // happens on the first pass.
        int i = runCount - 1;
        boolean checkRun = !alternate;
        while (true) {
            int tempStart;
            if (checkRun && i < 0) {
                if (!alternate) {
                    if (selectedIndex >= 0 && g.hitClip(rects[selectedIndex].x, rects[selectedIndex].y,
                            rects[selectedIndex].width, rects[selectedIndex].height)) {
                        paintTab(g, tabPlacement, rects, selectedIndex, textRect, iconRect);
                    }
                    return;
                }
                tempStart = selectedIndex;
            } else {
                tempStart = tabRuns[i];
            }
            // A run ends just before the next run's start index, and the last run wraps to
            // tabRuns[0]. Example: tabRuns {0,3,6} with 8 tabs: run 2 sees tabRuns[0]=0 and ends
            // at tab 7, run 1 ends at tab 5, and run 0 ends at tab 2.
            int nextRunStart = i == runCount - 1 ? tabRuns[0] : tabRuns[i + 1];
            int tempEnd;
            if (nextRunStart == 0) {
                tempEnd = tabCount - 1;
                if (alternate) {
                    tempEnd = nextRunStart - 1;
                }
            } else {
                tempEnd = nextRunStart - 1;
            }

            int j = tempStart;
            boolean checkTab = !alternate;
            while (true) {
                boolean paint = true;
                if (checkTab && j > tempEnd) {
                    if (!alternate) {
                        i--;
                        checkRun = true;
                        break;
                    }
                } else if (selectedInFirstRun && selectedIndex == j) {
                    paint = false; // this will be painted later
                }
                if (paint) {
                    int tempW = rects[j].width;
                    int tempH = rects[j].height;
                    // The last tab of a run gets a clip test 2 pixels longer along the run (width
                    // for TOP/BOTTOM, height for LEFT/RIGHT). This is needed because
                    // paintTabBorder draws that tab's closing edge at x+w+1 or y+h+1, outside its
                    // rectangle.
                    if (j == tempEnd) {
                        if (tabPlacement == TOP || tabPlacement == BOTTOM) {
                            tempW += 2;
                            if (alternate) {
                                tempH += 2;
                            }
                        } else {
                            tempH += 2;
                        }
                    }
                    if (g.hitClip(rects[j].x, rects[j].y, tempW, tempH)) {
                        paintTab(g, tabPlacement, rects, j, textRect, iconRect);
                    }
                }
                j++;
                checkTab = true;
            }
        }
    }

    /**
     * Basic's paintTab paints background, border, label and focus through the overrides below. The
     * rollover outline is drawn afterwards so it lies above all of them.
     */
    protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects,
            int tabIndex, Rectangle textRect, Rectangle iconRect) {

	super.paintTab(g, tabPlacement, rects, tabIndex, textRect, iconRect);

        boolean selected = tabIndex == tabPane.getSelectedIndex();

        // paint rollover indicator
        if ( (tabIndex == rolloverTabIndex) && tabPane.isEnabledAt(tabIndex) ) {
            paintTabRolloverIndicator(g, tabPlacement, tabIndex, selected);
        }
    }

    /**
     * Draws a three-sided outline just inside the tab in rolloverIndicatorColor, open on the side
     * that meets the content, with drawCornerShadow pieces rounding the two closed corners. The
     * selected tab never gets one.
     */
    protected void paintTabRolloverIndicator( Graphics g, int tabPlacement, int tabIndex, boolean isSelected ) {

        final boolean alternate = PaintFlags.alternate != 0;

	if (isSelected) {
	    return;
	}

	Rectangle tabRect = rects[tabIndex];
	int x = tabRect.x;
	int y = tabRect.y;
	int w = tabRect.width;
	int h = tabRect.height;

	g.setColor(rolloverIndicatorColor);
	switch (tabPlacement) {
	    case BOTTOM:
		// Example: a BOTTOM tab at (10,30) sized 60x20 gets a left bar at x=11 over rows 30..45, a
		// bottom bar on row 47 from x=13 that is 55 wide, and a right bar at x=69.
		g.fillRect(x+1, y, 1, h-4);
		AlloyPaintUtils.drawCornerShadow(g, rolloverIndicatorColor, x+1, y+h-3, AlloyPaintUtils.CORNER_BOTTOM_LEFT);
		g.fillRect(x+3, y+h-3, w-5, 1);
		AlloyPaintUtils.drawCornerShadow(g, rolloverIndicatorColor, x+w-1, y+h-3, AlloyPaintUtils.CORNER_BOTTOM_RIGHT);
		g.fillRect(x+w-1, y, 1, h-4);
                // With PaintFlags.alternate zero each case ends here; otherwise the shapes of the
                // following cases are drawn as well.
                if(!alternate)
                    break;
	    case LEFT:
		g.fillRect(x+3, y+1, w+4, 1);
		AlloyPaintUtils.drawCornerShadow(g, rolloverIndicatorColor, x+2, y+1, AlloyPaintUtils.CORNER_TOP_LEFT);
		g.fillRect(x+2, y+2, 1, h-3);
		AlloyPaintUtils.drawCornerShadow(g, rolloverIndicatorColor, x+2, y+h-1, AlloyPaintUtils.CORNER_BOTTOM_LEFT);
		g.fillRect(x+3, y+h-1, w+4, 1);
                if(!alternate)
                    break;
	    case RIGHT:
		g.fillRect(x, y+1, w-3, 1);
		AlloyPaintUtils.drawCornerShadow(g, rolloverIndicatorColor, x+w-3, y+1, AlloyPaintUtils.CORNER_TOP_RIGHT);
		g.fillRect(x+w-3, y+2, 1, h-3);
		AlloyPaintUtils.drawCornerShadow(g, rolloverIndicatorColor, x+w-3, y+h-1, AlloyPaintUtils.CORNER_BOTTOM_RIGHT);
		g.fillRect(x, y+h-1, w-3, 1);
                if(!alternate)
                    break;
	    case TOP:
		g.fillRect(x+1, y+4, 1, h-3);
		AlloyPaintUtils.drawCornerShadow(g, rolloverIndicatorColor, x+1, y+2, AlloyPaintUtils.CORNER_TOP_LEFT);
		g.fillRect(x+3, y+2, w-5, 1);
		AlloyPaintUtils.drawCornerShadow(g, rolloverIndicatorColor, x+w-1, y+2, AlloyPaintUtils.CORNER_TOP_RIGHT);
		g.fillRect(x+w-1, y+4, 1, h-3);
	}
    }

    /**
     * Draws the tab outline in three passes: highlight, then shadow, then border color, each
     * offset by a pixel to form a bevel. first and last give the tab's place in its run, and
     * lastRun marks the run with index tabRunCount-1. These flags decide which shared edges and
     * outer lines this tab paints.
     */
    protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex,
            int x, int y, int w, int h, boolean isSelected) {

        final boolean alternate = PaintFlags.alternate != 0;

	int tabCount = tabPane.getTabCount();
	int runIndex = getRunForTab(tabCount, tabIndex);
	int tabRunCount = getTabRunCount(tabPane);
	boolean last = (tabIndex == lastTabInRun(tabCount, runIndex));
	boolean first = (tabIndex == tabRuns[runIndex]);
	boolean lastRun = (runIndex == tabRunCount - 1);
	boolean firstRun = (runIndex == 0);

	switch (tabPlacement) {
	    case BOTTOM:
		{
		    boolean leftToRight = AlloyPaintUtils.isLeftToRight(tabPane);

		    // tab top edge
		    g.setColor(highlightColor);
		    // left edge
                    g.fillRect(x+1, y,   1,   h-3);
		    // right edge
		    if ((leftToRight && last) || (!leftToRight && first)) {
                        // Each tab's left edge covers the boundary it shares with a neighbour. So
                        // only the tab at the run's right end, which is the last tab in
                        // left-to-right order and the first in right-to-left, closes its right
                        // side.
                        g.fillRect(x+w+1, y, 1, h-2);
		    }

		    // tab bottom edge
		    g.setColor(shadowColor);
		    // full
                    g.fillRect(x+3, y+h-3, w-6, 1);
                    // The selected tab's right shadow starts one row higher, at y-1, and ends on
                    // the same row as the other tabs' shadow.
                    if(isSelected)
                    {
                        g.fillRect(x+w-1, y-1, 1, h-4);
                        if(alternate)
                            g.fillRect(x+w-1, y, 1, h-5);
                    }
                    else
                        g.fillRect(x+w-1, y, 1, h-5);
		    // left edge
		    if ((leftToRight && first) || (!leftToRight && last)) {
			g.fillRect(x-1, y, 1, h-4);
		    }

		    // tab right corner
		    AlloyPaintUtils.drawCornerBorder(g, shadowColor, x+w-1, y+h-3, AlloyPaintUtils.CORNER_BOTTOM_RIGHT);

                    // In the last run, the line and corners below the tab are in highlight color;
                    // in other runs the same line and right corner are in shadow.
                    if(lastRun)
                    {
                        AlloyPaintUtils.drawCornerBorder(g, highlightColor, x+1, y+h-1, AlloyPaintUtils.CORNER_BOTTOM_LEFT);
                        g.setColor(highlightColor);
                        g.fillRect(x+4, y+h-1, w-5, 1);
                        if(!isSelected || last)
                        {
                            AlloyPaintUtils.drawCornerBorder(g, highlightColor, x+w+1, y+h-1, AlloyPaintUtils.CORNER_BOTTOM_RIGHT);
                            if(alternate)
                            {
                                g.setColor(shadowColor);
                                g.fillRect(x+4, y+h-1, w-5, 1);
                                AlloyPaintUtils.drawCornerBorder(g, shadowColor, x+w+1, y+h-1, AlloyPaintUtils.CORNER_BOTTOM_RIGHT);
                            }
                        }                        
                    }
                    else
                    {
                        g.setColor(shadowColor);
                        g.fillRect(x+4, y+h-1, w-5, 1);
                        AlloyPaintUtils.drawCornerBorder(g, shadowColor, x+w+1, y+h-1, AlloyPaintUtils.CORNER_BOTTOM_RIGHT);
                    }

		    // tab borders
		    g.setColor(borderColor);
		    // left edge
		    g.fillRect(x, y-1, 1, h-3); 

		    // bottom corners
		    AlloyPaintUtils.drawCornerBorder(g, borderColor, x, y+h-2, AlloyPaintUtils.CORNER_BOTTOM_LEFT);
		    g.fillRect(x+3, y+h-2, w-5, 1);
		    AlloyPaintUtils.drawCornerBorder(g, borderColor, x+w, y+h-2, AlloyPaintUtils.CORNER_BOTTOM_RIGHT);

		    // right edge
		    if ((leftToRight && last) || (!leftToRight && first)) {
			g.fillRect(x+w, y-1, 1, h-3);
		    }
		}
		break;

	    case LEFT:
		{
		    // tab top edge
		    g.setColor(highlightColor);
		    // left edge
		    g.fillRect(x+2, y+4, 1, h-6);
		    // top
		    g.fillRect(x+5, y+1, w-3, 1);

		    // tab bottom edge
		    g.setColor(shadowColor);
		    // bottom
		    g.fillRect(x+4, y+h-1, w-3, 1);

                    // Every tab gets the highlight corner at top left. Only the last tab of a run
                    // adds a highlight line below at y+h+1, and only the first adds a shadow line
                    // above at y-1.
                    AlloyPaintUtils.drawCornerBorder(g, highlightColor, x+2, y+1, AlloyPaintUtils.CORNER_TOP_LEFT);
                    if(last)
                    {
                        AlloyPaintUtils.drawCornerBorder(g, highlightColor, x+1, y+h+1, AlloyPaintUtils.CORNER_BOTTOM_LEFT);
                        g.setColor(highlightColor);
                        g.fillRect(x+4, y+h+1, w-3, 1);
                    }
                    if(first)
                    {
                        g.setColor(shadowColor);
                        g.fillRect(x+3, y-1, w-2, 1);
                    }

                    // tab borders
                    g.setColor(borderColor);
                    g.fillRect(x+4, y, w-3, 1);
                    AlloyPaintUtils.drawCornerBorder(g, borderColor, x+1, y, AlloyPaintUtils.CORNER_TOP_LEFT);
                    g.fillRect(x+1, y+3, 1, h-5);
                    
                    AlloyPaintUtils.drawCornerBorder(g, borderColor, x+1, y+h, AlloyPaintUtils.CORNER_BOTTOM_LEFT);
		    // only the last tab of a run gets the bottom border line
                    if(!last)
                        break;
                    g.fillRect(x+4, y+h, w-3, 1);
		}
		break;

	    case RIGHT:
		{
		    // paint right extension
		    if (lastRun) {
			// Tabs in the last run get a highlight strip on their right side. Tabs in other runs
			// get a shadow strip at the same x at the end of this case, which is why the last run
			// returns early further down.
			g.setColor(highlightColor);
			g.fillRect(x+w-1, y+3, 1, h-4);
			AlloyPaintUtils.drawCornerBorder(g, highlightColor, x+w-1, y+h+1, AlloyPaintUtils.CORNER_BOTTOM_RIGHT);
		    }

		    // tab top edge
		    g.setColor(highlightColor);
		    // full
		    g.fillRect(x, y+1, w-4, 1);

		    // tab bottom edge
		    g.setColor(shadowColor);
		    // right edge
		    g.fillRect(x+w-3, y+3, 1, h-6);
		    // bottom
		    g.fillRect(x-1, y+h-1, w-4, 1);
		    // bottom-right corner
		    AlloyPaintUtils.drawCornerBorder(g, shadowColor, x+w-3, y+h-1, AlloyPaintUtils.CORNER_BOTTOM_RIGHT);

		    // Only the run's last tab draws below its rectangle; for the other tabs, the next
		    // tab's top edge at its own y covers that boundary.
		    if (last) {
			g.setColor(highlightColor);
			g.fillRect(x, y+h+1, w-3, 1);
		    }

		    if (first) {
			g.setColor(shadowColor);
			g.fillRect(x-1, y-1, w-4, 1);
			AlloyPaintUtils.drawCornerBorder(g, shadowColor, x+w-3, y-1, AlloyPaintUtils.CORNER_TOP_RIGHT);
		    }

		    if (last) {
			g.setColor(highlightColor);
			g.fillRect(x, y+h, w-4, 1);
		    }

		    // tab borders
		    g.setColor(borderColor);
		    // top edge
		    g.fillRect(x, y, w-4, 1);
		    // top-right corner
		    AlloyPaintUtils.drawCornerBorder(g, borderColor, x+w-2, y, AlloyPaintUtils.CORNER_TOP_RIGHT);

		    // right edge
                    g.fillRect(x+w-2, y+3, 1, h-5);
                    // bottom-right corner
		    AlloyPaintUtils.drawCornerBorder(g, borderColor, x+w-2, y+h, AlloyPaintUtils.CORNER_BOTTOM_RIGHT);

		    // bottom edge
		    if (last) {
                        g.fillRect(x, y+h, w-4, 1);
		    }

		    // The return skips only the shadow strip that follows; nothing else in this method
		    // runs after the RIGHT case.
		    if (lastRun) {
			return;
		    }

		    g.setColor(shadowColor);
		    g.fillRect(x+w-1, y+3, 1, h-5);
		}
		break;

	    case TOP:
		{
		    boolean leftToRight = AlloyPaintUtils.isLeftToRight(tabPane);

		    // tab top edge
		    g.setColor(highlightColor);
                    // right edge
		    if ((leftToRight && last) || (!leftToRight && first)) {
			g.fillRect(x+w+1, y+5, 1, h-3);
		    }
		    g.fillRect(x+1, y+5, 1, h-4);
		    // top edge
		    g.fillRect(x+4, y+2, w-6, 1);
		    AlloyPaintUtils.drawCornerBorder(g, highlightColor, x+1, y+2, AlloyPaintUtils.CORNER_TOP_LEFT);


		    // tab bottom edge
		    g.setColor(shadowColor);
		    // left edge
		    if ((leftToRight && first) || (!leftToRight && last)) {
			g.fillRect(x-1, y+3, 1, h-2);
		    }
                    // Only the last run gets the outer shadow along row y and the top-left shadow
                    // corner. Its right shadow starts at y+3 with the corner at y, while other
                    // runs start it at y+4 with the corner at y+1.
                    if(lastRun)
                    {
                        AlloyPaintUtils.drawCornerBorder(g, shadowColor, x-1, y, AlloyPaintUtils.CORNER_TOP_LEFT);
                        g.fillRect(x+2, y, w-5, 1);
                    }

		    // right edge
                    if(lastRun)
                    {
                        g.fillRect(x+w-1, y+3, 1, h-3);
                        AlloyPaintUtils.drawCornerBorder(g, shadowColor, x+w-1, y, AlloyPaintUtils.CORNER_TOP_RIGHT);                        
                        if(alternate)
                        {   
                            g.fillRect(x+w-1, y+4, 1, h-4);                            
                            AlloyPaintUtils.drawCornerBorder(g, shadowColor, x+w-1, y+1, AlloyPaintUtils.CORNER_TOP_RIGHT);
                        }
                    }
                    else
                    {    
			g.fillRect(x+w-1, y+4, 1, h-4);
                        AlloyPaintUtils.drawCornerBorder(g, shadowColor, x+w-1, y+1, AlloyPaintUtils.CORNER_TOP_RIGHT);
                    }

		    // tab borders
		    g.setColor(borderColor);

                    g.fillRect(x, y+4, 1, h-3);
                    AlloyPaintUtils.drawCornerBorder(g, borderColor, x, y+1, AlloyPaintUtils.CORNER_TOP_LEFT);
		    // top edge; end before rightmost border
		    g.fillRect(x+3, y+1, w-5, 1);

		    // top-right corner
		    AlloyPaintUtils.drawCornerBorder(g, borderColor, x+w, y+1, AlloyPaintUtils.CORNER_TOP_RIGHT);

		    // right edge
		    if ((leftToRight && last) || (!leftToRight && first)) {
			g.fillRect(x+w, y+4, 1, h-3);
		    }
		}
		break;
	}
    }

    /**
     * Chooses a fill color for the tab, then fills a rectangle shifted one pixel off the outer
     * edges of the tab.
     */
    protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex,
            int x, int y, int w, int h, boolean isSelected) {

        final boolean alternate = PaintFlags.alternate != 0;

	Color color = null;
	Color bg = tabPane.getBackgroundAt(tabIndex);
	// Only a UIResource background, one installed by the look and feel, is replaced by the
	// placement color; a color the application set on the tab is kept.
	if (bg instanceof UIResource) {
	    switch (tabPlacement) {
		case LEFT:
		    color = tabLeftBackground;
                    if(!alternate)
                        break;
		case RIGHT:
		    color = tabRightBackground;
                    if(!alternate)
                        break;
		case BOTTOM:
		    color = tabBottomBackground;
                    if(!alternate)
                        break;
		case TOP:
		default:			
		    color = tabTopBackground;
	    }
	    bg = color;
	}

	// x and y move in by one except for RIGHT and BOTTOM respectively, and w and h shrink by one
	// except for LEFT and TOP. Example: a TOP tab at (10,0) sized 60x20 is filled at (11,1) with
	// size 59x20, reaching row 20 on the content side.
	x = tabPlacement == RIGHT ? x : x+1;
	y = tabPlacement == BOTTOM ? y : y+1;
	w = tabPlacement == LEFT ? w : w-1;
	h = tabPlacement == TOP ? h : h-1;

	// A ColorSet supplies per-state variants. With PaintFlags.alternate zero, the selected tab
	// uses getDisabled(), the tab under the mouse uses getFocused(), and every other tab uses
	// getBase().
	if (bg instanceof ColorSet) {
            if(isSelected)
                bg = ((ColorSet) bg).getDisabled();  
            if(!isSelected || alternate)
            {
                if(tabIndex == rolloverTabIndex)
                {
                    // rollover painting
                    bg = ((ColorSet) bg).getFocused();
                    if(alternate)
                    {   
                        bg = ((ColorSet) bg).getBase();
                    }
                }
                else
                    bg = ((ColorSet) bg).getBase();  
            }
	}
	// A Fillable background is drawn by its own paintOutline into the computed rectangle, and with
	// PaintFlags.alternate zero the plain fill below is skipped.
	if (bg instanceof Fillable) {
	    ((Fillable) bg).paintOutline(g, x, y, w, h);
                if(!alternate)
                    return;
	} 
	// Plain Color backgrounds are filled as a solid rectangle.
	g.setColor(bg);
	g.fillRect(x, y, w, h);
    }

    /**
     * Draws a bevel frame in focusColor inside the selected tab, only while the pane has keyboard
     * focus. The Graphics is translated to the tab's origin and back afterwards, so the offsets
     * are tab-relative. Example: a TOP tab sized 60x20 gets a 57x17 frame at (2,3).
     */
    protected void paintFocusIndicator(Graphics g, int tabPlacement,
				       Rectangle[] rects, int tabIndex,
				       Rectangle iconRect, Rectangle textRect,
				       boolean isSelected) {

        final boolean alternate = PaintFlags.alternate != 0;

	if (isSelected && tabPane.hasFocus()) {
	    Rectangle tabRect = rects[tabIndex];
	    g.translate(tabRect.x, tabRect.y);

	    int w = tabRect.width - 3;
	    int h = tabRect.height - 3;
	    int xp = 2;
	    int yp = 3;
	    // With PaintFlags.alternate zero each case breaks; the default case covers RIGHT with the
	    // same (2,3) offset as TOP.
	    switch (tabPlacement) {
		case TOP:
		    xp = 2;
		    yp = 3;
                    if(!alternate)
                        break;
		case BOTTOM:
		    xp = 2;
		    yp = 0;
                    if(!alternate)
                        break;
		case LEFT:
		    xp = 3;
		    yp = 2;
                    if(!alternate)
                        break;
		default:
		    xp = 2;
		    yp = 3;
	    }
	    AlloyPaintUtils.drawBevelFrame(g, focusColor, xp, yp, w, h);

	    g.translate(-tabRect.x, -tabRect.y);
	}
    }

    /**
     * Returns the tabInsets object itself, so the selected-tab padding uses the same values as the
     * ordinary tab padding. Changing the returned object would change tabInsets.
     */
    protected Insets getSelectedTabPadInsets(int tabPlacement) {
	    return tabInsets;
    }

    protected int getTabLabelShiftX(int tabPlacement, int tabIndex, boolean isSelected) {
	return 0;
    }

    /**
     * Every label, selected or not, moves one pixel toward the content: down for TOP tabs and up
     * for BOTTOM tabs. LEFT and RIGHT labels are not shifted.
     */
    protected int getTabLabelShiftY(int tabPlacement, int tabIndex, boolean isSelected) {
	switch (tabPlacement) {
	    case TOP:
		return 1;
	    case BOTTOM:
		return -1;
	    default:
		return 0;
	}
    }

    /**
     * contentBorderInsets are given as for TOP tabs, and rotateInsets maps them to the real
     * placement; for LEFT tabs, for example, the top inset becomes the left one.
     */
    protected Insets getContentBorderInsets(int tabPlacement) {
	    rotateInsets(contentBorderInsets, rotatedContentBorderInsets, tabPlacement);
	    return rotatedContentBorderInsets;
    }


    /**
     * Finds the content rectangle by removing the pane insets and the tab area on the tab side. It
     * then draws the border in three layers: corners first, then every side with no tabs against
     * it, and finally the tab-side edge with gaps. With no tabs, all four sides are drawn in full.
     */
    protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {

        final boolean alternate = PaintFlags.alternate != 0;

	int width = tabPane.getWidth();
	int height = tabPane.getHeight();
	tabPane.getInsets(paneInsets);

	int x = paneInsets == null ? 0 : paneInsets.left;
	int y = paneInsets == null ? 0 : paneInsets.top;
	int w = paneInsets == null ? width : width-paneInsets.right-paneInsets.left;
	int h = paneInsets == null ? height : height-paneInsets.top-paneInsets.bottom;

	// Example for TOP: a 300x200 pane with zero insets and a tab area 25 high gives y=24 and
	// h=176, so the border's first row overlaps the last row of the tab area. RIGHT and BOTTOM
	// only shrink w or h, by the tab area size minus one.
	switch(tabPlacement) {
	    case LEFT:
		int tabAreaWidth = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
		x += tabAreaWidth;
		w -= tabAreaWidth;
                // With PaintFlags.alternate zero each case ends at its break; otherwise the
                // adjustments of the later cases are applied as well.
                if(!alternate)
                    break;
	    case RIGHT:
		w -= calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth)-1;
                if(!alternate)
                    break;
	    case BOTTOM:
		h -= calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight)-1;
                if(!alternate)
                    break;
	    case TOP:
	    default:
		int tabAreaHeight = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight)-1;
		y += tabAreaHeight;
		h -= tabAreaHeight;
	}

	// nothing to paint outside the clip
	if (!g.hitClip(x, y, w, h)) {
	    return;
	}

	// Highlight, shadow and border corner pieces one pixel apart form the bevel at the rounded
	// corners; the bottom-left corner has no highlight piece.
	AlloyPaintUtils.drawCornerShadow(g, highlightColor, x+2, y+2, AlloyPaintUtils.CORNER_TOP_LEFT);
	AlloyPaintUtils.drawCornerShadow(g, highlightColor, x+w-1, y+2, AlloyPaintUtils.CORNER_TOP_RIGHT);
	AlloyPaintUtils.drawCornerShadow(g, highlightColor, x+w-1, y+h-1, AlloyPaintUtils.CORNER_BOTTOM_RIGHT);

	AlloyPaintUtils.drawCornerShadow(g, shadowColor, x, y, AlloyPaintUtils.CORNER_TOP_LEFT);
	AlloyPaintUtils.drawCornerShadow(g, shadowColor, x+w-3, y, AlloyPaintUtils.CORNER_TOP_RIGHT);
	AlloyPaintUtils.drawCornerShadow(g, shadowColor, x, y+h-3, AlloyPaintUtils.CORNER_BOTTOM_LEFT);
	AlloyPaintUtils.drawCornerShadow(g, shadowColor, x+w-3, y+h-3, AlloyPaintUtils.CORNER_BOTTOM_RIGHT);

	AlloyPaintUtils.drawCornerShadow(g, borderColor, x+1, y+1, AlloyPaintUtils.CORNER_TOP_LEFT);
	AlloyPaintUtils.drawCornerShadow(g, borderColor, x+w-2, y+1, AlloyPaintUtils.CORNER_TOP_RIGHT);
	AlloyPaintUtils.drawCornerShadow(g, borderColor, x+1, y+h-2, AlloyPaintUtils.CORNER_BOTTOM_LEFT);
	AlloyPaintUtils.drawCornerShadow(g, borderColor, x+w-2, y+h-2, AlloyPaintUtils.CORNER_BOTTOM_RIGHT);

	// TOP
	if ((rects.length == 0) || (tabPlacement != TOP)) {
	    // Each side is drawn whole unless the tabs sit on it; the tab side is drawn further down
	    // with gaps.
	    g.setColor(highlightColor);
	    g.fillRect(x+4, y+2, w-7, 1);
	    g.setColor(shadowColor);
	    g.fillRect(x+2, y, w-6, 1);
	    g.setColor(borderColor);
	    g.fillRect(x+3, y+1, w-6, 1);
	}

	// LEFT
	if ((rects.length == 0) || (tabPlacement != LEFT)) {
	    g.setColor(highlightColor);
	    g.fillRect(x+2, y+4, 1, h-7);
	    g.setColor(shadowColor);
	    g.fillRect(x, y+2, 1, h-6);
	    g.setColor(borderColor);
	    g.fillRect(x+1, y+3, 1, h-6);
	}

	// BOTTOM
	if ((rects.length == 0) || (tabPlacement != BOTTOM)) {
	    g.setColor(highlightColor);
	    g.fillRect(x+4, y+h-1, w-6, 1);
	    g.setColor(shadowColor);
	    g.fillRect(x+3, y+h-3, w-7, 1);
	    g.setColor(borderColor);
	    g.fillRect(x+3, y+h-2, w-6, 1);
	}

	// RIGHT
	if ((rects.length == 0) || (tabPlacement != RIGHT)) {
	    g.setColor(highlightColor);
	    g.fillRect(x+w-1, y+4, 1, h-6);
	    g.setColor(shadowColor);
	    g.fillRect(x+w-3, y+3, 1, h-7);
	    g.setColor(borderColor);
	    g.fillRect(x+w-2, y+3, 1, h-6);
	}

	// edge on the tab side, interrupted where the selected tab joins the content
	if (rects.length != 0) {
	    // rects[selectedIndex] needs a valid selected index whenever rects is non-empty. Only run
	    // 0 is used to bound the gap left for the run's tabs.
	    Rectangle selectedRect = rects[selectedIndex];
	    int lastTab = lastTabInRun(rects.length, 0);
	    int firstTab = firstTabInRun(rects.length, 0);
	    Rectangle firstRect = rects[firstTab];
	    Rectangle lastRect = rects[lastTab];

	    switch (tabPlacement) {
		case LEFT:
		    // The highlight and border lines open only at the selected tab. The outer shadow opens
		    // across the whole first run, from one pixel above the first tab to two below the
		    // last.
		    drawVerticalInterruptedLine(g, highlightColor, x+2, y+4, h-6, selectedRect.y+1, selectedRect.y+selectedRect.height+1);
		    drawVerticalInterruptedLine(g, shadowColor, x, y+2, h-6, firstRect.y-1, lastRect.y+lastRect.height+2);
		    drawVerticalInterruptedLine(g, borderColor, x+1, y+3, h-6, selectedRect.y+1, selectedRect.y+selectedRect.height);
                    if(!alternate)
                        break;
		case RIGHT:
		    drawVerticalInterruptedLine(g, highlightColor, x+w-1, y+4, h-6, firstRect.y-1, lastRect.y+lastRect.height+2);
                    drawVerticalInterruptedLine(g, shadowColor, x+w-1, firstRect.y, lastRect.y+lastRect.height-firstRect.y, selectedRect.y, selectedRect.y+selectedRect.height);
                    drawVerticalInterruptedLine(g, shadowColor, x+w-3, y+4, h-6, selectedRect.y, selectedRect.y+selectedRect.height);
		    drawVerticalInterruptedLine(g, borderColor, x+w-2, y+3, h-6, selectedRect.y+1, selectedRect.y+selectedRect.height);
                    if(!alternate)
                        break;
		case BOTTOM:
		    drawHorizontalInterruptedLine(g, shadowColor, x+3, y+h-3, w-7, selectedRect.x, selectedRect.x+selectedRect.width-1);
		    drawHorizontalInterruptedLine(g, borderColor, x+3, y+h-2, w-6, selectedRect.x+1, selectedRect.x+selectedRect.width);
                    // In left-to-right order tab 0 is leftmost, so the run spans from firstRect.x
                    // to the end of lastRect; right-to-left swaps the two rectangles. With
                    // PaintFlags.alternate zero, the left-to-right branch breaks before the
                    // right-to-left lines.
                    if(AlloyPaintUtils.isLeftToRight(tabPane))
                    {    
                        drawHorizontalInterruptedLine(g, highlightColor, x+4, y+h-1, w-6, firstRect.x-1, lastRect.x+lastRect.width + 2);
                        drawHorizontalInterruptedLine(g, shadowColor, firstRect.x, y+h-1, lastRect.x + lastRect.width-firstRect.x, selectedRect.x, selectedRect.x+selectedRect.width);
                        if(!alternate)
                            break;
                    }
                    drawHorizontalInterruptedLine(g, highlightColor, x+4, y+h-1, w-6, lastRect.x-1, firstRect.x + firstRect.width + 2);
                    drawHorizontalInterruptedLine(g, shadowColor, lastRect.x, y+h-1, firstRect.x + firstRect.width-lastRect.x, selectedRect.x, selectedRect.x+selectedRect.width);
                    if(!alternate)
                        break;
		case TOP:
		default:
		    drawHorizontalInterruptedLine(g, highlightColor, x+4, y+2, w-6, selectedRect.x+2, selectedRect.x+selectedRect.width+1);
		    drawHorizontalInterruptedLine(g, borderColor, x+3, y+1, w-6, selectedRect.x, selectedRect.x+selectedRect.width);
                    // The outer shadow above the run leaves a gap from the run's leftmost tab to
                    // the right end of its rightmost tab; which rectangle is leftmost depends on
                    // the component orientation.
                    if(AlloyPaintUtils.isLeftToRight(tabPane))
                    {
                        drawHorizontalInterruptedLine(g, shadowColor, x+2, y, w-6, firstRect.x, lastRect.x+lastRect.width+1);
                        if(!alternate)
                            break;
                    }
                    drawHorizontalInterruptedLine(g, shadowColor, x+2, y, w-6, lastRect.x, firstRect.x+firstRect.width+1);
	    }
	}
    }

    /**
     * Draws a one-pixel line from x to x+width-1, leaving a gap from region1 to region2-1.
     * Example: x=3, width=100, region1=40 and region2=80 fill 3..39 and 80..102. A gap that starts
     * at or before x, or ends at or past the line's end, drops that piece.
     */
    protected void drawHorizontalInterruptedLine(Graphics g, Color c, int x, int y, int width, int region1, int region2) {
	g.setColor(c);
	if (x < region1) {
	    g.fillRect(x, y, region1-x, 1);
	}
	if (region2 < (x+width)) {
	    g.fillRect(region2, y, (x+width)-region2, 1);
	}
    }

    /**
     * Vertical counterpart of drawHorizontalInterruptedLine, with the gap from region1 to
     * region2-1 along y.
     */
    protected void drawVerticalInterruptedLine(Graphics g, Color c, int x, int y, int height, int region1, int region2) {
	g.setColor(c);
	if (y < region1) {
	    g.fillRect(x, y, 1, region1-y);
	}
	if (region2 < (y+height)) {
	    g.fillRect(x, region2, 1, (y+height)-region2);
	}
    }

    /*
     * Returns the index of the tab at the given point, or -1 if there is none.
     */
    private int getTabAtLocation( int x, int y ) {

        final boolean alternate = PaintFlags.alternate != 0;

        if (tabPane == null) {
            return -1;
        }
        // Brings rects up to date before hit testing, so added or removed tabs are reflected.
        ensureCurrentLayout();
        // If the cached index no longer points into rects, the exception is swallowed and the full
        // scan below runs.
        try {
            if (rects[lastHitTabIndex].contains(x,y)) {
                return lastHitTabIndex;
            }
        }
        catch (Exception ex) {
        }

        // Linear scan in index order; the first rectangle containing the point wins and becomes
        // the new cached index.
        int tabCount = tabPane.getTabCount();
        int i = 0;
        for(; i < tabCount || (alternate && i == 0); i++) {
            if (rects[i].contains( x, y ) ) {
                lastHitTabIndex=i; // save the last tab we checked
                return i;
            }
        }
        if (!alternate) {
            return -1;
        }
        lastHitTabIndex = i;
        return i;
    }

    /**
     * Validating the pane runs its layout; if the pane is still invalid, the cast below requires
     * its layout to be the TabbedLayoutManager installed by createLayoutManager.
     */
    private void ensureCurrentLayout() {
        if ( !tabPane.isValid() ) {
            tabPane.validate();
        }
        // compute the layout directly if validating did not make the pane valid
        if ( !tabPane.isValid() ) {
            ((TabbedLayoutManager)tabPane.getLayout()).calculateLayoutInfo();
        }
    }

    /**
     * Run membership comes from tabRuns through Basic's getRunForTab, and the last run is the one
     * with index getTabRunCount-1.
     */
    protected boolean isTabInFirstRun(int tabIndex) {
        return getRunForTab(tabPane.getTabCount(), tabIndex) == 0;
    }

    protected boolean isTabInLastRun(int tabIndex) {
        return getRunForTab(tabPane.getTabCount(), tabIndex) == getTabRunCount(tabPane) - 1;
    }

    /**
     * Returns -1 when there are no tabs or runIndex is not below runCount; otherwise returns the
     * start index stored in tabRuns.
     */
    protected int firstTabInRun(int tabCount, int runIndex) {
        if (tabCount <= 0 || this.runCount <= runIndex) {
	    return -1;
	}
        return tabRuns[ runIndex ];
    }

    /*
     * Access for TabbedLayoutManager and TabMouseListener.
     */
    static javax.swing.JTabbedPane getTabPane(AlloyTabbedPaneUI ui) {
        return ui.tabPane;
    }

    static Insets tabAreaInsets(AlloyTabbedPaneUI ui, int tabPlacement) {
        return ui.getTabAreaInsets(tabPlacement);
    }

    static Rectangle[] getRects(AlloyTabbedPaneUI ui) {
        return ui.rects;
    }

    static int getRolloverTabIndex(AlloyTabbedPaneUI ui) {
        return ui.rolloverTabIndex;
    }

    /**
     * Returns the value just stored. Nothing here repaints, so the new index only shows on the
     * next paint.
     */
    static int setRolloverTabIndex(AlloyTabbedPaneUI ui, int index) {
        return ui.rolloverTabIndex = index;
    }

    /**
     * Goes through getTabAtLocation, so it may validate the layout and it updates lastHitTabIndex.
     */
    static int tabAtLocation(AlloyTabbedPaneUI ui, int x, int y) {
        return ui.getTabAtLocation(x, y);
    }
}
