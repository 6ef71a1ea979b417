/*
 * Shows a list of assessment names above a detail editor for the selected assessment. updateView
 * rebuilds the list from a list of AssignmentType, corrects the selected index kept in LorlaRex
 * and pushes the selected item into the detail panel. valueChanged handles selections made by the
 * user: it records the new index in LorlaRex and sends the chosen item to the detail panel, the
 * feedback viewer and the covering-note view. updateView must have run before a selection can be
 * handled, because valueChanged indexes into the list that updateView stores.
 */
package lorlaRex.feedback;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import lorlaRex.LorlaRex;
import lorlaRex.ScrollSelectorList;
import lorlaRex.ScrollableStringTextView;
import lorlaRex.utils.ListListener;
import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.AssignmentType;

/**
 * Panel listing the assessments and showing details of the selected one.
 */

public class AssignmentListViewerFeedback extends JPanel implements ListSelectionListener, ListListener{

	/**
	 * Assessments currently listed, set only by updateView; selector positions match positions
	 * here because the names are added in list order.
	 */
	private List<AssignmentType> model;

	private ScrollSelectorList assignmentSelector;  //List of assignments

	private AssignmentViewerFeedback assignment; //Panel showing assignment details

	private String  assessmentLabelText = "Assessments";

	private FeedbackViewer feedbackViewer;

	public boolean enabled = true;

	private LorlaRex lorlaRex;
	
	/**
	 * View that receives the covering note of whichever assessment the user selects; it is
	 * supplied by the caller.
	 */
	private ScrollableStringTextView coveringNote;
	
	/**
	 * Subpanel showing the assessments of a course
	 */
	public AssignmentListViewerFeedback(LorlaRex lorlaRex, FeedbackViewer feedbackViewer, ScrollableStringTextView coveringNote) {

		this.lorlaRex = lorlaRex;
		this.feedbackViewer = feedbackViewer;
		this.coveringNote = coveringNote;

		Utils.debug(this,Color.orange);

		GridBagLayout g = new GridBagLayout();
		setLayout(g);
		GridBagConstraints constraints = new GridBagConstraints();

		// The selector starts empty; updateView later replaces its contents with the assessment
		// names.
		DefaultListModel<String> listmodel =  new DefaultListModel<>();
		// The heading is bold HTML, and the last argument reads the
		// FeedbackTab.AssignmentList.Search property, which defaults to false when unset.
		assignmentSelector = new
			ScrollSelectorList(Utils.htmlBody(Utils.html_bold(assessmentLabelText)), listmodel, this,Utils.getProperty("FeedbackTab.AssignmentList.Search",false));

		// Size comes from properties, defaulting to 150 by 80 pixels.
		assignmentSelector.setPreferredSize(new Dimension(Utils.getProperty("FeedbackTab.AssignmentList.Width",150), Utils.getProperty("FeedbackTab.AssignmentList.Height",80)));
		assignmentSelector.addListListener(this);
		assignmentSelector.hideButtons(true);

		Utils.resetConstraints(constraints,0,0, GridBagConstraints.NORTH);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = Utils.zeroInsets();
		add(assignmentSelector, constraints);

		assignment =  new AssignmentViewerFeedback(this, lorlaRex);

		// The detail panel gets both weights set to 1, so it takes up the extra space when this
		// panel grows.
		Utils.resetConstraints(constraints, 0, 1, GridBagConstraints.NORTH);
		constraints.weightx=1;
		constraints.weighty=1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = Utils.zeroInsets();

		add(assignment, constraints);
	}

	/**
	 * item must not be null because its size is read straight away. A stored index past the end is
	 * reset to 0 here and in LorlaRex; for example, index 5 with 3 assessments becomes 0.
	 */
	public void updateView(List<AssignmentType> item, String oldCoveringNote) {

		model = item; //set the model for the details viewer
		int currentSelection = lorlaRex.getCurrentSelectedAssessmentIndex();

		if(currentSelection>=model.size()){
			currentSelection=0;
			lorlaRex.setCurrentSelectedAssessmentIndex(0);
		}

		Vector<String> listmodel = new Vector<>();
		//fill the list model with the names of the models in item
		for(Iterator<AssignmentType> i = model.iterator();i.hasNext();){
			AssignmentType next = i.next();
			listmodel.addElement(next.getName());
			//check for an old covering note and transfer to assessment

			if(next.getCoveringNote()==null){
				// Every assessment without a covering note receives the same oldCoveringNote
				// object.
				next.setCoveringNote(oldCoveringNote);
			}
		}
		listmodel.trimToSize();
		assignmentSelector.updateView(listmodel, currentSelection);
		
		
		// A non-empty list with a negative index falls through to the next branch, which selects
		// item 0 in LorlaRex and shows it. Only an empty list clears both the detail panel and the
		// feedback viewer.
		if (!model.isEmpty() && currentSelection > -1) {//show new selected element.

			assignment.updateView(item.get(currentSelection)); // Show details of selected assessment
		}
		else if (!listmodel.isEmpty()) {

			lorlaRex.setCurrentSelectedAssessmentIndex(0);

			assignment.updateView(item.get(0));
		}
		else {
			// no selection or assessments:

			assignment.updateView(null);
			feedbackViewer.updateView((AssignmentType)null);
		}
		
		assignmentSelector.validate();
		validate();
		
	}

	/**
	 * These ListListener callbacks do nothing, so list operations from the selector leave the
	 * assessments unchanged.
	 */
	public void add(int selectedPosition) {
	}

	public void delete(int selectedPosition) {
	}

	public void moveUp(int selectedPosition) {
	}

	public void moveDown(int selectedPosition) {
	}
	
	public void copy(int selectedPosition) {
	}

	/**
	 * Events that are still adjusting and cleared selections (index -1) are ignored. The selected
	 * index is used directly as a position in model.
	 */
	public void valueChanged(ListSelectionEvent evt) {
		if (!evt.getValueIsAdjusting()
				&& assignmentSelector.getSelectedIndex() >= 0) {

			AssignmentType item = model.get(assignmentSelector.getSelectedIndex());

			lorlaRex.setCurrentSelectedAssessmentIndex(assignmentSelector.getSelectedIndex());

			
			// assignment is created after the selector in the constructor, so this check covers a
			// selection event that arrives before the detail panel exists.
			if (assignment != null) {
				assignment.updateView(item);
				feedbackViewer.updateView(item);

				// A null note leaves whatever note was previously shown.
				if(item.getCoveringNote()!=null){
					coveringNote.updateView(item.getCoveringNote());
				}
			}
		}
	}

}
