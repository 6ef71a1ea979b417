package spreadsheets;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import uk.ac.vellemex.users.nns.marking.AssignmentType;
import uk.ac.vellemex.users.nns.marking.ConfigurationType;
import uk.ac.vellemex.users.nns.marking.OverviewType;

/**
 * Per student and task the mark of the grade picked (or the mark typed) on the Picking sheet, and the assessment
 * result: the sum of mark / maximum picking mark x task percentage.
 */
public class MarksSheet extends MarkingSheet {
    int resultColumn;

    public MarksSheet(XSSFWorkbook workBook, CellStyles style, OverviewType overview, AssignmentType assignment,
                      ConfigurationType configs) {
        super(workBook, style, overview, assignment, configs, " Marks");
    }

    public void createMarkSheet(StudentsSheet studentsSheet, PickingSheet pickingSheet, GradesSheet gradesSheet, int assignmentCount) {
        studentColumns(studentsSheet);
        int width = marksWidth();
        pickedColumns(pickingSheet, gradesSheet, 1, style.STYLE_FILL3, width);
        resultColumn = FIRST_TASK_COLUMN + assignment.getTasks().getTaskItem().size();
        // SUM counts a mark not yet picked ("") as 0
        formulaColumn(resultColumn, "Result", style.STYLE_FILL3_BOLD, width, r -> {
            String result = "0";
            for (int col = FIRST_TASK_COLUMN; col < resultColumn; col++)
                result += "+SUM(" + ref(col, r) + ")/" + pickingSheet.ref(col, 3) + "*" + pickingSheet.ref(col, 2);
            return result;
        });
        name(assignment.getName() + style.labelMarksMatrix, area(FIRST_TASK_COLUMN, FIRST_ROW, resultColumn, lastRow));
    }
}
