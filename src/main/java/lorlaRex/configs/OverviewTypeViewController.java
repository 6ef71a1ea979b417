/*
 * Edits the module details held in the scheme's OverviewType and the cohort's year, and runs new,
 * open and save of marking scheme files through the parent LorlaRex. updateView keeps the given
 * OverviewType as the model and reads the year and the student count from the parent's current
 * scheme. updateModel writes them back, creating a cohort when a year is typed for a scheme that
 * has none. Saving needs a cohort because the file name is built from the scheme name and the
 * cohort's year. After saving, the workbook name on the Spreadsheet tab is refreshed through the
 * parent.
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
import java.io.File;
import java.math.BigInteger;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

import lorlaRex.BigDecimalPropertyView;
import lorlaRex.LorlaRex;
import lorlaRex.LorlaRexTabable;
import lorlaRex.StringPropertyView;
import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.CohortType;
import uk.ac.vellemex.users.nns.marking.Markingscheme;
import uk.ac.vellemex.users.nns.marking.ObjectFactory;
import uk.ac.vellemex.users.nns.marking.OverviewType;

/**
 * The Module tab: shows and edits the module details of the marking scheme and the cohort's year,
 * creates, opens and saves marking scheme files and shows the cohort information
 */
public class OverviewTypeViewController extends JPanel implements ActionListener, FocusListener, KeyListener, LorlaRexTabable
{
	// Marking scheme defaults: the student list layout the spreadsheet generator assumes
	static public BigInteger defaultStudentListFirstStudentRow	= new BigInteger("3");
	static public BigInteger defaultStudentListIdColumn			= new BigInteger("0");
	static public BigInteger defaultStudentListNameColumn		= new BigInteger("1");
	static public BigInteger defaultStudentListEmailColumn		= new BigInteger("2");
	static public String defaultStudentListName					= "student_list.xlsx";

	private LorlaRex parent;
	/**
	 * Set only by updateView; updateModel writes into it, so it must be shown before any
	 * write-back.
	 */
	private OverviewType model;

	private StringPropertyView markingSchemeName;
	private BigDecimalPropertyView version;
	private StringPropertyView moduleCode;
	private StringPropertyView moduleName;
	private StringPropertyView year;
	/**
	 * The selected string is stored unchanged as the overview's highlighting.
	 */
	private JComboBox<String> highlighting = new JComboBox<String>(new String[] {"ROWS", "COLUMNS"});
	private JLabel studentInfo = new JLabel();
	private JButton newButton = new JButton("New");
	private JButton openButton = new JButton("Open");
	private JButton saveButton = new JButton("Save");
	private JButton saveAsButton = new JButton("Save as");
	/**
	 * One chooser serves both opening files and choosing save folders, so choose resets its mode
	 * and title on each use.
	 */
	private JFileChooser filechooser = new JFileChooser(Utils.WorkingDir);

	public OverviewTypeViewController(LorlaRex parent)
	{
		Utils.debug(this, null);
		this.parent = parent;
		Utils utils = new Utils();
		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		// Rows 0 to 4 are text or number fields spanning all four button columns.
		markingSchemeName = place(new StringPropertyView("Marking scheme (file) name: ", "", this), 0,
				"Name of the marking scheme; the file is saved as\n<name>_<year>" + LorlaRex.appFileExtension);
		version = place(new BigDecimalPropertyView("Version: ", null, this), 1, "Version of the marking scheme");
		moduleCode = place(new StringPropertyView("Module code: ", "", this), 2, "Code of the module");
		moduleName = place(new StringPropertyView("Module name: ", "", this), 3, "Name of the module");
		moduleName.setSpellChecking();
		year = place(new StringPropertyView("Year: ", "", this), 4,
				"Year of the student cohort, part of the file name\n<name>_<year>" + LorlaRex.appFileExtension);

		// Row 5 puts the highlighting label and its combo box side by side in the first two
		// columns.
		Utils.resetConstraints(constraints, 5, 0, GridBagConstraints.WEST);
		add(new JLabel("Highlighting: "), constraints);
		highlighting.setToolTipText(Utils.makeToolTip("Highlight the rows or the columns of the marking spreadsheet"));
		Utils.resetConstraints(constraints, 5, 1, GridBagConstraints.WEST);
		add(highlighting, constraints);

		utils.setLabelIcon(studentInfo, Utils.simplisticaIconDir16 + "users.png");
		Utils.resetConstraints(constraints, 6, 0, GridBagConstraints.NORTHWEST);
		// Spanning four columns with vertical weight 1 gives this row the spare height and keeps
		// the buttons on the last row.
		constraints.gridwidth = 4;
		constraints.weighty = 1;
		add(studentInfo, constraints);

		// The three arrays are matched by index: button i gets tips[i] and icons[i] and goes into
		// column i of row 7.
		JButton[] buttons = {newButton, openButton, saveButton, saveAsButton};
		String[] tips = {"Start a new, empty marking scheme", "Open a marking scheme file (" + LorlaRex.appFileExtension + " or .xml)",
				"Save the marking scheme (with the results) in its folder", "Save the marking scheme (with the results) in another folder"};
		String[] icons = {Utils.simplisticaIconDir16 + "add.png", Utils.wysiwygIconDir16 + "filebrowser.png",
				Utils.wysiwygIconDir16 + "save.png", Utils.wysiwygIconDir16 + "save.png"};
		for (int i = 0; i < buttons.length; i++)
		{
			buttons[i].setToolTipText(Utils.makeToolTip(tips[i]));
			utils.addButtonIcon(buttons[i], icons[i]);
			buttons[i].addActionListener(this);
			Utils.resetConstraints(constraints, 7, i, GridBagConstraints.WEST);
			add(buttons[i], constraints);
		}
		// The accepted extensions are literal strings, separate from LorlaRex.appFileExtension
		// used in the description; the filter compares them case-insensitively.
		filechooser.setFileFilter(new FileNameExtensionFilter("Marking scheme (" + LorlaRex.appFileExtension + ", .xml)", "mfax", "xml"));
	}

	// adds a field view across the tab's width on the given row
	private <V extends JPanel> V place(V view, int row, String toolTip)
	{
		view.setToolTipText(Utils.makeToolTip(toolTip));
		GridBagConstraints constraints = new GridBagConstraints();
		Utils.resetConstraints(constraints, row, 0, GridBagConstraints.WEST);
		// Four columns wide matches the button row, and HORIZONTAL fill without vertical weight
		// keeps the fields at their natural height.
		constraints.gridwidth = 4;
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		add(view, constraints);
		return view;
	}

	/**
	 * shows the module details, the cohort's year and the cohort information
	 */
	public void updateView(OverviewType o)
	{
		model = o;
		markingSchemeName.updateView(o.getMarkingSchemeName());
		version.updateView(o.getVersion());
		moduleCode.updateView(o.getModuleCode());
		moduleName.updateView(o.getModuleName());
		// A stored value that is neither "ROWS" nor "COLUMNS" leaves the current selection
		// unchanged, since the combo box is not editable.
		highlighting.setSelectedItem(o.getHighlighting());
		// The year belongs to the cohort, not the overview, so a scheme without a cohort shows an
		// empty year.
		CohortType cohort = parent.getMarkingScheme().getCohort();
		year.updateView(cohort == null ? "" : cohort.getYear());
		UpdateStudentInfoArea();
		validate();
	}

	/**
	 * shows the number of students of the cohort, or that none is loaded yet
	 */
	public void UpdateStudentInfoArea()
	{
		CohortType cohort = parent.getMarkingScheme().getCohort();
		// A missing cohort and a cohort with no students both show the same hint.
		if (cohort == null || cohort.getStudents().isEmpty())
			studentInfo.setText("No students loaded yet (import the cohort on the BlackBoard tab)");
		else
			studentInfo.setText("Cohort " + cohort.getYear() + ": " + cohort.getStudents().size() + " students");
	}

	/**
	 * writes the shown values back into the marking scheme; a year entered for a scheme without cohort creates the cohort
	 */
	@Override
	public void updateModel()
	{
		model.setMarkingSchemeName(markingSchemeName.getValue());
		model.setVersion(version.getValue());
		model.setModuleCode(moduleCode.getValue());
		model.setModuleName(moduleName.getValue());
		model.setHighlighting((String) highlighting.getSelectedItem());
		Markingscheme scheme = parent.getMarkingScheme();
		// Example: with no cohort, an empty year creates nothing, while "y1" creates a cohort with
		// that year. With an existing cohort, the year is always overwritten, even by an empty
		// string. This assumes getValue never returns null.
		String y = year.getValue();
		if (scheme.getCohort() == null && !y.isEmpty())
			scheme.setCohort(new ObjectFactory().createCohortType());
		if (scheme.getCohort() != null)
			scheme.getCohort().setYear(y);
	}

	/**
	 * saves the marking scheme as <marking scheme name>_<year>.mfax in the folder of its file
	 * 
	 * @param chooseFolder choose the folder first (always done when the scheme has no file yet)
	 * @param updateModelFirst write this tab's fields into the scheme first (false when another tab saves)
	 */
	public void saveMarkingScheme(boolean chooseFolder, boolean updateModelFirst)
	{
		if (updateModelFirst)
			updateModel();
		Markingscheme scheme = parent.getMarkingScheme();
		// Checked before any folder dialog, since the file name needs the cohort's year.
		if (scheme.getCohort() == null)
		{
			Utils.MessagePanel.displayError("Enter the 'Year' on the Module tab first: the marking scheme is saved as "
					+ "'<Marking scheme (file) name>_<Year>" + LorlaRex.appFileExtension + "'");
			return;
		}
		// Save asks for a folder only when the scheme has no file yet; Save as always asks.
		// Cancelling leaves the file name and path unchanged and saves nothing.
		if (chooseFolder || parent.getFileNameOnly() == null)
		{
			File folder = choose(JFileChooser.DIRECTORIES_ONLY, "Save marking scheme in folder", "Save here");
			if (folder == null)
				return;
			parent.setMarkingSchemePathOnly(folder.getPath());
		}
		// Rebuilt on every save. Example: name "exam" and year "y1" give path + "exam_y1" +
		// appFileExtension, so editing either value and saving writes a new file and leaves the
		// old one in place.
		parent.setMarkingSchemePathAndFileName(parent.getFilePathOnly() + scheme.getOverview().getMarkingSchemeName()
				+ "_" + scheme.getCohort().getYear() + LorlaRex.appFileExtension);
		parent.marshalMarkingScheme();
		// Keeps the Spreadsheet tab's workbook name in step with the new scheme file.
		parent.resetSpreadsheetFilenames();
	}

	/**
	 * writes the silent backup copy beside the marking scheme file
	 */
	public void saveBackupMarkingScheme()
	{
		parent.marshalBackupMarkingScheme();
	}

	/**
	 * loads the marking scheme file and shows it in every tab; if it can't be loaded the current scheme and its file stay
	 */
	public void openMarkingScheme(String pathAndFilename)
	{
		// The full path and name of the current file, or null when there is none, to restore if
		// loading fails.
		String previous = parent.getFileNameOnly() == null ? null : parent.getFilePathOnly() + parent.getFileNameOnly();
		// Set before loading; when loading returns null it is reset to the previous value, so the
		// current scheme and its file stay as they were.
		parent.setMarkingSchemePathAndFileName(pathAndFilename);
		Markingscheme scheme = parent.unmarshalMarkingScheme(pathAndFilename, true);
		if (scheme == null)
		{
			parent.setMarkingSchemePathAndFileName(previous);
			return;
		}
		// Every tab is refreshed from the new scheme, this one included.
		parent.setMarkingScheme(scheme);
		parent.updateAllViews();
	}

	// the file or folder chosen by the user, null if cancelled
	private File choose(int mode, String title, String approveText)
	{
		// Mode and title are reset on each call because the same chooser alternates between files
		// and folders.
		filechooser.setFileSelectionMode(mode);
		filechooser.setDialogTitle(title);
		return filechooser.showDialog(this, approveText) == JFileChooser.APPROVE_OPTION ? filechooser.getSelectedFile() : null;
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource() == newButton)
		{
			// The current scheme is replaced only after confirmation, and every view is then
			// refreshed from the fresh one.
			if (Utils.confirmDialog("New", "Discard the current marking scheme?", this))
			{
				parent.manufactureMarkingscheme();
				parent.updateAllViews();
			}
		}
		else if (evt.getSource() == openButton)
		{
			File f = choose(JFileChooser.FILES_ONLY, "Open marking scheme", "Open");
			if (f != null)
				openMarkingScheme(f.getPath());
		}
		else if (evt.getSource() == saveButton || evt.getSource() == saveAsButton)
			saveMarkingScheme(evt.getSource() == saveAsButton, true);
		else
			updateModel();
	}

	@Override public void focusGained(FocusEvent fevt) {}
	@Override public void focusLost(FocusEvent fevt) { updateModel(); }
	@Override public void keyPressed(KeyEvent arg0) {}
	@Override public void keyTyped(KeyEvent arg0) {}
	/**
	 * Commits the formatted field's text as it is typed; unparseable text is ignored and the last
	 * committed value stays. The cast assumes the event source is a JFormattedTextField.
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
