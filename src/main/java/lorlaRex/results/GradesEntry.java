package lorlaRex.results;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jcomponents.MyJButton;
import jcomponents.MyJScrollPane;

import lorlaRex.CheckBoxView;
import lorlaRex.LorlaRex;
import lorlaRex.ScrollableStringTextView;
import lorlaRex.additionalFeedback.AdditionalFeedback;
import lorlaRex.results.groupFeedback.GroupFeedbackEntry;
import lorlaRex.results.optionalFeedback.AdditionalFeedbackEntry;
import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.AssignmentType;
import uk.ac.vellemex.users.nns.marking.FeedbackType;
import uk.ac.vellemex.users.nns.marking.GradeType;
import uk.ac.vellemex.users.nns.marking.IndividualFeedbackType;
import uk.ac.vellemex.users.nns.marking.Markingscheme;
import uk.ac.vellemex.users.nns.marking.ObjectFactory;
import uk.ac.vellemex.users.nns.marking.ResultType;
import uk.ac.vellemex.users.nns.marking.StudentType;
import uk.ac.vellemex.users.nns.marking.TaskType;

/**
 * View to display the grade and feedback entry
 */
public class GradesEntry extends JPanel
	implements FocusListener, ActionListener, ListSelectionListener, ItemListener
{

	/**
	 * Constant colour for coding the text for overall assignment feedback
	 */
	private String               AssignmentTextLabelColour                   = "GREEN";

	/**
	 * The label to display the name of the student for this feedback
	 */
	private JLabel               studentNameLabel;

	/**
	 * The label to display the assessment name for this feedback
	 */
	private JLabel               assessmentNameLabel;

	/**
	 * Flag to indicate that no submission was received
	 */
	private CheckBoxView         nonSubmission;

	/**
	 * A button that will display the window for selecting additional feedback
	 * or entering custom feedback
	 */
	private MyJButton                   additionalFeedbackButton;

	/**
	 * A button that will display the window for applying 
	 * the whole of the current feedback to several students
	 */
	private JButton				 groupButton;

	/**
	 * A panel that displays all the possible additional feedback for the task
	 * to allow selection of items to be given to the student as part of the 
	 * task feedback that is output.
	 */
	private AdditionalFeedbackEntry feedbackWindow;

	/**
	 * A panel that allows broadcasting of the current feedback to several students
	 */
	private GroupFeedbackEntry groupWindow;

	/**
	 * Contained table model
	 */
	private GradesTableModel     tableModel;

	/**
	 * The view component to allow entry of the marks, grades and selection 
	 * of additional feedback for each task 
	 */
	private JTable               gradeOptions;

	/**
	 * String view for entering the individual feedback for the assignment
	 */
	private ScrollableStringTextView individualFeedback;

	/**
	 * Reference to the current working assignment
	 */
	private AssignmentType       model_assignment;

	/**
	 * Reference to the current selected student for feedback 
	 */
	private StudentType          model_student;

	/**
	 * Marking model reference
	 */
	private Markingscheme			model;

	/**
	 * Text for the individual feedback view
	 */
	private String               individualFeedbackLabelText                 = Utils
	.htmlBody("Individual <br>assignment <br>feedback:");

	/**
	 * Default labels for the additional feedback button text when
	 * the additional feedback window is hidden
	 */
	private String               additionalFeedbackButtonTextOff="View optional feedback";

	/**
	 * Default labels for the additional feedback button text when
	 * the additional feedback window is made visible
	 */
	private String               additionalFeedbackButtonTextOn ="Hide optional feedback";

	/**
	 * Default labels for the group button text when
	 * the group window is hidden
	 */
	private String               groupButtonTextOff="View Group";

	/**
	 * Default labels for the group button text when
	 * the group window is made visible
	 */
	private String               groupButtonTextOn ="Hide Group";

	/**
	 * Flag to force view update
	 */
	public boolean                  forceUpdate                                 = false;

	/**
	 * Initial column width to display a truncated list of additional feedback that 
	 * will be given for the feedback item. This is truncated and the full list
	 * is shown in a tooltip.
	 */
	private int ADDITIONAL_FEEDBACK_INFO_COLUMN_WIDTH=60;

	/**
	 * String to separate items in a list of feedback (to give to the student) 
	 */
	public String           FEEDBACK_ITEM_SEPARATOR                      = " ";

	/**
	 * Flag to indicate that names display should be obfuscated
	 * for screen shots etc.
	 */
	private boolean anonymous=false;

	/**
	 * The top level controlling GUI
	 */
	private LorlaRex lorlaRex;

	/**
	 * Constructor which builds a table view onto the grades table model.
	 */
	public GradesEntry(LorlaRex lorlaRex)
	{

		super();
		this.lorlaRex=lorlaRex;
		Utils.debug(this, Color.PINK);
		// Property values replace the defaults before the column widths and separators are used
		// below.
		FEEDBACK_ITEM_SEPARATOR=Utils.getProperty("_FEEDBACK_ITEM_SEPARATOR", FEEDBACK_ITEM_SEPARATOR);
		ADDITIONAL_FEEDBACK_INFO_COLUMN_WIDTH=Utils.getProperty("ResultsTab.AdditionalFeedbackColumnWidth", ADDITIONAL_FEEDBACK_INFO_COLUMN_WIDTH);
		Utils ut=new Utils();
		GridBagLayout layout = new GridBagLayout();
		this.setLayout(layout);
		GridBagConstraints constraints = new GridBagConstraints();
		// Name
		studentNameLabel = new JLabel("No student selected");
		Utils.resetConstraints(constraints, 0, 0, GridBagConstraints.NORTHWEST);
		constraints.weightx = 1;
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		this.add(studentNameLabel, constraints);
		// The box reports changes through itemStateChanged, which writes the flag to the model.
		nonSubmission=new CheckBoxView("Non submission", false, this); // leave trigger to itemChanged
		nonSubmission.setToolTipText(Utils.makeToolTip("Selecting this box will create student feedback\n"+
				"that queries the non submission. \n"+
				"No marks or grades will be returned to the student, although they \n"+
				"can be entered. e.g. if 0 should appear on spreadsheets."));
		Utils.resetConstraints(constraints, 0, 2, GridBagConstraints.SOUTHEAST);
		constraints.weightx = 0;
		this.add(nonSubmission, constraints);
		assessmentNameLabel = new JLabel("No assessment selected");
		Utils.resetConstraints(constraints, 1, 0, GridBagConstraints.NORTHWEST);
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		this.add(assessmentNameLabel, constraints);
		// add the additional feedback view and toggle window
		additionalFeedbackButton = new MyJButton("");
		additionalFeedbackButton.setToolTipText(Utils.makeToolTip("Open a window to allow selection of optional \n"+
				"feedback.  The window will update for each \n"+
				"student or assignment selected to show the \n"+
				"feedback options to be given to the student.\n"+
				"Changing the grade selection will cause the \n"+
		"default options for the grade to be selected."));
		additionalFeedbackButton.addActionListener(this);
		ut.setButtonIcon(additionalFeedbackButton, Utils.simplisticaIconDir16+"comment.png");
		additionalFeedbackButton.setText(additionalFeedbackButtonTextOff);
		Utils.resetConstraints(constraints, 1, 2, GridBagConstraints.EAST);
		constraints.weightx = 0;
		this.add(additionalFeedbackButton, constraints);
		// add the group feedback view and toggle button
		groupButton = new MyJButton("");
		groupButton.setToolTipText(Utils.makeToolTip("Open a tool to allow the assignment feedback for this \n"+
		"student to be copied  to other students (groupwork)"));
		groupButton.addActionListener(this);
		groupButton.setEnabled(true);
		ut.setButtonIcon(groupButton, Utils.simplisticaIconDir16+"users.png");
		groupButton.setText(groupButtonTextOff);
		Utils.resetConstraints(constraints, 1, 1, GridBagConstraints.WEST);
		constraints.weightx = 0;
		constraints.insets=Utils.hInsets(); // add some padding
		constraints.anchor=GridBagConstraints.EAST;
		constraints.fill=GridBagConstraints.NONE;
		this.add(groupButton, constraints);
		// add a table view of the marks
		tableModel = new GradesTableModel(this, lorlaRex);
		gradeOptions = new JTable(tableModel);
		gradeOptions.setToolTipText(Utils.makeToolTip("Select the required grade or enter the mark.\n\n"+
				"Select '---' to remove a grade. \n"+
				"Type an out of range mark (e.g. 999) and answer 'OK' to remove a numerical mark\n"+
				"Enter 0 if the student actually earned zero marks for a component\n"+
				"Enter rubric violations (marks to be ignored) as negative values.\n\n"+
		"The number of items of optional feedback selected\nis shown in the 'Opt. Fbk' column. Click the\n"+
		" 'View optional feedback' button to change\n"+
		"the selection or add bespoke feedback for the task."));
		// limit the width of the optional feedback column
		gradeOptions.getColumnModel().getColumn(GradesTableModel.ADDITIONALCOLUMN).setPreferredWidth(ADDITIONAL_FEEDBACK_INFO_COLUMN_WIDTH);
		// Equal preferred and maximum widths keep the optional feedback column from growing, so
		// only a short summary fits.
		gradeOptions.getColumnModel().getColumn(GradesTableModel.ADDITIONALCOLUMN).setMaxWidth(ADDITIONAL_FEEDBACK_INFO_COLUMN_WIDTH);
		// add a special cell editor for the grade cells
		gradeOptions.getColumnModel().getColumn(GradesTableModel.GRADECOLUMN).setCellEditor(new GradesTableGradeCellEditor(this));
		// add a special renderer for the optional feedback cells
		gradeOptions.getColumnModel().getColumn(GradesTableModel.ADDITIONALCOLUMN).setCellRenderer(new GradesTableFeedbackCellRenderer());
		gradeOptions.getSelectionModel().addListSelectionListener(this);
		// Put the table in a scroll pane to manage long tables
		MyJScrollPane scroll = new MyJScrollPane(gradeOptions, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroll.setPreferredSize(new Dimension(
				Utils.getProperty("ResultsTab.GradesEntryTableSize.Width",100),
				Utils.getProperty("ResultsTab.GradesEntryTableSize.Height",100)));
		// Add a multi line text area with scroll bars to display the result feedback
		this.individualFeedback = new ScrollableStringTextView(individualFeedbackLabelText,"", Utils.getProperty("ResultsTab.IndividualFeedback.Rows",3),this );
		individualFeedback.setToolTipText(Utils.makeToolTip("Add individual student feedback comments on\n"+
				"the whole assignment. \n"+
				"The `Default feedback' above will be used if left completely "+
		"blank (no spaces)."));
		individualFeedback.setSpellChecking();
		// Now position and size the components on the panel
		Utils.resetConstraints(constraints, 2, 0, GridBagConstraints.NORTHWEST);
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.gridwidth = 3;
		constraints.fill = GridBagConstraints.BOTH;
		// place the grades table and the individual feedback in a split
		JSplitPane split=new JSplitPane(JSplitPane.VERTICAL_SPLIT, scroll, individualFeedback);
		split.setBorder(null); // remove ugly edge on split
		// A weight of 0 gives all extra height to the individual feedback when the split is
		// resized.
		split.setResizeWeight(0.0); // this sets top to initial size and all growth to bottom when resized
		this.add(split, constraints);
		// make the window to display additional feedback for selection
		feedbackWindow=new AdditionalFeedbackEntry(this);
		// Registered with the main GUI so other panels can reach the same window.
		lorlaRex.AdditionalFeedbackEntryResults=feedbackWindow;
		feedbackWindow.setVisible(false);
		// make the window to select group feedback copying and hide it
		groupWindow=new GroupFeedbackEntry(this);
		groupWindow.setVisible(false);
	}

	/**
	 * Redraw the grades entry view for the current student and 
	 * assignment and update the additional feedback window.
	 */
	public void updateView()
	{
		updateView(model_student, model_assignment);
	}

	/**
	 * Redraw the grades entry view for the assignment for the existing student and 
	 * update the additional feedback window for the model student
	 */
	public void updateView(AssignmentType assignment)
	{
		updateView(model_student, assignment);
	}

	/**
	 * Redraw the grades entry view for the student and the current
	 * assignment, keeping a reference to the marking model.
	 */
	public void updateView(StudentType student, Markingscheme model)
	{
		// Only this overload replaces the marking model reference. The other overloads keep it.
		this.model=model;
		updateView(student, model_assignment);
	}

	/**
	 * Redraw the grades entry view for the existing student and 
	 * assignment, forcing a refresh of all grades.
	 */
	public void updateViewAndGrades()
	{
		// refreshAll makes updateView treat the pair as changed and rebuild every grade row. It is
		// cleared afterwards so later calls rebuild only on a real change.
		lorlaRex.refreshAll=true;
		updateView();
		lorlaRex.refreshAll=false;
	}

	/**
	 * Redraw the grades entry view for this student assignment pair and update the
	 * additional feedback and group windows. 
	 * The task table is only rebuilt if the student or assignment changed, or an update is forced.
	 */
	public void updateView(StudentType student, AssignmentType assignment)
	{
		// have assignment and student data changed for this call
		boolean assignmentOrStudentChanged = model_assignment != assignment | model_student != student | lorlaRex.refreshAll;
		// force an edit cell end to save any changes before changing students etc.
		gradeOptions.getColumnModel().getColumn(GradesTableModel.GRADECOLUMN).getCellEditor().stopCellEditing();
		// This call still sees the previous student and assignment, because the fields are only
		// replaced below. The second call then shows the new pair.
		updateAdditionalFeedbackWindow();
		if(feedbackWindow.isVisible()) {
			// change the button text and update view
			additionalFeedbackButton.setText(additionalFeedbackButtonTextOn);
		} else {
			additionalFeedbackButton.setText(additionalFeedbackButtonTextOff);
		}
		this.model_assignment = assignment;
		this.model_student = student;
		updateAdditionalFeedbackWindow();
		updateGroupWindow();
		if(groupWindow.isVisible()) {
			// change the button text and update view
			groupButton.setText(groupButtonTextOn);
		} else {
			groupButton.setText(groupButtonTextOff);
		}
		if (model_assignment == null) {
			// no data, no selection
			tableModel.clearTable();
			studentNameLabel.setText(" ");
			assessmentNameLabel.setText("No assignment selected");
			nonSubmission.setEnabled(false);
		} else {
			assessmentNameLabel
			.setText("<html><body><b><BIG>"
					+ Utils.html_colour(AssignmentTextLabelColour, model_assignment.getName())
					+ "</BIG></b></body></html>");
		}
		// This block runs after the assignment block, so a missing student overwrites the
		// assessment label even when an assignment is selected.
		if (model_student == null) {
			tableModel.clearTable();
			studentNameLabel.setText(" ");
			assessmentNameLabel.setText(Utils.htmlBody("<BIG>No Student selected</BIG>"));
			nonSubmission.setEnabled(false);
		} else {
			// show the individual feedback and non submission status for the student
			IndividualFeedbackType r = hasStudentData(model_student);
			// With no result yet, non submission can be set only once an assignment is chosen. The
			// box is always shown unticked.
			if (r == null) {
				if (model_assignment != null) {
					individualFeedback.updateView( "");
					nonSubmission.setEnabled(true); // allow an input if no overall result is available yet
				} else { // no assignment selected yet
					nonSubmission.setEnabled(false);
				}
				nonSubmission.updateView(false);
			} else {
				individualFeedback.updateView(r.getIndividualFeedback());
				nonSubmission.updateView(r.isNonSubmission());
				nonSubmission.setEnabled(true); // have result so allow changes of nonsubmission status
			}
			if(anonymous) {
				studentNameLabel.setText("<html><body><b><BIG>"
						+ model_student.getId() + "</BIG>"
						+ "</b></body></html>");				
			} else {
				// default full name; if anonymity is required only the ID is shown
				studentNameLabel.setText("<html><body><b><BIG>"
						+ model_student.getName() + "</BIG> <SMALL>("+model_student.getId()+")</SMALL>"
						+ "</b></body></html>");
			}
		}
		// The table is rebuilt only on a change of student or assignment, a refreshAll request or
		// forceUpdate. Otherwise the existing rows and their edits stay.
		if (assignmentOrStudentChanged
		| forceUpdate) { // forceUpdate is an external trigger if grades are changed externally
			// clean out the table and add a task row for each task item in the model
			tableModel.clearTable();
			// if there is no assignment or no student selected, the table will stay cleaned out
			if (model_assignment != null && model_student != null) {
				// One row per task, in task order. getSelectedTask relies on the row index being
				// the task index.
				for (TaskType t: model_assignment.getTasks().getTaskItem()) {
					GradesTableModelRow item = new GradesTableModelRow(t, student, gradeOptions);
					tableModel.addRow(item);
				}
				// this method displays both the grade feedback and the task feedback
				displayFeedbackMessage();
			}
		}
		// set the selected row back if applicable
		if (lorlaRex.getCurrentSelectedTaskIndex() < tableModel.getRowCount()) {
			// Restores the task row kept by the main GUI, in column 1, only when that row exists
			// in the rebuilt table.
			gradeOptions.changeSelection(lorlaRex.getCurrentSelectedTaskIndex(), 1, false, false);
		}
		// forceUpdate is cleared on every call, so a forced rebuild happens only once.
		forceUpdate = false;
		validate();
	}

	/**
	 * Update the feedback window for the current student and assignment. This will show the selected feedback 
	 * items to allow changing when a task is newly selected.
	 */
	public void updateAdditionalFeedbackWindow()
	{
		//only makes sense to do these updates when a task is selected
		TaskType t = this.getSelectedTask();
		// get a reference to the assignment feedback window to keep in step
		AdditionalFeedback feedbackWindowAssignment=lorlaRex.AdditionalFeedbackWindowAssignment;
		// Only the entry window is cleared when there is no task or student. The assignment
		// feedback window keeps its last content.
		if (t != null && model_student != null) {
			GradeType grade = hasGrade(t, model_student);
			if (grade != null) {
				feedbackWindow.updateView( grade.getOptionalFeedback(),t);
				// The title ends in task name and grade, e.g. "Task 1:A". It ends in the task name
				// and a colon when there is no grade.
				feedbackWindow.setTitle(AdditionalFeedbackEntry.windowTitleText+t.getName()+":"+grade.getGrade());
				// also update assignment feedback
				feedbackWindowAssignment.updateView( grade.getOptionalFeedback());
				feedbackWindowAssignment.setTitle(AdditionalFeedback.windowTitleText+t.getName()+":"+grade.getGrade());
			} else { // allow clear selection to be done
				feedbackWindow.updateView( null,t);
				feedbackWindow.setTitle(AdditionalFeedbackEntry.windowTitleText+t.getName()+":");
				// also update assignment feedback
				feedbackWindowAssignment.updateView(null);
				feedbackWindowAssignment.setTitle(AdditionalFeedback.windowTitleText+t.getName()+":");
			}
		} else { // no task or no student selected, set to null to clear the view
			feedbackWindow.updateView(null,null);
		}
	}

	/**
	 * Update the group feedback window for the current student and assignment. This will show the selected feedback 
	 * items from the currently selected student to allow copying to other students
	 */
	public void updateGroupWindow()
	{
		// The model is whatever the last updateView(student, model) call passed, and is null until
		// that overload is used.
		this.groupWindow.updateView(model,model_student);
	}

	/**
	 * This method ensures that the default feedback items of the selected grade
	 * are selected for the student and any feedback of other grades is deselected.
	 */
	public void initialiseAdditionalFeedbackForStudent() 
	{
		// get reference to task and check one is selected
		TaskType task = getSelectedTask();
		if (task==null) return;
		// find grade for student
		String grade = null;
		// Resets this student's optional feedback to the defaults of their current grade and
		// clears it from all other grades of the task.
		for (ResultType result: task.getResults()) {
			// Needs a selected student. Every result of the task for this student is processed.
			if (model_student.getId().equals(result.getStudentId() )) {
				grade = result.getMarks().getGrade();
				// look for the grade to find the feedback list (an array of one or more FeedbackType)
				for (GradeType gradeItem: task.getMarks().getGradeItem()) {
					// A result with no grade matches no grade item, so the student is removed from
					// the optional feedback of every grade.
					if (gradeItem.getGrade().equals(grade)) {
						// find the selected feedback for this student
						for (FeedbackType feedback: gradeItem.getOptionalFeedback()) {
							String studentId=null;
							for (String id: feedback.getStudentId() ) {
								if (id.equals(model_student.getId())) {
									studentId=id;
								}
							}
							// if the student id is already selected, deselect it
							if (studentId!=null) feedback.getStudentId().remove(studentId);
							// if the defaults for this feedback are included, add feedback for this student
							if (feedback.isDefaultIncluded()) {
								feedback.getStudentId().add(model_student.getId());
							}
						}
					} else { // every optional feedback for this grade should not include the student
						// find any previous selected feedback for this student and remove it
						for (FeedbackType feedback: gradeItem.getOptionalFeedback()) {
							String studentId=null;
							for (String id: feedback.getStudentId() ) {
								if (id.equals(model_student.getId())) {
									studentId=id;
								}
							}
							// if the student id was already selected, deselect it
							if (studentId!=null) feedback.getStudentId().remove(studentId);
						}
					}
				}
			} 
		}
	}

	/**
	 * This method transfers the edited individual feedback and non submission values
	 * to the current marking scheme model if a student and assignment are selected.
	 */
	public void updateModel()
	{
		// Earlier error messages are cleared on every transfer to the model.
		Utils.MessagePanel.clearErrors();
		ObjectFactory factory=new ObjectFactory();
		if (model_student != null && model_assignment != null) {
			// if there is no individual feedback item for the student yet, one is created
			IndividualFeedbackType r = hasStudentData(model_student);
			if (r != null) {
				String s=individualFeedback.getValue();
				r.setIndividualFeedback(s);
				individualFeedback.updateView(s);
				r.setNonSubmission(nonSubmission.getValue());
			} else {
				r = factory.createIndividualFeedbackType();
				// A new individual feedback entry is added to the assignment only when none exists
				// for this student.
				model_assignment.getResults().add(r);
				r.setStudentId(model_student.getId());
				r.setIndividualFeedback(individualFeedback.getValue());
				// A disabled box means no result existed before this one. The new result starts as
				// a submission and the box is enabled for later changes.
				if (nonSubmission.getCheckBox().isEnabled()) {
					r.setNonSubmission(nonSubmission.getValue());
				} else {
					// the student now has a result for this assignment
					nonSubmission.setEnabled(true);
					r.setNonSubmission(false);
					nonSubmission.updateView(false);
				}
			}
		}
		// also update the group feedback view
		updateGroupWindow();
	}

	public void focusGained(FocusEvent fevt)
	{
		// nothing to do until the focus is lost
	}

	/**
	 * On losing focus, transfer any changes to the model.
	 */
	public void focusLost(FocusEvent fevt)
	{
		// Focus loss is the point where edits in the individual feedback reach the model.
		updateModel();
	}

	/**
	 * Trap actions on the additional feedback and group window display toggle buttons
	 */
	public void actionPerformed(ActionEvent evt)
	{
		// additional feedback button
		if (evt.getSource() == additionalFeedbackButton) {
			// toggle visibility of the window
			feedbackWindow.setVisible(!feedbackWindow.isVisible());
		}
		// group button
		if (evt.getSource() == groupButton) {
			// toggle visibility of the window
			groupWindow.setVisible(!groupWindow.isVisible());
		}
		// Saves pending edits, then a full refresh sets both button labels from the window
		// visibility.
		updateModel();	
		// call complete value refresh to correct button text etc
		updateView();
	}

	/**
	 * Find the individual feedback entry of the assignment for the student passed, or null if there is none. 
	 */
	private IndividualFeedbackType hasStudentData(StudentType student)
	{
		if (model_assignment == null) return null;
		if (student == null) return null;

		for (IndividualFeedbackType r: model_assignment.getResults()) {
			// The first entry with this student's id wins. An entry with no student id never
			// matches.
			if (student.getId().equals(r.getStudentId())) {
				return r;
			}
		}
		return null;
	}

	/**
	 * Find the student and task in the marking scheme and identify if there are grade data. Return the grade and if none return null;
	 */  
	private GradeType hasGrade(TaskType task, StudentType student)
	{
		// find grade for student
		String grade = null;
		// Returns the grade item of the first result for this student whose grade exists in the
		// task's grade table. Needs a non-null student.
		for (ResultType result: task.getResults()) {
			if (student.getId().equals(result.getStudentId() )) {
				grade = result.getMarks().getGrade();
				// look for the grade to find the feedback list (an array of one or more FeedbackType)
				for (GradeType gradeItem: task.getMarks().getGradeItem()) {
					if (gradeItem.getGrade().equals(grade)) {
						return gradeItem;
					}
				}
			} 
		}
		return null;
	}

	/**
	 * This method sets the grade into the selected cell of the table.
	 */
	public void setGrade(GradeType gradeItem)
	{
		System.out.println("SET GRADE "+gradeItem.getGrade());
		int row=gradeOptions.getSelectedRow();
		int col=gradeOptions.getSelectedColumn();
		// use the table model to set the value to permit immediate display
		tableModel.setValueAt(gradeItem.getGrade(), row, col);
	}

	/**
	 * This method is a call-back from the AdditionalFeedbackEntry component to allow
	 * the addition of items to the model dynamically. This means that the
	 * model can take up and display the feedback immediately.
	 * @param feedback the item to add to the model
	 * @return true if the item is added, false if there is no grade, and null if there is no current task selected.
	 */
	public Boolean addAdditionalFeedbackToGrade(FeedbackType feedback)
	{
		// get the current task and grade and add the feedback to it
		TaskType t = this.getSelectedTask();
		// null means no task is selected and false means the student has no grade for it, as the
		// return type allows three outcomes.
		if (t == null) return null;
		GradeType g = hasGrade(t, model_student); 
		if (g == null ) return false;
		// The item is added to the grade, so it becomes an option for every student with this
		// grade. Whether a student receives it depends on its student id list.
		g.getOptionalFeedback().add(feedback);
		// refresh the table to get the new number
		dataModelChanged();
		return true;
	}

	/**
	 * This method displays a mark overview followed by the feedback that will be given
	 * for the selected task: the grade feedback, the selected additional feedback and the task feedback.
	 */
	public void displayFeedbackMessage()
	{
		// if the user has selected a task, show the grade and the feedback to be given
		TaskType t = getSelectedTask();
		if (t == null) return;
		GradeType g = hasGrade(t, model_student);
		// There is no grade for this task, show the task feedback instead
		if (g==null) {String s=createHtmlMarkOverview()+"<br>"+"<p><em>Grade based feedback for not available for marks. </em>"+Utils.TextToHtml(getTaskFeedbackUsed(t))+"</p>";
		Utils.MessagePanel.displayMessage(s);
		return;}
		// The message order is grade feedback, separator, selected optional feedback, then task
		// feedback, matching what the student will receive.
		String s=createHtmlMarkOverview()+"<br>"+"<p><em>Feedback for selection " + "<b>" + getSelectedTask().getName() + " : " + g.getGrade() + "</b> will be:</em></p>"
		+ "<p>" + Utils.TextToHtml(g.getFeedback()) + FEEDBACK_ITEM_SEPARATOR + Utils.TextToHtml(getAdditionalFeedbackUsed(g))+Utils.TextToHtml(getTaskFeedbackUsed(t))+ "</p>"; 
		// now display the whole feedback including grade overview
		Utils.MessagePanel.displayMessage(s);
	}

	/**
	 * Return a formatted list of feedback items concatenated for the grade g desired for the student.
	 * @return a single String containing colour coded HTML, containing all of the additional and/or custom feedback.
	 */
	public String getAdditionalFeedbackUsed(GradeType g)
	{
		// Without a selected row the result is empty, with no colour tag.
		if (gradeOptions.getSelectedRow()<0) return "";
		StringBuffer sb = new StringBuffer();
		sb.append("<font color=\""+Utils.getProperty("_INPUT_FIELD_BORDER_COLOUR_DARK", "#006400")+"\">");
		if (g != null) {
			for (FeedbackType feedback: g.getOptionalFeedback()) {
				// add the feedback if it is selected for this student
				for (String id: feedback.getStudentId()) {
					// An item is appended once for each copy of this student's id in its list.
					if (id.equals(model_student.getId())) {
						sb.append(feedback.getFeedback());
						sb.append(FEEDBACK_ITEM_SEPARATOR);
					}
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Return a formatted list of feedback items concatenated for the task t desired for the student.
	 * @return a single String containing colour coded HTML, containing all of the task feedback.
	 */
	public String getTaskFeedbackUsed(TaskType t)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<font color=\""+Utils.getProperty("_INPUT_FIELD_TWO_BORDER_COLOUR_DARK", "#940000")+"\">");
		// Only task feedback whose student id list contains the current student is included. Needs
		// a non-null task and student.
		for (FeedbackType feedback: t.getTaskFeedback()) {
			// add the feedback if it is selected for this student
			for (String id: feedback.getStudentId()) {
				if (id.equals(model_student.getId())) {
					sb.append(feedback.getFeedback());
					sb.append(FEEDBACK_ITEM_SEPARATOR);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Trap selection - when a task row is selected, the feedback for the student
	 * for this task's grade is shown and the first editable grade cell is selected.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		int row=this.gradeOptions.getSelectedRow();
		int col=this.gradeOptions.getSelectedColumn();
		// Events that clear the selection leave a row or column of -1 and are ignored.
		if (row<0 || col<0) return;
		// update the selected task
		lorlaRex.setCurrentSelectedTaskIndex(row);
		// update the associated feedback window to show this feedback model 
		updateAdditionalFeedbackWindow();
		// update the associated group assignment feedback to show this feedback model 
		updateGroupWindow();
		// Saves the individual feedback and non submission state before the view moves to another
		// task.
		updateModel();
		// display the new selected feedback for this grade
		displayFeedbackMessage();
		// The jump to an editable cell waits until the selection has stopped adjusting. The
		// windows and feedback above update on every event.
		if (!e.getValueIsAdjusting()) {
			// jump to the first editable grade cell, wrapping to the top row after the last one
			col=1;
			// Scans down from the selected row for an editable column 1 cell, wrapping to the
			// first row after the last. The scan only ends when such a cell exists in some row.
			while (true) {
				if (gradeOptions.isCellEditable(row, col)) {
					final int r=row;
					final int c=col;
					// The selection change is deferred until this selection event has finished.
					// Selecting the same cell again fires no new event, so this does not repeat.
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							gradeOptions.changeSelection(r, c, false, false);
						}
					});
					// if this is not a grade cell, jump straight into edit mode to save a click
					if (row<tableModel.getRowCount() && !tableModel.getComponent(row).isGrade()
							&& gradeOptions.isCellEditable(row, col)) {
						gradeOptions.editCellAt(row, col);
						gradeOptions.transferFocus();
					}
					return;
				}
				row = row < gradeOptions.getRowCount()-1 ? row+1 : 0;
			}
		}
	}

	/**
	 * Allow external objects to request the current student.
	 * @return reference to the store of the last student selected for results entry
	 */
	public StudentType getStudent()
	{
		return model_student;
	}

	/**
	 * Allow external objects to request the current assignment.
	 * @return reference to the store of the last assignment selected for results entry
	 */
	public AssignmentType getAssignment()
	{
		return model_assignment;
	}

	/**
	 * Some change has been made to the data model, so refresh the table display. Also ensure the selected row is maintained.
	 */
	public void dataModelChanged()
	{
		// fireTableDataChanged clears the table selection, so the row is saved first and selected
		// again afterwards.
		int row=gradeOptions.getSelectedRow();
		tableModel.fireTableDataChanged();
		// reset the selection
		gradeOptions.changeSelection(row, 1, false, false);
	}

	/**
	 * Return the current task - ie the task corresponding to the row selected in the results data, or null if none.
	 */
	public TaskType getSelectedTask()
	{
		TaskType task=null;
		// now retrieve the task details to identify the task for this result
		if (gradeOptions != null) {
			if (gradeOptions.getSelectedRow() >= 0) {
				if (model_assignment != null) {
					if (model_assignment.getTasks() != null) {
						// The selected row can lie beyond the task list while the table still
						// shows rows of a different assignment, so the size is checked first.
						if (model_assignment.getTasks().getTaskItem().size() > gradeOptions.getSelectedRow()) {
							task = model_assignment.getTasks().getTaskItem().get(gradeOptions.getSelectedRow());
						}
					}
				}
			}
		}
		return task;
	}

	/**
	 * 
	 * @return the current editing row (ie the ordinal for the selected task) so that remote components can 
	 * gain information.
	 */
	public int getCurrentTaskSelectionIndex()
	{
		return gradeOptions.getSelectedRow();
	}

	/**
	 * Find the student and task in the marking scheme and identify if there are result data. Return the result and if none return null;
	 */
	private ResultType findTaskResult(StudentType student, TaskType taskt)
	{

		for (ResultType r: taskt.getResults()) {
			if (student.getId().equals(r.getStudentId())) {
				return r;
			}
		}
		return null;
	}

	/**
	 *Returns the reference to the feedback window to allow
	 *cooperative activation from other gui panels. 
	 * @return the feedbackWindow
	 */
	public AdditionalFeedbackEntry getFeedbackWindow()
	{
		return feedbackWindow;
	}

	/**
	 * Create an HTML overview showing all of the marks for this student if they exist
	 */
	public String createHtmlMarkOverview()
	{
		if (model_student == null) return "";
		if (model_assignment==null) return ""; // don't display if no assignment
		// create a formatted text message to contain an overview of the students marks
		StringBuffer feedbacktext = new StringBuffer();
		// report if there is no individual feedback
		IndividualFeedbackType r = hasStudentData(model_student);
		if (r == null) {
			feedbacktext.append("Student " + (anonymous ? model_student.getId() : model_student.getName()) + " has no individual feedback summary!");
		}
		// display the mark for each task including percent weighting
		double overallmark=0.0;
		double progressiveMaxPercentage=0.0;
		feedbacktext.append("Task marks: ");
		for (TaskType taskt: model_assignment.getTasks().getTaskItem()) {
			ResultType rt = findTaskResult(model_student, taskt);
			if (rt == null) {
				// no result, display only the maximum mark
				if (taskt.getMarks().getMaximumMark() == null) {
					// The task says only grades are available - find the max of the grades table and display 
					BigDecimal maxmark=BigDecimal.ZERO;
					for (GradeType g: taskt.getMarks().getGradeItem()) {
						if (g.getMark().doubleValue()>maxmark.doubleValue()) {
							maxmark=g.getMark();
						}
					}
					feedbacktext.append(" -/"+maxmark);
				} else {
					feedbacktext.append(" -/"+taskt.getMarks().getMaximumMark());
				}
			} else {
				// Negative marks are rubric violations and an absent mark means the task is
				// unmarked; neither adds to the overall or progressive mark.
				if (rt.getMarks().getMark() != null && rt.getMarks().getMark().doubleValue() >= 0) { // if result is unmarked it has no mark
					feedbacktext.append(" <b>"+rt.getMarks().getMark()+"</b>/"+taskt.getMarks().getMaximumMark());
					if (taskt.getMarks().getMaximumMark() != null) { // only if there is a maximum mark to scale by
						// A numeric mark adds its share of the task weight, e.g. 15 out of 30 on a
						// 20% task adds 20*15/30 = 10 to the overall mark.
						overallmark+=taskt.getPercentage().doubleValue()*rt.getMarks().getMark().doubleValue()/taskt.getMarks().getMaximumMark().doubleValue();
					}
					progressiveMaxPercentage+=taskt.getPercentage().doubleValue();
				} else if (taskt.getMarks().getMaximumMark() != null) {
					feedbacktext.append(" -/"+taskt.getMarks().getMaximumMark());
				}
				// now display the grade mark if applicable
				String grade;
				if ((grade = rt.getMarks().getGrade()) != null) {
					BigDecimal maxmark=BigDecimal.ZERO;
					double mark=0f;
					boolean markfound=false;
					for (GradeType g: taskt.getMarks().getGradeItem()) {
						if (g.getGrade().equals(grade)) {
							feedbacktext.append(" <b>"+g.getMark()+"</b>");
							mark=g.getMark().doubleValue();
							markfound=true;
						}
						if (g.getMark().doubleValue()>maxmark.doubleValue()) {
							maxmark=g.getMark();
						}
					}
					if (!markfound) {
						feedbacktext.append(" -/"+maxmark);
					} else {
						// show maximum after the mark
						feedbacktext.append("/"+maxmark);
						// The grade mark only counts when no numeric mark was added above for this
						// task: no mark, a negative mark, or no maximum to scale by. The test
						// against ZERO holds only while no grade mark above zero was found, which
						// keeps the division below from dividing by zero. E.g. grade mark 7 out of
						// a best grade mark of 10 at 30% adds 21.
						if (maxmark!=BigDecimal.ZERO && (rt.getMarks().getMark() == null || rt.getMarks().getMark().signum() < 0 || taskt.getMarks().getMaximumMark() == null)) { // a mark out of the maximum already counts
							overallmark+=taskt.getPercentage().doubleValue()*mark/maxmark.doubleValue();
							progressiveMaxPercentage+=taskt.getPercentage().doubleValue();
						}
					}
				}
			} // result not null
			feedbacktext.append("<em>("+taskt.getPercentage()+"%)</em>");
		} // for tasks in assignment loop
		DecimalFormat twoDForm = new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.ROOT)); // round to max 1dp, with the '.' Double.valueOf reads
		// The value is rounded to at most one decimal and parsed back, so 66.666 shows as 66.7 and
		// 67 shows as 67.0.
		feedbacktext.append("<br><b>Overall Mark: "+Double.valueOf(twoDForm.format(overallmark))+"%</b>");
		// display the mark as a percentage of the weights of the tasks marked so far
		if (progressiveMaxPercentage!=0) {
			// The progressive mark scales the overall mark to the weight marked so far, e.g. 21
			// overall with only 30% of the weight marked gives 21/0.3 = 70%.
			feedbacktext.append(" Progressive Mark: "+Double.valueOf(twoDForm.format(overallmark/(progressiveMaxPercentage/100.0)))+"%");
		}
		// An overall mark of exactly zero replaces the whole overview, including the per task
		// marks, with a short message.
		if (overallmark==0) {
			// no marks, so replace the overview with a short message
			feedbacktext=new StringBuffer();
			if(!anonymous) {
				feedbacktext.append("Student "+model_student.getName()+" has no marks !");
			} else {
				feedbacktext.append("Student "+model_student.getId()+" has no marks !");				
			}
		}
		return feedbacktext.toString();
	}

	/**
	 * Set the anonymity of the report
	 */
	public void setAnonymous(boolean b)
	{
		this.anonymous=b;
	}

	/**
	 * Control event from the non submission check box
	 */
	public void itemStateChanged(ItemEvent evt)
	{
		// Only events from the non submission box change the model.
		if (nonSubmission.getCheckBox() == evt.getSource())
		{
			// transfer the non submission flag to the model
			updateModel();
		}
	}

}
