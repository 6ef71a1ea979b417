package spreadsheets;

import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import uk.ac.vellemex.users.nns.marking.AssignmentType;
import uk.ac.vellemex.users.nns.marking.ConfigurationType;
import uk.ac.vellemex.users.nns.marking.OverviewType;
import uk.ac.vellemex.users.nns.marking.StudentType;

/**
 * The "Summary" sheet: per assessment its result and module contribution, then a spacer, the raw mark, the
 * returned mark and the fail code against the pass mark.
 */
public class SummarySheet extends MarkingSheet {
    private int nextColumn = 2;
    private int rawColumn, returnedColumn;

    public SummarySheet(XSSFWorkbook workBook, CellStyles style, OverviewType overview, ConfigurationType configs) {
        super(workBook, style, overview, null, configs, "Summary");
    }

    public void createSummarySheet(List<StudentType> students, StudentsSheet studentsSheet) {
        studentColumns(studentsSheet);
    }

    // the assessment result and its contribution to the module (result x module percentage, shown above)
    public void addAssignmentResultsColumn(MarksSheet marksSheet, PickingSheet pickingSheet, StudentsSheet studentsSheet,
                                           AssignmentType assignment) {
        int result = nextColumn++, contribution = nextColumn++, width = marksWidth();
        cell(2, contribution, style.STYLE_1DP).setCellValue(assignment.getPercentage().doubleValue());
        formulaColumn(result, assignment.getName(), style.STYLE_FILL3, width, r -> marksSheet.ref(marksSheet.resultColumn, r));
        formulaColumn(contribution, style.headerModuleContribution, style.STYLE_FILL3, width,
                r -> ref(result, r) + "*" + ref(contribution, 2) + "/100");
    }

    public void addEmptyColumn(StudentsSheet studentsSheet, int width) {
        width(nextColumn++, width);
    }

    // the raw module mark of the Students sheet
    public void addTotalsColumn(StudentsSheet studentsSheet, int width, double passmark) {
        rawColumn = nextColumn++;
        formulaColumn(rawColumn, style.headerTotal, style.STYLE_FILL3_BOLD, width, r -> studentsSheet.ref(studentsSheet.totalsColumn, r));
    }

    public void addReturnResultsColumn(int width, double passmark) {
        returnedColumn = nextColumn++;
        formulaColumn(returnedColumn, style.headerReturn, style.RETURNED_MARK_FILL3, width, r -> returnedMark(ref(rawColumn, r), passmark));
    }

    // F when the returned mark is below the pass mark
    public void addFailCodeColumn(double passmark, int width) {
        formulaColumn(nextColumn++, style.headerFailcode, style.STYLE_FILL3, width, r -> "IF(" + ref(returnedColumn, r) + "<" + passmark + ",\"F\",\"\")");
    }

    // SUMMARY: the student rows from the ID column to the last column
    public void createlabeledRegion() {
        name(style.labelSummaryMatrix, area(0, FIRST_ROW, nextColumn - 1, lastRow));
    }
}
