package lorlaRex.configs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import lorlaRex.LorlaRex;
import lorlaRex.MessagePanel;
import lorlaRex.utils.Utils;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import spreadsheets.Assignment;
import spreadsheets.CellStyles;
import spreadsheets.StudentsSheet;
import spreadsheets.SummarySheet;
import spreadsheets.XmlValidationListener;

import uk.ac.vellemex.users.nns.marking.AssignmentType;
import uk.ac.vellemex.users.nns.marking.Markingscheme;
import uk.ac.vellemex.users.nns.marking.StudentType;

/**
 * 
 * Construct a multi-sheet Excel spreadsheet for module assessment given the definitions within the marking scheme file  
 * and the student list file
 * 
 */
public class ModuleSheetGenerator
   extends Thread {
   XSSFWorkbook workBook = null;
   Sheet studentListSheet;

   /**
    * A JAXB context path, given as a package name, not a file name.
    */
   String schemaName = "uk.ac.vellemex.users.nns.marking";

   String schemeFilename;
   String studentListFilename = null;


   private StudentsSheet studentsSheet;
   private SummarySheet summarySheet;
   int numberOfStudents = 0;


   private Markingscheme markingScheme;
   private List<StudentType> students;
   private String filename;

   private int marksSheetColumnWidth = 6;         // default to 6; modified by "MarksColumnsDefaultWidth"
   private int extraWidthForNumericalColumns = 2; // extra width added to columns holding numeric assessment results

   CellStyles style;


   /**
    * Constructor - creates but does NOT run thread
    * 
    * @param messages
    */
   public ModuleSheetGenerator(MessagePanel messages) {
   }

   public String getSchemeFileName() {
      // Appends the configured CSV extension, for example "scheme" gives "scheme.csv" when no
      // extension is configured.
      return schemeFilename + Utils.getProperty("FILE_EXTENSION_CSV", ".csv");
   }

   /**
    * Must be called before start(), since run() reads these fields.
    */
   public void setUpWorkbook(List<StudentType> students,
         Markingscheme markingScheme,
         String filename) {
      this.students = students;
      this.markingScheme = markingScheme;
      this.filename = filename;
      // use the configured default width for marks columns if one has been defined
      if (markingScheme.getConfigurations().getMarksColumnsDefaultWidth() != null) {
         marksSheetColumnWidth = markingScheme.getConfigurations().getMarksColumnsDefaultWidth().intValue();
      }

   }

   /**
    * The thread run method that generates a multi-sheet Excel spreadsheet
    */
   @Override
   public void run() {

      System.out.println("ModuleSheetGenerator thread started...");
      FileOutputStream fos = null;
      try {
         // create a new workbook
         workBook = new XSSFWorkbook();
         
         // select the template workbook depending upon the number of assessments in a module
         int num = markingScheme.getAssessment().size();
         // The template is picked by the number of assessments, for example 3 gives
         // GraphTemplate3.xlsx and 11 gives GraphTemplate8.xlsx.
         if (num > 8) num = 8;   // clamp to Graphs with 8 assessments if more than this (or other non-standard)
         String templateFilename = "Resources/GraphTemplate" + num + ".xlsx";
         // The relative name is resolved against the package of LorlaRex, that is
         // lorlaRex/Resources/.
         try (InputStream templateStream = LorlaRex.class.getResourceAsStream(templateFilename))
         {
         	 // Replaces the blank workbook made above. If the template cannot be loaded, the blank
         	 // workbook is kept and generation goes on without the template's content.
         	 workBook = (XSSFWorkbook) WorkbookFactory.create(templateStream);
         	 
         	 // write module code and module name into cells A1 and B1 of the first sheet
         	 XSSFSheet xssfSheet = workBook.getSheetAt(0);  // get the first sheet, ie index = 0
         	 // Row 0 must exist in the template. A1 is created, but B1 is fetched, so the template
         	 // must already contain that cell.
         	 Row titlerow = xssfSheet.getRow(0);
       	   Cell titlecell = titlerow.createCell(0);
       	   titlecell.setCellValue(markingScheme.getOverview().getModuleCode());
       	   titlecell = titlerow.getCell(1);
       	   titlecell.setCellValue(markingScheme.getOverview().getModuleName());
       	   spreadsheets.Utils.appendProgressMessage("Read graph template from: '" + templateFilename + "'");
         }
         catch (IOException e)
         {
         	Utils.MessagePanel.displayError("Cannot read workbook (marking.jar/lorlaRex/Resources/)" + templateFilename);
         }
         catch (Exception e)
         {
         	Utils.MessagePanel.displayError("Invalid resource or bad Workbook format? (marking.jar/lorlaRex/Resources/)  " + templateFilename);
         }
         
        
         // Styles belong to one workbook in POI, so they are created only after the final workbook
         // object is known.
         style = new CellStyles(workBook); // defines consistent styles used throughout the workbook
         Utils.addStyleProperties(style);  // load all default and specified styles into the sheet

         // open the output stream for the generated spreadsheet
         try {
            fos = new FileOutputStream(filename);
         } catch (FileNotFoundException e) {
            Utils.MessagePanel.displayError("Can't open spreadsheet for writing: " + filename);
            throw new RuntimeException(e.getLocalizedMessage()); // ends through the catch below, which stops the messages thread
         }

         // set values indicating if row or column highlighting has been specified
         boolean
         highlight_columns = markingScheme.getOverview().getHighlighting().compareToIgnoreCase("columns") == 0,
         highlight_rows = markingScheme.getOverview().getHighlighting().compareToIgnoreCase("rows") == 0;

         // create a SINGLE students sheet object and populate the values etc
         studentsSheet = new StudentsSheet(workBook, style, markingScheme.getOverview(), markingScheme.getConfigurations());
         studentsSheet.HIGHLIGHTCOLUMNS = highlight_columns;
         studentsSheet.HIGHLIGHTROWS = highlight_rows;

         numberOfStudents = studentsSheet.createStudentSheet(students);

         // student sheet label range now used by summary sheet to establish module grade etc
         int extraColumns = 2;
         // The labelled region spans one column for each assessment plus two, for example 5
         // assessments give 7 columns.
         studentsSheet.createlabeledRegion(markingScheme.getAssessment().size() + extraColumns);

         // now create SINGLE summary sheet object and populate
         summarySheet = new SummarySheet(workBook,
               style,
               markingScheme.getOverview(),
               markingScheme.getConfigurations());
         summarySheet.HIGHLIGHTCOLUMNS = highlight_columns;
         summarySheet.HIGHLIGHTROWS = highlight_rows;

         summarySheet.createSummarySheet(students, studentsSheet);


         // create one new (Assignment) sheet for each of the assessments
         int assignmentNumber = 1;
         for (AssignmentType assessmentunit : markingScheme.getAssessment()) {
            Assignment assignment = new Assignment(workBook,
                  style,
                  markingScheme.getOverview(),
                  assessmentunit,
                  markingScheme.getConfigurations()
                  );
            assignment.createAssignment(studentsSheet, summarySheet, assignmentNumber);
            assignmentNumber++;
         }

         // Finally, add a Totals Column to the marks sheet to sum the contributions from all assessments
         studentsSheet.addTotalsColumn(marksSheetColumnWidth + extraWidthForNumericalColumns);

         // add a Totals Column to the summary sheet to sum the contributions from all assessments
         if (summarySheet != null) {
            summarySheet.addEmptyColumn(studentsSheet, marksSheetColumnWidth + extraWidthForNumericalColumns);
            summarySheet.addTotalsColumn(studentsSheet, marksSheetColumnWidth + extraWidthForNumericalColumns, markingScheme.getConfigurations().getPassmark().doubleValue());
            summarySheet.addReturnResultsColumn(marksSheetColumnWidth + extraWidthForNumericalColumns, markingScheme.getConfigurations().getPassmark().doubleValue());
            summarySheet.addFailCodeColumn(markingScheme.getConfigurations().getPassmark().doubleValue(), marksSheetColumnWidth + extraWidthForNumericalColumns);

            // finally define a labeled region on the summary sheet that contains all the data 
            summarySheet.createlabeledRegion();

            // Moves the sheet named "Summary" to the last position.
            workBook.setSheetOrder("Summary", workBook.getNumberOfSheets() - 1);
         }

         // Signal the messages thread to stop
         System.out.println("Signal the messages thread to stop...");

         try {
            //Write the workbook to the output stream and close the stream;
            workBook.write(fos);
            fos.close();
            spreadsheets.Utils.appendProgressMessage("<b>SUCCESS. Spreadsheet saved as: " + filename + "</b>");
         } catch (IOException e) {
            spreadsheets.Utils.appendProgressMessage("Unable to write spreadsheet file: " + filename + " (file permissions?)");
         }
      }

      catch (RuntimeException rte) {
         spreadsheets.Utils.appendProgressMessage("Unable to create spreadsheet...<br>" +
                  rte.getLocalizedMessage());

      }
      finally {
         // Closes the stream on every failure path. Closing it again after a successful write has
         // no effect.
         try { if (fos != null) fos.close(); } catch (IOException e) {}
      }

      // Reached after both success and a caught RuntimeException, so the progress flag is turned
      // off once generation ends.
      spreadsheets.Utils.ProgressListener = false;
      // give the utils time to finish (polling)
      try {
         Thread.sleep(1000);
      } catch (InterruptedException e) {
      }
      // Cleared only after the pause, so the last progress message can still be shown.
      spreadsheets.Utils.clearProgressMessage();
      System.out.println("ModuleSheetGenerator thread finished !");
   }


   /**
    * 
    * @param xmlSchemaName  
    * 
    * Read and unmashall the XML marking scheme file
    */
   public void unmarshalMarkingScheme(String xmlSchemaName) {

      JAXBContext jaxbContext = null;
      Unmarshaller u = null;
      // Cleared first so that a failed read never leaves an earlier scheme in place.
      markingScheme = null;

      try {
         jaxbContext = JAXBContext.newInstance(xmlSchemaName);
      } catch (Exception e) {
         System.out.println("Can't open schema: " + xmlSchemaName);
      }

      try {
         // If the context could not be created above, the failure surfaces here and the process
         // exits.
         u = jaxbContext.createUnmarshaller();
      } catch (Exception e) {
         System.out.println("Can't create unmarshaller " + xmlSchemaName);
         System.exit(1);
      }

      // use custom handler to capture XML specific validation errors
      // Unmarshalling errors are placed in listener variable so that they can be retrieved when unmarshalling is complete.
      XmlValidationListener vListener = new XmlValidationListener();
      try {
         u.setEventHandler(vListener);
      } catch (JAXBException  je) {
         System.out.println("WARNING: can't register XML validation handler\n" + je);
      }



      // instruct the jaxb processor to check marking scheme conforms to schema definition
      SchemaFactory schemaFactory = SchemaFactory.newInstance(javax.xml.XMLConstants.W3C_XML_SCHEMA_NS_URI);
      try {
         // Resolved against the working directory. If the file is missing, unmarshalling goes on
         // without schema validation.
         Schema schema = schemaFactory.newSchema(new File("Marking.xsd"));
         u.setSchema(schema);
      } catch (Exception e) {
         System.out.println("Can't find schema description");
      }

      // unsmarshal marking scheme (DTDs and external entities disabled)
      try (FileInputStream schemeStream = new FileInputStream(schemeFilename)) {
         XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
         xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
         xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
         // Assumes the document's root element maps to Markingscheme.
         markingScheme = (Markingscheme) u.unmarshal(xmlInputFactory.createXMLStreamReader(schemeStream));
      } catch (Exception e) {
         System.out.println("Can't unmarshall " + schemeFilename);
         System.exit(1);
      }


      // check for errors from XML schema validation when unmarshaling
      if (vListener.errorsOccured) {
         System.out.println("Validation errors when unmarshalling '" +
               schemeFilename +
               "'\n" +
               vListener.getProblems());
         System.out.println("Please correct the marking scheme description !");
         System.exit(1);

      }

      // Only reached with a scheme loaded, because every failure above exits the process.
      System.out.print("Marking scheme: '" + markingScheme.getOverview().getMarkingSchemeName() + "'");
      System.out.println("  Version: " + markingScheme.getOverview().getVersion());

      for (AssignmentType assessmentunit : markingScheme.getAssessment()) {
         System.out.println("Assignment: '" + assessmentunit.getName() + "'");
      }
   }
}
