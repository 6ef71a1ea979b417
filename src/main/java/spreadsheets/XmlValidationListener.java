package spreadsheets;

import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;

/**
 * This class provides an extension of ValidationEventHandler and is receives
 * the messages and warnings raised when marking scheme is XML marshalled.
 * 
 */
public class XmlValidationListener implements ValidationEventHandler {

	/**
	 * There is public access to the validation errors that occurred when attempting to convert the MarkingScheme to XML.
	 */
	public StringBuffer validationErrors = new StringBuffer();

	/**
	 * There is public access to the validation warnings that occurred when attempting to convert the MarkingScheme to XML.
	 */
	public StringBuffer validationWarnings = new StringBuffer();

	/**
	 * This is true if any errors or warnings occurred during marshalling, otherwise false;
	 */
	public boolean errorsOccured;

	/**
	 * Stores a given ValidationEvent - messages and warnings - raised during XML validation.
	 * 
	 * @param ve ValidationEvent that contains the line and character position
	 * @return true if marshalling is to continue, otherwise false.
	 */
	@Override
	public boolean handleEvent(ValidationEvent ve) {
	
		// This is reset on every event, so after a run it reflects only the last event received,
		// not the whole marshal.
		errorsOccured = false;
		
	    // Fatal errors and ordinary errors share the errors buffer. Each entry gives the locator's
	    // line and column, then the message.
	    if (ve.getSeverity() == ValidationEvent.FATAL_ERROR ||
	    	  ve.getSeverity() == ValidationEvent.ERROR) {
	    	validationErrors.append("Error: ");
	    	validationErrors.append("Line: " + ve.getLocator().getLineNumber() + " ");
	    	validationErrors.append("Character:  " + ve.getLocator().getColumnNumber() + "\n");
	    	validationErrors.append(ve.getMessage()).append("\n");
	    	errorsOccured = true;
	    }
	    
	    if (ve.getSeverity() == ValidationEvent.WARNING) {
	    	validationWarnings.append("Warning: ");
	    	validationWarnings.append("Line: " + ve.getLocator().getLineNumber() + " ");
	    	validationWarnings.append("Character:  " + ve.getLocator().getColumnNumber() + "\n");
	    	validationWarnings.append(ve.getMessage()).append("\n");
	    	errorsOccured = true;
	    }	
	    
		// Always returning true keeps marshalling going, so every problem is collected rather than
		// only the first.
		return true;
		
	}

	/**
	 * Gets the problems that occurred during the XML validation.
	 * 
	 * @return a String containing the errors and warnings, empty if none
	 */
	public String getProblems() {
		// Errors are always listed before warnings, whatever order they arrived in.
		return validationErrors.toString() + validationWarnings.toString();
	}
	
}
