/*
 * Builds the UIDefaults for the look and feel from one DefaultAlloyTheme. The class defaults point
 * seven delegates at Alloy subclasses. The system and component colours come from the theme's
 * AlloyColorTheme and BackgroundTheme, and the fonts from its AlloyFontTheme.
 * BasicLookAndFeel.getDefaults calls initClassDefaults, initSystemColorDefaults and
 * initComponentDefaults in that order, and initComponentDefaults ends with initFontDefaults.
 * Borders go in as lazy values, so each is made only when its key is first looked up.
 */
package com.incors.plaf.alloy;

import java.awt.event.KeyEvent;

import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.basic.BasicLookAndFeel;

/**
 * The Alloy look and feel: Basic with the Alloy delegates, borders and icons, coloured by a
 * theme's palette and textured colours and set in its fonts. It needs a licence code, given as
 * the system property alloy.licenseCode or as the first line of alloylnf.lic on the class path;
 * without a valid one it is not supported, and UIManager.setLookAndFeel refuses it.
 */
public class AlloyLookAndFeel extends BasicLookAndFeel {
    /**
     * The theme is fixed at construction and read again each time a defaults table is built; the
     * no-argument constructor supplies a new DefaultAlloyTheme.
     */
    private final DefaultAlloyTheme theme;

    public AlloyLookAndFeel() {
        this(new DefaultAlloyTheme());
    }

    public AlloyLookAndFeel(DefaultAlloyTheme theme) {
        this.theme = theme;
    }

    public String getName() {
        return "Alloy";
    }

    public String getID() {
        return "Alloy";
    }

    public String getDescription() {
        return "The Alloy look and feel";
    }

    public boolean isNativeLookAndFeel() {
        return false;
    }

    /**
     * UIManager.setLookAndFeel throws UnsupportedLookAndFeelException when this is false, so the
     * LicenseManager result decides whether the look and feel can be installed at all.
     */
    public boolean isSupportedLookAndFeel() {
        return LicenseManager.isLicensed();
    }

    /**
     * Returning true lets frames and dialogs created with default look-and-feel decorations have
     * their title bars and borders drawn by the RootPane delegate, which uses the RootPane.* keys
     * set below.
     */
    public boolean getSupportsWindowDecorations() {
        return true;
    }

    protected void initClassDefaults(UIDefaults table) {
        // Basic's entries come first, so the loop replaces only the listed delegates; each name
        // maps to com.incors.plaf.alloy.Alloy<name>UI, e.g. "ToolBar" gives key ToolBarUI and
        // class AlloyToolBarUI.
        super.initClassDefaults(table);
        String[] delegates = {"RootPane", "ScrollBar", "TabbedPane", "Spinner", "ToolBar", "DesktopIcon", "SplitPane"};
        for (int i = 0; i < delegates.length; i++) {
            table.put(delegates[i] + "UI", "com.incors.plaf.alloy.Alloy" + delegates[i] + "UI");
        }
    }

    /**
     * Basic's version is not called, so only the keys listed here become system colours. The
     * inactive caption text and inactive text take the disabled colour; every other text key
     * shares the default text colour.
     */
    protected void initSystemColorDefaults(UIDefaults table) {
        AlloyColorTheme c = theme.getColorTheme();
        ColorUIResource text = c.getDefaultColor();
        table.putDefaults(new Object[] {
            "desktop", c.getBorderColor(),
            "activeCaption", c.getActiveColor(), "activeCaptionText", c.getDarkestColor(),
            "activeCaptionBorder", c.getActiveColor(),
            "inactiveCaption", c.getControlColor(), "inactiveCaptionText", c.getDisabledColor(),
            "inactiveCaptionBorder", c.getControlColor(),
            "window", c.getBackgroundColor(), "windowBorder", c.getShadowColor(), "windowText", text,
            "menu", c.getMenuColor(), "menuText", text,
            "text", c.getBackgroundColor(), "textText", text, "textHighlight", c.getHighlightColor(),
            "textHighlightText", text, "textInactiveText", c.getDisabledColor(),
            "control", c.getControlColor(), "controlText", text, "controlHighlight", c.getLightColor(),
            "controlLtHighlight", c.getLightColor(), "controlShadow", c.getShadowColor(),
            "controlDkShadow", c.getInsetColor(), "scrollbar", c.getControlColor(),
            "info", c.getBackgroundColor(), "infoText", text});
    }

    protected void initComponentDefaults(UIDefaults table) {
        // Basic's component defaults are loaded first, so each entry below either replaces a Basic
        // entry or adds an Alloy one.
        super.initComponentDefaults(table);
        AlloyColorTheme c = theme.getColorTheme();
        BackgroundTheme b = theme.getBackgroundTheme();

        // Bevels are translucent light and dark over the face; the borders blend them.
        String[] bevelled = {"Control", "TextField", "ProgressBar", "Button", "ToggleButton", "ToolBar", "TabbedPane"};
        // Each bevelled prefix gets the same six keys: highlight from the selected colour, shadow
        // from the track, dark shadow from the thumb, all in their translucent form. For example,
        // Button.shadow is getTrackColor(false).
        for (int i = 0; i < bevelled.length; i++) {
            table.putDefaults(new Object[] {
                bevelled[i] + ".highlight", c.getSelectedColor(false), bevelled[i] + ".shadow", c.getTrackColor(false),
                bevelled[i] + ".darkShadow", c.getThumbColor(false), bevelled[i] + ".borderColor", c.getFocusColor(),
                bevelled[i] + ".borderDisabledColor", c.getShadowColor(), bevelled[i] + ".rolloverIndicator", c.getAmber()});
        }
        String[] menus = {"Menu", "MenuItem", "CheckBoxMenuItem", "RadioButtonMenuItem"};
        // All four menu types share the base-hue selection, the sub-text accelerator font and a
        // lazy border. UIDefaults replaces a lazy value with its result on first lookup, so each
        // key makes one MenuItemBorder and then keeps it.
        for (int i = 0; i < menus.length; i++) {
            table.put(menus[i] + ".selectionBackground", c.getMenuSelectionColor());
            table.put(menus[i] + ".selectionForeground", c.getDarkestColor());
            table.put(menus[i] + ".acceleratorFont", theme.getFontTheme().getSubTextFont());
            table.put(menus[i] + ".border", (UIDefaults.LazyValue) t -> new MenuItemBorder());
        }
        // Tab and scroll bar backgrounds and the title colours come from the BackgroundTheme's
        // fills, not from the flat palette. Warning and error dialog titles take the fixed dark
        // text rather than the theme's text colour.
        table.putDefaults(new Object[] {
            "Control.background", c.getControlColor(),
            "ComboBox.borderShadow", c.getTrackColor(false), "ComboBox.borderHighlight", c.getSelectedColor(false),
            "ComboBox.borderColor", c.getFocusColor(), "ComboBox.borderDisabledColor", c.getShadowColor(),
            "Button.defaultIndicatorColor", c.getBorderColor(),
            "MenuBar.borderColor", c.getShadowColor(), "MenuBar.borderDisabledColor", c.getShadowColor(),
            "MenuItem.borderColor", c.getBorderColor(), "PopupMenu.borderColor", c.getInsetColor(),
            "TabbedPane.selected", c.getControlColor(), "TabbedPane.focus", c.getAmber(),
            "TabbedPane.tabLeftBackground", b.getBorderColor(), "TabbedPane.tabRightBackground", b.getBorderColor(),
            "TabbedPane.tabTopBackground", b.getBorderColor(), "TabbedPane.tabBottomBackground", b.getBorderColor(),
            "ScrollBar.background", b.getFocusColor(),
            "ScrollBar.thumbHorizontalBackground", b.getHighlightColor(),
            "ScrollBar.thumbVerticalBackground", b.getHighlightColor(),
            "ScrollBar.thumbHighlight", c.getControlColor(false), "ScrollBar.thumbShadow", c.getPressedControlColor(false),
            "ScrollBar.thumbBorderColor", c.getFocusedColor(true), "ScrollBar.thumbRolloverBorderColor", c.getBorderColor(),
            "ScrollBar.isThumbRollover", Boolean.TRUE, "ScrollBar.isButtonRollover", Boolean.TRUE,
            "SplitPane.arrowColor", c.getInsetColor(), "SplitPane.arrowPressedColor", c.getBlackColor(),
            "SplitPane.arrowRolloverColor", c.getBorderColor(),
            "ToolBar.isRollover", Boolean.TRUE,

            // Title colours: the active title takes the set's selected fill, the inactive its base.
            "RootPane.titleBackground", b.getLightColor(), "RootPane.titleForeground", c.getDarkestColor(),
            "InternalFrame.titleBackground", b.getLightColor(), "DesktopIcon.titleBackground", b.getLightColor(),
            "OptionPane.informationDialog.titlePane.background", b.getLightColor(),
            "OptionPane.informationDialog.titlePane.foreground", c.getDarkestColor(),
            "OptionPane.questionDialog.titlePane.background", b.getLightColor(),
            "OptionPane.questionDialog.titlePane.foreground", c.getDarkestColor(),
            "OptionPane.warningDialog.titlePane.background", b.getDisabledColor(),
            "OptionPane.warningDialog.titlePane.foreground", AlloyColorTheme.darkText,
            "OptionPane.warningDialog.titleBackground", b.getDisabledColor(),
            "OptionPane.errorDialog.titlePane.background", b.getSelectionColor(),
            "OptionPane.errorDialog.titlePane.foreground", AlloyColorTheme.darkText,
            "OptionPane.errorDialog.titleBackground", b.getSelectionColor(),
            "AlloyTitlePane.iconifyButtonToolTipText", "Minimize",
            "AlloyTitlePane.maximizeButtonToolTipText", "Maximize",
            "AlloyTitlePane.restoreButtonToolTipText", "Restore",
            "AlloyTitlePane.closeButtonToolTipText", "Close",
            "AlloyTitlePane.iconifyMnemonic", KeyEvent.VK_N, "AlloyTitlePane.maximizeMnemonic", KeyEvent.VK_X,
            "AlloyTitlePane.restoreMnemonic", KeyEvent.VK_R, "AlloyTitlePane.closeMnemonic", KeyEvent.VK_C,
            "RootPane.titleIcon", AlloyIconFactory.getTitleIcon(5, 0),
            "RootPane.titleInactiveIcon", AlloyIconFactory.getTitleIcon(5, 0),
            "Tree.collapsedIcon", AlloyIconFactory.getTreeCollapsedIcon(),
            "Tree.expandedIcon", AlloyIconFactory.getTreeExpandedIcon(),
            "Menu.arrowIcon", AlloyIconFactory.getMenuArrowIcon(),

            // Borders read their colours when made, so they are made on first use.
            "Button.border", (UIDefaults.LazyValue) t -> withMargin(new ToolBarButtonBorder()),
            "ToggleButton.border", (UIDefaults.LazyValue) t -> withMargin(new ToggleButtonBorder()),
            "TextField.border", (UIDefaults.LazyValue) t -> withMargin(new TextFieldBorder()),
            "PasswordField.border", (UIDefaults.LazyValue) t -> withMargin(new TextFieldBorder()),
            "FormattedTextField.border", (UIDefaults.LazyValue) t -> withMargin(new TextFieldBorder()),
            "ComboBox.border", (UIDefaults.LazyValue) t -> new ComboBoxBorder(),
            "ProgressBar.border", (UIDefaults.LazyValue) t -> new ProgressBarBorder(),
            "ScrollPane.border", (UIDefaults.LazyValue) t -> new BorderUIResource(new ColorSchemeBorder()),
            "Spinner.border", (UIDefaults.LazyValue) t -> new BorderUIResource(new ColorSchemeBorder()),
            "MenuBar.border", (UIDefaults.LazyValue) t -> new MenuBarBorder(),
            "PopupMenu.border", (UIDefaults.LazyValue) t -> new PopupMenuBorder(),
            "ToolBar.border", (UIDefaults.LazyValue) t -> new ToolBarBorder(),
            "InternalFrame.border", (UIDefaults.LazyValue) t -> new TitlePaneBorder("InternalFrame"),
            "DesktopIcon.border", (UIDefaults.LazyValue) t -> new ThinTitlePaneBorder("DesktopIcon"),
            "RootPane.frameBorder", (UIDefaults.LazyValue) t -> new TitlePaneBorder("RootPane"),
            "RootPane.dialogBorder", (UIDefaults.LazyValue) t -> new TitlePaneBorder("RootPane"),
            "RootPane.informationDialogBorder", (UIDefaults.LazyValue) t -> new TitlePaneBorder("RootPane"),
            "RootPane.questionDialogBorder", (UIDefaults.LazyValue) t -> new TitlePaneBorder("RootPane"),
            "RootPane.warningDialogBorder", (UIDefaults.LazyValue) t -> new TitlePaneBorder("OptionPane.warningDialog"),
            "RootPane.errorDialogBorder", (UIDefaults.LazyValue) t -> new TitlePaneBorder("OptionPane.errorDialog")});

        // Registers fifteen icon keys; the button index doubles as the TitleIcon kind and the
        // state index as its state, e.g. InternalFrame.closePressedIcon is getTitleIcon(3, 2).
        // Reordering either array changes which glyph each key gets.
        String[] buttons = {"iconify", "maximize", "restore", "close", "paletteClose"};
        String[] states = {"Icon", "RolloverIcon", "PressedIcon"};
        for (int i = 0; i < buttons.length; i++) {
            for (int j = 0; j < states.length; j++) {
                table.put("InternalFrame." + buttons[i] + states[j], AlloyIconFactory.getTitleIcon(i, j));
            }
        }
        // The minimize icon reuses the restore glyph, kind 2, in its normal state.
        table.put("InternalFrame.minimizeIcon", AlloyIconFactory.getTitleIcon(2, 0));
        // Fonts go in last so they replace the .font entries Basic set in
        // super.initComponentDefaults.
        initFontDefaults(table, theme.getFontTheme());
    }

    /**
     * The component's margin goes inside the border; AlloyPaintUtils.getBorderInsetsWithoutMargin
     * leaves it out.
     */
    private static Border withMargin(Border border) {
        // The outer Alloy border draws the frame, and the inner MarginBorder takes its insets from
        // the component's margin, so the margin lies between the frame and the content.
        return new BorderUIResource.CompoundBorderUIResource(border, new BasicBorders.MarginBorder());
    }

    /**
     * Each row holds a font followed by the component prefixes that use it; j starts at 1 to skip
     * the font, so row 0 sets Button.font, ToggleButton.font and the rest to the control text
     * font.
     */
    private void initFontDefaults(UIDefaults table, AlloyFontTheme f) {
        Object[][] fonts = {
            {f.getControlTextFont(), "Button", "ToggleButton", "RadioButton", "CheckBox", "ComboBox", "Label",
                "ProgressBar", "Slider", "Spinner", "TabbedPane", "ToolBar", "Panel", "ScrollPane", "Viewport",
                "ColorChooser", "TitledBorder"},
            {f.getUserTextFont(), "List", "Table", "Tree", "TextField", "FormattedTextField", "PasswordField",
                "TextArea", "TextPane", "EditorPane"},
            {f.getSystemTextFont(), "OptionPane", "TableHeader"},
            {f.getMenuTextFont(), "MenuBar", "Menu", "MenuItem", "CheckBoxMenuItem", "RadioButtonMenuItem", "PopupMenu"},
            {f.getSubTextFont(), "ToolTip"}};
        for (int i = 0; i < fonts.length; i++) {
            for (int j = 1; j < fonts[i].length; j++) {
                table.put(fonts[i][j] + ".font", fonts[i][0]);
            }
        }
        // Window titles use their own font, separate from the menu and control fonts.
        table.put("RootPane.titleFont", f.getWindowTitleFont());
        table.put("InternalFrame.titleFont", f.getWindowTitleFont());
    }
}
