/*
 * Edits one assessment's name, description, percentage contribution and default feedback, and
 * builds the task list controller that the parent list viewer places in its split pane below this
 * panel. Values come in through updateView, which copies an assessment into the property views.
 * They go back out through updateModel, which runs on any action or lost focus. It checks each
 * field, writes it to the assessment, then refreshes the task ordering and the parent's list of
 * names. Key releases commit formatted text, so a field's value matches what was typed.
 */
package lorlaRex.assessment;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

import lorlaRex.BigDecimalPropertyView;
import lorlaRex.LorlaRex;
import lorlaRex.StringPropertyView;
import lorlaRex.StringTextView;
import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.AssignmentType;
import uk.ac.vellemex.users.nns.marking.TaskType;

public class AssignmentViewerAssessment extends JPanel implements
		ActionListener, FocusListener, KeyListener {

	/**
	 * The assessment being edited; null when nothing is shown, and updateModel then does nothing.
	 */
	private AssignmentType model;

	StringPropertyView name;

	StringTextView description;

	BigDecimalPropertyView percentage;

	StringTextView defaultIndividualFeedback;

	TaskListViewAssessment tasks;

	private String percentageLabelText = "Contribution to module (%) ";

	private String nameLabelText = "Name (concise): ";

	private String descriptionLabelText = "Description: ";

	private String defaultIndividualFeedbackLabelText = "Default feedback: ";

	/**
	 * Re-entry guard: writing values back into the views or refreshing the parent can fire further
	 * action or focus events, and this flag makes those nested updateModel calls return at once.
	 */
	private boolean updatingModel = false;
	
	private AssignmentListViewerAssessment parent;
	
	private LorlaRex lorlaRex;

	/**
	 * Common view and logic for Assignment List view
	 * 
	 * @param parent
	 * @param lorlaRex
	 */
	public AssignmentViewerAssessment(AssignmentListViewerAssessment parent, LorlaRex lorlaRex) {
		this.lorlaRex = lorlaRex;
		this.parent = parent;
		Utils.debug(this, Color.darkGray);

		GridBagLayout g = new GridBagLayout();
		setLayout(g);
		GridBagConstraints constraints = new GridBagConstraints();

		name = new StringPropertyView(nameLabelText, "", this);
		name.setToolTipText(Utils.makeToolTip("Enter a concise name for the assessment"));

		name.setSpellChecking();

		Utils.resetConstraints(constraints, 0, 0, GridBagConstraints.NORTHWEST);
		constraints.weightx = 1.0;

		constraints.fill = GridBagConstraints.HORIZONTAL;

		add(name, constraints);

		description = new StringTextView(descriptionLabelText, "", this);
		description.setSpellChecking();
		description.setToolTipText(Utils
				.makeToolTip("Enter a description of the assessment. "
						+ "\n"
						+ "The description should not be more than a few"
						+ "\n"
						+ "lines long."));
		Utils.resetConstraints(constraints, 1, 0, GridBagConstraints.NORTHWEST);
		constraints.weightx = 1.0;

		constraints.fill = GridBagConstraints.HORIZONTAL;

		add(description, constraints);

		percentage = new BigDecimalPropertyView(percentageLabelText,
				new BigDecimal("0.0"), this);
		percentage.setToolTipText(Utils
				.makeToolTip("Enter the contribution (as a percentage) of "
						+ "\n"
						+ " this assessment to the module as a whole."));

		Utils.resetConstraints(constraints, 2, 0, GridBagConstraints.NORTHWEST);
		constraints.weightx = 1.0;

		constraints.fill = GridBagConstraints.HORIZONTAL;

		add(percentage, constraints);

		defaultIndividualFeedback = new StringTextView(
				defaultIndividualFeedbackLabelText, "", this);
		defaultIndividualFeedback.setToolTipText(Utils
				.makeToolTip("This feedback will be used as the"
						+ " \n"
						+ "'individual assignment feedback'"
						+ " \n"
						+ "where no individual assignment feedback is given"));
		defaultIndividualFeedback.setSpellChecking();
		Utils.resetConstraints(constraints, 3, 0, GridBagConstraints.NORTHWEST);
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;

		constraints.fill = GridBagConstraints.HORIZONTAL;

		add(defaultIndividualFeedback, constraints);

		// Built last and not added to this panel; the parent gets it through
		// getTaskTypeListViewController and lays it out itself.
		tasks = new TaskListViewAssessment(lorlaRex);

	}

	/**
	 * Get the handle to the tasks controller
	 * 
	 * @return the tasks controller
	 */
	public TaskListViewAssessment getTaskTypeListViewController() {

		return tasks;
	}

	/**
	 * Update the view with the model passed
	 * 
	 * @param item
	 */
	public void updateView(AssignmentType item, int taskIndex) {

		model = item;
		if (item != null) {

			name.updateView(model.getName());
			description.updateView(model.getDescription());
			percentage.updateView(model.getPercentage());
			defaultIndividualFeedback.updateView(model
					.getDefaultIndividualFeedback());
			// The task controller receives the assessment's own task list, so reordering there
			// changes the assessment directly.
			tasks.updateView(item.getTasks().getTaskItem());
			tasks.enabled = true;

		} else {

			// A null assessment clears every field and gives the tasks an empty list, and the
			// tasks are disabled so nothing is added to an assessment that does not exist.
			name.updateView(null);
			description.updateView(null);
			percentage.updateView(null);
			defaultIndividualFeedback.updateView(null);
			tasks.updateView(new Vector<TaskType>());
			tasks.enabled = false;
		}

		validate();
	}

	/**
	 * Update the GUI view with the new model passed
	 * 
	 * @param item
	 */
	public void updateView(AssignmentType item) {

		updateView(item, 0);
	}

	/**
	 * Update the model from the GUI components, then refresh the views.
	 */
	public void updateModel() {

		// paranoic checks
		if (model == null) {
			return;
		}

		if (updatingModel == true) {
			return;
		}

		updatingModel = true;

		// assignment name cannot be an empty string
		String s = name.getValue();

		// An empty name is refused and the stored name is kept, so the model is left unchanged on
		// this branch.
		if (s.length() == 0) {
			Utils.MessagePanel
					.displayError(
							"Assignment name is empty string!"
									+ "<br>"
									+ "Reset to: "
									+ model.getName());
			s = model.getName();
		} else {

                        if (spreadsheets.Utils.checkValidExcelLabel(s) == false) {
                        
                            Utils.MessagePanel
					.displayWarning(
							"The assignment name will be used for sheet names and labeled region names in the generated spreadsheet "
									+ "<br>"
									+ "Characters such as ':', '$' etc have special meanings and have therefore been replaced by underscores "
									+ "<br>"
									+ "Please use only alphnumeric characters '_' and '.' in task names");
                            // The cleaned label, not the typed text, is what gets stored and shown
                            // back to the user.
                            s = spreadsheets.Utils.makeValidExcelLabel(s);   
                         }

			model.setName(s);

		}

		// Runs on both branches, so the view always shows the name that was actually kept.
		name.updateView(s);

		s = description.getValue();

		model.setDescription(s);

		description.updateView(s);

		BigDecimal d = percentage.getValue();

		// Caps the percentage: an entry above the cap is stored as the cap itself, while any lower
		// value, including a negative one, passes through unchanged.
		d = d.min(Utils.MAXPERCENTAGEVALUE);

		model.setPercentage(d);
		percentage.updateView(d);

		s = defaultIndividualFeedback.getValue();

		model.setDefaultIndividualFeedback(s);

		defaultIndividualFeedback.updateView(s);
		
		// update model for task ordering
        tasks.updateModel();
        // Calls the parent's no-argument updateView, which only refreshes the name list; the
        // list-reloading version would push the assessment back into this view again.
        parent.updateView();

		updatingModel = false;

	}

	public void actionPerformed(ActionEvent evt) {

		updateModel();
	}

	public void focusGained(FocusEvent fevt) {
	}

	public void focusLost(FocusEvent fevt) {
		updateModel();
	}

	public void keyPressed(KeyEvent arg0) {
	}

	public void keyTyped(KeyEvent arg0) {
	}

	public void keyReleased(KeyEvent arg0) {

        try {
            ((JFormattedTextField)arg0.getSource()).commitEdit();
            validate();
        } catch (ParseException e) {
            // invalid partial input is ignored until it parses
        }

    }


}
