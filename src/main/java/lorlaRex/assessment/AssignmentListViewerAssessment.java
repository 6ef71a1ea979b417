package lorlaRex.assessment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import lorlaRex.LorlaRex;
import lorlaRex.LorlaRexTabable;
import lorlaRex.ScrollSelectorList;
import lorlaRex.utils.ListListener;
import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.AssignmentType;
import uk.ac.vellemex.users.nns.marking.ObjectFactory;
import uk.ac.vellemex.users.nns.marking.TaskType;

/**
 * The assessments pane. A list of assessment names sits above the editor for the selected one, and
 * the editor's task list fills the lower half of a vertical split. The selected index lives in
 * lorlaRex, so other tabs follow it.
 */
public class AssignmentListViewerAssessment extends JPanel implements
		ListSelectionListener, ListListener, LorlaRexTabable {

    /**
     * The marking scheme's assignment list, edited in place. It is set only by updateView(List),
     * which must run before any other method touches it.
     */
    private List<AssignmentType> model;

    private ScrollSelectorList assignmentSelector;

    private AssignmentViewerAssessment assignment;

    private JSplitPane splitpane;

    private String assessmentLabelText = "Assessments";

    public boolean enabled = true;

    private LorlaRex lorlaRex;

    /**
     * Constructor for the assignment list view
     * 
     * @param lorlaRex
     */
    public AssignmentListViewerAssessment(LorlaRex lorlaRex) {

	this.lorlaRex = lorlaRex;

	Utils.debug(this, Color.ORANGE);

	// build the top bit
	JPanel assignmentpane = new JPanel();
	Utils.debug(assignmentpane, Color.BLUE);
	assignmentpane.setBorder(Utils.myBorder());

	GridBagLayout g = new GridBagLayout();
	assignmentpane.setLayout(g);
	GridBagConstraints constraints = new GridBagConstraints();

	DefaultListModel listmodel = new DefaultListModel();

	// Whether the list shows a search box comes from "AssessmentTab.AssignmentList.Search",
	// default false.
	assignmentSelector = new ScrollSelectorList(Utils
		.htmlBody(Utils.html_bold(assessmentLabelText)), listmodel,
		this,
		Utils.getProperty("AssessmentTab.AssignmentList.Search",
			false));

	assignmentSelector.addListListener(this);
	Utils.resetConstraints(constraints, 0, 0, GridBagConstraints.NORTH);
	constraints.weightx = 1.0;
	constraints.weighty = 1.0;
	constraints.fill = GridBagConstraints.BOTH;
	assignmentpane.add(assignmentSelector, constraints);

	assignment = new AssignmentViewerAssessment(this, lorlaRex);
	Utils.resetConstraints(constraints, 0, 1, GridBagConstraints.NORTH);
	constraints.weightx = 1.0;
	constraints.weighty = 1.0;
	constraints.fill = GridBagConstraints.BOTH;
	assignmentpane.add(assignment, constraints);

	// and fix in splitpane
	splitpane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, assignmentpane,
		assignment.getTaskTypeListViewController());
	splitpane.setBorder(BorderFactory.createEmptyBorder());

	// Minimum heights of 150 and 320 (both overridable by property) stop the divider collapsing
	// either half below them.
	assignmentpane
		.setMinimumSize(new Dimension(
			0,
			Utils
				.getProperty(
					"AssessmentsTab.AssessmentAreaMinimumSize.Height",
					Integer.valueOf(150)).intValue()));

	assignment
		.getTaskTypeListViewController()
		.setMinimumSize(
			new Dimension(
				0,
				Utils
					.getProperty(
						"AssessmentsTab.TasksAreaMinimumSize.Height",
						Integer.valueOf(320)).intValue()));

	GridBagLayout g1 = new GridBagLayout();
	setLayout(g1);
	GridBagConstraints c1 = new GridBagConstraints();

	Utils.resetConstraints(c1, 0, 0, GridBagConstraints.NORTH);
	c1.weightx = 1.0;
	c1.weighty = 1.0;
	c1.fill = GridBagConstraints.BOTH;

	add(splitpane, c1);

    }

    /**
     * Make a new assignment item and add to the marking scheme model
     */
    public void makeNewItem() {
	ObjectFactory of = new ObjectFactory();
	AssignmentType item = of.createAssignmentType();

	item.setDefaultIndividualFeedback("");
	item.setDescription("");
	item.setName("New Assignment");
	item.setPercentage(new BigDecimal(0));

	AssignmentType.Tasks t = of.createAssignmentTypeTasks();
	item.setTasks(t);

	model.add(item);

	// The new item is appended, so its index is size - 1. With 3 items it becomes index 3 and is
	// shown as selected by updateView.
	lorlaRex.setCurrentSelectedAssessmentIndex(model.size() - 1);

	updateView(model);

    }

    /**
     * Update the assignment list view view
     * 
     * @param item
     *            list of assignment items to view (in correct order for view)
     */
    public void updateView(List<AssignmentType> item) {

	model = item;

	int selected = lorlaRex.getCurrentSelectedAssessmentIndex();

	Vector listmodel = new Vector();

	Iterator<AssignmentType> itr = model.iterator();
	AssignmentType assessment;

	while (itr.hasNext()) {

	    assessment = itr.next();
	    listmodel.addElement(assessment.getName());

	}
	listmodel.trimToSize();

	assignmentSelector.updateView(listmodel, selected);

	// A stored index out of range, such as after a deletion, falls back to the first item. An
	// empty list clears the editor.
	if ((selected < item.size()) && (selected >= 0)) {

	    assignment.updateView(item.get(selected));

	} else if (listmodel.isEmpty() == false) {

	    lorlaRex.setCurrentSelectedAssessmentIndex(0);
	    assignmentSelector.setSelectedIndex(0);
	    assignment.updateView(item.get(0));

	} else {

	    // pass null item so that assignment view is empty
	    assignment.updateView(null);
	}

	assignmentSelector.validate();
	validate();
    }

    /**
     * Update the assignment model by calling the assignment view update model
     * method
     */
    public void updateModel() {

	assignment.updateModel();
    }

    /**
     * Update the assignment list view **only**. The assignment that is currently
     * being edited in the assignment update view **is not affected**. This
     * keeps the main list up-to-date (eg name changes) while editing the current
     * item in the assignment view.
     */
    public void updateView() {

	Vector listmodel = new Vector();

	Iterator<AssignmentType> itr = model.iterator();
	AssignmentType assessment;

	while (itr.hasNext()) {

	    assessment = itr.next();
	    listmodel.addElement(assessment.getName());

	}
	listmodel.trimToSize();

	assignmentSelector.updateView(listmodel, lorlaRex
		.getCurrentSelectedAssessmentIndex());
	validate();
    }

    /**
     * When the assessment selection changes. Get the selected item model and
     * pass to the assignment view
     * 
     */
    public void valueChanged(ListSelectionEvent evt) {

	// Intermediate events during a drag are skipped, so the editor reloads once per selection.
	if (evt.getValueIsAdjusting() == false) {

	    // -1 means nothing is selected.
	    if (assignmentSelector.getSelectedIndex() >= 0) {

		AssignmentType item = model.get(assignmentSelector
			.getSelectedIndex());
		lorlaRex
			.setCurrentSelectedAssessmentIndex(assignmentSelector
				.getSelectedIndex());

		if (assignment != null) {
		    assignment.updateView(item);
		}
	    }
	}

    }

    public void add(int selectedPosition) {
	// backup scheme before update !

	lorlaRex.marshalBackupMarkingScheme();

	// While enabled is false, add only shows a warning. The backup above still runs.
	if (enabled) {
	    makeNewItem();

	} else {

	    Utils.MessagePanel.displayWarning("Cant add assignment yet!");

	}
    }

    public void delete(int selectedPosition) {
	if (Utils.confirmDialog("Delete Assessment", "About to permanently "
		+ "delete assessment:" + "\n\n" + "'"
		+ model.get(selectedPosition).getName() + "'" + "\n\n"
		+ "Are you sure?", this)) {

	    if (hasStudentResults()) {
		if (!Utils
			.confirmDialog(
				"REALLY delete assessment ?",
				"Student marks have already been assigned to the assessment '"
					+ model.get(selectedPosition)
						.getName()
					+ "'"
					+ "\nMarks for assessment will be lost when assessment is removed ! "
					+ "\n\n" + "Are you sure?", this)) {
		    return;
		}
	    }

	    model.remove(selectedPosition);
	    // With no assessments left, the editor is cleared through updateView(List).
	    if (model.isEmpty()) {
		updateView(model);
	    }
	    // update displayed item in assessment/task grid tabs

	    assignmentSelector.setSelectedIndex(selectedPosition - 1);
	    lorlaRex.setCurrentSelectedAssessmentIndex(selectedPosition - 1);

	    // Grade and task indices pointed into the removed assessment, so they restart at 0.
	    lorlaRex.setCurrentSelectedGradeIndex(0);
	    lorlaRex.setCurrentSelectedTaskIndex(0);
	    updateView();

	}
	// backup scheme after update !
	lorlaRex.marshalBackupMarkingScheme();
    }

    public void moveDown(int selectedPosition) {
	// The last item cannot move down. After the swap, the selection follows the moved item.
	if (selectedPosition < model.size() - 1) {
	    AssignmentType a = model.get(selectedPosition);
	    model.set(selectedPosition, model.get(selectedPosition + 1));
	    model.set(selectedPosition + 1, a);
	    updateView();
	    assignmentSelector.setSelectedIndex(selectedPosition + 1);
	    lorlaRex.setCurrentSelectedAssessmentIndex(selectedPosition + 1);
	}

    }

    public void moveUp(int selectedPosition) {
	// The first item cannot move up. After the swap, the selection follows the moved item.
	if (selectedPosition > 0) {
	    AssignmentType a = model.get(selectedPosition);
	    model.set(selectedPosition, model.get(selectedPosition - 1));
	    model.set(selectedPosition - 1, a);
	    updateView();
	    assignmentSelector.setSelectedIndex(selectedPosition - 1);
	    lorlaRex.setCurrentSelectedAssessmentIndex(selectedPosition - 1);
	}
    }

    public void copy(int selectedPosition) {
	// copying assessments is not supported
    }

    /**
     * Check if any student marks have been assigned to the selected
     * assessment
     * 
     * @return true if the assessment or any of its tasks has results
     */
    public boolean hasStudentResults() {
	// Results on the assessment itself or on any of its tasks count. Needs a selected index of 0
	// or more and a non-null Tasks element.
	boolean result = false;
	AssignmentType a = model
		.get(assignmentSelector.getSelectedIndex());
	if (!a.getResults().isEmpty())
	    result = true;
	for (TaskType t : a.getTasks().getTaskItem()) {
	    if (!t.getResults().isEmpty())
		result = true;
	}

	return result;
    }

}
