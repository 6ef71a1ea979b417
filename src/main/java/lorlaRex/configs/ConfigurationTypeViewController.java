/*
 * Shows the marking scheme's spreadsheet settings as editable fields and starts generating the
 * marking workbook. updateView keeps the given ConfigurationType as the model and fills each
 * field, using the static defaults for values that are unset. updateLocalModel copies every field
 * back into that same object. Field actions, lost focus, leaving the tab (updateModel) and the
 * generate button all trigger it, so updateView must have set the model before any of them fire.
 * The workbook's file name comes from the parent's scheme file name and path, so it is recomputed
 * on every view refresh and before each generation.
 */
package lorlaRex.configs;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

import lorlaRex.BigDecimalPropertyView;
import lorlaRex.BigIntegerPropertyView;
import lorlaRex.LorlaRex;
import lorlaRex.LorlaRexTabable;
import lorlaRex.ScrollableStringTextView;
import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.ConfigurationType;
import uk.ac.vellemex.users.nns.marking.Markingscheme;

/**
 * The Spreadsheet tab: shows and edits the spreadsheet configuration of the marking scheme
 * and generates the marking workbook next to the marking scheme file
 */
public class ConfigurationTypeViewController extends JPanel implements ActionListener, FocusListener, KeyListener, LorlaRexTabable
{
	// Marking scheme defaults
	static public BigInteger defaultFeedbackDefaultWidth				= new BigInteger("30");
	static public BigInteger defaultIndividualCommentsDefaultWidth		= new BigInteger("35");
	static public BigInteger defaultMarksColumnsDefaultWidth			= new BigInteger("7");
	static public BigInteger defaultStudentIdDefaultWidth				= new BigInteger("15");
	static public BigInteger defaultGradeDescriptionRowHeightInPoints	= new BigInteger("40");
	static public BigInteger defaultSheetMagnification					= new BigInteger("125");
	/**
	 * These defaults only decide what the tab shows for unset values; the sheet builders use their
	 * own literal fallbacks (30, 35, 7, 15 and row height 40) when a value is unset.
	 */
	static public BigDecimal defaultPassmark							= new BigDecimal("40");
	
	private String spreadsheetFileLabelText = "Spreadsheet file: ";
	/**
	 * Shown after the label text while the parent has no scheme file name, since the workbook name
	 * cannot be derived yet.
	 */
	private String noSchemeFileText = "none - save the marking scheme first";
	private String generateButtonText = "Generate spreadsheet";

	/**
	 * Supplies the marking scheme, its file name and path, and receives no calls back from this
	 * tab beyond those reads.
	 */
	private LorlaRex parent;
	/**
	 * Set only by updateView; each write-back targets whichever configuration was shown last.
	 */
	private ConfigurationType model;
	// the workbook's file name: the marking scheme's file name and folder with ".xlsx" appended, null without a scheme file
	private String spreadsheetFilename;

	private BigIntegerPropertyView feedbackDefaultWidth;
	private BigIntegerPropertyView individualCommentsDefaultWidth;
	private BigIntegerPropertyView marksColumnsDefaultWidth;
	private BigIntegerPropertyView studentIdDefaultWidth;
	private BigIntegerPropertyView gradeDescriptionRowHeightInPoints;
	private BigIntegerPropertyView sheetMagnification;
	private BigDecimalPropertyView passmark;
	private ScrollableStringTextView coveringNote;
	private JLabel spreadsheetFileLabel;
	private JButton generateButton;

	public ConfigurationTypeViewController(LorlaRex parent)
	{
		Utils.debug(this, null);
		this.parent = parent;
		setLayout(new GridBagLayout());

		// Each view is given this controller as its listener, and each place call puts it on its
		// own row spanning both grid columns; only the covering note gets vertical weight 1, so it
		// alone takes the tab's spare height.
		feedbackDefaultWidth = place(new BigIntegerPropertyView("Feedback column width: ", null, this), 0, 0,
				"Width (in characters) of the feedback columns of the spreadsheet");
		individualCommentsDefaultWidth = place(new BigIntegerPropertyView("Individual comments column width: ", null, this), 1, 0,
				"Width (in characters) of the individual comments column");
		marksColumnsDefaultWidth = place(new BigIntegerPropertyView("Marks columns width: ", null, this), 2, 0,
				"Width (in characters) of the columns holding marks");
		studentIdDefaultWidth = place(new BigIntegerPropertyView("Student ID column width: ", null, this), 3, 0,
				"Width (in characters) of the student ID column");
		gradeDescriptionRowHeightInPoints = place(new BigIntegerPropertyView("Grade description row height (points): ", null, this), 4, 0,
				"Height (in points) of the rows describing the grades");
		passmark = place(new BigDecimalPropertyView("Pass mark (%): ", null, this), 5, 0,
				"The module mark needed to pass; lower results get a fail code");
		sheetMagnification = place(new BigIntegerPropertyView("Sheet magnification (%): ", null, this), 6, 0,
				"Zoom of the marking sheets when the workbook is opened");
		coveringNote = place(new ScrollableStringTextView("Covering note: ", "", 5, this), 7, 1,
				"Note placed before every student's feedback\n(used where an assessment has no covering note of its own)");

		// Row 8 holds the file label on the left and the generate button in the right-hand column.
		GridBagConstraints constraints = new GridBagConstraints();
		Utils.resetConstraints(constraints, 8, 0, GridBagConstraints.WEST);
		// Weight 1 gives the label's column all spare width, so the EAST-anchored button sits at
		// the right edge.
		constraints.weightx = 1;
		spreadsheetFileLabel = new JLabel();
		add(spreadsheetFileLabel, constraints);

		generateButton = new JButton(generateButtonText);
		generateButton.setToolTipText(Utils.makeToolTip("Create the marking workbook (.xlsx) for the cohort\nnext to the marking scheme file"));
		new Utils().addButtonIcon(generateButton, Utils.wysiwygIconDir48 + "save.png");
		generateButton.addActionListener(this);
		Utils.resetConstraints(constraints, 8, 1, GridBagConstraints.EAST);
		add(generateButton, constraints);
	}

	// adds a field view across the tab's width on the given row
	private <V extends JPanel> V place(V view, int row, double weighty, String toolTip)
	{
		view.setToolTipText(Utils.makeToolTip(toolTip));
		GridBagConstraints constraints = new GridBagConstraints();
		Utils.resetConstraints(constraints, row, 0, GridBagConstraints.WEST);
		// Spanning two columns keeps the field rows as wide as the label and button on row 8
		// together.
		constraints.gridwidth = 2;
		constraints.weightx = 1;
		// 0 for the number fields and 1 for the covering note, so growing the window enlarges only
		// the note.
		constraints.weighty = weighty;
		constraints.fill = GridBagConstraints.BOTH;
		add(view, constraints);
		return view;
	}

	/**
	 * Null fallback for any type, for example or(null, 30) gives 30 and or(35, 30) gives 35.
	 */
	private static <T> T or(T value, T defaultValue)
	{
		return value != null ? value : defaultValue;
	}

	/**
	 * shows the configuration; missing (optional) values show the defaults
	 */
	public void updateView(ConfigurationType c)
	{
		// Stored before the fields are filled, so write-backs fired while filling already reach
		// the new configuration.
		model = c;
		feedbackDefaultWidth.updateView(or(c.getFeedbackDefaultWidth(), defaultFeedbackDefaultWidth));
		individualCommentsDefaultWidth.updateView(or(c.getIndividualCommentsDefaultWidth(), defaultIndividualCommentsDefaultWidth));
		marksColumnsDefaultWidth.updateView(or(c.getMarksColumnsDefaultWidth(), defaultMarksColumnsDefaultWidth));
		studentIdDefaultWidth.updateView(or(c.getStudentIdDefaultWidth(), defaultStudentIdDefaultWidth));
		gradeDescriptionRowHeightInPoints.updateView(or(c.getGradeDescriptionRowHeightInPoints(), defaultGradeDescriptionRowHeightInPoints));
		passmark.updateView(or(c.getPassmark(), defaultPassmark));
		sheetMagnification.updateView(or(c.getSheetMagnification(), defaultSheetMagnification));
		// An unset covering note shows as empty text.
		coveringNote.updateView(or(c.getCoveringNote(), ""));
		// A newly shown scheme may come from a different file, so the workbook name and label are
		// rebuilt.
		resetSpreadsheetFilenames();
		validate();
	}

	/**
	 * writes the shown values back into the configuration
	 */
	public void updateLocalModel()
	{
		// Whatever the fields hold is written, including defaults shown for unset values, so after
		// a write-back those values are stored explicitly in the scheme.
		model.setFeedbackDefaultWidth(feedbackDefaultWidth.getValue());
		model.setIndividualCommentsDefaultWidth(individualCommentsDefaultWidth.getValue());
		model.setMarksColumnsDefaultWidth(marksColumnsDefaultWidth.getValue());
		model.setStudentIdDefaultWidth(studentIdDefaultWidth.getValue());
		model.setGradeDescriptionRowHeightInPoints(gradeDescriptionRowHeightInPoints.getValue());
		model.setPassmark(passmark.getValue());
		model.setSheetMagnification(sheetMagnification.getValue());
		model.setCoveringNote(coveringNote.getValue());
	}

	@Override
	public void updateModel()
	{
		updateLocalModel();
	}

	/**
	 * the workbook follows the marking scheme file: same folder, same name (extension added if missing) + ".xlsx",
	 * as the command line generator names it
	 */
	public void resetSpreadsheetFilenames()
	{
		// Example: name "scheme.xml" keeps its name and becomes "scheme.xml.xlsx"; name "scheme"
		// first gets LorlaRex.appFileExtension appended. The path is joined with no separator
		// added.
		String scheme = parent.getFileNameOnly();
		// Cleared first so that a scheme without a file name keeps no workbook name left over from
		// an earlier scheme.
		spreadsheetFilename = null;
		if (scheme != null)
		{
			if (!scheme.endsWith(".xml") && !scheme.endsWith(LorlaRex.appFileExtension))
				scheme += LorlaRex.appFileExtension;
			spreadsheetFilename = parent.getFilePathOnly() + scheme + ".xlsx";
		}
		spreadsheetFileLabel.setText(spreadsheetFileLabelText + or(spreadsheetFilename, noSchemeFileText));
	}

	/**
	 * generates the workbook in its own thread; a second thread posts the progress messages
	 */
	private void generateSpreadsheet()
	{
		// Fields go into the model first so the generator reads current values. The name is then
		// recomputed in case the scheme was saved under a new name since the last refresh.
		updateLocalModel();
		resetSpreadsheetFilenames();
		Markingscheme scheme = parent.getMarkingScheme();
		// Both are needed: the file name gives the output path and the cohort supplies the student
		// rows.
		if (spreadsheetFilename == null || scheme.getCohort() == null)
		{
			Utils.MessagePanel.displayError("Save the marking scheme and load its student cohort before generating the spreadsheet");
			return;
		}
		ModuleSheetGenerator generator = new ModuleSheetGenerator(Utils.MessagePanel);
		// The workbook is set up with the students, scheme and output name before the generator is
		// started.
		generator.setUpWorkbook(scheme.getCohort().getStudents(), scheme, spreadsheetFilename);
		// the messages thread stops when there is no message: switch the listener on and post one first
		spreadsheets.Utils.ProgressListener = true;
		spreadsheets.Utils.appendProgressMessage("Generating spreadsheet: " + spreadsheetFilename);
		generator.start();
		new SpreadsheetGeneratorMessages().start();
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		// Any other source is one of the field views, whose action means its value changed.
		if (evt.getSource() == generateButton)
			generateSpreadsheet();
		else
			updateLocalModel();
	}

	@Override public void focusGained(FocusEvent fevt) {}
	@Override public void focusLost(FocusEvent fevt) { updateLocalModel(); }
	@Override public void keyPressed(KeyEvent arg0) {}
	@Override public void keyTyped(KeyEvent arg0) {}
	/**
	 * Commits the formatted field's text on each key release so the value is current without
	 * leaving the field. Text that doesn't parse is ignored and the last committed value stays.
	 * The source must be a JFormattedTextField for the cast to succeed.
	 */
	@Override public void keyReleased(KeyEvent arg0)
	{
		try
		{
			((JFormattedTextField)arg0.getSource()).commitEdit();
		}
		catch (ParseException e) {}
	}
}
