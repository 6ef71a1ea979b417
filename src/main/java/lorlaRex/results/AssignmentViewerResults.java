package lorlaRex.results;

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

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

import lorlaRex.BigDecimalPropertyView;
import lorlaRex.LorlaRex;
import lorlaRex.StringPropertyView;
import lorlaRex.StringTextView;
import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.AssignmentType;

/**
 * The class <code>AssignmentViewerResults</code> provides a view of a single assignment
 * in the Results tab. It displays an assignment using the {@link StringPropertyView},
 * {@link StringTextView} and {@link BigDecimalPropertyView} components.
 * An AssignmentViewerResults view contains four user interface components:
 * <ul>a StringPropertyView view of an assignment's name</ul>
 * <ul>a BigDecimalPropertyView view of an assignment's contribution to its module</ul>
 * <ul>StringTextView views of an assignment's description and default individual assignment feedback</ul>
 */
public class AssignmentViewerResults 
	extends JPanel 
	implements ActionListener, FocusListener, KeyListener
	{
	
	private AssignmentType model;
	StringPropertyView name;
	StringTextView description;
	BigDecimalPropertyView percentage;
	StringTextView defaultIndividualFeedback;
	private String percentageLabelText = "Contribution to module (%) ";
	private String nameLabelText = "Name: ";
	private String descriptionLabelText = "Description: ";
	private String defaultIndividualFeedbackLabelText = "Default feedback: ";
	private LorlaRex lorlaRex;

	/**
	 * Creates a textual view of a single assignment. This has four components
	 * that are displayed:
	 * <ul>a StringPropertyView view of an assignment's name</ul>
	 * <ul>a BigDecimalPropertyView view of an assignment's contribution to its module</ul>
	 * <ul>StringTextView views of an assignment's description and default individual assignment feedback</ul>
	 * @param lorlaRex, LorlaRex
	 * @param parent,  AssignmentListViewerResults
	 */
	public AssignmentViewerResults(LorlaRex lorlaRex, AssignmentListViewerResults parent) {
		// This panel listens to all four fields, so pressing Enter or leaving any field commits
		// every field through updateModel.
		super();
		this.lorlaRex = lorlaRex;
		Utils.debug(this,Color.darkGray);
		GridBagLayout g = new GridBagLayout();
		this.setLayout(g);
		
		GridBagConstraints constraints = new GridBagConstraints();
		
	    // First the name prompt view on the top row
		name = new StringPropertyView(
				nameLabelText,
				"",
				this
		);
		name.setToolTipText(Utils.makeToolTip("Edit the assessment name if required"));
		name.setSpellChecking();
		Utils.resetConstraints(constraints,0,0,GridBagConstraints.NORTHWEST);
		constraints.weightx = 1;				// distribute any extra space
		constraints.fill = GridBagConstraints.HORIZONTAL;	// display compnent in any spare space
		this.add(name,constraints);

	    // Now the description prompt view on the top row
		description = new StringTextView(
				descriptionLabelText,
				"",
				this
		);
		description.setToolTipText(Utils.makeToolTip("Edit the assessment description if required"));
		description.setSpellChecking();
		Utils.resetConstraints(constraints,1,0,GridBagConstraints.NORTHWEST);
		constraints.weightx = 1;			// distribute any extra space
		constraints.fill = GridBagConstraints.HORIZONTAL;	// display component in any spare space
		this.add(description,constraints);

	    // Now the percentage prompt view on the top row
		percentage = new BigDecimalPropertyView(
				percentageLabelText,
				new BigDecimal("0.0"),
				this
		);
		percentage.setToolTipText(Utils.makeToolTip("Edit the contribution of the assessment to " +
				"\nthe module if required"));
		Utils.resetConstraints(constraints,2,0,GridBagConstraints.NORTHWEST);
		// The percentage field keeps its preferred width, and the text fields share any extra
		// width.
		constraints.weightx = 0;				// DO NOT distribute any extra space
		constraints.fill = GridBagConstraints.HORIZONTAL;	// display component in any spare space
		this.add(percentage, constraints);

	    // Now the default assessment feedback prompt view on the top row
		defaultIndividualFeedback = new StringTextView(
				defaultIndividualFeedbackLabelText,
				"",
				this
		);
		defaultIndividualFeedback.setToolTipText(Utils.makeToolTip("This feedback will be used as the " +
				"\n'individual assignment feedback' " +
				"\nwhere no individual assignment feedback is given"));
		defaultIndividualFeedback.setSpellChecking();
		Utils.resetConstraints(constraints,3,0,GridBagConstraints.NORTHWEST);
		constraints.weightx = 1;			// distribute any extra space
		constraints.fill = GridBagConstraints.HORIZONTAL;	// display component in any spare space
		this.add(defaultIndividualFeedback,constraints);
		
		// now add a pretend column to the right to push views back to the left
		Utils.resetConstraints(constraints,4,0,GridBagConstraints.NORTHWEST);
		Utils.addVerticalPadding(this,constraints);
	}
	
	public void updateView(final AssignmentType item) {
		// A null item clears all four fields and is also stored, so later edits are dropped by
		// updateModel until an assignment is selected.
		model = item;
		if (item != null) {	
			name.updateView(model.getName());
			description.updateView(model.getDescription());
			percentage.updateView(model.getPercentage());
			defaultIndividualFeedback.updateView(model.getDefaultIndividualFeedback());
		} else {
			name.updateView(null);
			description.updateView(null);
			percentage.updateView(null);
			defaultIndividualFeedback.updateView(null);
		}
		validate();
	}

	/**
	 * Updates the model from the values entered in the view.
	 */
	public void updateModel() {
		// if none selected return
		if (model == null) return;
		// The value left in s or d is written back to its field, so the view shows the value
		// actually kept.
		String s;
		BigDecimal d;
		s = name.getValue();
		// An empty name is rejected. s is reset to the stored name, so the field shows the old
		// name again.
		if (s.length() == 0){
			Utils.MessagePanel.displayError("Assignment name is empty string!" +
					"<br>Reset to: " + model.getName());
			s = model.getName();
		} else {
			// A name that fails the spreadsheet label check is still stored as typed; the user
			// only gets a warning.
			if (!spreadsheets.Utils.checkValidExcelLabel(s)){
				Utils.MessagePanel.displayWarning(
						"The assignment name will be used for sheet names and labeled region names in the generated " +
						"spreadsheet <br>Characters such as ':', '$' etc have special meanings and have therefore " +
						"been replaced by underscores <br>Please use only alphnumeric characters '_' and '.' in task names");
			}
			model.setName(s);
		}
		name.updateView(s);
		
		s = description.getValue();
		model.setDescription(s);
		description.updateView(s);
		
		d = percentage.getValue();
		// Caps the contribution at MAXPERCENTAGEVALUE; an entry above the cap is stored and shown
		// as the cap. There is no lower bound here.
		d = d.min(Utils.MAXPERCENTAGEVALUE);
		model.setPercentage(d);
		percentage.updateView(d);

		s = defaultIndividualFeedback.getValue();
		model.setDefaultIndividualFeedback(s);
		defaultIndividualFeedback.updateView(s);

		// Runs once, after all four fields are written, so other views see the assignment in a
		// consistent state.
		lorlaRex.updateAllViews();
	}
	/**
	 * Implement the ActionListener interface - invoked if a field is ended by \n
	 */
	public void actionPerformed(ActionEvent evt) {
		// Enter commits all fields, not only the one being edited.
		updateModel();
	}
	
	/**
	 * Implements the FocusListener interface - invoked when focus enters the text field
	 * @param fevt
	 */
	public void focusGained(FocusEvent fevt) {}

	/**
	 * Implements the FocusListener interface - invoked when focus leaves the text field
	 * @param fevt
	 */
	public void focusLost(FocusEvent fevt) {
		 // Leaving a field commits again, so one edit can run updateModel twice and repeat the
		 // name error or warning.
		 updateModel();
	}

	/**
	 * Implements the KeyListener interface - invoked when key is pressed
	 * @param arg0
	 */
	public void keyPressed(KeyEvent arg0) {
	}

	/**
	 * Implements the KeyListener interface - invoked when a character is entered
	 * @param arg0
	 */
	public void keyTyped(KeyEvent arg0) {
	}

	/**
	 * Implements the KeyListener interface - invoked when a key is released.
	 * Commits the edited value of the text field.
	 * @param arg0
	 */
	public void keyReleased(KeyEvent arg0) {
		// Assumes the key event came from a JFormattedTextField. Text that does not parse yet,
		// such as a half-typed number, is left uncommitted without an error.
		try {
			((JFormattedTextField)arg0.getSource()).commitEdit();
			this.validate();
		} catch (ParseException e) {}
	}
}
