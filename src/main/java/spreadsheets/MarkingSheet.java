package spreadsheets;

import java.math.BigInteger;
import java.util.List;
import java.util.function.IntFunction;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import uk.ac.vellemex.users.nns.marking.AssignmentType;
import uk.ac.vellemex.users.nns.marking.ConfigurationType;
import uk.ac.vellemex.users.nns.marking.OverviewType;
import uk.ac.vellemex.users.nns.marking.TaskType;

/**
 * What the sheets of the marking workbook share: headings on rows 1-4, then one row per student (the same row on
 * every sheet) with the student's ID and name in columns A and B; on the Grades sheet the grades start on that row.
 */
abstract class MarkingSheet {
    static final int FIRST_ROW = 4;
    static final int FIRST_TASK_COLUMN = 2; // on the Picking, Marks and Feedback sheets
    static final String FORMULA_MESSAGE = "This cell is calculated: pick grades or type marks on the Picking sheet";

    XSSFWorkbook workBook;
    CellStyles style;
    OverviewType overview;
    AssignmentType assignment; // null on the Students and Summary sheets
    ConfigurationType configs;
    XSSFSheet sheet;
    int lastRow;               // last student row
    public boolean HIGHLIGHTROWS = false;
    public boolean HIGHLIGHTCOLUMNS = false;

    MarkingSheet(XSSFWorkbook workBook, CellStyles style, OverviewType overview, AssignmentType assignment,
                 ConfigurationType configs, String name) {
        this.workBook = workBook;
        this.style = style;
        this.overview = overview;
        this.assignment = assignment;
        this.configs = configs;
        sheet = workBook.createSheet(sheetName(name));
        cell(0, 0, style.STYLE_TOP_BOLD).setCellValue(assignment == null ? overview.getModuleCode() + " "
                + overview.getModuleName() : style.headerAssignment + assignment.getName());
    }

    // an assessment's sheets are named after it, followed by the suffix
    String sheetName(String suffix) {
        return assignment == null ? suffix : Utils.createXSSFSheetName(assignment.getName()) + suffix;
    }

    public void setMagnification(int zoom) {
        sheet.setZoom(zoom);
    }

    Cell cell(int row, int col, CellStyle cellStyle) {
        Row r = sheet.getRow(row) == null ? sheet.createRow(row) : sheet.getRow(row);
        Cell c = r.createCell(col);
        if (cellStyle != null) c.setCellStyle(cellStyle);
        return c;
    }

    void text(int row, int col, String text) {
        cell(row, col, style.STYLE_WRAP_BOTTOM_BOLD).setCellValue(text);
    }

    // a heading and, on each student row, the formula for that row, not to be overwritten
    void formulaColumn(int col, String heading, CellStyle cellStyle, int width, IntFunction<String> formula) {
        text(1, col, heading);
        for (int r = FIRST_ROW; r <= lastRow; r++) cell(r, col, cellStyle).setCellFormula(formula.apply(r));
        Utils.dontMessTheFormulaMessage(sheet, new CellRangeAddressList(FIRST_ROW, lastRow, col, col), FORMULA_MESSAGE);
        width(col, width);
    }

    void width(int col, int characters) {
        sheet.setColumnWidth(col, characters * 256);
    }

    // a width from the configuration, or the default when not configured
    static int or(BigInteger configured, int defaultWidth) {
        return configured == null ? defaultWidth : configured.intValue();
    }

    void name(String label, String refersTo) {
        Name n = workBook.createName();
        n.setNameName(Utils.createXSSFName(label));
        n.setRefersToFormula(refersTo);
    }

    int marksWidth() {
        return or(configs.getMarksColumnsDefaultWidth(), 7);
    }

    // shading of an input cell following the row or column highlighting
    CellStyle fill(int row, int col) {
        if (!HIGHLIGHTROWS && !HIGHLIGHTCOLUMNS) return style.STYLE_1DP;
        return (HIGHLIGHTROWS ? row : col) % 2 == 0 ? style.STYLE_FILL1 : style.STYLE_FILL2;
    }

    static String area(String sheetName, int col1, int row1, int col2, int row2) {
        String a = Utils.protect(sheetName) + "!$" + Utils.findColumn(col1) + "$" + Utils.findRow(row1);
        return col1 == col2 && row1 == row2 ? a : a + ":$" + Utils.findColumn(col2) + "$" + Utils.findRow(row2);
    }

    String area(int col1, int row1, int col2, int row2) {
        return area(sheet.getSheetName(), col1, row1, col2, row2);
    }

    String ref(int col, int row) {
        return area(col, row, col, row);
    }

    // the ID and Name headings
    void headings() {
        text(1, 0, "ID");
        text(1, 1, "Name");
        width(0, or(configs.getStudentIdDefaultWidth(), 15));
        width(1, 25);
    }

    // the ID and Name headings and, on each student row, the ID and name from the Students sheet
    void studentColumns(StudentsSheet students) {
        headings();
        lastRow = students.lastRow;
        for (int r = FIRST_ROW; r <= lastRow; r++)
            for (int c = 0; c < 2; c++) cell(r, c, fill(r, c)).setCellFormula(students.ref(c, r));
        sheet.createFreezePane(2, FIRST_ROW);
    }

    // per task its name and, per student, column offset (1 mark, 2 feedback) of the grade picked for it
    void pickedColumns(PickingSheet pickingSheet, GradesSheet gradesSheet, int offset, CellStyle cellStyle, int width) {
        List<TaskType> tasks = assignment.getTasks().getTaskItem();
        for (int t = 0; t < tasks.size(); t++) {
            int task = t, col = FIRST_TASK_COLUMN + t;
            formulaColumn(col, tasks.get(t).getName(), cellStyle, width, r -> gradesSheet.lookup(task, pickingSheet.ref(col, r), offset));
        }
    }

    // integer mark returned for the raw mark: rounded, but a raw mark below the pass mark stays below it
    static String returnedMark(String raw, double passmark) {
        return "IF(" + raw + "<" + passmark + ",MIN(ROUND(" + raw + ",0)," + (passmark - 1) + "),ROUND(" + raw + ",0))";
    }
}
