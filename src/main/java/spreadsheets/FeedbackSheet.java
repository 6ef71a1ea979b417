/*
 * Builds one assessment's Feedback sheet: student columns linked to the Students sheet, then per
 * task the feedback of the grade picked on the Picking sheet, then a column of individual
 * comments.
 */
package spreadsheets;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import uk.ac.vellemex.users.nns.marking.AssignmentType;
import uk.ac.vellemex.users.nns.marking.OverviewType;

/**
 * Per student and task the feedback of the grade picked on the Picking sheet, then the individual comments
 * (the assessment's default individual feedback, to be edited).
 */
public class FeedbackSheet extends MarkingSheet {

    public FeedbackSheet(XSSFWorkbook workBook, CellStyles style, OverviewType overview, AssignmentType assignment,
                         GradesSheet gradesSheet) {
        super(workBook, style, overview, assignment, gradesSheet.configs, " Feedback");
    }

    public void createSheet(StudentsSheet studentsSheet, PickingSheet pickingSheet, GradesSheet gradesSheet) {
        studentColumns(studentsSheet);
        // Offset 2 takes the feedback column of each task's block on the Grades sheet.
        pickedColumns(pickingSheet, gradesSheet, 2, style.COMMENTS_STYLE_FILL3, or(configs.getFeedbackDefaultWidth(), 30));
        // The comments column follows the task columns; with three tasks it is 2 + 3 = 5, column
        // F.
        int comments = FIRST_TASK_COLUMN + assignment.getTasks().getTaskItem().size();
        text(1, comments, style.headerComments);
        for (int r = FIRST_ROW; r <= lastRow; r++)
            cell(r, comments, style.COMMENTS_STYLE).setCellValue(assignment.getDefaultIndividualFeedback());
        width(comments, or(configs.getIndividualCommentsDefaultWidth(), 35));
        // The named range covers every task column through the comments column, over all student
        // rows.
        name(assignment.getName() + style.labelFeedbackMatrix, area(FIRST_TASK_COLUMN, FIRST_ROW, comments, lastRow));
    }
}
