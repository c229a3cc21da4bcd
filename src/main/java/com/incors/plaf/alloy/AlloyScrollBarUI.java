package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicScrollBarUI;

import com.incors.plaf.ColorSet;
import com.incors.plaf.Fillable;

/**
 * Scroll bar UI with optional thumb and button rollover, a grip drawn as groups of lines, and
 * ColorSet or Fillable backgrounds.
 */
public class AlloyScrollBarUI extends BasicScrollBarUI
{
    /**
     * One handler is shared by every scroll bar. isThumbHovered(c) says whether a given bar's
     * thumb is hovered.
     */
    private static AlloyScrollBarHoverHandler rolloverHelper = new AlloyScrollBarHoverHandler(null);



    public static ComponentUI createUI(JComponent x)
    {
        return new AlloyScrollBarUI();
    }



    // AlloyScrollBarUI

    private BufferedImage thumbImage; // grip indicator that appears on thumb for thumb orientation
    private int thumbImageOrientation; // horizontal or vertical

    private boolean thumbRollover;
    private boolean buttonRollover;

    protected ScrollButton incButton;
    protected ScrollButton decButton;

    protected int scrollBarWidth;

    protected Color thumbHorizontalColor;
    protected Color thumbVerticalColor;
    protected Color thumbBorderColor;
    protected Color thumbRolloverBorderColor;
    protected Color thumbHighlightColor;
    protected Color thumbShadowColor;


    /**
     * Reads the width, the colors and the rollover flags from the UI defaults.
     */
    protected void installDefaults()
    {
        // "ScrollBar.width" must hold an Integer. It is cast and unboxed without a check.
        scrollBarWidth = ((Integer)UIManager.get("ScrollBar.width")).intValue();

        // A background the application set itself, anything not a UIResource, is kept.
        if (scrollbar.getBackground() == null || scrollbar.getBackground() instanceof UIResource)
            scrollbar.setBackground(UIManager.getColor("ScrollBar.background"));

        thumbHorizontalColor = UIManager.getColor("ScrollBar.thumbHorizontalBackground");
        thumbVerticalColor = UIManager.getColor("ScrollBar.thumbVerticalBackground");
        thumbHighlightColor = UIManager.getColor("ScrollBar.thumbHighlight");
        thumbShadowColor = UIManager.getColor("ScrollBar.thumbShadow");
        thumbBorderColor = UIManager.getColor("ScrollBar.thumbBorderColor");
        thumbRolloverBorderColor = UIManager.getColor("ScrollBar.thumbRolloverBorderColor");
        // A missing key leaves rollover off.
        thumbRollover = UIManager.get("ScrollBar.isThumbRollover") == Boolean.TRUE;
        buttonRollover = UIManager.get("ScrollBar.isButtonRollover") == Boolean.TRUE;

        super.installDefaults();
    }


    /**
     * This method installs the thumb listener which is used to highlight the borders
     * when the mouse rolls over the thumb
     */
    public void installListeners()
    {
        super.installListeners();
        // Added after the base listeners and removed before them in uninstallListeners.
        rolloverHelper.addListeners(scrollbar);
    }


    /**
     * This method removes the thumb mouse listener
     */
    public void uninstallListeners()
    {
        rolloverHelper.removeListeners(scrollbar);
        super.uninstallListeners();
    }


    /**
     * This method returns the scroll bars dimensions, depending
     * on the orientation of the scrollbar.
     *
     * @param c the JComponent that the UI is attached to. ScrollBarUI
     *  does not use this, so it may be null.
     */
    public Dimension getPreferredSize(JComponent c)
    {
        // Length is three widths plus 10. Example: width 17 gives 17 by 61 for a vertical bar.
        if (scrollbar.getOrientation()==JScrollBar.VERTICAL)
            return new Dimension(scrollBarWidth,scrollBarWidth*3+10);
        else
            return new Dimension(scrollBarWidth*3+10,scrollBarWidth);
    }


    /**
     * This method returns the proper view dimension for the scrollbar's thumb
     *
     * @return <code>Dimension</code> containing the minimum thumb size
     */
    protected Dimension getMinimumThumbSize()
    {
        // The thumb is never shorter than the bar is thick.
        return new Dimension(scrollBarWidth,scrollBarWidth);
    }


    /**
     * This method determines if the mouse event occurred within the scrollbar's thumb
     *
     * @return true, if the mouse is on the thumb
     */
    protected boolean isPointOnThumb(int x,int y)
    {
        return thumbRect.contains(x,y);
    }


    /**
     * This method creates a button for the decrease button depending on the orientation
     * of the scrollbar.
     *
     * @param orientation an int which specifies horizontal, or vertical layout for the button
     *
     * @return <code>Button</code>, the scrollbar's decrease button
     *
     * @see javax.swing.JButton
     * @see javax.swing.JScrollBar#HORIZONTAL
     * @see javax.swing.JScrollBar#VERTICAL
     */
    protected JButton createDecreaseButton(int orientation)
    {
        // Kept so layoutContainer can switch the buttons on and off.
        decButton = new ArrowButton(orientation,scrollBarWidth,buttonRollover);
        return decButton;
    }


    /**
     * This method creates a button for the scrollbar's increase button depending
     * on the orientation of the scrollbar
     *
     * @param orientation an int which specifies horizontal, or vertical layout for the button
     *
     * @return <code>Button</code>, the scrollbar's increase button
     *
     * @see javax.swing.JButton
     * @see javax.swing.JScrollBar#HORIZONTAL
     * @see javax.swing.JScrollBar#VERTICAL
     */
    protected JButton createIncreaseButton(int orientation)
    {
        incButton = new ArrowButton(orientation,scrollBarWidth,buttonRollover);
        return incButton;
    }


    /**
     * This method paints the thumb and the grip
     */
    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds)
    {
        // paint background
        if (!c.isEnabled())
            return;

        // A disabled scroll bar gets no thumb, border or grip at all.
        Color color = scrollbar.getOrientation()==JScrollBar.HORIZONTAL ? thumbHorizontalColor : thumbVerticalColor;

        // fill background
        if (color!=null)
        {
            // use ColorSet
            if (color instanceof ColorSet) {
                // With a ColorSet, dragging uses the border colour. Hovering uses the focused
                // colour, but only when thumb rollover is on. Otherwise the base colour is used.
                if (isDragging)
                    color = ((ColorSet)color).getBorder();
                else if (thumbRollover && rolloverHelper.isThumbHovered(c))
                    color = ((ColorSet)color).getFocused();
                else
                    color = ((ColorSet)color).getBase(); // use base color
            }

            // use Fillable interface
            if (color instanceof Fillable) {
                // Fills are inset by one pixel across the bar, and by one pixel on every side for
                // a plain colour, leaving room for the bevel frame.
                if (scrollbar.getOrientation()==JScrollBar.HORIZONTAL)
                    ((Fillable)color).paintOutline(g,thumbBounds.x,thumbBounds.y+1,thumbBounds.width,thumbBounds.height-2);
                else
                    ((Fillable)color).paintFill(g,thumbBounds.x+1,thumbBounds.y,thumbBounds.width-2,thumbBounds.height);
            }

            // plain color
            else {
                g.setColor(color);
                g.fillRect(thumbBounds.x+1,thumbBounds.y+1,thumbBounds.width-2,thumbBounds.height-2);
            }
        }

        // move graphics context's origin
        g.translate(thumbBounds.x,thumbBounds.y);

        // paint vertical grip
        if (scrollbar.getOrientation()==JScrollBar.VERTICAL)
        {
            // calculate required image size
            int lines = (thumbBounds.height-8)/3; // 3 lines per group
            // One group per 3 pixels beyond an 8-pixel margin, at most 5. Example: a vertical
            // thumb 30 high and 17 wide gives 7 groups, capped to 5. That makes lineHeight 13 and
            // lineWidth 9, drawn at (4, 8).
            if (lines>0)
            {
                // paint grip
                if (lines>5) lines = 5; // show maximum 5 groups
                int lineWidth = thumbBounds.width-8;
                int lineHeight = lines*3-1-1;

                // create new grip image if not yet done
                if (thumbImage==null || thumbImage.getWidth()!=lineWidth+1 || thumbImage.getHeight()!=lineHeight+1 || thumbImageOrientation!=JScrollBar.VERTICAL)  
                {
                    thumbImageOrientation = JScrollBar.VERTICAL;

                    // create grip image
                    thumbImage = new BufferedImage(lineWidth+1,lineHeight+1,BufferedImage.TYPE_INT_ARGB_PRE);
                    Graphics imageGraphics = thumbImage.getGraphics();

                    // paint all lines of grip
                    for (int i=0; i<lines; i++)
                    {
                        int offset = 3*i;

                        // draw dark line
                        imageGraphics.setColor(thumbShadowColor);
                        imageGraphics.fillRect(0,offset,lineWidth,1);

                        // draw bright line
                        imageGraphics.setColor(thumbHighlightColor);
                        imageGraphics.fillRect(1,offset+1,lineWidth,1);
                    }
                }

                // draw grip image centered on the thumb
                g.drawImage(thumbImage,4,(thumbBounds.height-lineHeight)/2,null);
            }

            // retranslate graphics context
            g.translate(-thumbBounds.x,-thumbBounds.y);

            // paint border around thumb
            paintThumbBorder(g,c,thumbBounds);
        }
        else
        {
            // calculate required image size
            int lines = (thumbBounds.width-8)/3; // 3 lines per group
            // Same grip with the axes swapped. Here lineHeight is the horizontal extent and
            // lineWidth the vertical one.
            if (lines>0)
            {
                // paint grip
                if (lines>5) lines = 5; // show maximum 5 groups
                int lineHeight = lines*3-1-1;
                int lineWidth = thumbBounds.height-8;

                // create new grip image if not yet done
                if (thumbImage==null || thumbImage.getWidth()!=lineHeight+1 || thumbImage.getHeight()!=lineWidth+1 || thumbImageOrientation!=JScrollBar.HORIZONTAL)
                {
                    thumbImageOrientation = JScrollBar.HORIZONTAL;

                    // create grip image
                    thumbImage = new BufferedImage(lineHeight+1,lineWidth+1,BufferedImage.TYPE_INT_ARGB_PRE);
                    Graphics imageGraphics = thumbImage.getGraphics();

                    // paint all lines of grip
                    for (int i=0; i<lines; i++)
                    {
                        int offset = 3*i;

                        // draw dark line
                        imageGraphics.setColor(thumbShadowColor);
                        imageGraphics.fillRect(offset,0,1,lineWidth);

                        // draw bright line
                        imageGraphics.setColor(thumbHighlightColor);
                        imageGraphics.fillRect(offset+1,1,1,lineWidth);
                    }
                }

                // draw grip image centered on the thumb
                g.drawImage(thumbImage,(thumbBounds.width-lineHeight)/2,4,null);
            }

            // retranslate graphics context
            g.translate(-thumbBounds.x,-thumbBounds.y);

            // paint border around thumb
            paintThumbBorder(g,c,thumbBounds);
        }
    }


    /**
     * This method paints the border around the scrollbar's thumb.
     */
    protected void paintThumbBorder(Graphics g, JComponent c, Rectangle thumbBounds)
    {
        int w = thumbBounds.width;
        int h = thumbBounds.height;
        int orientation = scrollbar.getOrientation();

        g.translate(thumbBounds.x,thumbBounds.y);

        Color borderColor;
        // The rollover border is used whenever the thumb is hovered and not being dragged, whether
        // or not thumb rollover is on.
        if (!isDragging && rolloverHelper.isThumbHovered(c))
            borderColor = thumbRolloverBorderColor;
        else
            borderColor = thumbBorderColor;

        if (orientation==JScrollBar.VERTICAL)
        {
            // highlight upper and lower border
            g.setColor(thumbHighlightColor);
            // The inner highlight and shadow are drawn first. The bevel frame then covers the
            // outer pixels.
            g.fillRect(1,1,w-1,1);

            g.setColor(thumbShadowColor);
            g.fillRect(1,h-2,w-1,1);

            AlloyPaintUtils.drawBevelFrame(g,borderColor,0,0,w,h);
        }
        else
        {
            // highlight left and right border
            g.setColor(thumbHighlightColor);
            g.fillRect(1,1,1,h-2);

            g.setColor(thumbShadowColor);
            g.fillRect(w-2,1,1,h-2);

            AlloyPaintUtils.drawBevelFrame(g,borderColor,0,0,w,h);
        }

        g.translate(-thumbBounds.x,-thumbBounds.y);
    }


    /**
     * This method paints the scrollbar's track.
     */
    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds)
    {
        // fill background
        Color color = c.getBackground();
        if (color!=null)
        {
            // use ColorSet
            if (color instanceof ColorSet)
                color = ((ColorSet)color).getBase(); // use base color

            // use Fillable interface
            if (color instanceof Fillable) {
                // As with the thumb, a Fillable fills horizontal bars through paintOutline and
                // vertical ones through paintFill.
                if (scrollbar.getOrientation()==JScrollBar.HORIZONTAL)
                    ((Fillable)color).paintOutline(g,trackBounds.x,trackBounds.y,trackBounds.width,trackBounds.height);
                else
                    ((Fillable)color).paintFill(g,trackBounds.x,trackBounds.y,trackBounds.width,trackBounds.height);
            }

            // plain color
            else {
                g.setColor(color);
                g.fillRect(trackBounds.x,trackBounds.y,trackBounds.width,trackBounds.height);
            }
        }
    }


    /**
     * Lays out the scrollbar and updates the buttons' enabled status: they are
     * only enabled if the scrollbar is enabled and not all of its range is visible.
     */
    public void layoutContainer(Container scrollbarContainer)
    {
        if (!scrollbarContainer.isVisible())
            return;

        super.layoutContainer(scrollbarContainer);

        if (scrollbar.isVisible())
        {
            boolean shouldEnableButtons = true; // enabled status for buttons
            int max = scrollbar.getMaximum() - scrollbar.getMinimum();

            // Buttons are off when the bar is disabled or the visible amount covers the whole
            // range. Example: minimum 0, maximum 100, extent 100.
            if (!scrollbar.isEnabled() || scrollbar.getVisibleAmount()>=max)
                shouldEnableButtons = false;

            // Both buttons are always set together, so checking the increase button's state stands
            // for both.
            if (incButton.isEnabled()!=shouldEnableButtons)
            {
                // enable or disable buttons depending on visible amount
                incButton.setEnabled(shouldEnableButtons);
                decButton.setEnabled(shouldEnableButtons);
            }
        }
    }

    /*
     * Access to the drag state for AlloyScrollBarHoverHandler.
     */
    static boolean isDragging(AlloyScrollBarUI ui)
    {
        return ui.isDragging;
    }

    static boolean setDragging(AlloyScrollBarUI ui, boolean dragging)
    {
        return ui.isDragging = dragging;
    }
}
