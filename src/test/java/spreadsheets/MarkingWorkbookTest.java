/*
 * Tests two workbook generators: the command-line spreadsheets.ModuleSheetGenerator, run both
 * in-process and as a separate JVM, and lorlaRex.configs.ModuleSheetGenerator, which is set up and
 * then run directly. Each test builds the same two-assessment scheme, generates a workbook, then
 * enters choices in the picking sheets through mark(), which recalculates every formula with POI
 * before cells are read. All row and column indexes are zero-based. Student rows start at row 4,
 * and the choice goes in column 2, so the assertions also fix the generated sheet layout.
 */
package spreadsheets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.JAXBContext;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFFormulaEvaluator;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.vellemex.users.nns.marking.AssignmentType;
import uk.ac.vellemex.users.nns.marking.GradeType;
import uk.ac.vellemex.users.nns.marking.Markingscheme;
import uk.ac.vellemex.users.nns.marking.ObjectFactory;
import uk.ac.vellemex.users.nns.marking.StudentType;
import uk.ac.vellemex.users.nns.marking.TaskType;

public class MarkingWorkbookTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ObjectFactory factory = new ObjectFactory();
    /**
     * Shared by the student list and the GUI test, so row order and names match across both
     * generators.
     */
    private final String[] names = {"Ann", "Bob", "Cy"};

    // module of two assessments: Essay 60% (one task graded A 10, B 7, C 4) and Test 40% (one task out of 20), pass mark 40
    private Markingscheme scheme() {
        Markingscheme scheme = factory.createMarkingscheme();
        scheme.setOverview(factory.createOverviewType());
        scheme.getOverview().setMarkingSchemeName("CS101");
        scheme.getOverview().setVersion(BigDecimal.ONE);
        scheme.getOverview().setModuleCode("CS101");
        scheme.getOverview().setModuleName("Programming");
        scheme.getOverview().setHighlighting("rows");
        scheme.setConfigurations(factory.createConfigurationType());
        scheme.getConfigurations().setPassmark(new BigDecimal(40));
        scheme.getAssessment().add(assessment("Essay", 60, null, "A", "10", "B", "7", "C", "4"));
        // With no grades passed, the Test task has only its maximum of 20 and is marked
        // numerically.
        scheme.getAssessment().add(assessment("Test", 40, new BigDecimal(20)));
        return scheme;
    }

    /**
     * gradesAndMarks alternates letter and mark; an odd count throws at i + 1. Every assessment
     * gets a single task named "Task" weighted 100%.
     */
    private AssignmentType assessment(String name, int percentage, BigDecimal maximum, String... gradesAndMarks) {
        AssignmentType assessment = factory.createAssignmentType();
        assessment.setName(name);
        assessment.setDescription(name);
        assessment.setPercentage(new BigDecimal(percentage));
        TaskType task = factory.createTaskType();
        task.setName("Task");
        task.setPercentage(new BigDecimal(100));
        task.setMarks(factory.createTaskTypeMarks());
        task.getMarks().setMaximumMark(maximum);
        for (int i = 0; i < gradesAndMarks.length; i += 2) {
            GradeType grade = factory.createGradeType();
            grade.setGrade(gradesAndMarks[i]);
            grade.setMark(new BigDecimal(gradesAndMarks[i + 1]));
            grade.setFeedback(gradesAndMarks[i] + " feedback");
            task.getMarks().getGradeItem().add(grade);
        }
        assessment.setTasks(factory.createAssignmentTypeTasks());
        assessment.getTasks().getTaskItem().add(task);
        return assessment;
    }

    // picks B, C, C on the Essay and types 15, 6, 7.9 on the Test, then recalculates the workbook
    private XSSFWorkbook mark(File file) throws Exception {
        XSSFWorkbook workBook = new XSSFWorkbook(new FileInputStream(file));
        String[] grades = {"B", "C", "C"};
        double[] marks = {15, 6, 7.9};
        for (int s = 0; s < 3; s++) {
            // The Essay takes a grade letter and the Test takes a number, both in the same cell of
            // each student's row.
            workBook.getSheet("Essay Picking").getRow(4 + s).getCell(2).setCellValue(grades[s]);
            workBook.getSheet("Test Picking").getRow(4 + s).getCell(2).setCellValue(marks[s]);
        }
        // Setting cell values does not recompute dependent formulas, so every formula is evaluated
        // here; without this, the cached values read later would not reflect the entered choices.
        XSSFFormulaEvaluator.evaluateAllFormulaCells(workBook);
        return workBook;
    }

    private double value(XSSFWorkbook workBook, String sheet, int row, int col) {
        return workBook.getSheet(sheet).getRow(row).getCell(col).getNumericCellValue();
    }

    // the three students in the default layout: ID, name, email from the fourth row
    private File studentList() throws Exception {
        File studentList = folder.newFile("students.xlsx");
        XSSFWorkbook list = new XSSFWorkbook();
        Sheet sheet = list.createSheet();
        for (int s = 0; s < 3; s++) {
            // Rows 3 to 5, with numeric IDs 100001 to 100003 in column 0, name in column 1 and
            // email in column 2.
            Row row = sheet.createRow(3 + s);
            row.createCell(0).setCellValue(100001 + s);
            row.createCell(1).setCellValue(names[s]);
            row.createCell(2).setCellValue(names[s] + "@example.org");
        }
        try (FileOutputStream out = new FileOutputStream(studentList)) {
            list.write(out);
        }
        return studentList;
    }

    @Test
    public void commandLineWritesWorkbookThatMarks() throws Exception {
        File schemeFile = folder.newFile("scheme.xml");
        JAXBContext.newInstance("uk.ac.vellemex.users.nns.marking").createMarshaller().marshal(scheme(), schemeFile);
        // The constructor does the whole job, taking the scheme path and the student list path;
        // the workbook is written to the scheme path plus ".xlsx".
        new ModuleSheetGenerator(new String[] {schemeFile.getPath(), studentList().getPath()});

        XSSFWorkbook workBook = mark(new File(schemeFile.getPath() + ".xlsx"));
        // The student list stores IDs as numbers, yet the Students sheet holds them as text.
        assertEquals("100002", workBook.getSheet("Students").getRow(5).getCell(0).getStringCellValue());
        assertEquals("Bob", workBook.getSheet("Essay Marks").getRow(5).getCell(1).getStringCellValue());
        // B is worth 7 of a maximum of 10, which gives 70%.
        assertEquals(7, value(workBook, "Essay Marks", 4, 2), 1e-9);
        assertEquals(70, value(workBook, "Essay Marks", 4, 3), 1e-9);
        assertEquals("B feedback", workBook.getSheet("Essay Feedback").getRow(4).getCell(2).getStringCellValue());
        assertEquals(7, value(workBook, "Essay Grades", 5, 1), 1e-9);
        // 15/20 gives 75%, and 70 × 0.6 + 75 × 0.4 = 42 + 30 gives 72.
        assertEquals(75, value(workBook, "Students", 4, 4), 1e-9);  // Test result
        assertEquals(72, value(workBook, "Students", 4, 5), 1e-9);  // raw mark 70 x 60% + 75 x 40%
        // The third student: C gives 40% and 7.9/20 gives 39.5%, so 24 + 15.8 = 39.8; it is
        // returned as 39, not rounded up to the pass mark of 40.
        assertEquals(39, value(workBook, "Students", 6, 6), 1e-9);  // returned mark of 39.8 stays below the pass mark
    }

    // the generator's command line, run as a user runs it; returns its exit status
    private int commandLine(String... args) throws Exception {
        // Runs a separate JVM with the current class path. The working directory is the temporary
        // folder, so a relative scheme name resolves there. inheritIO shows the child's output,
        // and waitFor returns its exit status.
        List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "spreadsheets.ModuleSheetGenerator"));
        command.addAll(Arrays.asList(args));
        return new ProcessBuilder(command).directory(folder.getRoot()).inheritIO().start().waitFor();
    }

    @Test
    public void commandLineTakesMfaxName() throws Exception {
        File schemeFile = folder.newFile("scheme.mfax");
        JAXBContext.newInstance("uk.ac.vellemex.users.nns.marking").createMarshaller().marshal(scheme(), schemeFile);
        assertEquals(0, commandLine("scheme.mfax", studentList().getPath()));
        assertTrue(new File(folder.getRoot(), "scheme.mfax.xlsx").isFile());
    }

    @Test
    public void guiGeneratorWritesSummaryAgainstPassMark() throws Exception {
        // IDs here run 100000 to 100002 and no emails are set.
        List<StudentType> students = new ArrayList<StudentType>();
        for (int s = 0; s < 3; s++) {
            students.add(factory.createStudentType());
            students.get(s).setId("10000" + s);
            students.get(s).setName(names[s]);
        }
        File file = folder.newFile("gui.xlsx");
        lorlaRex.configs.ModuleSheetGenerator generator = new lorlaRex.configs.ModuleSheetGenerator(null);
        // setUpWorkbook must come before run, which executes on this thread, so the file is
        // complete before mark() opens it.
        generator.setUpWorkbook(students, scheme(), file.getPath());
        generator.run();

        XSSFWorkbook workBook = mark(file);
        // Summary must be the last sheet.
        assertEquals(workBook.getNumberOfSheets() - 1, workBook.getSheetIndex("Summary"));
        Sheet summary = workBook.getSheet("Summary");
        // ID, Name, Essay result and contribution, Test result and contribution, spacer, raw, returned mark, fail code
        assertEquals(72, value(workBook, "Summary", 4, 7), 1e-9);
        assertEquals(72, value(workBook, "Summary", 4, 8), 1e-9);
        assertEquals("", summary.getRow(4).getCell(9).getStringCellValue());
        // Second student: C gives 40% and 6/20 gives 30%, so 24 + 12 = 36.
        assertEquals(36, value(workBook, "Summary", 5, 8), 1e-9);
        assertEquals(39.8, value(workBook, "Summary", 6, 7), 1e-9);
        assertEquals(39, value(workBook, "Summary", 6, 8), 1e-9);
        // 39.8 is returned as 39 with fail code F, below the pass mark of 40.
        assertEquals("F", summary.getRow(6).getCell(9).getStringCellValue());
    }
}
