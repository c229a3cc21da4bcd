package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.plaf.UIResource;

/**
 * The icons of the look and feel. Title pane icons are drawn in code, the tree's collapsed icon is
 * loaded from icons/ beside this class.
 */
public class AlloyIconFactory {
    /**
     * Kind: 0 iconify, 1 maximize, 2 restore, 3 close, 4 palette close (9 pixels), 5 window (the
     * title icon, glyph only). State: 0 normal, 1 rollover, 2 pressed.
     */
    public static Icon getTitleIcon(int kind, int state) {
        return new TitleIcon(kind, state);
    }

    public static Icon getTreeCollapsedIcon() {
        return new LazyTreeCollapsedIcon(null);
    }

    public static Icon getTreeExpandedIcon() {
        return new ArrowIcon(false, true);
    }

    public static Icon getMenuArrowIcon() {
        return new OrientedTreeIcon(null);
    }

    static Icon loadIcon(String path) {
        return new ImageIcon(AlloyIconFactory.class.getResource(path));
    }

    /**
     * A translucent button face (light, lighter on rollover, dark when pressed) in a bevel frame,
     * with a dark glyph that moves by a pixel when pressed; it suits any title colour.
     */
    private static class TitleIcon implements Icon, Serializable, UIResource {
        private final int kind;
        private final int state;

        TitleIcon(int kind, int state) {
            this.kind = kind;
            this.state = state;
        }

        public int getIconWidth() {
            return kind == 4 ? 9 : 16;
        }

        public int getIconHeight() {
            return getIconWidth();
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            int s = getIconWidth();
            if (kind != 5) {
                g.setColor(state == 2 ? new Color(0, 0, 0, 48) : new Color(255, 255, 255, state == 1 ? 128 : 56));
                g.fillRect(x + 1, y + 1, s - 2, s - 2);
                AlloyPaintUtils.drawBevelFrame(g, new Color(0, 0, 0, 96), x, y, s, s);
            }
            if (state == 2) {
                x++;
                y++;
            }
            g.setColor(new Color(0, 0, 0, 176));
            switch (kind) {
                case 0:
                    g.fillRect(x + 4, y + 10, 7, 2);
                    break;
                case 1:
                    window(g, x + 4, y + 4, 8, 8);
                    break;
                case 2:
                    window(g, x + 6, y + 3, 7, 6);
                    window(g, x + 3, y + 7, 7, 6);
                    break;
                case 3:
                    cross(g, x + 4, y + 4, 7, 2);
                    break;
                case 4:
                    cross(g, x + 2, y + 2, 5, 1);
                    break;
                default:
                    window(g, x + 2, y + 3, 12, 10);
            }
        }

        private static void window(Graphics g, int x, int y, int w, int h) {
            g.fillRect(x, y, w, 2);
            g.fillRect(x, y + 2, 1, h - 2);
            g.fillRect(x + w - 1, y + 2, 1, h - 2);
            g.fillRect(x + 1, y + h - 1, w - 2, 1);
        }

        private static void cross(Graphics g, int x, int y, int size, int thickness) {
            for (int i = 0; i < size; i++) {
                g.fillRect(x + i, y + i, thickness, 1);
                g.fillRect(x + size - 1 - i, y + i, thickness, 1);
            }
        }
    }
}
