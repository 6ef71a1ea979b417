package spreadsheets;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import uk.ac.vellemex.users.nns.marking.AssignmentType;
import uk.ac.vellemex.users.nns.marking.ConfigurationType;
import uk.ac.vellemex.users.nns.marking.OverviewType;

public class Assignment {
    XSSFWorkbook workBook = null;
    private PickingSheet pickingSheet;
    private GradesSheet gradesSheet;
    private MarksSheet  marksSheet;
    private FeedbackSheet feedbackSheet;
    OverviewType overview;
    AssignmentType assignment;
    ConfigurationType configs;
    CellStyles style;
    
    //================================================================================
    public Assignment( XSSFWorkbook workBook,          // Excel spreadsheet
                       CellStyles style,
                       OverviewType overview,          // Globals (overview)
                       AssignmentType assignment,      // Assignment details
                       ConfigurationType configs) {    // Styling

        this.workBook = workBook;
        this.style = style;
        this.overview = overview;
        this.assignment = assignment;
        this.configs = configs;
    }
    //================================================================================
    public void createAssignment( StudentsSheet studentsSheet, SummarySheet summarySheet, int assignmentCount ) {
        // Need to set toggle highlight rows / columns
        boolean highlight_columns = overview.getHighlighting().compareToIgnoreCase("columns") == 0;
        // The setting is matched ignoring case. Any value other than "columns" or "rows" leaves
        // both flags false.
        boolean highlight_rows    = overview.getHighlighting().compareToIgnoreCase("rows") == 0;

        pickingSheet = new PickingSheet(workBook, style, overview, assignment, configs);
        // The flags are set before createPickingSheet runs, so they are in place while the sheet
        // is built.
        pickingSheet.HIGHLIGHTCOLUMNS = highlight_columns;
        pickingSheet.HIGHLIGHTROWS    = highlight_rows;
        
        // Build Grades sheets (for this assignment)
        gradesSheet = new GradesSheet(workBook, style, overview, assignment,configs);
        // This has to run before createPickingSheet below, which is passed gradesSheet.gradeWidth.
        gradesSheet.createGradesSheet();
        
        // Build gradesets and lists of pickable options
        pickingSheet.createPickingSheet(gradesSheet.gradeWidth,studentsSheet,style.gradeRegionLabelSuffix);
        
        // Set the first column (usually B) of markSheet to show the student names (Maybe refactor this out)
        marksSheet = new MarksSheet(workBook, style, overview, assignment,configs);
        marksSheet.HIGHLIGHTCOLUMNS = highlight_columns;
        marksSheet.HIGHLIGHTROWS    = highlight_rows;
        // The marks sheet takes both the picking sheet and the grades sheet, so it must be built
        // after both.
        marksSheet.createMarkSheet( studentsSheet, pickingSheet, gradesSheet,assignmentCount);
        
        // Create new column in students sheet and link to marksheet.
        short nextCol = studentsSheet.obtainNextEmptyColumn();
        
        // Create results column in students table..
        studentsSheet.addAssignmentResultsColumn(nextCol,marksSheet);
        // The label uses the same nextCol as the results column that was just added, so both refer
        // to one column.
        studentsSheet.createlabeledAssessmentResult("ResultsSet",nextCol);
        
        // add to summary sheet.
        if ( summarySheet != null ) summarySheet.addAssignmentResultsColumn(marksSheet,pickingSheet,studentsSheet,assignment);
        
        // Add feedback for assignment
        feedbackSheet = new FeedbackSheet(workBook, style, overview, assignment,gradesSheet);
        feedbackSheet.HIGHLIGHTCOLUMNS = highlight_columns;
        feedbackSheet.HIGHLIGHTROWS    = highlight_rows;
        // The feedback sheet is built last and uses the students, picking and grades sheets
        // created above.
        feedbackSheet.createSheet(studentsSheet,pickingSheet,gradesSheet);
        
        // Set zoom level
        if ( configs.getSheetMagnification() != null ) {
            // Zoom is only applied when a magnification is configured. Otherwise every sheet keeps
            // its default.
            int zoom = configs.getSheetMagnification().intValue();
            pickingSheet.setMagnification(zoom);
            // The students sheet is fixed at 100 whatever magnification is configured.
            studentsSheet.setMagnification(100);
            marksSheet.setMagnification(zoom);
            gradesSheet.setMagnification(zoom);
        }
    }
}
