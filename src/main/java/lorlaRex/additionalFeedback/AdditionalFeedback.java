/*
 * A window for editing the optional feedback items tied to one grade, shown as a table with a
 * Default checkbox and the feedback text, plus buttons to add, delete and move items.
 * updateView(list) keeps the caller's list itself, and each refresh clears the table model and
 * wraps every FeedbackType in a new row object. The buttons change that same list in place, then
 * rebuild the table, restore the selection and refresh the main window's feedback entry results.
 * Closing hides the window and keeps it, and hiding triggers a refresh of the grades panel. Button
 * presses do nothing until a non-null list has been given.
 */
package lorlaRex.additionalFeedback;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableColumn;

import jcomponents.MyJButton;
import jcomponents.MyJScrollPane;

import lorlaRex.LorlaRex;
import lorlaRex.assessment.GradeViewAssessment;
import lorlaRex.results.optionalFeedback.AdditionalFeedbackEntryTableCellEditor;
import lorlaRex.results.optionalFeedback.AdditionalFeedbackEntryTableCellRenderer;
import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.FeedbackType;
import uk.ac.vellemex.users.nns.marking.ObjectFactory;

@SuppressWarnings("serial")
public class AdditionalFeedback extends JFrame implements ActionListener {
	
	public static String windowTitleText = "Create feedback options for: ";

	// data for table
	private AdditionalFeedbackTableModel tableModel;
	// the feedback options table
	private JTable additionalFeedbackOptions;

	// buttons for adding/removing/reordering feedback options
	private MyJButton addButton;
	private MyJButton deleteButton;
	private MyJButton upButton;
	private MyJButton downButton;

	private String AddButtonLabelText = "New";
	private String DeleteButtonLabelText = "Delete";
	private String UpButtonLabelText = "^";
	private String DownButtonLabelText = "v";
	
	/**
	 * Read from a property in the constructor; when true, every updateView(list) call brings the
	 * window to the front.
	 */
	private boolean windowOnTop = false;	// We'll get this from user options
	/**
	 * The caller's own list: adding, deleting and moving items here changes it directly.
	 */
	private List<FeedbackType> feedbackList = null;

	private LorlaRex lorlaRex;

	/**
	 * Kept so row heights can be recalculated after each table rebuild.
	 */
	private AdditionalFeedbackEntryTableCellRenderer cellRenderer;

	/**
	 * Component listener that refreshes the grades panel when this window is hidden.
	 */
	private class MyComponentAdapter extends ComponentAdapter {
		
		private GradeViewAssessment gradesPanel;
	    
		/**
		 * @param gp the grades panel to refresh when the window is hidden
		 */
		public MyComponentAdapter(GradeViewAssessment gp) {
			gradesPanel = gp;
		}
		
		/**
		 * Runs whenever the frame is hidden, including by the close button under HIDE_ON_CLOSE, so
		 * the grades panel shows any edits made here.
		 */
		public void componentHidden(ComponentEvent e) {
			gradesPanel.updateView();
		}
	}
	
	public AdditionalFeedback(GradeViewAssessment gradesPanel,
			LorlaRex lorlaRex) {
		this.lorlaRex = lorlaRex;
		setTitle(windowTitleText);
		Utils utils = new Utils();
		windowOnTop = Utils.getProperty(
					"_ADDITIONAL_FEEDBACK_ALWAYS_ON_TOP"
					,false);
		// Hiding keeps the frame and its list for reuse, and it also fires componentHidden, which
		// refreshes the grades panel.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		
		// Create a component adapter to capture component events
		addComponentListener(new MyComponentAdapter(gradesPanel)); 
		
		GridBagLayout g = new GridBagLayout();
		setLayout(g);
		GridBagConstraints constraints = new GridBagConstraints();
				
		// create a table for options
		tableModel = new AdditionalFeedbackTableModel();
		additionalFeedbackOptions = new JTable(tableModel);
		additionalFeedbackOptions.setToolTipText(Utils.makeToolTip(
				"Items of optional feedback for the grade selected (window title and main window). "
			   +"\nRed border means >1 student has this feedback (remember this when editing)."
			   +"\nSelecting 'Default' will include the item by default when the corresponding grade "
			   +"\nis selected for a student during marking. "
			   +"\nAlt-enter, or select elsewhere to finish editing."
			   +"\nItems selected during marking are included in the student feedback in the order shown here."));
		// The checkbox column
		additionalFeedbackOptions.getColumnModel().getColumn(AdditionalFeedbackTableModel.CHECKCOLUMN).setPreferredWidth(
				Utils.getProperty("OptionalFeedbackWindow.TickBoxColumn.Width",60));
		// Setting the maximum width to the same property value stops the checkbox column from
		// widening, so extra width goes to the feedback text.
		additionalFeedbackOptions.getColumnModel().getColumn(AdditionalFeedbackTableModel.CHECKCOLUMN).setMaxWidth(
				Utils.getProperty("OptionalFeedbackWindow.TickBoxColumn.Width",60));
		cellRenderer = new AdditionalFeedbackEntryTableCellRenderer();
		additionalFeedbackOptions.getColumnModel().getColumn(AdditionalFeedbackTableModel.FEEDBACKCOLUMN)
				.setCellRenderer(cellRenderer);
		TableColumn column = additionalFeedbackOptions.getColumnModel().getColumn(AdditionalFeedbackTableModel.FEEDBACKCOLUMN);
		AdditionalFeedbackEntryTableCellEditor cellEditor = new AdditionalFeedbackEntryTableCellEditor(additionalFeedbackOptions);
		column.setCellEditor(cellEditor);

		// Add the table in a scroll pane
		MyJScrollPane scroll = new MyJScrollPane(additionalFeedbackOptions,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The scroll pane's preferred size, 400 by 200 unless configured, sets the window's packed
		// size.
		scroll.setPreferredSize(new Dimension(
				Utils.getProperty("OptionalFeedbackWindow.TableSize.Width",400),
				Utils.getProperty("OptionalFeedbackWindow.TableSize.Height",200)));
		Utils.resetConstraints(constraints, 0, 0, GridBagConstraints.NORTHWEST);
		// With weight and fill in both directions, the table takes up any extra space when the
		// window is resized.
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.gridwidth = 5;
		constraints.fill = GridBagConstraints.BOTH;
		add(scroll,constraints);

		// Button for creating a feedback option
		addButton = new MyJButton(AddButtonLabelText);
		addButton.setToolTipText(Utils.makeToolTip(
				"Create new grade oriented feedback option item.\n"
			   +"Typically items will describe some aspect of the \n"
			   +"task that can be improved, though it may also provide\n"
			   +"confirmation that an aspect was well done."));
		addButton.addActionListener(this);
		utils.setButtonIcon(addButton, Utils.simplisticaIconDir16+"add.png");
		Utils.resetConstraints(constraints, 1, 0, GridBagConstraints.WEST);
		constraints.insets = Utils.zeroInsets();
		add(addButton,constraints);

		// Button for deleting a feedback option
		deleteButton = new MyJButton(DeleteButtonLabelText);
		deleteButton.setToolTipText(Utils.makeToolTip(
				"Remove selected feedback option item."));
		deleteButton.addActionListener(this);
		utils.setButtonIcon(deleteButton, Utils.simplisticaIconDir16+"delete.png");
		Utils.resetConstraints(constraints, 1, 1, GridBagConstraints.WEST);
		constraints.insets = Utils.zeroInsets();
		add(deleteButton,constraints);
		
		Utils.resetConstraints(constraints, 1, 2, GridBagConstraints.WEST);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridheight = 2;
		constraints.insets = Utils.zeroInsets();
		Utils.addHorizontalPadding(this, constraints);
		
		upButton = new MyJButton(UpButtonLabelText);
		upButton.setToolTipText(Utils.makeToolTip(
				"Move the selected item up in the list"
				));
		upButton.addActionListener(this);
		utils.setButtonIcon(upButton, Utils.simplisticaIconDir16+"up.png");
		Utils.resetConstraints(constraints, 1, 3, GridBagConstraints.EAST);
		constraints.insets = Utils.zeroInsets();
		add(upButton,constraints);
		
		downButton = new MyJButton(DownButtonLabelText);
		downButton.setToolTipText(Utils.makeToolTip(
				"Move the selected item down in the list"
				));
		downButton.addActionListener(this);
		utils.setButtonIcon(downButton, Utils.simplisticaIconDir16+"down.png");
		Utils.resetConstraints(constraints, 1, 4, GridBagConstraints.EAST);
		constraints.insets = Utils.zeroInsets();
		add(downButton,constraints);

		// The frame is sized once here from its components' preferred sizes.
		pack();
	}

	/**
	 * Brings the window to the front only when windowOnTop is set; the view is refreshed either
	 * way.
	 */
	public void updateView(List<FeedbackType> feedbackList) {
		this.feedbackList = feedbackList;
		updateView();
		if (windowOnTop) toFront();
	}
	
	public void updateView() {
		
		// enforce closure of any editing in progress when
		// we call updateView and avoid any possibility of loss of anything
		additionalFeedbackOptions.getColumnModel().getColumn(AdditionalFeedbackTableModel.FEEDBACKCOLUMN).getCellEditor().stopCellEditing();
		
		// The table is rebuilt from the list on every refresh, so the list is the single source of
		// truth and old row objects are dropped.
		tableModel.clearTable();
		
		if (feedbackList != null) {
			// Add each feedback choice
			for (FeedbackType feedbackItem:feedbackList) {
				AdditionalFeedbackTableModelRow item = new AdditionalFeedbackTableModelRow(
						feedbackItem,this);
				tableModel.addRow(item);
			}
		}
		// Heights are recalculated only after all rows are in place, since the renderer measures
		// the rows that are present.
		cellRenderer.updateRowHeights(additionalFeedbackOptions);
	}
	
	/******************************************************************************
	 * Button handling - adding, deleting and reordering feedback options
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// With no list loaded there is nothing to change, so the rebuild and results refresh are
		// skipped too.
		if (feedbackList == null) return;
		if (e.getSource() == addButton) {
			// add a new blank piece of feedback
			ObjectFactory of = new ObjectFactory();
			FeedbackType feedback = of.createFeedbackType();
			feedback.setDefaultIncluded(false);
			feedback.setFeedback("This task could be improved by...");
			feedbackList.add(feedback);
			// Selecting the new last index lets the code below treat the new item as selected and
			// reselect it after the table is rebuilt.
			additionalFeedbackOptions.changeSelection(
					feedbackList.size()-1, 0, false, false);
		}

		// Read after any add, so after New this is the new item's index.
		int selectedPosition = additionalFeedbackOptions.getSelectedRow();
		
		// Do nothing if no feedback item selected
		if (selectedPosition >= 0) {
			// Handle removing the feedback item
			if (e.getSource() == deleteButton) {
				// Confirm (again) that this is really wanted!!
				if (Utils.confirmDialog(
						"Delete ",
						"About to permanently delete optional feedback item\n"
								+ "\""+feedbackList.get(selectedPosition).getFeedback()+"\""
								+ "\n\nAre you sure?"
								, this)) {
					// getStudentId lists the students already given this item; if it is empty, one
					// confirmation is enough to delete.
					if (feedbackList.get(selectedPosition).getStudentId().isEmpty()) {
						feedbackList.remove(selectedPosition);
					}
					else {
						if (!Utils.confirmDialog(
								"REALLY Delete feedback item ?",
								feedbackList.get(selectedPosition).getStudentId().size()+
								" students have already been assigned this feedback."
								+"\nThis feedback will not be provided to those students if it is deleted."
								+ "\n\nAre you sure?"
								, this)) {
							// Declining the second confirmation leaves the method at once, so no
							// rebuild or results refresh happens.
							return;
						}
						else {
							feedbackList.remove(selectedPosition);
							// Deleting an assigned item clears the selection; deleting an
							// unassigned one keeps the index, so the item that moved up into that
							// row is reselected.
							selectedPosition = -1;
						}
					}
				}
			}
			// Handle moving the feedback item up in the list
			if (e.getSource() == upButton) {
				// For example, with A, B and C and C selected at index 2, the list becomes A, C, B
				// and the selection moves to index 1; the top item cannot move up.
				if (selectedPosition > 0) {
					FeedbackType temp = feedbackList.get(selectedPosition);
					feedbackList.set(selectedPosition, feedbackList.get(selectedPosition-1));
					feedbackList.set(selectedPosition-1, temp);
					selectedPosition--;
				}
			}
			// Handle moving the feedback item down in the list
			if (e.getSource() == downButton) {
				// The mirror of moving up: the item at the last index cannot move down.
				if (selectedPosition < feedbackList.size()-1) {
					FeedbackType temp = feedbackList.get(selectedPosition);
					feedbackList.set(selectedPosition, feedbackList.get(selectedPosition+1));
					feedbackList.set(selectedPosition+1, temp);
					selectedPosition++;
				}
			}
		}
		
		// The rebuild runs after every button, so the table always matches the list as it has just
		// been edited.
		updateView();
		
		// Restore the selection and refresh the feedback entry results
		if (selectedPosition >= 0)
			additionalFeedbackOptions.changeSelection(selectedPosition, 0, false, false);
		// The main window's feedback entry results are refreshed so they show the new order and
		// contents.
		lorlaRex.AdditionalFeedbackEntryResults.updateView();
	}
	
}
