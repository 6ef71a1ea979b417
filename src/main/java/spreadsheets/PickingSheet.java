package spreadsheets;

import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationConstraint.OperatorType;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFDataValidationHelper;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import uk.ac.vellemex.users.nns.marking.AssignmentType;
import uk.ac.vellemex.users.nns.marking.ConfigurationType;
import uk.ac.vellemex.users.nns.marking.OverviewType;
import uk.ac.vellemex.users.nns.marking.TaskType;

/**
 * The marker's form: per student and task (tasks from column C on) a grade picked from the drop-down list of the
 * task's grades, or a mark from 0 to the task's maximum mark. Above the students: task %, maximum picking mark.
 */
public class PickingSheet extends MarkingSheet {
    public PickingSheet(XSSFWorkbook workBook, CellStyles style, OverviewType overview, AssignmentType assignment,
                        ConfigurationType configs) {
        super(workBook, style, overview, assignment, configs, " Picking");
    }

    // names the grade column of each task's block on the Grades sheet (gradeWidth columns per task) as its grade set
    public void createPickingSheet(int gradeWidth, StudentsSheet studentsSheet, String gradeRegionLabelSuffix) {
        studentColumns(studentsSheet);
        text(2, 1, style.headerAssignmentContribution);
        text(3, 1, style.headerAvailableMark);
        XSSFDataValidationHelper helper = new XSSFDataValidationHelper(sheet);
        String grades = sheetName(GradesSheet.SUFFIX);
        int col = FIRST_TASK_COLUMN, gradeCol = 0;
        for (TaskType task : assignment.getTasks().getTaskItem()) {
            int gradesEnd = FIRST_ROW + GradesSheet.rows(task) - 1;
            text(1, col, task.getName());
            cell(2, col, style.STYLE_1DP).setCellValue(task.getPercentage().doubleValue());
            cell(3, col, style.STYLE_FILL3).setCellFormula("MAX(" + area(grades, gradeCol + 1, FIRST_ROW, gradeCol + 1, gradesEnd) + ")");
            DataValidationConstraint constraint;
            if (task.getMarks().getMaximumMark() == null) {
                String gradeSet = assignment.getName() + "_" + task.getName() + gradeRegionLabelSuffix;
                name(gradeSet, area(grades, gradeCol, FIRST_ROW, gradeCol, gradesEnd));
                constraint = helper.createFormulaListConstraint(Utils.createXSSFName(gradeSet));
            } else
                constraint = helper.createDecimalConstraint(OperatorType.BETWEEN, "0", ref(col, 3));
            DataValidation validation = helper.createValidation(constraint, new CellRangeAddressList(FIRST_ROW, lastRow, col, col));
            validation.setShowErrorBox(true); // nothing else may be entered
            sheet.addValidationData(validation);
            for (int r = FIRST_ROW; r <= lastRow; r++) cell(r, col, fill(r, col));
            width(col++, marksWidth());
            gradeCol += gradeWidth;
        }
        name(assignment.getName() + style.labelPickingForm + style.labelPickingMatrix, area(FIRST_TASK_COLUMN, FIRST_ROW, col - 1, lastRow));
    }
}
