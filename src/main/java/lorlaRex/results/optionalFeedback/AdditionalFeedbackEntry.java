package lorlaRex.results.optionalFeedback;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

import jcomponents.MyJButton;
import jcomponents.MyJScrollPane;

import lorlaRex.SearchView;
import lorlaRex.results.GradesEntry;
import lorlaRex.utils.TaskComparator;
import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.FeedbackType;
import uk.ac.vellemex.users.nns.marking.GradeType;
import uk.ac.vellemex.users.nns.marking.ObjectFactory;
import uk.ac.vellemex.users.nns.marking.StudentType;
import uk.ac.vellemex.users.nns.marking.TaskType;

/**
 * Window listing optional grade oriented and task oriented feedback, with tick boxes
 * to select inclusion in the student report.
 * Operates directly on the task model.
 */
public class AdditionalFeedbackEntry extends JFrame implements ActionListener, FocusListener, KeyListener {
	/**
	 * Window title text
	 */
	public static String windowTitleText = "Feedback selection for grade: ";
	/**
	 * Table Model for student feedback selection
	 */
	private AdditionalFeedbackEntryTableModel tableModel; 
	/**
	 * The table showing tick box column and feedback text
	 */
	private JTable additionalFeedbackOptions;
	/**
	 * Toggles display of feedback for all grades on/off
	 */
	private MyJButton showGradesButton;
	/**
	 * Toggles inclusion of task specific feedback for any student that can be assigned to current student.
	 */
	private MyJButton showTaskButton;
	/**
	 * Adds a task oriented feedback item for the current student
	 */
	private MyJButton addTaskFeedbackButton;
	/**
	 * Removes the selected row's feedback item from whichever list holds it, after one or two
	 * confirmations.
	 */
	private MyJButton deleteButton;
	/**
	 * Search box filtering the listed feedback
	 */
	private SearchView search;
	/**
	 * Lower case search text, empty when not filtering
	 */
	private String searchString = "";
	/**
	 * Text for above button when displaing individuals students feedback 
	 * for grade.
	 */
	private String showGradeButtonLabelTextOff = "Show feedback for all grades";
	/**
	 * Label shown while feedback for all grades is listed; the task button swaps between its two
	 * labels in the same way.
	 */
	private String showGradeButtonLabelTextOn = "Show assigned grade only";
	private String showTaskButtonLabelTextOff = "Show all task feedback";
	private String showTaskButtonLabelTextOn = "Show individuals task feedback";
	private String addTaskFeedbackButtonLabelText = "Add";
	private String DeleteButtonLabelText = "Delete";
	/**
	 * Grade feedback for the grade awarded
	 */
	private List<FeedbackType> feedbackList = null;
	/**
	 * Task whose marks and task feedback are listed. While null, only the grade feedback list is
	 * shown and Add refuses to create an item.
	 */
	private  TaskType task = null;
	/**
	 * The parent grades panel
	 */
	private GradesEntry gradesPanel;
	/**
	 * Override of default renderer to provide smart text wrapping
	 */
	private AdditionalFeedbackEntryTableCellRenderer cellRenderer;
	/**
	 * Specifies whether feedback for any grade is to be shown
	 */
	private boolean allGrades = false;
	/**
	 * Specifies whether task feedback assigned to other students is to be included in the options
	 */
	private boolean allTasks = false;
	/**
	 * Whether the window is brought to the front on update
	 */
	private boolean windowOnTop = false;
	
	/**
	 * Pixel width of the tick box column, also used as its maximum so that extra width goes to the
	 * feedback column.
	 */
	private int TICKBOX_COLUMN_WIDTH = 60;
	
	/**
	 * Closing only hides this window (HIDE_ON_CLOSE), so hiding is where the grades panel is told
	 * to refresh.
	 */
	private class MyComponentAdapter extends ComponentAdapter {
		private GradesEntry gradesPanel;

		public MyComponentAdapter(GradesEntry gp) {
			gradesPanel = gp;
		}

		@Override
		public void componentHidden(ComponentEvent e) {
			gradesPanel.updateView();
		}
	}

	public AdditionalFeedbackEntry(GradesEntry gradesPanel) {
		this.gradesPanel = gradesPanel;
		this.setTitle(windowTitleText);
		Utils utils = new Utils();;
		// When true, every updateView(list, task) call brings this window to the front.
		windowOnTop = Utils.getProperty("_ADDITIONAL_FEEDBACK_RESULTS_ALWAYS_ON_TOP",false);
		this.setDefaultCloseOperation(HIDE_ON_CLOSE);
		this.addComponentListener(new MyComponentAdapter(gradesPanel)); 
		
		GridBagLayout g = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();	
		JPanel splitTop = new JPanel();
		splitTop.setLayout(g);	
		
		// Select search box
		boolean enableSearch = true;
		// Always true; search is added to the layout and used by actionPerformed unconditionally,
		// so it must be created.
		if (enableSearch) {
			search = new SearchView("Search", "", this);
			search.addKeyListener(this);
			search.setSpellChecking();
		}

		// Display table data for additional items
		tableModel = new AdditionalFeedbackEntryTableModel(gradesPanel); 
		additionalFeedbackOptions = new JTable(tableModel);
		additionalFeedbackOptions.setToolTipText(Utils.makeToolTip(
				"Select and edit items of optional grade oriented (green) or\n"
				+ "task oriented (burgundy) feedback for the task.  \n"
				+ "Alt-enter, or select elsewhere to finish editing.\n"
				+ "Red border signifies >1 student assigned feedback item.\n"
				+ "Bespoke feedback may be\n"
				+ "reused for other students by using the 'Show all\n task feedback' button and selecting required items."));
		// keep the check box column but give it a fixed width
		additionalFeedbackOptions.getColumnModel().getColumn(AdditionalFeedbackEntryTableModel.CHECKCOLUMN).setPreferredWidth(TICKBOX_COLUMN_WIDTH);
		additionalFeedbackOptions.getColumnModel().getColumn(AdditionalFeedbackEntryTableModel.CHECKCOLUMN).setMaxWidth(TICKBOX_COLUMN_WIDTH);
		cellRenderer = new AdditionalFeedbackEntryTableCellRenderer();
		additionalFeedbackOptions.getColumnModel().getColumn(AdditionalFeedbackEntryTableModel.FEEDBACKCOLUMN)
			.setCellRenderer(cellRenderer);
		// The editor must be set here because updateView calls stopCellEditing on it without a
		// null check.
		additionalFeedbackOptions.getColumnModel().getColumn(AdditionalFeedbackEntryTableModel.FEEDBACKCOLUMN)
			.setCellEditor(new AdditionalFeedbackEntryTableCellEditor(additionalFeedbackOptions));
		// set up the scroll bars
		MyJScrollPane scroll = new MyJScrollPane(additionalFeedbackOptions, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// set a preferred size
		scroll.setPreferredSize(new Dimension(Utils.getProperty(
				"OptionalFeedbackWindow.TableSize.Width", 400), Utils.getProperty(
						"OptionalFeedbackWindow.TableSize.Height", 200)));
		// Add the search box and the scroller to the grid bag layout
		Utils.resetConstraints(constraints, 0, 0, GridBagConstraints.NORTHWEST);
		// The search row gets no extra height, so vertical space goes to the table below it.
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.gridwidth = 3;
		constraints.fill = GridBagConstraints.BOTH;
		splitTop.add(search, constraints);
		Utils.resetConstraints(constraints, 1, 0, GridBagConstraints.NORTHWEST);
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.gridwidth = 3;
		constraints.fill = GridBagConstraints.BOTH;
		splitTop.add(scroll, constraints);
		
		// Create the 'show all' grades toggle button
		showGradesButton = new MyJButton("");
		showGradesButton.setToolTipText(Utils
				.makeToolTip("Show grade based feedback for other grades.\nItem selection will include the feedback \n"
						+ "for this grade and provide it to the current \n" + "student"));
		showGradesButton.addActionListener(this);
		utils.setButtonIcon(showGradesButton, Utils.simplisticaIconDir16 + "additems.png");
		showGradesButton.setText(showGradeButtonLabelTextOff);
		// Uses the same colour property as the renderer's grade feedback border, so the button
		// matches the green rows.
		showGradesButton.setForeground(Color.decode(Utils.getProperty("_INPUT_FIELD_BORDER_COLOUR_DARK","#006400")).darker());
		Utils.resetConstraints(constraints, 2, 0, GridBagConstraints.WEST);
		constraints.insets = Utils.zeroInsets();
		splitTop.add(showGradesButton, constraints);
		
		// Create the 'show all' task toggle button
		showTaskButton = new MyJButton("");
		showTaskButton.setToolTipText(Utils
				.makeToolTip("Show task oriented feedback for other students.\nItem selection will provide the feedback for the \n" + "current student"));
		showTaskButton.addActionListener(this);
		utils.setButtonIcon(showTaskButton, Utils.simplisticaIconDir16 + "additems.png");
		showTaskButton.setText(showTaskButtonLabelTextOff);
		// Uses the same colour property as the renderer's task feedback border, so the button
		// matches the burgundy rows.
		showTaskButton.setForeground(Color.decode(Utils.getProperty("_INPUT_FIELD_TWO_BORDER_COLOUR_DARK","#940000")).darker());
		Utils.resetConstraints(constraints, 2, 2, GridBagConstraints.EAST);
		constraints.insets = Utils.zeroInsets();
		splitTop.add(showTaskButton, constraints);
		
		JPanel splitBottom = new JPanel();
		splitBottom.setLayout(g);	
		
		// Create the 'add' task button
		addTaskFeedbackButton = new MyJButton(addTaskFeedbackButtonLabelText);
		addTaskFeedbackButton.setToolTipText(Utils.makeToolTip("Add a task oriented feedback item for selected student.\nTo add a grade oriented item, open the 'optional feedback'\npopup window from the Assessments panel."));
		addTaskFeedbackButton.addActionListener(this);
		utils.setButtonIcon(addTaskFeedbackButton, Utils.simplisticaIconDir16 + "add.png");
		Utils.resetConstraints(constraints, 3, 2, GridBagConstraints.EAST);
		constraints.insets = Utils.zeroInsets();
		splitTop.add(addTaskFeedbackButton, constraints);
		// Create the Delete button
		deleteButton = new MyJButton(DeleteButtonLabelText);
		deleteButton.setToolTipText(Utils.makeToolTip("Remove selected feedback item\n"));
		deleteButton.addActionListener(this);
		utils.setButtonIcon(deleteButton, Utils.simplisticaIconDir16 + "delete.png");
		Utils.resetConstraints(constraints, 3, 1, GridBagConstraints.CENTER);
		constraints.insets = Utils.zeroInsets();
		constraints.weightx = 1;
		splitTop.add(deleteButton, constraints);

		this.add(splitTop);
		this.pack();
	}
	/**
	 * Rebuild table for newly passed data source.
	 * @param feedbackList
	 * @param task
	 */
	public void updateView(List<FeedbackType> feedbackList, TaskType task) {
			this.task = task;
			this.feedbackList = feedbackList;
		// Either argument may be null; the rebuild simply skips the missing source.
		updateView();
		if (windowOnTop)
			this.toFront(); 
	}
	/**
	 * Repopulates the table model from the current feedback sources
	 */
		public void updateView() {
			// Texts of the rows actually added, in row order, so an index here is also a table row
			// index for markAsDuplicate.
			ArrayList<String> feedbackItems = new ArrayList<String>();
			
			// Commit any edit in progress before the rows it belongs to are cleared and rebuilt.
			additionalFeedbackOptions.getColumnModel().getColumn(AdditionalFeedbackEntryTableModel.FEEDBACKCOLUMN).getCellEditor()
				.stopCellEditing();
			tableModel.clearTable();
			// grade feedback for the assigned grade
			if (feedbackList != null) {
				for (FeedbackType feedbackItem : feedbackList)  {
					AdditionalFeedbackEntryTableModelRow item = new AdditionalFeedbackEntryTableModelRow(feedbackItem, gradesPanel);
					addIfSearched(item,feedbackItems);
				}
			}
			// Rows are appended in this order: assigned grade feedback, this student's task
			// feedback, other grades, then other students' task feedback.
			if (task != null) {
				// task feedback assigned to the current student
				StudentType student = gradesPanel.getStudent();
				if (student != null)
					for (FeedbackType feedbackItem : task.getTaskFeedback()) {
						// An item that lists the student's id more than once is added once per
						// occurrence.
						for (String s : feedbackItem.getStudentId()) {
							if (s.equals(student.getId())) {
								AdditionalFeedbackEntryTableModelRow item = new AdditionalFeedbackEntryTableModelRow(feedbackItem, gradesPanel);
								// The second flag is true only for other students' items, which
								// the renderer greys.
								item.setTaskFeedback(true, false);
								addIfSearched(item,feedbackItems);
							}
						}
					} 
				// feedback of the other grades
				if (allGrades) {
					for (GradeType gradeItem : task.getMarks().getGradeItem()) {
						// skip the assigned grade's list, already shown above
						if (gradeItem.getOptionalFeedback() != feedbackList) {
							for (FeedbackType feedbackItem : gradeItem.getOptionalFeedback())  {
								boolean found = false;
								int count=0;
								//check if duplicate
								for (String existingItem: feedbackItems) {
									// Compares against every row shown so far. All earlier rows
									// with the same text are marked, and the item itself is not
									// added.
									if (feedbackItem.getFeedback().contentEquals(existingItem)) {
										found = true;
										tableModel.markAsDuplicate(count);
									}
									count++;
								}
								if (!found) {
									AdditionalFeedbackEntryTableModelRow item = new AdditionalFeedbackEntryTableModelRow(feedbackItem, gradesPanel, gradeItem);
									addIfSearched(item,feedbackItems);
								}}
						}}
				}
				// task feedback not assigned to the current student
				if (allTasks) {
					// With no current student, other students' task feedback is not listed either.
					if (student != null) {
						for (FeedbackType feedbackItem : task.getTaskFeedback()) {  
							boolean found = false;
							for (String s : feedbackItem.getStudentId()) {
								// Items with no student ids count as not assigned, so they appear
								// in this section.
								if (s.equals(student.getId())) 
									found = true;
							}
							if (!found) {
								
								AdditionalFeedbackEntryTableModelRow item = new AdditionalFeedbackEntryTableModelRow(feedbackItem, gradesPanel);
								item.setTaskFeedback(true, true);
								addIfSearched(item,feedbackItems);
							}
						}
					}
				}
			}
			// Rows were rebuilt, so heights must be recomputed for the wrapped text.
			cellRenderer.updateRowHeights(additionalFeedbackOptions);
	}
	/**
	 * Adds the row to the table if its text contains the current search string,
	 * recording the text in the list of shown items
	 * @param item
	 * @param feedbackItems
	 */
	private void addIfSearched(AdditionalFeedbackEntryTableModelRow item, ArrayList<String> feedbackItems) {
		
		if(searchString!="") {
			String itemtext = item.getFeedbackText();
			// searchString is already lower case (see doSearch), so the match ignores case.
			if(itemtext.toLowerCase().contains(searchString)) {
				// Only added rows are recorded, which keeps feedbackItems aligned with the table
				// rows.
				feedbackItems.add(itemtext);
				tableModel.addRow(item);
			}
		}
		else {
			String itemtext = item.getFeedbackText();
			feedbackItems.add(itemtext);
			tableModel.addRow(item);
		}
		}
	
	public JTable getJTable() {
		return additionalFeedbackOptions;
		
	}
	/**
	 * 
	 * After ticking the grades box if allGrades selected, 
	 * other grade feedback added 'on the fly' as extra selection options
	 */
	 public boolean ToggleShowAllGrades() {
		// Only flips the flag; the table changes when updateView next runs.
		allGrades = !allGrades;
		return allGrades;
	}
	 /**
	 * 
	 * After ticking the tasks box and if allTasks selected, 
	 * all optional task feedback added 'on the fly' as extra selection options
	 */
	 public boolean ToggleShowAllTasks() {
		allTasks = !allTasks;
		return allTasks;
	}
	 /**
	  * Apply various button and cell editor actions
	  */
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource()==showGradesButton) {
			if (this.ToggleShowAllGrades()) {
				showGradesButton.setText(showGradeButtonLabelTextOn);
			} else {
				showGradesButton.setText(showGradeButtonLabelTextOff);
			}
		}
		if(e.getSource()==showTaskButton) {
			if (this.ToggleShowAllTasks()) {
				showTaskButton.setText(showTaskButtonLabelTextOn);
			} else {
				showTaskButton.setText(showTaskButtonLabelTextOff);
			}
		}
		boolean newitem = false;
		if(e.getSource()==addTaskFeedbackButton) {
			// A new item starts empty, not included by default, and assigned to the current
			// student if there is one.
			ObjectFactory of = new ObjectFactory();
			FeedbackType feedback = of.createFeedbackType();
			feedback.setDefaultIncluded(false);
			feedback.setFeedback("");
			if (task != null)
				task.getTaskFeedback().add(feedback);
			else {
				// Returns before the refreshes below, leaving the task unchanged.
				Utils.MessagePanel.displayWarning("A student and task must be selected in the results panel to add task feedback");
				return;
			}
			StudentType s = gradesPanel.getStudent();
			if ( s != null)
				feedback.getStudentId().add(s.getId());
			List<FeedbackType> l = task.getTaskFeedback();
			 // The list is re-sorted after the append, so the new item's position depends on
			 // TaskComparator.
			 Collections.sort(l, new TaskComparator());
			newitem = true;
			// The empty new item would not match any non-empty search, so the search is cleared to
			// keep it visible.
			searchString="";
			search.updateView(searchString);
		}
		// The selection is read before the refresh below rebuilds the rows.
		int selectedPosition = additionalFeedbackOptions.getSelectedRow();	
		if(e.getSource()==deleteButton) {
			if (selectedPosition >= 0 && e.getSource()==deleteButton)  {
			AdditionalFeedbackEntryTableModelRow row = tableModel.getComponent(selectedPosition);
			findAndDeletefeedbackitem(row.getFeedback());
			}
			else {
				Utils.messageDialog("Please select an item to delete!", this);
			}
		}
		
		if (e.getActionCommand() == "search") {	
			searchString="";
			search.updateView(searchString);
		}
		// Every action that does not return early ends up refreshing the parent panels here.
		gradesPanel.updateGroupWindow();
		gradesPanel.updateViewAndGrades();
		int items; String text;
		if (newitem) {
			// select the newly added empty item
			for(items=0;items<tableModel.getRowCount();items++) {
				text =(String) tableModel.getValueAt(items, AdditionalFeedbackEntryTableModel.FEEDBACKCOLUMN)	;
				if (text.isEmpty())
					additionalFeedbackOptions.changeSelection(items, 0, false, false);
			}
		}
	}

	/**
	 * Searches through the feedback lists, finds and deletes the feedback item
	 * @param feedback
	 */
	private void findAndDeletefeedbackitem(FeedbackType feedback) {
		// The last match wins, searching assigned grade feedback, then task feedback, then the
		// other grades.
		FeedbackType itemToDelete = null;
		List<FeedbackType> listToDeleteFrom = null;
		if (feedbackList != null)
			for (FeedbackType feedbackItem : feedbackList) {
				// Matching is by identity, so an item with equal text in another list is not
				// touched.
				if (feedbackItem == feedback) {
					itemToDelete = feedbackItem;
					listToDeleteFrom = feedbackList;
				}
			}
		if (task != null) {
		for (FeedbackType feedbackItem : task.getTaskFeedback()) {
			if (feedbackItem == feedback) {
				itemToDelete = feedbackItem;
				listToDeleteFrom = task.getTaskFeedback();
			}
		}
		// other grades feedback
		for (GradeType gradeItem : task.getMarks().getGradeItem()) {
			if (gradeItem.getOptionalFeedback() != feedbackList) {
				for (FeedbackType feedbackItem : gradeItem.getOptionalFeedback()) {
					if (feedbackItem == feedback) {
						System.out.println("Found grade based feedback item other grades: " + feedbackItem.getStudentId());
						itemToDelete = feedbackItem;
						listToDeleteFrom = gradeItem.getOptionalFeedback();
					}
				}
			}
		}
		}
		// delete after the search, the lists can't be modified while iterating
		if (itemToDelete != null) {
			deleteItem(itemToDelete, listToDeleteFrom);
		}
	}
	
	private void deleteItem(FeedbackType selectItem, List<FeedbackType> listToDeleteFrom) {
		if (Utils.confirmDialog("Delete ","About to permanently delete optional feedback item\n\""+ selectItem.getFeedback() +"\"" +
						"\n\nAre you sure?",this)) {
			// An unassigned item needs one confirmation; an assigned one needs a second that
			// states how many students have it.
			if (selectItem.getStudentId().isEmpty()) {
				listToDeleteFrom.remove(selectItem) ;
			} else {
			if (!Utils.confirmDialog("REALLY Delete feedback item ?",selectItem.getStudentId().size() +
						" students have already been assigned this feedback." +
						"\nThis feedback will not be provided to those students if it is deleted." +
						"\n\nAre you sure?",this))
				return;
			listToDeleteFrom.remove(selectItem) ;
			}
		} 
	}	
	@Override
	public void focusGained(FocusEvent arg0) {
		
	}
	@Override
	public void focusLost(FocusEvent arg0) {
		additionalFeedbackOptions.clearSelection();
	}
	@Override
	public void keyPressed(KeyEvent arg0) {
		
	}
	@Override
	public void keyReleased(KeyEvent arg0) {
		// Every key release rebuilds the whole table with the new filter.
		doSearch();
		
	}
	@Override
	public void keyTyped(KeyEvent arg0) {
		
	}
	private void doSearch() {
		this.searchString=search.getValue().toLowerCase();
		this.updateView();
		
	}  
}
