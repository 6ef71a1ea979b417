package spreadsheets;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import uk.ac.vellemex.users.nns.marking.ConfigurationType;
import uk.ac.vellemex.users.nns.marking.OverviewType;
import uk.ac.vellemex.users.nns.marking.StudentType;

/**
 * The "Students" sheet: ID, name and email of each student, one result column per assessment (its module percentage
 * on the row above the students) and the raw module mark.
 */
public class StudentsSheet extends MarkingSheet {
    static final short FIRST_RESULT_COLUMN = 3;

    private Sheet studentListSheet;
    private short idColumn, nameColumn, emailColumn, firstStudentRow;
    private short nextColumn = FIRST_RESULT_COLUMN;
    short totalsColumn;

    public StudentsSheet(XSSFWorkbook workBook, CellStyles style, OverviewType overview, ConfigurationType configs) {
        super(workBook, style, overview, null, configs, "Students");
    }

    // where the students are in the student list (0-based columns and row)
    public void setStudentListSheet(Sheet sheet, short idColumn, short nameColumn, short emailColumn, short firstStudentRow) {
        studentListSheet = sheet;
        this.idColumn = idColumn;
        this.nameColumn = nameColumn;
        this.emailColumn = emailColumn;
        this.firstStudentRow = firstStudentRow;
    }

    // the students of the student list, rows without an ID skipped
    public int createStudentSheet() {
        List<StudentType> students = new ArrayList<StudentType>();
        DataFormatter formatter = new DataFormatter();
        for (int i = firstStudentRow; i <= studentListSheet.getLastRowNum(); i++) {
            Row row = studentListSheet.getRow(i);
            if (row == null || formatter.formatCellValue(row.getCell(idColumn)).trim().isEmpty()) continue;
            StudentType student = new StudentType();
            student.setId(formatter.formatCellValue(row.getCell(idColumn)).trim());
            student.setName(formatter.formatCellValue(row.getCell(nameColumn)).trim());
            student.setEmail(formatter.formatCellValue(row.getCell(emailColumn)).trim());
            students.add(student);
        }
        return createStudentSheet(students);
    }

    public int createStudentSheet(List<StudentType> students) {
        headings();
        text(1, 2, "Email");
        text(2, 2, style.headerModuleContribution);
        int r = FIRST_ROW;
        for (StudentType student : students) {
            cell(r, 0, fill(r, 0)).setCellValue(student.getId());
            cell(r, 1, fill(r, 1)).setCellValue(student.getName());
            cell(r, 2, fill(r, 2)).setCellValue(student.getEmail());
            r++;
        }
        lastRow = r - 1;
        width(2, 30);
        sheet.createFreezePane(3, FIRST_ROW);
        return students.size();
    }

    // RESULTS: the student rows from the ID column to the given number of columns after the email column
    public void createlabeledRegion(int columns) {
        name(style.labelResultsMatrix, area(0, FIRST_ROW, FIRST_RESULT_COLUMN + columns - 1, lastRow));
    }

    public short obtainNextEmptyColumn() {
        return nextColumn++;
    }

    // the assessment result from its Marks sheet, its module percentage above
    public void addAssignmentResultsColumn(short col, MarksSheet marksSheet) {
        cell(2, col, style.STYLE_1DP).setCellValue(marksSheet.assignment.getPercentage().doubleValue());
        formulaColumn(col, marksSheet.assignment.getName(), style.STYLE_FILL3, marksWidth(),
                r -> marksSheet.ref(marksSheet.resultColumn, r));
    }

    // a named region per assessment result column, numbered from 1
    public void createlabeledAssessmentResult(String label, short col) {
        name(label + (col - FIRST_RESULT_COLUMN + 1), area(col, FIRST_ROW, col, lastRow));
    }

    // raw module mark: the sum of the assessment results weighted by their module percentages
    public void addTotalsColumn(int width) {
        totalsColumn = obtainNextEmptyColumn();
        formulaColumn(totalsColumn, style.headerTotal, style.STYLE_FILL3_BOLD, width, r -> "SUMPRODUCT("
                + area(FIRST_RESULT_COLUMN, r, totalsColumn - 1, r) + "," + area(FIRST_RESULT_COLUMN, 2, totalsColumn - 1, 2) + ")/100");
    }

    // the raw mark rounded, against the configured pass mark
    public void addReturnResultsColumn(int width) {
        formulaColumn(obtainNextEmptyColumn(), style.headerReturn, style.RETURNED_MARK_FILL3, width,
                r -> returnedMark(ref(totalsColumn, r), configs.getPassmark().doubleValue()));
    }
}
