package spreadsheets;

import java.awt.Component;
import java.net.URL;

import javax.swing.JOptionPane;

import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFDataValidationHelper;
import org.apache.poi.xssf.usermodel.XSSFSheet;

/**
 * Static helpers for sheet names, cell labels, progress messages and cell prompts. The static
 * fields are shared by every caller in the JVM, so the progress flag and buffer act as one global
 * channel.
 */
public class Utils {

	/**
	 * Convert a column number (0-based) into its equivalent spreadsheet column of A, B,...,Z, AA, AB, ...
	 * Only produces valid names up to ZZ.
	 * 
	 * @param col a base 0 column number
	 * @return a string containing the equivalent column name e.g. if the col = 0 then "A" etc.
	 */
	public static StringBuffer findColumn(int col) {
				
		// Valid input is 0 to 701. Example: col 27 gives 27 / 26 - 1 = 0, so 'A', and 27 % 26 = 1,
		// so 'B', which makes "AB". Col 701 gives "ZZ", the last name whose first letter stays
		// within A-Z.
		StringBuffer result = new StringBuffer();
		final int base = 26;
		final char baseChar = 'A';

		int firstColumn;
	
		// The leading letter is only added from col 26 upward, so col 25 is "Z" and col 26 is
		// "AA".
		if (col >= base)	// 0-25 are single letters only
		{
			// get something like A from col 26
			firstColumn = (col / base) - 1;
			result.append((char)(firstColumn + baseChar));
		}
		
		// The remainder always gives the last letter: 0 is 'A' and 25 is 'Z'.
		int secondColumn = col % base;

		result.append((char)(secondColumn + baseChar));

		return result;

	}
	
	/**
	 * Convert a row number (0-based) into its equivalent spreadsheet row, note row 1 is the first row 
	 * as Java uses a base 0 array style numbering return row + 1;
	 * 
	 * @param row a base 0 row number
	 * @return a string containing the equivalent row name e.g. if the row = 0 then "1" etc.
	 */
	public static StringBuffer findRow(int row) {
		
		StringBuffer result = new StringBuffer();

		// The int is appended as decimal text, so row 0 becomes "1" and row 9 becomes "10".
		result.append(row + 1);

		return result;
		
	}
	 	
	// need to surround the string with single quotes
	public static String protect(String s)  {
	
		// The text is wrapped exactly as given, so "My Sheet" becomes "'My Sheet'". Quotes already
		// inside s are left untouched.
		StringBuilder sb = new StringBuilder("'");
		sb.append(s);
		sb.append("'");
		return sb.toString();
	}
	
	// replaces the spaces in the name with underscores
	public static String createXSSFName(String s) {
		
		// replaceAll takes a regex, but a single space matches only itself. Tabs and other
		// whitespace stay, so "Task 1 Marks" becomes "Task_1_Marks".
		String result = s.replaceAll(" ", "_");

		return result;

	}
	
	// names longer than 20 characters are truncated to their first 19 characters
	public static String createXSSFSheetName(String s) {
		
		// A 20-character name is returned unchanged. A 21-character name drops to its first 19
		// characters.
		if (s.length() > 20)
			return s.substring(0, 19);
		
		return s;
		
	}
	
	/**
	 * The directory, relative to ModuleSheetGenerator, which contains the schema files.
	 */
	public static String schemaDirectory = "XMLSchemas/";
	
	/**
	 * Gets a handle on the schema file specified.
	 * 
	 * @param schemaName a schema name e.g. "markingScheme.xsd"
	 * @return the URL which points to the schema file which is enclosed as part of the jar
	 */
	public URL getMarkingSchemaFile(String schemaName) {
		// find the schema file in the jar
		URL myURL = ModuleSheetGenerator.class.getResource(schemaDirectory + schemaName);
		
		// This is null when no resource of that name sits under the path relative to
		// ModuleSheetGenerator's package. There is no leading slash, so the lookup is not from the
		// jar root.
		return myURL;
	}

	/**
	 * @param s a string of characters for an Excel label
	 * @return false if invalid characters are present or true if its possibly valid
	 */
	public static boolean checkValidExcelLabel(String s) {

		// only letters, digits, periods, underscores and spaces are accepted
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Only the ASCII ranges count, so an accented letter such as 'é' fails. The character
			// set must match makeValidExcelLabel's.
			if ( (c < 'a' || c > 'z') &&
			     (c < 'A' || c > 'Z') &&
				 (c < '0' || c > '9') &&
				 c != '.' &&
				 c != '_' &&
				 c != ' ' ) {
				return false;
			}
		}
		
		// An empty string has no characters to reject, so it is reported as valid.
		return true;

	}
	
	/**
	 * Take the supplied string and turn it into a valid Excel label.
	 * 
	 * @param s a string of characters for an Excel label
	 * @return the supplied string with all invalid characters replaced
	 */
	public static String makeValidExcelLabel(String s) {

		StringBuffer sb = new StringBuffer();

		// any character other than letters, digits, periods, underscores and spaces becomes an underscore
		for (int i = 0; i < s.length(); i++) {
			
			char c = s.charAt(i);
			
			// The same set is used as in checkValidExcelLabel, so the result always passes that
			// check. The length is kept: "Q1(a)" becomes "Q1_a_".
			if ( (c < 'a' || c > 'z') &&
			     (c < 'A' || c > 'Z') &&
				 (c < '0' || c > '9') &&
				 c != '.' &&
				 c != '_' &&
				 c != ' ' ) {
				c = '_';
			}

			sb.append( c );
			
		}
		
		return sb.toString();

	}
		
	/**
	 * Determines if the progress messages are to be sent to the Progress listener display or not. If not
	 * then writes them to standard output.
	 */
	public static boolean ProgressListener = false; 
	
	// holds the message currently being assembled
	private static StringBuffer currentMessage = null;
	
	/**
	 * Records the particular message and appends it to message queue which is served by progress page.
	 * 
	 * @param message a String containing the message
	 */
	public static void appendProgressMessage(String message) {
						
		// With the listener on, lines are buffered and joined with "<BR>" for HTML display. With
		// it off, they are printed at once and never buffered, so getProgressMessage stays null.
		if (ProgressListener) {
			// is this beginning of a new one?
			if (currentMessage == null)
				currentMessage = new StringBuffer();
			// append this message BR to make it easy
			currentMessage.append(message + "<BR>");
		}
		else
			System.out.println(message);
		
	}
	
	/**
	 * Clears the StringBuffer associated with the current message.
	 */
	public static void clearProgressMessage() {
		// After this, getProgressMessage returns null until the next append starts a new buffer.
		if (currentMessage != null)
			currentMessage = null;
	}
	
	/**
	 * Fetches the progress message. This is public so it can be used by the progress listener.
	 * 
	 * @return either null or a String containing the progress message
	 */
	public static String getProgressMessage() {
			
		// null means nothing has been appended since the last clear, or the listener is off.
		if (currentMessage != null) {
			return currentMessage.toString();
		} else
			return null;
	}

	/**
	 * Houses the number of decimal places to output in all feedback (individual and general) 
	 */
	public static int nDecimalPlaces = 2;
	
	/**
	 * Does this look like a student REF we can use for individual feedback.
	 * 
	 * @todo Returns true if it is numeric and has at least six numeric characters, otherwise false
	 * (this rule will need some replacing when we no longer have numeric only Student Reference Numbers).
	 */
	public static int lengthOfStudentReferenceNumber = 6; // smallest length of Student ID is six digits
	/**
	 * potentialREF must not be null. "12345" fails on length, "123456" and "0012345" pass, and
	 * "12345a" fails on the letter. An empty string fails the length test.
	 */
	public static boolean isStudentREF(String potentialREF) {
						
		// must be at least minimum number of digits
		if (potentialREF.length() < lengthOfStudentReferenceNumber)
			return false;
		
		// must be all digits too
		for (int i = 0; i < potentialREF.length(); i++) {
			char c = potentialREF.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		
		return true;
		
	}
	
	/**
	 * Adds a message to whatever cell in the sheet is associated with this address. This method is intended to
	 * be used for cells holding formulas which should not be interfered with; entering a value shows an error box.
	 * 
	 * @param xssfSheet the sheet to add the validation to
	 * @param addressList the cell addresses for which the message is to be added
	 * @param message the message to display in a message prompt
	 */
	public static void dontMessTheFormulaMessage(XSSFSheet xssfSheet, CellRangeAddressList addressList, String message) {

		// The custom formula FALSE rejects every entry in the range. The prompt appears when the
		// cell is selected, and the error box appears when a value is typed.
		XSSFDataValidationHelper dataValidationHelper = new XSSFDataValidationHelper(xssfSheet);
		
	    // constraint : a formula that is always false, so every value entered is refused
	    DataValidationConstraint dvConstraint = dataValidationHelper.createCustomConstraint("FALSE");
	    // the actual data validation
	    DataValidation dataValidation = dataValidationHelper.createValidation(dvConstraint, addressList);

	    // prompt the user with the message appropriate to the cell
	    dataValidation.createPromptBox("STOP !", message);

		// make sure its displayed for this cell
		dataValidation.setShowPromptBox(true);

		// empty cells are not allowed
		dataValidation.setEmptyCellAllowed(false);
		
		// ensures that the error message is shown
		dataValidation.setShowErrorBox(true);
		
		dataValidation.setEmptyCellAllowed(false);
		
		// the error box shown when invalid data is entered
		dataValidation.createErrorBox("Don't mess up the formula !", "Do yourself a favour and Cancel...");
		
		// The validation only takes effect once it is added to the sheet. Each call adds a further
		// validation, even for a range already covered.
		xssfSheet.addValidationData(dataValidation);

	}
	
	/**
	 * Adds a message to whatever cell in the sheet is associated with this address. This method is intended to
	 * be used to add messages which may not be needed.
	 * 
	 * @param xssfSheet the sheet to add the validation to
	 * @param addressList the cell addresses for which the message is to be added
	 * @param message the message to display in a message prompt
	 */
	public static void noEffectMessage(XSSFSheet xssfSheet, CellRangeAddressList addressList, String message) {

		// The constraint is an integer not equal to 1, and the second value is not used by
		// NOT_EQUAL. Unlike dontMessTheFormulaMessage, no error box is requested here.
		XSSFDataValidationHelper dataValidationHelper = new XSSFDataValidationHelper(xssfSheet);
		
		//define the values string
		String[] strings = new String[] { "1", "1" };
	
	    // constraint : integer not equal to 1
	    DataValidationConstraint dvConstraint = dataValidationHelper.createNumericConstraint(DataValidationConstraint.ValidationType.INTEGER,
		          DataValidationConstraint.OperatorType.NOT_EQUAL,
		          strings[0],
		          strings[1]);
	    // the actual data validation
	    DataValidation dataValidation = dataValidationHelper.createValidation(dvConstraint, addressList);

	    // prompt the user with the message appropriate to the cell
	    dataValidation.createPromptBox("STOP !", message);

		// make sure its displayed for this cell
		dataValidation.setShowPromptBox(true);

		// empty cells are not allowed
		dataValidation.setEmptyCellAllowed(false);
		
		xssfSheet.addValidationData(dataValidation);

	}
	
	/**
	 * Adds a message to whatever cell in the sheet is associated with this address. This method is intended to
	 * be used to add messages which may not be needed.
	 * 
	 * @param xssfSheet the sheet to add the validation to
	 * @param addressList the cell addresses for which the message is to be added
	 * @param message the message to display in a message prompt
	 */
	public static void noteMessage(XSSFSheet xssfSheet, CellRangeAddressList addressList, String message) {

		// This is the same constraint as noEffectMessage. Only the prompt title differs.
		XSSFDataValidationHelper dataValidationHelper = new XSSFDataValidationHelper(xssfSheet);
		
		//define the values string
		String[] strings = new String[] { "1", "1" };
	
	    // constraint : integer not equal to 1
	    DataValidationConstraint dvConstraint = dataValidationHelper.createNumericConstraint(DataValidationConstraint.ValidationType.INTEGER,
		          DataValidationConstraint.OperatorType.NOT_EQUAL,
		          strings[0],
		          strings[1]);
	    // the actual data validation
	    DataValidation dataValidation = dataValidationHelper.createValidation(dvConstraint, addressList);

	    // prompt the user with the message appropriate to the cell
	    dataValidation.createPromptBox("NOTE:", message);

		// make sure its displayed for this cell
		dataValidation.setShowPromptBox(true);

		// empty cells are not allowed
		dataValidation.setEmptyCellAllowed(false);
		
		xssfSheet.addValidationData(dataValidation);

	}
	
	/**
	 * Displays messages in a popup dialog for supplied parent.
	 * 
	 * @param message the message to be displayed
	 * @param parent the Dialog parent from which it is to appear
	 */
	public static void messageDialog(String message, Component parent) {
		
		// The custom options array replaces the YES_NO buttons, so only OK is offered. The dialog
		// is modal and its return value is ignored.
		Object[] options = {"OK"};
		
		// displays the supplied message with a single OK button
		JOptionPane.showOptionDialog(parent,
				message,
				"Information",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE,
				null,
				options,
				options[0]);
		
	}
	
}
