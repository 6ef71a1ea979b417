package spreadsheets;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * The student list: the first sheet of an .xls or .xlsx workbook.
 */
public class StudentInputSheet {
    private Workbook workBook;

    // workBook: the student list already open, or null to open it with openStudentWorkbook
    public StudentInputSheet(Workbook workBook) {
        this.workBook = workBook;
    }

    public void openStudentWorkbook(String filename) throws IOException {
        try (InputStream in = new FileInputStream(filename)) {
            // WorkbookFactory works out from the content whether the file is .xls or .xlsx.
            workBook = WorkbookFactory.create(in);
        } catch (InvalidFormatException e) {
            // A format error is rethrown as IOException, so callers handle a single exception
            // type.
            throw new IOException("Not a student list workbook: " + filename, e);
        }
    }

    public Sheet getSheet() {
        // This needs a workbook passed in or opened first. Only the first sheet is read.
        return workBook.getSheetAt(0);
    }
}
