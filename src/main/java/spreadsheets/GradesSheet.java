package spreadsheets;

import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import uk.ac.vellemex.users.nns.marking.AssignmentType;
import uk.ac.vellemex.users.nns.marking.ConfigurationType;
import uk.ac.vellemex.users.nns.marking.GradeType;
import uk.ac.vellemex.users.nns.marking.OverviewType;
import uk.ac.vellemex.users.nns.marking.TaskType;

/**
 * An assessment's grades: one block of gradeWidth columns (grade, mark, feedback) per task listing its grades from
 * FIRST_ROW on; a task marked out of a maximum mark shows that maximum in its mark column instead.
 */
public class GradesSheet extends MarkingSheet {
    static final String SUFFIX = " Grades";
    public int gradeWidth = 3;

    public GradesSheet(XSSFWorkbook workBook, CellStyles style, OverviewType overview, AssignmentType assignment,
                       ConfigurationType configs) {
        super(workBook, style, overview, assignment, configs, SUFFIX);
    }

    public void createGradesSheet() {
        float height = configs.getGradeDescriptionRowHeightInPoints() == null ? 40
                : configs.getGradeDescriptionRowHeightInPoints().floatValue();
        int col = 0;
        for (TaskType task : assignment.getTasks().getTaskItem()) {
            text(1, col, task.getName());
            text(2, col, "Grade");
            text(2, col + 1, "Mark");
            text(2, col + 2, "Feedback");
            if (task.getMarks().getMaximumMark() != null) {
                cell(FIRST_ROW, col, null).setCellValue("maximum");
                cell(FIRST_ROW, col + 1, style.STYLE_1DP).setCellValue(task.getMarks().getMaximumMark().doubleValue());
            }
            int r = FIRST_ROW;
            for (GradeType grade : task.getMarks().getGradeItem()) {
                cell(r, col, style.STYLE_TOP_BOLD).setCellValue(grade.getGrade());
                cell(r, col + 1, style.STYLE_TOP).setCellValue(grade.getMark().doubleValue());
                cell(r, col + 2, style.STYLE_WRAP).setCellValue(grade.getFeedback());
                sheet.getRow(r++).setHeightInPoints(height);
            }
            width(col, marksWidth());
            width(col + 1, marksWidth());
            width(col + 2, or(configs.getFeedbackDefaultWidth(), 30));
            col += gradeWidth;
        }
    }

    // rows of a task's block: its grades, or the one row holding its maximum mark
    static int rows(TaskType task) {
        return task.getMarks().getMaximumMark() != null ? 1 : task.getMarks().getGradeItem().size();
    }

    // formula for column `offset` (1 mark, 2 feedback) of the grade picked in cell `pick` for the task at index t;
    // for a task marked out of a maximum, the mark typed; empty while nothing is picked
    String lookup(int t, String pick, int offset) {
        List<TaskType> tasks = assignment.getTasks().getTaskItem();
        String value = tasks.get(t).getMarks().getMaximumMark() != null ? pick : "VLOOKUP(" + pick + ","
                + area(t * gradeWidth, FIRST_ROW, t * gradeWidth + 2, FIRST_ROW + rows(tasks.get(t)) - 1) + "," + (offset + 1) + ",FALSE)";
        return "IF(" + pick + "=\"\",\"\"," + value + ")";
    }
}
