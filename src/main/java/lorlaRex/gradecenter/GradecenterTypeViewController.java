/*
 * Swing panel that links a Blackboard Grade Center spreadsheet export with the marking scheme held
 * by the LorlaRex parent. Choosing a file parses it with readGradeCenterFile into a
 * GradecenterData kept in gradeCenterData. loadGradecenterFile then fills the mapping table by
 * matching each assignment name to a column with trigram similarity, and fills the import combo
 * with column names. Each selected table row drives componentMarksUpdate, which uses insertMarks
 * and getAssignmentMark to store rounded marks as exported values in the mapped column;
 * saveGradecenterFile recomputes every row and writes the upload CSV. importGradecenterInfo works
 * the other way: it replaces the cohort from the ID and name columns, or copies one column into a
 * new assignment, and both it and saving stop with an error while gradeCenterData is null.
 */
package lorlaRex.gradecenter;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StreamTokenizer;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import jcomponents.MyJScrollPane;

import lorlaRex.LorlaRex;
import lorlaRex.LorlaRexTabable;
import lorlaRex.StringTextView;
import lorlaRex.feedback.FeedbackViewer;
import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.AssignmentType;
import uk.ac.vellemex.users.nns.marking.CohortType;
import uk.ac.vellemex.users.nns.marking.IndividualFeedbackType;
import uk.ac.vellemex.users.nns.marking.ObjectFactory;
import uk.ac.vellemex.users.nns.marking.ResultType;
import uk.ac.vellemex.users.nns.marking.StudentType;
import uk.ac.vellemex.users.nns.marking.TaskType;

/**
 * The panel listens to its own buttons, the import combo's popup, focus and keys; only
 * actionPerformed, focusLost and keyReleased do any work, and the three popup callbacks are empty.
 */
public class GradecenterTypeViewController extends JPanel 	implements ActionListener, PopupMenuListener, FocusListener, KeyListener, LorlaRexTabable
{
	/**
	 * Index of the last leading column treated as student details: columns 0 to 5 are never
	 * matched to assignments nor listed for import, because both loops test index > skipColumns.
	 */
	static public int skipColumns 		= 5;
	/**
	 * Appended to the import combo after the column names; when it is the selected item, the
	 * import button replaces the cohort instead of importing a column of marks.
	 */
	static public String obtainCohortText 	= "Obtain student cohort data (Names & e-mails)";
	/**
	 * Per-component counters filled by getAssignmentMark and zeroed by componentMarksUpdate before
	 * each insertMarks run, so each warning it shows covers one component only.
	 */
	int warnings_not_in_class_list			= 0;
	int warnings_non_submission			= 0;
	int warnings_no_marks_available		= 0;
	
	// The data imported from Grade Center
	private GradecenterData gradeCenterData;
	
	private JLabel updateAreaName;
	private JLabel importAreaName;
	private JButton updateGradecenterCsvFileButton;
	private JFileChooser filechooser;	
	
	// Components table
	private AssignmentMappingTableModel assignmentMappingTableModel;
	private JTable assignmentMappingOptions;
	
	// Import area
	private JLabel importLabel;
	private JComboBox<String> importCombo = new JComboBox<String>();
	private JButton gradeCenterImportChooserButton;
	
	
	// BB csv file 
	private String modelGradeCenterCSVFileName  ="Full_Grade_Center_File.csv";
	/**
	 * Example: choosing /data/gc.csv sets this to /data/gc_upload.csv, the path
	 * saveGradecenterFile writes to.
	 */
	private String modelGradeCenterUploadCSVFileName; // Derived from given file name
	private StringTextView gradecenterCsvFileName;
	private JButton gradeCenterCsvFileNamefileChooserButton;

	/**
	 * Also quoted inside the 'No Grade Center file open' error shown by import and save.
	 */
	private String findGradecentercsvFileButtonText = "Find/open Grade Center exported file";
	private String updateGradecenterCsvButtonText = "Create Grade Center file";
	private String ImportGradesButtonText = "Import marks or students";
	
	private String updateAreaLabelText = "Export component marks to Blackboard Grade Center";
	private String importAreaLabelText = "Import component marks or cohort list from Grade Center";
	
	private String gradecenterFileNameLabelText = "Grade Center file: ";
	private String importLabelText = "Import component: ";

	/**
	 * Owner of the marking scheme; every read or write of assignments, results and the cohort goes
	 * through parent.getMarkingScheme().
	 */
	private LorlaRex parent;
	
	/**
	 * Adds, in order, the export heading, the file name field with its browse button, the mapping
	 * table, the create-file button, the import heading, and the import label, combo and button;
	 * the table alone is given weighty 1 so it takes the spare height.
	 */
	public GradecenterTypeViewController(LorlaRex parent)
	{
		Utils.debug(this, null);
		this.parent = parent;
		// An instance is needed only for addButtonIcon; the other helpers used here are static.
		Utils utils = new Utils();
		GridBagLayout g = new GridBagLayout();
		setLayout(g);
		GridBagConstraints constraints = new GridBagConstraints();
		
		// Export area heading
		updateAreaName = new JLabel(updateAreaLabelText);
		updateAreaName.setOpaque(true);
		updateAreaName.setBackground(Color.LIGHT_GRAY);
		updateAreaName.setHorizontalAlignment(SwingConstants.CENTER);
		Utils.resetConstraints(constraints, 0,0, GridBagConstraints.NORTHWEST);
		constraints.weightx = 1;
		constraints.gridwidth = 3;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = Utils.getInsets();
		add(updateAreaName, constraints);

		// Export file details
		gradecenterCsvFileName = new StringTextView(gradecenterFileNameLabelText, modelGradeCenterCSVFileName, this);
		gradecenterCsvFileName.setToolTipText(Utils.makeToolTip("The filename and folder of the spreadsheet\ncontaining the marks. \nFrom the module in BlackBoard goto Grade Center -> Full Gradecenter -> Work Offline -> Download then Submit (leave default options)"));
		Utils.resetConstraints(constraints, 1,0, GridBagConstraints.EAST);
		constraints.weightx = 1;
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = Utils.getInsets();
		add(gradecenterCsvFileName, constraints);
		gradeCenterCsvFileNamefileChooserButton = new JButton(findGradecentercsvFileButtonText);
		gradeCenterCsvFileNamefileChooserButton.setToolTipText(Utils.makeToolTip("Use a file browser to locate a completed \nmarking spreadsheet."));
		utils.addButtonIcon(gradeCenterCsvFileNamefileChooserButton, Utils.wysiwygIconDir16 + "filebrowser.png");
		gradeCenterCsvFileNamefileChooserButton.addActionListener(this);
		constraints.weightx = 0;
		constraints.insets = Utils.getInsets();
		Utils.resetConstraints(constraints, 1,2, GridBagConstraints.WEST);
		add(gradeCenterCsvFileNamefileChooserButton, constraints);
		filechooser = new JFileChooser();

		// File chooser starts in the current directory
		try 
		{
			// A failed canonical-path lookup is ignored and leaves the chooser at its default
			// directory.
			File f = new File(new File(".").getCanonicalPath());
			filechooser.setCurrentDirectory(f);
		}
		catch (IOException e) {}

		// Table showing all assignment components
		assignmentMappingTableModel = new AssignmentMappingTableModel(this);
		assignmentMappingOptions = new JTable(assignmentMappingTableModel);
		assignmentMappingOptions.setToolTipText(Utils.makeToolTip("Map component marks to Grade Center items"));
		// One editor instance serves columns 1 and 2; column 2 also gets a custom renderer, while
		// column 0 keeps the JTable defaults.
		AssignmentMappingCellEditor cellEditor = new AssignmentMappingCellEditor(this);
		assignmentMappingOptions.getColumnModel().getColumn(1).setCellEditor(cellEditor);
		assignmentMappingOptions.getColumnModel().getColumn(2).setCellRenderer(new AssignmentMappingCellRenderer());
		assignmentMappingOptions.getColumnModel().getColumn(2).setCellEditor(cellEditor);
		MyJScrollPane scrollingTable = new MyJScrollPane(assignmentMappingOptions, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		Utils.resetConstraints(constraints, 3,0, GridBagConstraints.WEST);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = 3;
		constraints.weighty = 1;
		add(scrollingTable, constraints);
		
		// Create Grade Center upload file button
		updateGradecenterCsvFileButton = new JButton(updateGradecenterCsvButtonText);
		updateGradecenterCsvFileButton.setToolTipText(Utils.makeToolTip("Create the file containing marks to import to Gradecenter(Blackboard) \nAssignment and Exam marks added. The file must then \n beimported back into Gradecenter using the ??? menu"));
		utils.addButtonIcon(updateGradecenterCsvFileButton, Utils.wysiwygIconDir48 + "save.png");
		updateGradecenterCsvFileButton.addActionListener(this);
		Utils.resetConstraints(constraints, 4,2, GridBagConstraints.EAST);
		add(updateGradecenterCsvFileButton, constraints);
		Utils.resetConstraints(constraints, 5,0, GridBagConstraints.WEST);
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.gridwidth = 3;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = Utils.getInsets();
		importAreaName = new JLabel(importAreaLabelText);
		importAreaName.setHorizontalAlignment(SwingConstants.CENTER);
		importAreaName.setOpaque(true);
		importAreaName.setBackground(Color.LIGHT_GRAY);
		add(importAreaName, constraints);
		Utils.resetConstraints(constraints, 6,0, GridBagConstraints.WEST);
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.NONE;
		importLabel = new JLabel(importLabelText); 
		add(importLabel, constraints); 
		Utils.resetConstraints(constraints, 6,1, GridBagConstraints.WEST);
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		importCombo = new JComboBox<String>();
		add(importCombo, constraints); 
		importCombo.addPopupMenuListener(this);
		Utils.resetConstraints(constraints, 6,2, GridBagConstraints.WEST);
		gradeCenterImportChooserButton = new JButton(ImportGradesButtonText);
		gradeCenterImportChooserButton.setToolTipText(Utils.makeToolTip("Create MFA assignment and import a set of marks and/or import a set of students"));
		utils.addButtonIcon(gradeCenterImportChooserButton, Utils.wysiwygIconDir16 + "filebrowser.png");
		gradeCenterImportChooserButton.addActionListener(this);
		add(gradeCenterImportChooserButton, constraints); 
	}
	
	/**
	 * Returns to the no-file state, after which import and save report that no file is open until
	 * a new one is read. The change event is fired after clearTable so the JTable redraws from the
	 * emptied model.
	 */
	public void clearData()
	{
		gradeCenterData = null;
		assignmentMappingOptions.clearSelection();
		assignmentMappingTableModel.clearTable();
		importCombo.removeAllItems();
		assignmentMappingTableModel.fireTableDataChanged();
		validate();
	}
	
	/**
	 * Only revalidates the layout; no field values are copied into the model. It runs before
	 * saving, before opening a file and on focus loss.
	 */
	@Override
	public void updateModel()
	{
		System.out.println("Gradecenter update model - revalidate only");
		validate();
		System.out.println("Gradecenter update model done");
	}

	/**
	 * Only logs; the table and combo are rebuilt by loadGradecenterFile instead.
	 */
	public void updateView()
	{
		System.out.println("GradecenterType.updateView()");
	}
	
	/**
	 * Rebuilds both the mapping table and the import combo from gradeCenterData; with no data
	 * loaded it only refreshes the file name field. importGradecenterInfo also calls it, so a
	 * newly imported assignment gets its own row.
	 */
	public void loadGradecenterFile()
	{
		gradecenterCsvFileName.updateView(modelGradeCenterCSVFileName);
		if (gradeCenterData != null)
		{
			System.out.println("Update table");
			assignmentMappingTableModel.clearTable();
			List<AssignmentType> model_assignment = parent.getMarkingScheme().getAssessment();
			for (AssignmentType assignment: model_assignment)
			{
				System.out.println("ASSIGNMENT: "+assignment.getName());
				// Starting at 0 means a column must score above zero to be chosen; on a tie the
				// earlier column wins because the test is strictly greater.
				double bestMatchVal = 0;
				int bestMatchindex = 0;
				int index = 0;
				// Find best match for this assignment 
				for (GradecenterColumn gcc: gradeCenterData.getcolumnData())
				{
					double bm = 0;
					// Columns up to skipColumns keep bm at 0, so they can never become the best
					// match.
					if (index > skipColumns)
						bm = TriGrams.getSimilarity(assignment.getName(), gcc.getColumnName());
					if (bm > bestMatchVal)
					{
						bestMatchindex = index;
						bestMatchVal = bm;
					}
					index ++;
				}
				// Put in the table
				AssignmentMappingTableModelRow item = new AssignmentMappingTableModelRow(assignment, gradeCenterData);
				// Select the results if we have a confident match. Don't select imported assignments
				if (bestMatchVal >= 0.25) 
				{
					// Rows scoring at least 0.25 keep the matched column, but names starting with
					// "Imported", like those made by importGradecenterInfo, are left unselected,
					// so componentMarksUpdate does not write their marks.
					if (!assignment.getName().startsWith("Imported"))
						item.setSelected(true);
					item.setGradeCenterColumnIndex(bestMatchindex);
				}
				else
					// No match: point at the last column
				{
					item.setSelected(false);
					// In the parsed data the final column is the 'ADD NEW GRADE CENTER COLUMN'
					// entry that readGradeCenterFile appends after the headers.
					item.setGradeCenterColumnIndex(item.getcolumnData().size()-1);
				}
				assignmentMappingTableModel.addRow(item);
				// Marks are computed at once, so a freshly loaded file already carries export
				// marks and an add/update summary for every auto-selected row.
				componentMarksUpdate(item);
			}

			// Update the menu - remove all old items
			importCombo.removeAllItems();
			// Update the import menu
			int index = 0;
			// Example: with 10 parsed columns, indices 6 to 8 are listed; 0 to 5 are student
			// details and 9 is the appended new-column entry.
			for (GradecenterColumn c : gradeCenterData.getcolumnData())
			{
				// Skip the leading student detail columns and the last column
				if ((index > skipColumns) && (index < (gradeCenterData.getcolumnData().size()-1)))
					importCombo.addItem(c.getColumnName());
				index ++;
			}
			importCombo.addItem(obtainCohortText);
			// With the cohort entry preselected, pressing import reloads the students unless the
			// user picks a column first.
			importCombo.setSelectedItem(obtainCohortText);
			validate();
		}
		System.out.println("GradecenterType.loadGradecenterFile() done");
	}
	
	/**
	 * Dispatches on the event source; the three buttons are distinct objects, so at most one
	 * branch runs per event.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) 
	{
		System.out.println("GradecenterType.actionPerformed()");
		if (evt.getSource() == updateGradecenterCsvFileButton)
		{
			updateModel();
			saveGradecenterFile();
		}
		
		if (evt.getSource() == gradeCenterImportChooserButton)
		{
			importGradecenterInfo();
		}
		
		if (evt.getSource() == gradeCenterCsvFileNamefileChooserButton)
		{
			updateModel();
			// Create the file filter
			filechooser.setFileFilter(new FileNameExtensionFilter("Gradecenter csv or xls", "csv", "xls"));
			filechooser.setDialogTitle("Locate Grade Center export FILE");
			filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			int returnVal = filechooser.showDialog(this, "Open");
			
			// If the filechooser returns
			if (returnVal == JFileChooser.APPROVE_OPTION) 
			{
				File f = filechooser.getSelectedFile();
				if (f.isFile())
				{
					// Both names are set before parsing, so whenever gradeCenterData is non-null
					// the upload name belongs to the file that produced it.
					modelGradeCenterCSVFileName = f.getAbsolutePath();
					modelGradeCenterUploadCSVFileName = f.getAbsolutePath().substring(0,f.getAbsolutePath().lastIndexOf('.'))+"_upload.csv";
					// Read in the GradeCenter csv from the modelGradeCenterCSVFileName
					try (FileInputStream gradecenterFileStream = new FileInputStream(modelGradeCenterCSVFileName))
					{
						// A parse failure returns null and overwrites any earlier data, so after a
						// bad file import and save refuse to run.
						gradeCenterData = readGradeCenterFile(gradecenterFileStream);				
						if (gradeCenterData != null)
						{
							loadGradecenterFile();
						}
						else
							Utils.MessagePanel.displayError("Error reading file: " + gradecenterCsvFileName.getValue());
					} 
					catch (FileNotFoundException e) 
					{
						Utils.MessagePanel.displayError("Can't open file for reading: " + gradecenterCsvFileName.getValue());
					} 
					catch (IOException e) 
					{							
					}
				}
			}
			else
				Utils.MessagePanel.displayError("Filechooser did not return a file! ");
		}
	}
	
	// Import the Grade Center user list into the cohort, or one component's marks as a new assignment
	private void importGradecenterInfo()
	{
		// Messages are cleared first so the panel shows only this import's warnings and errors.
		System.out.println("GradecenterType.importGradecenterInfo()");
		Utils.MessagePanel.clearErrors();
		Utils.MessagePanel.clear();
		if (gradeCenterData == null)
		{
			Utils.MessagePanel.displayError("No Grade Center file open! - use '" + findGradecentercsvFileButtonText + "' first");
			return;
		}
		// Columns are located by exact header text; -1 means that header is absent, and each path
		// checks only the columns it needs.
		int StudentIDCol = -1;
		int FirstNameCol = -1;
		int LastNameCol = -1;
		int EmailCol = -1;
		int index = 0;
		// Find the student ID and email columns. Process them all in one go
		for (GradecenterColumn col : gradeCenterData.getcolumnData())
		{	
			if (col.getColumnName().equals("Student ID"))
				StudentIDCol = index;
			if (col.getColumnName().equals("Username"))
				EmailCol = index;
			if (col.getColumnName().equals("First Name"))
				FirstNameCol = index;
			if (col.getColumnName().equals("Last Name"))
				LastNameCol = index;
			index ++;
		}
		// Import cohort or just selected assessment component
		if (importCombo.getSelectedItem().equals(obtainCohortText))
		{
			System.out.println("Import student list");
			// All four columns are required, and the first missing one aborts before the cohort is
			// touched.
			if (StudentIDCol == -1)
			{
				Utils.MessagePanel.displayError("Can't find 'Student ID' column in file!");
				return;
			}
			if (EmailCol == -1)
			{
				Utils.MessagePanel.displayError("Can't find 'Username' column in file!");
				return;
			}
			if (FirstNameCol == -1)
			{
				Utils.MessagePanel.displayError("Can't find 'First Name' column in file!");
				return;
			}
			if (LastNameCol == -1)
			{
				Utils.MessagePanel.displayError("Can't find 'Last Name' column in file!");
				return;
			}
			GradecenterColumn studentIDs = gradeCenterData.getColumn(StudentIDCol);
			GradecenterColumn emailColumn = gradeCenterData.getColumn(EmailCol);
			GradecenterColumn firstNameColumn = gradeCenterData.getColumn(FirstNameCol); 
			GradecenterColumn lastNameColumn = gradeCenterData.getColumn(LastNameCol);
			System.out.println("----- Loading students from Gradecenter file -----");
			// Delete all existing students first
			ObjectFactory of = new ObjectFactory();
			// If no cohort create a blank one
			if (parent.getMarkingScheme().getCohort() == null)
			{
				CohortType cohort = of.createCohortType();
				cohort.setYear("20XX");
				parent.getMarkingScheme().setCohort(cohort);
			}
			List<StudentType> students = parent.getMarkingScheme().getCohort().getStudents();
			// Clearing the live list replaces the cohort rather than merging into it; assignment
			// results are not touched here.
			students.clear();
			int rowindex = 0;
			for (String inputstudentID : studentIDs.getRowDataImported())
			{
				if (Utils.findStudent(inputstudentID, parent.getMarkingScheme()) != null)
				{
					Utils.MessagePanel.displayWarning("Duplicate student ID - Ignored (" + inputstudentID + ")");
				}
				// Skip empty student ID's
				else if (!inputstudentID.equals(""))
				{
					// rowindex advances for every row, including skipped ones, so it keeps
					// pointing at the same row in the e-mail and name columns.
					String email = emailColumn.getImportedMark(rowindex);
					// First and last name are joined by one space, so "Ann" and "Lee" give "Ann
					// Lee".
					String name = firstNameColumn.getImportedMark(rowindex) + " " + lastNameColumn.getImportedMark(rowindex);
					System.out.println(inputstudentID + " " + email + " " + name);
					StudentType student = of.createStudentType();
					student.setId(inputstudentID);
					student.setName(name);
					student.setEmail(email);
					students.add(student);
				}
				else
					Utils.MessagePanel.displayWarning("Empty student ID - ignored");
				rowindex ++;
			}
			Utils.MessagePanel.displayMessage(students.size() + " Students loaded");
			// Points the parent's current selection at the first student of the replaced list.
			parent.setCurrentSelectedStudentIndex(0);
			System.out.println("GradecenterType.importGradecenterInfo() done");
			return;
		}
		// Else import 1 assessment component
		String assignment_name = "Imported_" + importCombo.getSelectedItem().toString();
		int pos = assignment_name.indexOf('[');
		if (pos >= 0)
			assignment_name = assignment_name.substring(0,pos);
		
		ObjectFactory of = new ObjectFactory();
		// The new assignment holds one task named "Imported", marked out of 100 and weighted 100
		// percent, while the assignment itself is given 0 percent.
		TaskType.Marks marks = of.createTaskTypeMarks();
		marks.setMaximumMark(new BigDecimal(100));
		TaskType task = of.createTaskType();
		String taskname = "Imported";
		task.setName(taskname);
		task.setDescription("Imported from Gradecenter");
		task.setPercentage(new BigDecimal(100));
		task.setMarks(marks);
		
		AssignmentType.Tasks tasks = of.createAssignmentTypeTasks();
		tasks.getTaskItem().add(task);
		
		AssignmentType assignment = of.createAssignmentType();
		assignment.setName(assignment_name);
		assignment.setDescription("Imported marks from Grade Center");
		assignment.setPercentage(new BigDecimal(0));
		assignment.setDefaultIndividualFeedback("");
		
		assignment.setTasks(tasks);
		// Covering notes are not imported from Gradecenter
		assignment.setCoveringNote("");

		// Add new assignment directly to current marking scheme 
		parent.getMarkingScheme().getAssessment().add(assignment);
		
		// The assignment was added before this check, so it is removed again on failure, leaving
		// the scheme as it was.
		if (StudentIDCol == -1)
		{
			Utils.MessagePanel.displayError("Can't find 'Student ID' column in file!");
			parent.getMarkingScheme().getAssessment().remove(assignment);
			return;
		}
		GradecenterColumn studentIDs = gradeCenterData.getColumn(StudentIDCol);
		
		System.out.println(gradeCenterData);
		for (GradecenterColumn col : gradeCenterData.getcolumnData())
		{
			// Only the column whose header equals the combo text is copied; each row is read with
			// the same index as the Student ID column.
			if (col.getColumnName().equals(importCombo.getSelectedItem()))
			{	
				int rowindex = 0;
				for (String inputstudentID : studentIDs.getRowDataImported())
				{
					// Marks for IDs the marking scheme does not know are dropped with a warning,
					// so the cohort has to be imported before any marks.
					if (Utils.findStudent(inputstudentID, parent.getMarkingScheme()) == null)
						Utils.MessagePanel.displayWarning("Can't find student ID '" + inputstudentID + "' - Mark ignored");
					else if (!inputstudentID.equals(""))
					{
						String mark = col.getImportedMark(rowindex);
						IndividualFeedbackType individualfeedback = of.createIndividualFeedbackType(); 
						ResultType result = of.createResultType();
						ResultType.Marks resultmarks = of.createResultTypeMarks();
						individualfeedback.setIndividualFeedback("");
						individualfeedback.setNonSubmission(false);
						individualfeedback.setStudentId(inputstudentID);
						result.setStudentId(inputstudentID);
						result.setMarks(resultmarks);
						// Empty results - could be either a missing mark or a real Non submission
						// We need to create an entry in the individualFeedback table
						if (mark.equals(""))
						{
							// A blank cell produces a feedback entry flagged as non-submission
							// plus a result with no mark; getAssignmentMark skips such entries on
							// export.
							individualfeedback.setNonSubmission(true);
							assignment.getResults().add(individualfeedback);
						}
						else
							try 
							{
								// Example: "7.5" is stored as 7.5, while text such as "Needs
								// Grading" throws and is stored as 0.0 with a warning naming the
								// student.
								resultmarks.setMark(new BigDecimal(mark));
								assignment.getResults().add(individualfeedback);
							}
							catch (NumberFormatException e)
							{
								// Fix invalid marks
								resultmarks.setMark(new BigDecimal("0.0"));
								assignment.getResults().add(individualfeedback);
								Utils.MessagePanel.displayWarning("Student: "  + inputstudentID + " Invalid mark '" + mark +"'");					
							}
						// Runs for blank, valid and invalid marks alike, so the task gets one
						// result for each matched student.
						task.getResults().add(result);
					}	
					rowindex ++;
				}
			}
			index ++;
		}
		// Rebuilding gives the new assignment a table row; its "Imported" prefix keeps that row
		// unselected.
		loadGradecenterFile(); // Updates the table!
		System.out.println("GradecenterType.importGradecenterInfo() done");
	} // importGradecenterInfo()
	
	/**
	 * Reads a comma- or tab-separated export whose items are double-quoted, building one column
	 * per header and appending rows item by item. It returns null on an I/O error or on any row
	 * whose item count differs from the header row's.
	 */
	private GradecenterData readGradeCenterFile(FileInputStream GradeCenterFile)
	{
		Utils.MessagePanel.displayMessage("Ring file");
		StreamTokenizer tokenizer = new StreamTokenizer(new BufferedReader(new InputStreamReader(GradeCenterFile)));
		GradecenterData gcd = new GradecenterData(modelGradeCenterCSVFileName);
		// Quoted items arrive whole in sval. With end of line significant, \n, \r and \r\n each
		// come back as one '\n' token; tab is whitespace by default, so it has to be made ordinary
		// before it can act as a separator, while comma is ordinary already.
		tokenizer.quoteChar('"');
		tokenizer.eolIsSignificant(true);
		tokenizer.ordinaryChar('\t');
		boolean readingHeaders = true;
		int column = 0;
		int row = 0;
		int numberOfColumns = 0;
		// Records whether a quoted item has been stored for the current column, so that a
		// separator knows to store "" for an empty field.
		boolean itemRead = false; 
		try
		{
			int tok;
			while ((tok = tokenizer.nextToken()) != StreamTokenizer.TT_EOF)
			{
				switch (tok)
				{
					// UTF Magic character 
					case StreamTokenizer.TT_WORD:
						// Word tokens, such as a byte-order mark at the start of the file, are
						// logged and never stored.
						System.out.println("MAGIC UTF");
						break;
					case '\n': // End of row
						Utils.MessagePanel.displayMessage("Read data row " + row);
				    	if (readingHeaders)
				    	{
				    		// Add the extra column for new marks
				    		gcd.addNewColumn("ADD NEW GRADE CENTER COLUMN");
				    		column  ++;
				    		// Worked case: a header line "A","B","C" leaves column at 2 after two
				    		// separators; the appended column raises it to 3 and numberOfColumns
				    		// becomes 4, so every data row must also reach column 3 here.
				    		numberOfColumns = column+1;
				    		readingHeaders=false;
				    		Utils.MessagePanel.displayMessage(numberOfColumns + " header columns found");
				    	}
				    	else
				    	{
				    		// Empty entry for the extra column
				    		column  ++;
				    		// Every data row stores "" in the appended column, keeping it as long
				    		// as the others.
				    		gcd.addToColumn(column, "");
				    		row ++;
				    	}
				    	// On the header row this always passes, because numberOfColumns was just
				    	// set from column.
				    	if (column != (numberOfColumns-1))
				    	{
				    		Utils.MessagePanel.displayError("Row " + row + " has " + column + " items. Expected " + (numberOfColumns-1));
				    		return null;
				    	}
			    		column = 0;
			    		itemRead = false;
			    		break;
					case '"':
						StringBuffer sb = new StringBuffer(tokenizer.sval);
						// Example: sval "\0I\0D" gives bytes 0,'I',0,'D'; the first byte is zero,
						// so bytes 1 and 3 are kept and the item becomes "ID". Otherwise sval is
						// stored unchanged.
						byte[] b = tokenizer.sval.getBytes("US-ASCII");
						// A leading zero byte means two-byte characters: keep every second byte
						if (b.length > 0 && b[0] == 0)
						{
							sb = new StringBuffer();
							for (int i=1; i<b.length; i+=2)
								sb.append((char)b[i]);
						}
						if (readingHeaders)
							gcd.addNewColumn(sb.toString());
						else
							gcd.addToColumn(column, sb.toString());
						itemRead = true;
			    		break;
					// Separators: an empty item is stored when nothing was read before it
					case '\t':
					case ',':
						if (!itemRead)
							gcd.addToColumn(column, "");
						// A separator always ends the current field, whether or not an item was
						// read.
						column++;
						itemRead = false;
						break;
					// Anything else, including unquoted numbers that the tokenizer returns as
					// TT_NUMBER, only raises a warning and is not stored.
					default:
						Utils.MessagePanel.displayWarning("Row: " + row + " Column" + column + " Unexpected character `"+(char)tok+"'  (" + tok + ")");
						break;
				}
			}
		}
		catch (IOException e) { e.printStackTrace (); return null; }
		
		Utils.MessagePanel.displayMessage("Grade Center import " + row + " Students found");
		System.out.println(gcd);
		return gcd;
	}
	
	/**
	 * Writes this assignment's marks into the export side of datacolumn, row by row in Student ID
	 * order, and returns a count summary shown in the table row; the file's own marks are only
	 * read, for comparison.
	 */
	private String insertMarks(AssignmentType assignment, int datacolumn)
	{	
		System.out.println("insertMarks" + assignment.getName() + "  data column" + datacolumn);
		int addedMarks = 0;
		int updatedMarks = 0;
		int unchangedMarks = 0;
		int StudentIDCol = -1;
		// Search for the student ID column
		int index = 0;
		for (GradecenterColumn col : gradeCenterData.getcolumnData())
		{	
			if (col.getColumnName().equals("Student ID"))
				StudentIDCol = index;
			index ++;
		}
		if (StudentIDCol == -1)
		{
			Utils.MessagePanel.displayError(assignment.getName() + " component - " + " can't find Student ID column in Grade Center Data! " );
			System.out.println("ERROR: Can't find Student ID column in Grade Center Data!");
			return "Student ID missing!";
		}
		GradecenterColumn studentIDs = gradeCenterData.getColumn(StudentIDCol);
		int rowindex = 0;
		GradecenterColumn markscolumn = gradeCenterData.getColumn(datacolumn);
		for (String student : studentIDs.getRowDataImported())
		{
			// Null means no mark is exported for this row: the student has no result, did not
			// submit, or is not in the cohort.
			String mark = getAssignmentMark(student, assignment, rowindex);
			String existingMark = markscolumn.getImportedMark(rowindex);
			if (mark != null) // Mark might not exist
			{
				// "Needs Grading" and blank cells count as additions; any other existing value
				// counts as an update when it differs as a string (for example "65" against "68")
				// and as unchanged otherwise.
				if (!existingMark.equals("Needs Grading") && !existingMark.equals(""))
				{
					if (!markscolumn.getImportedMark(rowindex).equals(mark))
					{
						updatedMarks++;
						// getStudent cannot return null here, since a non-null mark means
						// getAssignmentMark found this ID in the cohort.
						Utils.MessagePanel.displayWarning(assignment.getName() + 
								" component " + student +" "+getStudent(student).getName()+ " - Update mark " + 
								markscolumn.getImportedMark(rowindex) + " -> " + mark);
					}
					else 
						unchangedMarks ++;
				}
				else
					addedMarks++;
				// The export value is written for added, updated and unchanged rows alike; rows
				// without a mark are not written.
				markscolumn.setExportedMark(rowindex, mark);
			}
			rowindex ++;
		}
		System.out.println("insertMarks - Done");
		// Example result: "add 3; update 1; unchanged 20 (24)", where the bracketed number is the
		// count of rows read.
		return "add "+ addedMarks + "; update " + updatedMarks + "; unchanged " + unchangedMarks + " (" + rowindex + ")";
	}
	
	/**
	 * Linear search of the cohort by exact ID, returning null when nothing matches.
	 */
	private StudentType getStudent(String studentID)
	{
		for (StudentType s : parent.getMarkingScheme().getCohort().getStudents())
			if (s.getId().equals(studentID))
				return s;
		return null;
	}
	
	// Get the mark for a specific student for the given assignment
	private String getAssignmentMark(String studentID, AssignmentType assignment, int rowindex)
	{
		// Result is the student's rounded whole-number mark, or null, with exactly one warning
		// counter raised for a missing result, a non-submission or an ID not in the cohort; with
		// no cohort at all it returns null and no counter changes.
		String result = null;
		// There may be no mark for this student for this assignment
		// if so leave existing mark or blank in spreadsheet 
		IndividualFeedbackType r = null;
		// In case we have no students!
		if (parent.getMarkingScheme().getCohort() == null)
			return null;
		
		for (StudentType s : parent.getMarkingScheme().getCohort().getStudents())
		{
			if (s.getId().equals(studentID))
			{
				// When several results carry this ID, the last one in the list is used, since the
				// search does not stop at the first.
				r = null;
				// Is there a matching result?
				for(IndividualFeedbackType ir : assignment.getResults())
					if (studentID.equals(ir.getStudentId()))
						r = ir;
				if (r == null)
				{
					// Can't find this student's mark
					warnings_no_marks_available++;
					return null;
				}
				// Don't export data to be reported back to Gradecenter if the student didn't submit anything
				if (r.isNonSubmission())
				{
					warnings_non_submission++;
					return null;
				}
				// Math.round then an int cast: a calculated 67.5 exports as "68" and 67.49 as
				// "67".
				result = Integer.toString((int)Math.round(FeedbackViewer.calculateMark(assignment, s)));
			}
		}
		// Invalid student ID
		if (result == null)
			warnings_not_in_class_list++;
		return result;
	}    
	
	/**
	 * Unselected rows are only redrawn; selected rows get fresh counters, new export marks in
	 * their mapped column and the insertMarks summary as their comment.
	 */
	protected void componentMarksUpdate(AssignmentMappingTableModelRow row_data)
	{
		System.out.println("componentMarksUpdate");
		if (row_data.getSelected())
		{
			warnings_not_in_class_list =0;
			warnings_non_submission 	= 0;
			warnings_no_marks_available =0;
			String message = insertMarks(row_data.getAssignment(), row_data.getGradeCenterColumnIndex());
			row_data.setSelectedComment(message);
			Utils.MessagePanel.displayWarning(row_data.getAssignment().getName() + " component: " + warnings_not_in_class_list + " Grade Center student ID's not in class; " + warnings_no_marks_available+ " students have no marks to export; " + warnings_non_submission + " non submissions."); 
		}
		assignmentMappingTableModel.fireTableDataChanged();
		System.out.println("componentMarksUpdate done");
	}
	
	private void saveGradecenterFile()
	{
		// Export marks are reset and then rebuilt from the current table state, so the file
		// reflects which rows are selected at the moment of saving.
		System.out.println("Save to file: " + modelGradeCenterUploadCSVFileName);
		Utils.MessagePanel.clearErrors();
		if (gradeCenterData == null)
		{
			Utils.MessagePanel.displayError("No Grade Center file open! - use '" + findGradecentercsvFileButtonText + "' first");
			return;
		}
		gradeCenterData.resetExportMarks();
		
		for (int row=0; row<assignmentMappingTableModel.getRowCount(); row++)
		{
			AssignmentMappingTableModelRow row_data = assignmentMappingTableModel.getComponent(row);
			componentMarksUpdate(row_data);
		}
		
		// Create a file writer with the correct file name here
		// and UTF8 encoding
		// Try to create a FileWriter or give up
		FileOutputStream filewriter = null;
		try 
		{
			// An existing upload file of the same name is overwritten.
			filewriter = new FileOutputStream(modelGradeCenterUploadCSVFileName);
		} 
		catch (FileNotFoundException e) 
		{
			Utils.MessagePanel.displayError("File write error! - " + modelGradeCenterUploadCSVFileName);
			return;
		}
		try
		{
			OutputStreamWriter writer = new OutputStreamWriter(filewriter, "UTF8");
			// Write the UTF8 byte order mark at the start of the file
			byte [] magicUTF8 = {(byte)0xEF,(byte)0xBB,(byte)0xBF};
			// The byte-order mark goes straight to the byte stream before any text passes through
			// the writer, which buffers, so the CSV text lands after it.
			filewriter.write(magicUTF8);
			// Write out the modified columns
			gradeCenterData.exportCsv(writer);
			// And finish
			writer.close();
		}
		catch (IOException e) 
		{
			Utils.MessagePanel.displayError("File write error! - " + modelGradeCenterUploadCSVFileName);			
			return;
		}
		finally
		{
			try { filewriter.close(); } catch (IOException e) {}
		}
		
		Utils.MessagePanel.displayMessage("Saved to file: " + modelGradeCenterUploadCSVFileName);
	}
	
	/*
	 * Implement focus, key and popup menu listeners
	 * */
	@Override public void focusGained(FocusEvent fevt)  {}
	/**
	 * Losing focus revalidates the layout through updateModel.
	 */
	@Override public void focusLost(FocusEvent fevt)  { updateModel(); }
	@Override public void keyPressed(KeyEvent arg0) {}
	@Override public void keyTyped(KeyEvent arg0) {}
	/**
	 * Commits a formatted field's text on every key release; text that does not parse throws
	 * ParseException, which is ignored, so the field keeps its last committed value.
	 */
	@Override public void keyReleased(KeyEvent arg0) 
	{ 
		try 
		{
			((JFormattedTextField)arg0.getSource()).commitEdit(); 
			validate();
		} 
		catch (ParseException e) {}
	}
	@Override public void popupMenuCanceled(PopupMenuEvent arg0) {}
	@Override public void popupMenuWillBecomeVisible(PopupMenuEvent arg0)  	{ }
	@Override public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {}

	/**
	 * Each character is written as lowercase hex plus a space, after 128 is added when its binary
	 * form has an odd number of 1 bits. Example: 'A' (65, two 1 bits) gives "41 ", and 'C' (67,
	 * three 1 bits) gives 195, "c3 "; an empty string returns "".
	 */
	static public String stringToHex(String base)   
	{
		StringBuffer buffer = new StringBuffer();;    
		for(int x=0; x < base.length(); x++)    
		{    
			int cursor=0;
			int intValue = base.charAt(x);    
			String binaryChar = new String(Integer.toBinaryString(base.charAt(x)));
			for(int i=0; i<binaryChar.length(); i++)
				if (binaryChar.charAt(i) == '1')
					cursor++;
			if ((cursor%2)>0)
				intValue+=128;
			buffer.append(Integer.toHexString(intValue) + ' ');
		}    
		return buffer.toString();    
	}
}
