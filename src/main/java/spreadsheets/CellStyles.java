/*
 * Builds one shared set of Apache POI cell styles for a single XSSF workbook, and holds public
 * text labels, header strings and column settings for other code to read. The constructor stores
 * the workbook and at once calls createCellStyles. That method fills every style field through the
 * private createCellStyle builder, then adjusts each result with fonts, number formats and
 * vertical alignment. The builder reads the BORDERSTYLE field at call time, so createCellStyles
 * switches that field between medium and thin before each group. Several fonts and number formats
 * are created once and shared by many styles.
 */
package spreadsheets;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class CellStyles {
    
   /**
    * Every style and font is created in this workbook, so the styles held here should be applied
    * only to cells of this workbook.
    */
   XSSFWorkbook workBook;
   public String headerAssignment = "Assessment: ";
   /**
    * These labels and headers are public, non-final strings rather than constants, so any code
    * that reads them sees changes made at run time.
    */
   public String gradeRegionLabelSuffix = "_GRADES";
   public String labelMarksMatrix = "_MARKS";
   public String labelFeedbackMatrix = "_FEEDBACK";
   public String labelResultsMatrix = "RESULTS";
   public String labelSummaryMatrix = "SUMMARY";
   public String labelPickingForm = "__";
   public String labelPickingMatrix = "PICKING";
   public String labelPickingMatrixTasks = "Picking_tasks";
   public String labelPickingMatrixTaskPercent = "Picking_percents";
   public String headerComments = "Individual Comments";
   public String headerModuleContribution = "Module contribution %";
   public String headerAssignmentContribution = "Assignment %";
   public String headerChecksum = "Check Sum";
   public String headerFailcode = "Fail Code";
   public String headerTotal = "Raw Mark";
   public String headerReturn = "Returned Mark";
   public String headerModuleCode = "Module code";
   public String headerModuleName = "Module name";
   public String headerAvailableMark = "Maximum picking mark";
   public String absentText = "ABSENT";
   /**
    * The trailing spaces and newline are part of the value, so text compared against it must match
    * them exactly.
    */
   public String noSubmissionText = "NON SUBMISSION   \n";
   /**
    * These ints are column positions; the first and last ordered student columns bound a range of
    * 5 to 12 inclusive.
    */
   public int STR00009IDColumn = 4;
   public String STR00009studentReferenceColumnHeading = "Reference";
   public int STR00009firstOrderedStudentColumn = 5;
   public int STR00009lastOrderedStudentColumn = 12;
   public int STR00009PageColumn = 0;
   public boolean summarySheetQuestionMarks = true;
    
   //All style elements
   public short BORDERSTYLE = CellStyle.BORDER_MEDIUM;
   /**
    * Both are point sizes passed to setFontHeightInPoints; LARGEFONT reaches only the two *_LARGE
    * styles built at the end of createCellStyles.
    */
   public short LARGEFONT = 14;
   public short SMALLFONT = 9; 
   /**
    * BORDERCOLOUR goes on the medium-bordered plain styles; LIGHTBORDERCOLOUR goes on the
    * thin-bordered FILL1, FILL2 and FILL3 families.
    */
   public IndexedColors BORDERCOLOUR = IndexedColors.GREY_40_PERCENT;   
   public IndexedColors LIGHTBORDERCOLOUR = IndexedColors.GREY_25_PERCENT;   
   /**
    * Solid fill colours: SHADECOLOUR1 for every FILL1 style, SHADECOLOUR2 for FILL2 and
    * SHADECOLOUR3 for FILL3 and the FILL3 comment and returned-mark styles.
    */
   public IndexedColors SHADECOLOUR1 = IndexedColors.LIGHT_YELLOW;
   public IndexedColors SHADECOLOUR2 = IndexedColors.LIGHT_GREEN;
   public IndexedColors SHADECOLOUR3 = IndexedColors.LIGHT_TURQUOISE;
   
   //Styles for worksheets
   public CellStyle STYLE_T; //normal with  top border
   public CellStyle STYLE_B; //normal with  bottom border
   public CellStyle STYLE_TB; //normal with  top, bottom border
   public CellStyle STYLE_L; //normal with  left border
   public CellStyle STYLE_R; //normal with  right border
   public CellStyle STYLE_BR; //normal with  bottom, right corner border
   public CellStyle STYLE_LR; //normal with  left, right border
   public CellStyle STYLE_LR_BOLD; //bold with  left, right border
   public CellStyle STYLE_CENTER;
   public CellStyle STYLE_CENTER_VERTICAL;
   public CellStyle STYLE_CENTER_VERTICAL_BOLD;
   /**
    * Despite the name, this style has no border; TOP refers to its top vertical alignment.
    */
   public CellStyle STYLE_TOP;
   public CellStyle STYLE_RIGHT;
   public CellStyle STYLE_2DP;
   public CellStyle STYLE_2DP_ITALIC;
   public CellStyle STYLE_0DP;
   public CellStyle STYLE_1DP;
   public CellStyle STYLE_1DP_ITALIC;
   public CellStyle STYLE_BOLD_2DP;
   public CellStyle STYLE_BOLD_0DP;
   public CellStyle STYLE_ITALIC;
   public CellStyle STYLE_SMALL;
   public CellStyle STYLE_CENTER_BOLD;
   public CellStyle STYLE_CENTER_BOLD_VERTICAL;
   public CellStyle STYLE_TOP_BOLD;
   public CellStyle STYLE_FILL1; //FILL1 shading, 1dp
   public CellStyle STYLE_FILL1_CENTER; //FILL1 but centred
   public CellStyle STYLE_FILL1_CENTER_VCENTER_WRAP; //FILL1 but centred VERTICALLY wrapped
   public CellStyle STYLE_FILL1_CENTER_BOLD; //FILL1 but centred and BOLD
   public CellStyle STYLE_FILL1_BOLD; //FILL1 and BOLD
   public CellStyle STYLE_FILL1_CENTER_VERTICAL;
   public CellStyle STYLE_FILL2; //FILL2 shading, 1dp
   public CellStyle STYLE_FILL2_CENTER; //FILL2 but centred
   public CellStyle STYLE_FILL2_CENTER_VCENTER_WRAP; //FILL2 but centred VERTICALLY wrapped
   public CellStyle STYLE_FILL2_CENTER_BOLD; //FILL2 but centred and BOLD
   public CellStyle STYLE_FILL2_BOLD; //FILL2 and BOLD
   public CellStyle STYLE_FILL2_CENTER_VERTICAL;
   public CellStyle STYLE_FILL3; //FILL3 shading with border all round, 1dp
   public CellStyle STYLE_FILL3_0DP; //FILL3 to 0dp
   public CellStyle STYLE_FILL3_2DP; //FILL3 to 2dp
   public CellStyle STYLE_FILL3_BOLD; //FILL3 and BOLD, with border all round
   public CellStyle STYLE_FILL3_BOLD_0DP; //FILL3 and BOLD to 0dp, with border all round
   public CellStyle STYLE_FILL3_BOLD_2DP; //FILL3 and BOLD to 2dp, with border all round
   public CellStyle STYLE_FILL3_SMALL; //FILL3 in small font, with border all round
   public CellStyle STYLE_WRAP; //normal WRAP
   public CellStyle STYLE_R_WRAP; //normal WRAP with right border
   public CellStyle STYLE_FILL1_WRAP; //WRAP in FILL1
   public CellStyle STYLE_FILL2_WRAP; //WRAP in FILL2
   public CellStyle STYLE_WRAP_BOTTOM;
   public CellStyle STYLE_WRAP_BOTTOM_BOLD;
   public CellStyle COMMENTS_STYLE; //WRAP TEXT aligned to top
   public CellStyle COMMENTS_STYLE_FILL3; //WRAP TEXT in FILL3
   public CellStyle STYLE_VERTICAL;
   public CellStyle STYLE_CENTER_PERCENT; 
   public CellStyle STYLE_VCENTER;
   public CellStyle STYLE_VCENTER_LARGE;
   public CellStyle STYLE_CENTER_VCENTER_LARGE;
   public CellStyle STYLE_L_VCENTER;
   /**
    * Both returned-mark styles show a bold whole number; the FILL3 one adds the thin light border
    * all round and shading.
    */
   public CellStyle RETURNED_MARK_FILL3;
   public CellStyle RETURNED_MARK;
   
    /**
     * Building all styles here means fields are ready as soon as the object exists; one instance
     * per workbook is enough, as each build adds a full set of styles to the workbook.
     */
    public CellStyles(XSSFWorkbook wb) {
        workBook = wb;
        // Must follow the assignment above, since every style and font is created through
        // workBook.
        createCellStyles();
    }
    
    /**
     * Creates a new style in the workbook, so each call adds one more style entry; sides whose
     * flag is true get a border in the current BORDERSTYLE and the given colour, and fill applies
     * a solid shade.
     */
    private CellStyle createCellStyle(
        IndexedColors bordercolour, 
        boolean top, 
        boolean bottom, 
        boolean left, 
        boolean right, 
        boolean fill, 
        IndexedColors colour, 
        boolean wrap, 
        short align) {
        // Each call yields a separate style object, so later setFont or setDataFormat calls on one
        // field never affect another field.
        CellStyle style = workBook.createCellStyle();
        // bordercolour is only read inside these side branches, so callers pass null whenever all
        // four side flags are false.
        if (top) {
            style.setBorderTop(BORDERSTYLE);
            style.setTopBorderColor(bordercolour.getIndex());
        }
        if (bottom) {
            style.setBorderBottom(BORDERSTYLE);
            style.setBottomBorderColor(bordercolour.getIndex());
        }
        if (right) {
            style.setBorderRight(BORDERSTYLE);
            style.setRightBorderColor(bordercolour.getIndex());
        }
        if (left) {
            style.setBorderLeft(BORDERSTYLE);
            style.setLeftBorderColor(bordercolour.getIndex());
        }
        // colour is only read when fill is true, which is why unshaded styles pass null here.
        if (fill) {
            style.setFillForegroundColor(colour.getIndex());
            style.setFillPattern(CellStyle.SOLID_FOREGROUND);
        }
        // Wrap and horizontal alignment are set on every style, so a style built without wrap
        // explicitly turns it off.
        style.setWrapText(wrap);
        style.setAlignment(align);
        return style;
    }
    
    // Same as above, with the text rotated by 90 degrees.
     private CellStyle createCellStyle(
        IndexedColors bordercolour, 
        boolean top, 
        boolean bottom, 
        boolean left, 
        boolean right, 
        boolean fill, 
        IndexedColors colour, 
        boolean wrap, 
        short align,
        boolean rotation) {
        // The boolean only selects this overload; its value is not read, so passing false would
        // still rotate the text.
        CellStyle style = createCellStyle(bordercolour, top, bottom, left, right, fill, colour, wrap, align);
        style.setRotation((short)90);
        return style;
    }
    
    /**
     * Fills every style field in order. The BORDERSTYLE assignments act as mode switches: each
     * group of styles takes whichever border weight was set last. After this method returns
     * BORDERSTYLE is medium again. Calling it again builds another full set in the workbook and
     * repoints the fields.
     */
    public void createCellStyles() {
        // Despite its name this font is bold at default size until it is replaced near the end;
        // all styles built before then keep this default-size bold font.
        Font bigfont = workBook.createFont();
        bigfont.setBoldweight(Font.BOLDWEIGHT_BOLD);
        Font smallfont = workBook.createFont();
        smallfont.setFontHeightInPoints(SMALLFONT);
        Font italicfont = workBook.createFont();
        italicfont.setItalic(true);
        // getFormat returns the workbook's index for a format string, adding the string if it is
        // new. For example 67.46 shows as 67.46 under "0.00", 67.5 under "0.0" and 67 under "0".
        DataFormat dataFormat = workBook.createDataFormat();
        short format = dataFormat.getFormat("0.00");
        DataFormat dataFormat1decPlaces = workBook.createDataFormat();
        short format1DP = dataFormat1decPlaces.getFormat("0.0");
        DataFormat dataFormat0decPlaces = workBook.createDataFormat();
        short format0DP = dataFormat0decPlaces.getFormat("0");
        
        
        // The first group is built with the initial medium border weight in BORDERCOLOUR, and each
        // style draws only the sides its flags name.
        STYLE_T = createCellStyle(BORDERCOLOUR, true, false, false, false, false, null, false, CellStyle.ALIGN_GENERAL);
        STYLE_B = createCellStyle(BORDERCOLOUR, false, true, false, false, false, null, false, CellStyle.ALIGN_GENERAL);
        STYLE_TB = createCellStyle(BORDERCOLOUR, true, true, false, false, false, null, false, CellStyle.ALIGN_GENERAL);
        STYLE_L = createCellStyle(BORDERCOLOUR, false, false, true, false, false, null, false, CellStyle.ALIGN_GENERAL);
        STYLE_R = createCellStyle(BORDERCOLOUR, false, false, false, true, false, null, false, CellStyle.ALIGN_GENERAL);
        STYLE_LR = createCellStyle(BORDERCOLOUR, false, false, true, true, false, null, false, CellStyle.ALIGN_GENERAL);
        STYLE_BR = createCellStyle(BORDERCOLOUR, false, true, false, true, false, null, false, CellStyle.ALIGN_GENERAL);
        // Null border colour is safe because no side flag is set.
        STYLE_CENTER = createCellStyle(null, false, false, false, false, false, null, false, CellStyle.ALIGN_CENTER);
        // BORDERCOLOUR is passed but unused here, since all side flags are false; only the
        // vertical alignment set below tells this style apart.
        STYLE_TOP = createCellStyle(BORDERCOLOUR, false, false, false, false, false, null, false, CellStyle.ALIGN_GENERAL);
        STYLE_TOP.setVerticalAlignment(CellStyle.VERTICAL_TOP);
        STYLE_RIGHT = createCellStyle(BORDERCOLOUR, false, false, false, false, false, null, false, CellStyle.ALIGN_RIGHT);
        
        // Switching to thin before the shaded styles gives FILL1, FILL2 and FILL3 light, thin
        // borders: FILL1 and FILL2 on top and bottom only, FILL3 on all four sides.
        BORDERSTYLE = CellStyle.BORDER_THIN;
        // The 1dp format is set on the plain FILL1 style only; the wrap variant keeps the general
        // number format.
        STYLE_FILL1 = createCellStyle(LIGHTBORDERCOLOUR, true, true, false, false, true, SHADECOLOUR1, false, CellStyle.ALIGN_GENERAL);
        STYLE_FILL1.setDataFormat(format1DP);
        STYLE_FILL1_WRAP = createCellStyle(LIGHTBORDERCOLOUR, true, true, false, false, true, SHADECOLOUR1, true, CellStyle.ALIGN_GENERAL);
        STYLE_FILL1_WRAP.setVerticalAlignment(CellStyle.VERTICAL_TOP);
        STYLE_FILL2 = createCellStyle(LIGHTBORDERCOLOUR, true, true, false, false, true, SHADECOLOUR2, false, CellStyle.ALIGN_GENERAL);
        STYLE_FILL2.setDataFormat(format1DP);
        STYLE_FILL2_WRAP = createCellStyle(LIGHTBORDERCOLOUR, true, true, false, false, true, SHADECOLOUR2, true, CellStyle.ALIGN_GENERAL);
        STYLE_FILL2_WRAP.setVerticalAlignment(CellStyle.VERTICAL_TOP);
        // FILL3 variants differ only in number format or font: 0dp shows 67.46 as 67, 1dp as 67.5
        // and 2dp as 67.46.
        STYLE_FILL3_0DP = createCellStyle(LIGHTBORDERCOLOUR, true, true, true, true, true, SHADECOLOUR3, false, CellStyle.ALIGN_GENERAL);
        STYLE_FILL3_0DP.setVerticalAlignment(CellStyle.VERTICAL_TOP);
        STYLE_FILL3_0DP.setDataFormat(format0DP);
        STYLE_FILL3 = createCellStyle(LIGHTBORDERCOLOUR, true, true, true, true, true, SHADECOLOUR3, false, CellStyle.ALIGN_GENERAL);
        STYLE_FILL3.setVerticalAlignment(CellStyle.VERTICAL_TOP);
        STYLE_FILL3.setDataFormat(format1DP);
        STYLE_FILL3_2DP = createCellStyle(LIGHTBORDERCOLOUR, true, true, true, true, true, SHADECOLOUR3, false, CellStyle.ALIGN_GENERAL);
        STYLE_FILL3_2DP.setVerticalAlignment(CellStyle.VERTICAL_TOP);
        STYLE_FILL3_2DP.setDataFormat(format);
        // Uses the 9-point font; no number format is set, so values show in the general format.
        STYLE_FILL3_SMALL = createCellStyle(LIGHTBORDERCOLOUR, true, true, true, true, true, SHADECOLOUR3, false, CellStyle.ALIGN_GENERAL);
        STYLE_FILL3_SMALL.setVerticalAlignment(CellStyle.VERTICAL_TOP);
        STYLE_FILL3_SMALL.setFont(smallfont);
        // Same shaded, thin, all-round border as FILL3 but with wrapping and top alignment, so
        // multi-line comment text grows downward inside the cell.
        COMMENTS_STYLE_FILL3 = createCellStyle(LIGHTBORDERCOLOUR, true, true, true, true, true, SHADECOLOUR3, true, CellStyle.ALIGN_GENERAL);
        COMMENTS_STYLE_FILL3.setVerticalAlignment(CellStyle.VERTICAL_TOP);

        // Back to medium, though the centred fill and wrap styles in this group set no side flags,
        // so the weight has no visible effect on them.
        BORDERSTYLE = CellStyle.BORDER_MEDIUM;
        STYLE_FILL1_CENTER = createCellStyle(null, false, false, false, false, true, SHADECOLOUR1, false, CellStyle.ALIGN_CENTER);
        STYLE_FILL2_CENTER = createCellStyle(null, false, false, false, false, true, SHADECOLOUR2, false, CellStyle.ALIGN_CENTER);
        STYLE_FILL1_CENTER_VCENTER_WRAP = createCellStyle(null, false, false, false, false, true, SHADECOLOUR1, true, CellStyle.ALIGN_CENTER);
        STYLE_FILL1_CENTER_VCENTER_WRAP.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        STYLE_FILL2_CENTER_VCENTER_WRAP = createCellStyle(null, false, false, false, false, true, SHADECOLOUR2, true, CellStyle.ALIGN_CENTER);
        STYLE_FILL2_CENTER_VCENTER_WRAP.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        STYLE_WRAP = createCellStyle(BORDERCOLOUR, false, false, false, false, false, null, true, CellStyle.ALIGN_GENERAL);
        STYLE_WRAP.setVerticalAlignment(CellStyle.VERTICAL_TOP);
        STYLE_R_WRAP = createCellStyle(BORDERCOLOUR, false, false, false, true, false, null, true, CellStyle.ALIGN_GENERAL);
        STYLE_R_WRAP.setVerticalAlignment(CellStyle.VERTICAL_TOP);
        STYLE_WRAP_BOTTOM = createCellStyle(BORDERCOLOUR, false, false, false, false, false, null, true, CellStyle.ALIGN_GENERAL);
        STYLE_WRAP_BOTTOM.setVerticalAlignment(CellStyle.VERTICAL_BOTTOM);
        STYLE_WRAP_BOTTOM_BOLD = createCellStyle(BORDERCOLOUR, false, false, false, false, false, null, true, CellStyle.ALIGN_GENERAL);
        STYLE_WRAP_BOTTOM_BOLD.setVerticalAlignment(CellStyle.VERTICAL_BOTTOM);
        STYLE_WRAP_BOTTOM_BOLD.setFont(bigfont);
        
        // Thin again so the bold FILL3 styles match the thin all-round border of the plain FILL3
        // styles built earlier.
        BORDERSTYLE = CellStyle.BORDER_THIN;
        STYLE_FILL3_BOLD_0DP = createCellStyle(LIGHTBORDERCOLOUR, true, true, true, true, true, SHADECOLOUR3, false, CellStyle.ALIGN_GENERAL);
        STYLE_FILL3_BOLD_0DP.setFont(bigfont);
        STYLE_FILL3_BOLD_0DP.setVerticalAlignment(CellStyle.VERTICAL_TOP);
        STYLE_FILL3_BOLD_0DP.setDataFormat(format0DP);
        STYLE_FILL3_BOLD_2DP = createCellStyle(LIGHTBORDERCOLOUR, true, true, true, true, true, SHADECOLOUR3, false, CellStyle.ALIGN_GENERAL);
        STYLE_FILL3_BOLD_2DP.setFont(bigfont);
        STYLE_FILL3_BOLD_2DP.setVerticalAlignment(CellStyle.VERTICAL_TOP);
        STYLE_FILL3_BOLD_2DP.setDataFormat(format);
        STYLE_FILL3_BOLD = createCellStyle(LIGHTBORDERCOLOUR, true, true, true, true, true, SHADECOLOUR3, false, CellStyle.ALIGN_GENERAL);
        STYLE_FILL3_BOLD.setFont(bigfont);
        STYLE_FILL3_BOLD.setVerticalAlignment(CellStyle.VERTICAL_TOP);
        
        // Restored to medium, which is also the value the field holds once this method ends.
        BORDERSTYLE = CellStyle.BORDER_MEDIUM; 
        STYLE_FILL1_BOLD = createCellStyle(null, false, false, false, false, true, SHADECOLOUR1, false, CellStyle.ALIGN_GENERAL);
        STYLE_FILL1_BOLD.setFont(bigfont);
        STYLE_FILL2_BOLD = createCellStyle(null, false, false, false, false, true, SHADECOLOUR2, false, CellStyle.ALIGN_GENERAL);
        STYLE_FILL2_BOLD.setFont(bigfont);
        STYLE_BOLD_2DP = createCellStyle(null, false, false, false, false, false, null, false, CellStyle.ALIGN_GENERAL);
        STYLE_BOLD_2DP.setFont(bigfont);
        STYLE_BOLD_2DP.setDataFormat(format);
        STYLE_BOLD_0DP = createCellStyle(null, false, false, false, false, false, null, false, CellStyle.ALIGN_GENERAL);
        STYLE_BOLD_0DP.setFont(bigfont);
        STYLE_BOLD_0DP.setDataFormat(format0DP);
        
        STYLE_SMALL = createCellStyle(null, false, false, false, false, false, null, false, CellStyle.ALIGN_GENERAL);
        STYLE_SMALL.setFont(smallfont);
        STYLE_ITALIC = createCellStyle(null, false, false, false, false, false, null, false, CellStyle.ALIGN_GENERAL);
        STYLE_ITALIC.setFont(italicfont);
        STYLE_TOP_BOLD = createCellStyle(null, false, false, false, false, false, null, false, CellStyle.ALIGN_GENERAL);
        STYLE_TOP_BOLD.setFont(bigfont);
        STYLE_TOP_BOLD.setVerticalAlignment(CellStyle.VERTICAL_TOP);
        STYLE_FILL1_CENTER_BOLD = createCellStyle(null, false, false, false, false, true, SHADECOLOUR1, false, CellStyle.ALIGN_CENTER);
        STYLE_FILL1_CENTER_BOLD.setFont(bigfont);
        STYLE_FILL2_CENTER_BOLD = createCellStyle(null, false, false, false, false, true, SHADECOLOUR2, false, CellStyle.ALIGN_CENTER);
        STYLE_FILL2_CENTER_BOLD.setFont(bigfont);
        // Rotated overload: the text in these styles reads vertically, centred, which suits narrow
        // header columns.
        STYLE_CENTER_VERTICAL = createCellStyle(null, false, false, false, false, false, null, false, CellStyle.ALIGN_CENTER, true);
        STYLE_CENTER_VERTICAL_BOLD = createCellStyle(null, false, false, false, false, false, null, false, CellStyle.ALIGN_CENTER, true);
        STYLE_CENTER_VERTICAL_BOLD.setFont(bigfont);
        STYLE_FILL1_CENTER_VERTICAL = createCellStyle(null, false, false, false, false, true, SHADECOLOUR1, false, CellStyle.ALIGN_CENTER, true);
        STYLE_FILL2_CENTER_VERTICAL = createCellStyle(null, false, false, false, false, true, SHADECOLOUR2, false, CellStyle.ALIGN_CENTER, true);
        STYLE_CENTER_BOLD = createCellStyle(null, false, false, false, false, false, null, false, CellStyle.ALIGN_CENTER);
        STYLE_CENTER_BOLD.setFont(bigfont);
        STYLE_CENTER_BOLD_VERTICAL = createCellStyle(null, false, false, false, false, false, null, false, CellStyle.ALIGN_CENTER, true);
        STYLE_CENTER_BOLD_VERTICAL.setFont(bigfont);
        STYLE_LR_BOLD = createCellStyle(BORDERCOLOUR, false, false, true, true, false, null, false, CellStyle.ALIGN_GENERAL);
        STYLE_LR_BOLD.setFont(bigfont);
        COMMENTS_STYLE = createCellStyle(BORDERCOLOUR, false, false, false, false, false, null, true, CellStyle.ALIGN_GENERAL);
        COMMENTS_STYLE.setVerticalAlignment(CellStyle.VERTICAL_TOP);
        // "0.0%" multiplies the stored value by 100 for display, so 0.125 shows as 12.5%.
        STYLE_CENTER_PERCENT = createCellStyle(null, false, false, false, false, false, null, false, CellStyle.ALIGN_CENTER);
        DataFormat format2 = workBook.createDataFormat();
        STYLE_CENTER_PERCENT.setDataFormat(format2.getFormat("0.0%"));
        STYLE_2DP = createCellStyle(null, false, false, false, false, false, null, false, CellStyle.ALIGN_GENERAL);
        STYLE_2DP.setDataFormat(format);
        STYLE_2DP_ITALIC = createCellStyle(null, false, false, false, false, false, null, false, CellStyle.ALIGN_GENERAL);
        STYLE_2DP_ITALIC.setFont(italicfont);
        STYLE_2DP_ITALIC.setDataFormat(format);
        STYLE_0DP = createCellStyle(null, false, false, false, false, false, null, false, CellStyle.ALIGN_GENERAL);
        STYLE_0DP.setDataFormat(format0DP);
        STYLE_1DP = createCellStyle(null, false, false, false, false, false, null, false, CellStyle.ALIGN_GENERAL);
        STYLE_1DP.setDataFormat(format1DP);
        STYLE_1DP_ITALIC = createCellStyle(null, false, false, false, false, false, null, false, CellStyle.ALIGN_GENERAL);
        STYLE_1DP_ITALIC.setFont(italicfont);
        STYLE_1DP_ITALIC.setDataFormat(format1DP);
        // Wraps text and centres it vertically; BORDERCOLOUR is unused because no side flag is
        // set.
        STYLE_VCENTER = createCellStyle(BORDERCOLOUR, false, false, false, false, false, null, true, CellStyle.ALIGN_GENERAL);
        STYLE_VCENTER.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        STYLE_L_VCENTER = createCellStyle(BORDERCOLOUR, false, false, true, false, false, null, true, CellStyle.ALIGN_GENERAL);
        STYLE_L_VCENTER.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        // Built while BORDERSTYLE is medium, yet it draws all four sides in LIGHTBORDERCOLOUR, so
        // its border is heavier than the other FILL3 styles.
        RETURNED_MARK_FILL3 = createCellStyle(LIGHTBORDERCOLOUR, true, true, true, true, true, SHADECOLOUR3, false, CellStyle.ALIGN_GENERAL);
        RETURNED_MARK_FILL3.setFont(bigfont);
        RETURNED_MARK_FILL3.setVerticalAlignment(CellStyle.VERTICAL_TOP);
        RETURNED_MARK_FILL3.setDataFormat(format0DP);
        RETURNED_MARK = createCellStyle(null, false, false, false, false, false, null, false, CellStyle.ALIGN_GENERAL);
        RETURNED_MARK.setFont(bigfont);
        RETURNED_MARK.setDataFormat(format0DP);
        // Reassigning to a new font rather than changing the old one leaves every earlier bold
        // style at default size; only the styles below get 14-point bold.
        bigfont = workBook.createFont();
        bigfont.setBoldweight(Font.BOLDWEIGHT_BOLD);
        bigfont.setFontHeightInPoints(LARGEFONT);
        // Both large styles wrap and centre vertically in 14-point bold; the second also centres
        // horizontally.
        STYLE_VCENTER_LARGE = createCellStyle(BORDERCOLOUR, false, false, false, false, false, null, true, CellStyle.ALIGN_GENERAL);
        STYLE_VCENTER_LARGE.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        STYLE_VCENTER_LARGE.setFont(bigfont);
        STYLE_CENTER_VCENTER_LARGE = createCellStyle(BORDERCOLOUR, false, false, false, false, false, null, true, CellStyle.ALIGN_CENTER);
        STYLE_CENTER_VCENTER_LARGE.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        STYLE_CENTER_VCENTER_LARGE.setFont(bigfont);
        
        
    }
    
    
}
