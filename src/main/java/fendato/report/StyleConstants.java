/*
 * Declares the numeric codes used across the report model: element targets, alignment and wrap
 * flags, line styles, box and background shapes, painter and table layouts, sort orders, printer
 * trays and paper sizes, with a table of paper dimensions. ReportSheet implements it, so its
 * methods use these names unqualified. ReportSheet builds its header and footer lists from the
 * target codes and looks up page sizes in PAPER_SIZES. PageLayout.Shape takes its default line
 * style from here.
 */
package fendato.report;

/**
 * The style, paper and layout codes shared by the report model, its printers and the
 * designer's property editors. Saved reports hold these values, so they must not change.
 */
public interface StyleConstants {
   /**
    * Element targets: the body, the four headers and the four footers.
    */
   public static final int BODY = 0;
   /**
    * The ReportSheet constructor creates the header lists as DEFAULT_HEADER + i for i from 0 to 3,
    * so these four codes must stay consecutive or a header would have no list.
    */
   public static final int DEFAULT_HEADER = 256;
   public static final int FIRST_PAGE_HEADER = 257;
   public static final int EVEN_PAGE_HEADER = 258;
   public static final int ODD_PAGE_HEADER = 259;
   /**
    * The footers follow the same pattern at 512 to 515 and are built by the same loop as
    * DEFAULT_FOOTER + i, so they too must stay consecutive.
    */
   public static final int DEFAULT_FOOTER = 512;
   public static final int FIRST_PAGE_FOOTER = 513;
   public static final int EVEN_PAGE_FOOTER = 514;
   public static final int ODD_PAGE_FOOTER = 515;

   /**
    * Alignment. A horizontal and a vertical value are ORed together.
    */
   public static final int H_LEFT = 1;
   /**
    * Each alignment flag is a separate bit, so one horizontal and one vertical value combine
    * without clashing: H_RIGHT | V_CENTER gives 4 + 16 = 20.
    */
   public static final int H_CENTER = 2;
   public static final int H_RIGHT = 4;
   public static final int H_CURRENCY = 128;
   public static final int V_TOP = 8;
   public static final int V_CENTER = 16;
   public static final int V_BOTTOM = 32;
   public static final int V_BASELINE = 64;

   /**
    * Text wrapping around an element.
    */
   public static final int WRAP_NONE = 0;
   public static final int WRAP_LEFT = 1;
   public static final int WRAP_RIGHT = 2;
   /**
    * WRAP_BOTH equals WRAP_LEFT | WRAP_RIGHT (1 | 2 = 3), while WRAP_TOP_BOTTOM uses a separate
    * bit, 256.
    */
   public static final int WRAP_BOTH = 3;
   public static final int WRAP_TOP_BOTTOM = 256;

   /**
    * Line styles. The low four bits hold the width in points, bits 4 to 7 the pattern
    * (0 solid, 1 double, 2 dash, 3 dot) and 0x40000/0x80000 mark the quarter and half point
    * lines. A negative style draws nothing.
    */
   public static final int NO_BORDER = 0;
   /**
    * 0x1001 has 1 in the low four bits, a width of 1 point, and 0 in bits 4 to 7, the solid
    * pattern; PageLayout.Shape starts with this style.
    */
   public static final int THIN_LINE = 0x1001;
   public static final int MEDIUM_LINE = 0x2002;
   public static final int THICK_LINE = 0x3003;
   /**
    * 0x3013 gives a width of 3 points with pattern 1, double.
    */
   public static final int DOUBLE_LINE = 0x3013;
   /**
    * 0x1021 and 0x1031 both have a width of 1 point, with pattern 2 (dash) and pattern 3 (dot).
    */
   public static final int DASH_LINE = 0x1021;
   public static final int DOT_LINE = 0x1031;
   /**
    * Here the low four bits are 0, so the width comes from the 0x40000 bit (quarter point) or the
    * 0x80000 bit (half point) instead.
    */
   public static final int ULTRA_THIN_LINE = 0x41000;
   public static final int THIN_THIN_LINE = 0x81000;

   /**
    * Text box shapes.
    */
   public static final int BOX_RECTANGLE = 1;
   public static final int BOX_ROUNDED_RECTANGLE = 2;

   /**
    * Background image layout.
    */
   public static final int BACKGROUND_TILED = 1;
   public static final int BACKGROUND_CENTER = 2;

   /**
    * Painter layout.
    */
   public static final int PAINTER_NON_BREAK = 0;
   public static final int PAINTER_BREAKABLE = 1;

   /**
    * Table layout.
    */
   public static final int TABLE_FIT_CONTENT = 0;
   public static final int TABLE_FIT_PAGE = 1;
   public static final int TABLE_EQUAL_WIDTH = 2;
   public static final int TABLE_FIT_CONTENT_1PP = 3;
   public static final int TABLE_FIT_CONTENT_PAGE = 4;

   /**
    * Sort orders. SORT_SPECIFIED groups the values by the named groups of a
    * fendato.report.filter.SortOrder.
    */
   public static final int SORT_NONE = 0;
   public static final int SORT_ASC = 1;
   public static final int SORT_DESC = 2;
   public static final int SORT_ORIGINAL = 4;
   public static final int SORT_SPECIFIED = 8;

   /**
    * Printer trays.
    */
   public static final int BIN_UPPER = 1;
   /**
    * BIN_ONLYONE shares code 1 with BIN_UPPER, so a stored tray of 1 cannot tell the two apart.
    */
   public static final int BIN_ONLYONE = 1;
   public static final int BIN_LOWER = 2;
   public static final int BIN_MIDDLE = 3;
   public static final int BIN_MANUAL = 4;
   public static final int BIN_ENVELOPE = 5;
   public static final int BIN_ENVMANUAL = 6;
   public static final int BIN_AUTO = 7;
   public static final int BIN_TRACTOR = 8;
   public static final int BIN_SMALLFMT = 9;
   public static final int BIN_LARGEFMT = 10;
   public static final int BIN_LARGECAPACITY = 11;
   /**
    * No constant uses codes 12 and 13; the list jumps from 11 to 14.
    */
   public static final int BIN_CASSETTE = 14;
   public static final int BIN_FORMSOURCE = 15;

   /**
    * Paper sizes, numbered as the printer paper codes 1 to 68 (48 and 49 unused).
    */
   public static final int PAPER_LETTER = 1;
   public static final int PAPER_LETTERSMALL = 2;
   public static final int PAPER_TABLOID = 3;
   public static final int PAPER_LEDGER = 4;
   public static final int PAPER_LEGAL = 5;
   public static final int PAPER_STATEMENT = 6;
   public static final int PAPER_EXECUTIVE = 7;
   public static final int PAPER_A3 = 8;
   public static final int PAPER_A4 = 9;
   public static final int PAPER_A4SMALL = 10;
   public static final int PAPER_A5 = 11;
   public static final int PAPER_B4 = 12;
   public static final int PAPER_B5 = 13;
   public static final int PAPER_FOLIO = 14;
   public static final int PAPER_QUARTO = 15;
   public static final int PAPER_10X14 = 16;
   public static final int PAPER_11X17 = 17;
   public static final int PAPER_NOTE = 18;
   public static final int PAPER_ENV_9 = 19;
   public static final int PAPER_ENV_10 = 20;
   public static final int PAPER_ENV_11 = 21;
   public static final int PAPER_ENV_12 = 22;
   public static final int PAPER_ENV_14 = 23;
   public static final int PAPER_CSHEET = 24;
   public static final int PAPER_DSHEET = 25;
   public static final int PAPER_ESHEET = 26;
   public static final int PAPER_ENV_DL = 27;
   public static final int PAPER_ENV_C5 = 28;
   public static final int PAPER_ENV_C3 = 29;
   public static final int PAPER_ENV_C4 = 30;
   public static final int PAPER_ENV_C6 = 31;
   public static final int PAPER_ENV_C65 = 32;
   public static final int PAPER_ENV_B4 = 33;
   public static final int PAPER_ENV_B5 = 34;
   public static final int PAPER_ENV_B6 = 35;
   public static final int PAPER_ENV_ITALY = 36;
   public static final int PAPER_ENV_MONARCH = 37;
   public static final int PAPER_ENV_PERSONAL = 38;
   public static final int PAPER_FANFOLD_US = 39;
   public static final int PAPER_FANFOLD_STD_GERMAN = 40;
   public static final int PAPER_FANFOLD_LGL_GERMAN = 41;
   public static final int PAPER_ISO_B4 = 42;
   public static final int PAPER_JAPANESE_POSTCARD = 43;
   public static final int PAPER_9X11 = 44;
   public static final int PAPER_10X11 = 45;
   public static final int PAPER_15X11 = 46;
   public static final int PAPER_ENV_INVITE = 47;
   /**
    * Codes 48 and 49 hold 0,0 in PAPER_SIZES. Because getPageSize treats a zero width like a code
    * outside 1 to 68, either code gives Letter, 612 by 792 points.
    */
   public static final int PAPER_LETTER_EXTRA = 50;
   public static final int PAPER_LEGAL_EXTRA = 51;
   public static final int PAPER_TABLOID_EXTRA = 52;
   public static final int PAPER_A4_EXTRA = 53;
   public static final int PAPER_LETTER_TRANSVERSE = 54;
   public static final int PAPER_A4_TRANSVERSE = 55;
   public static final int PAPER_LETTER_EXTRA_TRANSVERSE = 56;
   public static final int PAPER_A_PLUS = 57;
   public static final int PAPER_B_PLUS = 58;
   public static final int PAPER_LETTER_PLUS = 59;
   public static final int PAPER_A4_PLUS = 60;
   public static final int PAPER_A5_TRANSVERSE = 61;
   public static final int PAPER_B5_TRANSVERSE = 62;
   public static final int PAPER_A3_EXTRA = 63;
   public static final int PAPER_A5_EXTRA = 64;
   public static final int PAPER_B5_EXTRA = 65;
   public static final int PAPER_A2 = 66;
   public static final int PAPER_A3_TRANSVERSE = 67;
   /**
    * PAPER_SIZES ends after this code with 136 entries, two for each of codes 1 to 68. A code
    * added past 68 needs two more entries; without them getPageSize returns Letter.
    */
   public static final int PAPER_A3_EXTRA_TRANSVERSE = 68;

   /**
    * Portrait width and height in points of each paper code, two entries per code from
    * code 1 on.
    */
   public static final int[] PAPER_SIZES = {
      612,792, 612,792, 792,1224, 1224,792, 612,1008, 396,612, 522,756, 842,1191, 595,842,
      595,842, 420,595, 709,1003, 516,729, 612,936, 609,780, 720,1008, 792,1224, 612,792,
      279,639, 297,684, 324,747, 342,792, 360,828, 1224,1584, 1584,2448, 2448,3168, 312,624,
      459,649, 918,1298, 649,918, 323,459, 323,649, 709,1001, 499,709, 499,354, 312,652,
      279,540, 261,468, 1071,792, 612,864, 612,936, 709,1001, 283,420, 648,792, 720,792,
      1080,792, 624,624, 0,0, 0,0, 684,864, 684,1080, 842,1296, 667,914, 612,792, 595,842,
      684,864, 643,1009, 865,1380, 612,914, 595,935, 420,595, 516,729, 913,1261, 493,666,
      570,782, 1191,1684, 842,1191, 913,1261};
}
