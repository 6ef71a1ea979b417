/*
 * Builds an Excel marking workbook from an XML marking scheme and a student list spreadsheet,
 * doing all the work inside the constructor that main calls. The constructor first unmarshals and
 * validates the scheme with JAXB, then settles the student list file name and its column layout.
 * Command-line values win, then scheme settings, then the field defaults. It then opens the
 * student list and calls createWorkbook, which reads the markingScheme, studentListSheet and
 * column fields set earlier, so that order must be kept. Fatal problems end the whole process
 * through System.exit rather than by throwing.
 */
package spreadsheets;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import uk.ac.vellemex.users.nns.marking.AssignmentType;
import uk.ac.vellemex.users.nns.marking.Markingscheme;

public class ModuleSheetGenerator extends Thread {

  /**
   * Added to the scheme file name when it ends in neither ".xml" nor this extension, so "cs101" is
   * read as "cs101.mfax".
   */
  public static final String appFileExtension = ".mfax";

  XSSFWorkbook workBook = null;
  Sheet studentListSheet;

  String schemaName="uk.ac.vellemex.users.nns.marking";
  String schemeFilename;
  String studentListFilename = null;

  private StudentsSheet studentsSheet;
  int numberOfStudents = 0;


  //Default student list details
  private short studentListIdColumn = 0;
  private short studentListNameColumn = 1;
  private short studentListEmailColumn = 2;
  private short studentListFirstStudentRow = 3;

  //references
  private Markingscheme markingScheme;

  // styles
  CellStyles style;


  /**
   * Main function
   */
  public static void main(String[] args) throws java.io.IOException {

    Utils.appendProgressMessage("Assignment Marking Scheme Spreadsheet Generator Version 1.0");

    if (args.length < 1)
    {
      Utils.appendProgressMessage("Usage: markingsheet marking_scheme_filename.[xml] [student_list.xls]");
      Utils.appendProgressMessage("Notes: please specify marking scheme file name (.mfax or .xml)\n"+
              "       conforming to the uk.ac.vellemex.users.nns.marking.Marking.xsd schema");

      Utils.appendProgressMessage("Notes: the student list and its format can also be specified in the marking scheme");

      // With no arguments the usage text is printed and the process ends with status 0, so no
      // workbook is produced.
      System.exit(0);
    }

    new ModuleSheetGenerator(args);
  }


  public ModuleSheetGenerator(String args[])  throws java.io.IOException {
    schemeFilename = args[0];
    // Only these two endings are accepted as given, so "cs101.xml" is kept while "cs101.txt"
    // becomes "cs101.txt.mfax".
    if (!schemeFilename.endsWith(".xml") && !schemeFilename.endsWith(ModuleSheetGenerator.appFileExtension))
      schemeFilename = schemeFilename+ModuleSheetGenerator.appFileExtension;

    // This logs the name as typed, which may lack the extension added above.
    Utils.appendProgressMessage("Using marking scheme: " + args[0]);

    // The command-line student list is used only when exactly two arguments are given. It then
    // takes precedence over any list named in the scheme's configuration.
    if (args.length == 2)
      studentListFilename = args[1];



    //Unmarshall the marking scheme file and register errors should they occur 
    Utils.appendProgressMessage("\nProcessing marking scheme");
    unmarshalMarkingScheme(schemaName);

    //open and process the students spreadsheet file
    if (studentListFilename == null && markingScheme.getConfigurations().getStudentListName() != null)
        studentListFilename = markingScheme.getConfigurations().getStudentListName();


    // Each explicit column setting moves the defaults of the columns after it, so these three
    // checks must run in this order. For example, an id column of 4 gives name 5 and email 6. If a
    // name column of 8 is also set, email becomes 9 unless it too is set explicitly.
    if (markingScheme.getConfigurations().getStudentListIdColumn() != null)
    {
        studentListIdColumn = markingScheme.getConfigurations().getStudentListIdColumn().shortValue();
        studentListNameColumn =  (short)(studentListIdColumn + 1);
        studentListEmailColumn = (short)(studentListIdColumn + 2);
    }

    if (markingScheme.getConfigurations().getStudentListNameColumn() != null)
    {
        studentListNameColumn = markingScheme.getConfigurations().getStudentListNameColumn().shortValue();
        studentListEmailColumn = (short)(studentListNameColumn + 1);
    }

    if (markingScheme.getConfigurations().getStudentListEmailColumn() != null)
        studentListEmailColumn = markingScheme.getConfigurations().getStudentListEmailColumn().shortValue();

    // The first student row is set on its own and does not depend on the column settings.
    if (markingScheme.getConfigurations().getStudentListFirstStudentRow() != null)
        studentListFirstStudentRow = markingScheme.getConfigurations().getStudentListFirstStudentRow().shortValue();

    Utils.appendProgressMessage("Using student list in file: '" + studentListFilename +"'");
    Utils.appendProgressMessage("Processing student list");
    StudentInputSheet sis = new StudentInputSheet(null);
    sis.openStudentWorkbook(studentListFilename);
    studentListSheet = sis.getSheet();

    //process the marking scheme and student list and generate the new spreadsheet
    Utils.appendProgressMessage("Creating workbook");
    createWorkbook();

    Utils.appendProgressMessage("\nFile created: '" + getSchemeFileName() + "'");
  }


  //return the name of the generated spreadsheet file
  public String getSchemeFileName() {
      // The output name keeps the scheme's extension, so "cs101.mfax" produces "cs101.mfax.xlsx"
      // in the same directory.
      return schemeFilename + ".xlsx"; 
  }




  /**
   * Creates the spreadsheet
   */
  private void createWorkbook() throws java.io.IOException {

    //create the workbook
    workBook = new XSSFWorkbook();
    style = new CellStyles(workBook); //instantiate our styles

    // Highlighting is matched case-insensitively against "columns" and "rows". Any other value
    // leaves both flags false.
    boolean highlight_columns = (markingScheme.getOverview().getHighlighting().compareToIgnoreCase("columns") == 0);
    boolean highlight_rows = (markingScheme.getOverview().getHighlighting().compareToIgnoreCase("rows") == 0);



    //Create now the students sheet
    studentsSheet = new StudentsSheet(workBook, style, markingScheme.getOverview(), markingScheme.getConfigurations());
    studentsSheet.HIGHLIGHTCOLUMNS = highlight_columns;
    studentsSheet.HIGHLIGHTROWS = highlight_rows;
    studentsSheet.setStudentListSheet(studentListSheet, studentListIdColumn, studentListNameColumn, studentListEmailColumn, studentListFirstStudentRow);
    // The students sheet must be built before the labelled region, the assignment sheets and the
    // totals columns, which are all added to it.
    numberOfStudents = studentsSheet.createStudentSheet();


    int extraColumns  = 2;

    // The region spans one column per assignment plus two, so three assignments give a width of 5.
    studentsSheet.createlabeledRegion(markingScheme.getAssessment().size()+extraColumns);

    //create the assignments sheets
    for(AssignmentType assessmentunit: markingScheme.getAssessment())
    {
      Assignment assign = new Assignment(workBook, style, markingScheme.getOverview(), assessmentunit, markingScheme.getConfigurations());
      // Assignments are numbered from 1 in scheme order, using the position indexOf finds in the
      // assessment list.
      assign.createAssignment(studentsSheet, null, markingScheme.getAssessment().indexOf(assessmentunit) + 1);
    }

    //target sum columns
    int TISC = 6; //from which column to start calcing marks ... this is the 7th column

    // Both summary columns start at zero-based column 6 and are added only after every assignment
    // sheet has been created.
    studentsSheet.addTotalsColumn(TISC);
    studentsSheet.addReturnResultsColumn(TISC);

    // generate the file when we're done
    try (FileOutputStream fos = new FileOutputStream(getSchemeFileName())) {
      // try-with-resources closes the output stream even if the write fails.
      workBook.write(fos);
    }
  }

  // This is quite a generic function for unmarshalling
  public void unmarshalMarkingScheme(String xmlSchemaName)
  {
      JAXBContext jaxbContext = null;
      Unmarshaller unmarshaller = null;
      markingScheme = null;

      try { 
          // A failure here is only logged and leaves jaxbContext null. The next step then fails on
          // that null, which the following catch reports as "Can't create unmarshaller" before
          // exiting with status 1.
          jaxbContext = JAXBContext.newInstance(xmlSchemaName); 
      }
      catch(Exception e)
      { 
          Utils.appendProgressMessage("Can't open schema: "+xmlSchemaName); 
      }

      try { 
          unmarshaller = jaxbContext.createUnmarshaller();
      }
      catch(Exception e)
      { 
          Utils.appendProgressMessage("Can't create unmarshaller "+xmlSchemaName); 
          System.exit(1);
      }

      // The listener collects validation events during unmarshalling. Its errorsOccured flag is
      // checked only after unmarshalling finishes.
      XmlValidationListener vListener = new XmlValidationListener();

      try { unmarshaller.setEventHandler(vListener); }

        catch (javax.xml.bind.JAXBException je)
        {
            Utils.appendProgressMessage("WARNING: can't register XML validation handler\n"+je);
        }

      // try to attach a schema to the unmarshaller
      SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
      try
      {
        // Marking.xsd is looked up relative to the working directory. If it cannot be loaded,
        // unmarshalling proceeds without schema validation.
        Schema schema = schemaFactory.newSchema(new File("Marking.xsd"));
        unmarshaller.setSchema(schema);
      }
      catch (Exception e)
      { Utils.appendProgressMessage("Can't find schema description");   }          // continue regardless ....


      //
      // Do the unmarshalling
      //
      try (FileInputStream schemeStream = new FileInputStream(schemeFilename)) { 
        // Any read or parse failure exits with status 1, so markingScheme is never left null for
        // the caller.
        markingScheme = (Markingscheme) unmarshaller.unmarshal(schemeStream);  
      }
      catch(Exception e)
      { 
          Utils.appendProgressMessage("Can't unmarshall "+schemeFilename); 
          System.exit(1);
      }


      // Even when unmarshalling returned an object, any collected validation problem is printed
      // and the process exits with status 1.
      if (vListener.errorsOccured)
      {
          Utils.appendProgressMessage("Validation errors when unmarshalling '"+schemeFilename+"'\n"+vListener.getProblems());
          Utils.appendProgressMessage("Please correct the marking scheme description !");
          System.exit(1); // terminate
      }


      Utils.appendProgressMessage("Marking scheme: '"+markingScheme.getOverview().getMarkingSchemeName() +"'");
      Utils.appendProgressMessage("  Version: "+markingScheme.getOverview().getVersion());

      // One progress line is logged per assignment, in the same order used later to number the
      // assignment sheets.
      for(AssignmentType assessmentunit: markingScheme.getAssessment())
      {
          Utils.appendProgressMessage("Assignment: '"+assessmentunit.getName()+"'");
      }
  }

  



}
