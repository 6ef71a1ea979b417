package lorlaRex.results;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import lorlaRex.LorlaRex;
import lorlaRex.ScrollSelectorList;
import lorlaRex.utils.ListListener;
import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.AssignmentType;

/**
 * The class <code>AssignmentListViewerResults</code> 
 * is a view of a list of type {@link AssignmentType} in the
 * Results tab. It uses a ScrollSelectorList to display the list and
 * coordinates changes to the model with the LorlaRex. It hides the add, delete, copy,
 * up and down buttons in the ScrollSelectorList.
 * <p>
 * An AssignmentListViewerResults view contains two user interface components
 * <ul>
 * <li>ScrollSelectorList containing the list</li>
 * <li>AssignmentViewerResults allowing a task to be viewed</li>
 * </ul>
 */
public class AssignmentListViewerResults 
	extends JPanel 
	implements ListSelectionListener, ListListener {
	
	private List<AssignmentType> model;
	private ScrollSelectorList assignmentSelector;
	private AssignmentViewerResults assignment;
	private String assessmentLabelText = "Assessments";
	public boolean enabled = true;
	private GradesEntry gradesEntry;
 	private LorlaRex lorlaRex;


	/**
	 * Creates a graphical view of a list of type <code>AssignmentType</code> in the
	 * Results tab. It uses a ScrollSelectorList to display the list and
	 * coordinates changes to the model with the LorlaRex. It hides the add, delete, copy,
	 * up and down buttons in the ScrollSelectorList.
	 */
	public AssignmentListViewerResults(LorlaRex lorlaRex, GradesEntry gradesEntry) {
		super();
		this.gradesEntry = gradesEntry;
		this.lorlaRex = lorlaRex;
		Utils.debug(this, Color.ORANGE);
		GridBagLayout g = new GridBagLayout();
		this.setLayout(g);	
		GridBagConstraints constraints = new GridBagConstraints();
		
		DefaultListModel<String> listmodel = new DefaultListModel<String>();
		// set up the ScollSelectorList view
		assignmentSelector = new ScrollSelectorList(
				Utils.htmlBody(Utils.html_bold(assessmentLabelText)),
				listmodel, 
				this,
			Utils.getProperty("ResultsTab.AssignmentList.Search",false)
			);
		assignmentSelector.setPreferredSize(
			new Dimension(
				Utils.getProperty("ResultsTab.AssignmentList.Width", 150),
				Utils.getProperty("ResultsTab.AssignmentList.Height", 80)
			)
		);		
		assignmentSelector.addListListener(this);
		// The add, delete, copy and move callbacks below do nothing in this view, so their buttons
		// are hidden.
		assignmentSelector.hideButtons(true);
		// constraints that determine how the component is displayed
		Utils.resetConstraints(constraints,0,0,GridBagConstraints.NORTH);
		constraints.fill = GridBagConstraints.BOTH;	// display component in any spare space
		constraints.insets = Utils.zeroInsets();						// no gaps around this component
		this.add(assignmentSelector,constraints);	
		
			// This is created after the selector, which already has this panel as its listener, so
			// selection events can arrive while assignment is still null.
			assignment = 
				new AssignmentViewerResults(
					lorlaRex,
					this
			);
				Utils.resetConstraints(constraints,0,1,GridBagConstraints.NORTH);
			constraints.weightx = 1;				// distribute any extra space
			constraints.weighty = 1;
			constraints.fill = GridBagConstraints.BOTH;	// display component in any spare space
			constraints.insets = Utils.zeroInsets();						// no gaps around this component
			this.add(assignment,constraints);		
	}

	/**
	 * Update the views of this component.
	 */
	public void updateView(final List<AssignmentType> item) {
		model = item;
		int currentSelection = lorlaRex.getCurrentSelectedAssessmentIndex();
		// The stored index can outlive a longer list. For example, index 3 with two assignments
		// falls back to 0. A negative index is left as it is and is handled below.
		if (currentSelection >= model.size()){
				currentSelection = 0;
		}
		Vector<String> listmodel = new Vector<String>();
		for (AssignmentType task : model){
			listmodel.addElement(task.getName());
		}
		listmodel.trimToSize();
		
		assignmentSelector.updateView(listmodel, currentSelection);
		// update the view of the task and set the subtask model
		if (!model.isEmpty() && currentSelection > -1){
			assignment.updateView(item.get(currentSelection));
		} else {
			if (!listmodel.isEmpty()){
				lorlaRex.setCurrentSelectedAssessmentIndex(0); // reset to zero
				assignment.updateView(item.get(0));
			} else {
				assignment.updateView(null);
				gradesEntry.updateView(null);
			}
		}
		assignmentSelector.validate();
		this.validate();
	}
	
	/**
	 * Implements the method required for a listener of changes in an assignment list.
	 * The method is invoked when the ScrollSelectorList changes selection. 
	 * Events that are still adjusting the selection are ignored.
	 */
	public void valueChanged(ListSelectionEvent evt) {
		// Handles only the final event of a selection change, so the views update once per change.
		if (!evt.getValueIsAdjusting()){
			// A negative index means the selection was cleared, for example while the list was
			// being rebuilt.
			if (assignmentSelector.getSelectedIndex() < 0) return;  // ignore as nothing selected
			AssignmentType item = model.get(assignmentSelector.getSelectedIndex());
			// The stored index is what updateView uses to restore the selection after the list is
			// rebuilt.
			lorlaRex.setCurrentSelectedAssessmentIndex(assignmentSelector.getSelectedIndex());
			// Guards against selection events that arrive during construction, before the
			// assignment view exists.
			if (assignment != null) {
				assignment.updateView(item);
				gradesEntry.updateView(item);
			} 
		}
	}
	/**
	 * Not implemented in this view
	 */
	public void add(int selectedPosition) {	
	}

	/**
	 * Not implemented in this view
	 */
	public void delete(int selectedPosition) {
	}

	/**
	 * Not implemented in this view
	 */
	public void moveDown(int selectedPosition) {
	}

	/**
	 * Not implemented in this view
	 */
	public void moveUp(int selectedPosition) {
	}

	/**
	 * Not implemented in this view
	 */
	public void copy(int selectedPosition) {
	}
}
