/*
 * Edits the name, description and contribution percentage of one assessment. updateView fills the
 * three fields from an AssignmentType, or clears them when given null. When a field fires an
 * action or loses focus, updateModel reads all three fields back, checks them, writes them into
 * the assessment, shows the accepted values again and asks LorlaRex to refresh every view.
 * keyReleased commits formatted text while the user types, so that the typed text becomes the
 * field's value.
 */
package lorlaRex.feedback;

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

public class AssignmentViewerFeedback extends JPanel implements
		ActionListener, FocusListener, KeyListener {
	/**
	 * Assessment being edited; while it is null, updateModel returns without writing anything.
	 */
	private AssignmentType model;

	private StringPropertyView name;

	private StringTextView description;

	private BigDecimalPropertyView percentage;

	private String percentageLabelText = "Contribution to module (%) ", nameLabelText = "Name: ", descriptionLabelText = "Description: ";

	private LorlaRex lorlaRex;

	public AssignmentViewerFeedback(AssignmentListViewerFeedback parent,
			LorlaRex lorlaRex) {
		this.lorlaRex = lorlaRex;

		Utils.debug(this, Color.darkGray);

		GridBagLayout g = new GridBagLayout();
		setLayout(g);
		GridBagConstraints constraints = new GridBagConstraints();

		// Each field view receives this panel as its third argument; the action, focus and key
		// methods below are this panel's listener callbacks.
		name = new StringPropertyView(nameLabelText, "", this);

		name.setToolTipText(Utils
				.makeToolTip("Edit the assessment name if required"));
		name.setSpellChecking();

		Utils.resetConstraints(constraints, 0, 0, GridBagConstraints.NORTHWEST);
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		add(name, constraints);

		description = new StringTextView(descriptionLabelText, "", this);

		description.setToolTipText(Utils
				.makeToolTip("Edit the assessment description if required"));

		description.setSpellChecking();

		Utils.resetConstraints(constraints, 1, 0, GridBagConstraints.NORTHWEST);
		constraints.weightx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		add(description, constraints);

		percentage = new BigDecimalPropertyView(percentageLabelText,
				new BigDecimal("0.0"), this);

		percentage
				.setToolTipText(Utils
						.makeToolTip("Edit the contribution of the assessment to \nthe module if required"));

		Utils.resetConstraints(constraints, 2, 0, GridBagConstraints.NORTHWEST);
		constraints.weightx = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		add(percentage, constraints);

		Utils.resetConstraints(constraints, 3, 0, GridBagConstraints.NORTHWEST);
		Utils.addVerticalPadding(this, constraints);

	}

	/**
	 * validate re-lays out the panel after the field contents change.
	 */
	public void updateView(AssignmentType item) {
		model = item;
		if (item != null) {
			name.updateView(model.getName());
			description.updateView(model.getDescription());
			percentage.updateView(model.getPercentage());

		} else {
			name.updateView(null);
			description.updateView(null);
			percentage.updateView(null);
		}
		validate();
	}

	/**
	 * The percentage is printed before the null check, so it is read even when no assessment is
	 * shown.
	 */
	public void updateModel() {

		System.out.println("UPDATE MODEL FEEDBACK" + percentage.getValue());

		if (model == null) return;

		String s = name.getValue();

		// An empty name shows an error and keeps the assessment's current name; the stored name is
		// left unchanged.
		if (s.length() == 0) {
			Utils.MessagePanel
					.displayError("Assignment name is empty string!<br>Reset to: "
							+ model.getName());
			s = model.getName();
		}
		else {
			// spreadsheets don't allow ':'
			if (!spreadsheets.Utils.checkValidExcelLabel(s)) {
				Utils.MessagePanel
						.displayWarning("The assignment name will be used for sheet names and labeled region names in the generated spreadsheet "
								+ "<br>"
								+ "Characters such as ':', '$' etc have special meanings and have therefore been replaced by underscores "
								+ "<br>"
								+ "Please use only alphnumeric characters '_' and '.' in task names");
			}
			model.setName(s);
		}
		// The accepted name is written back into the field, so an emptied field shows the previous
		// name again.
		name.updateView(s);

		s = description.getValue();
		// should do HTML checking here too
		model.setDescription(s);
		description.updateView(s);

		BigDecimal d = percentage.getValue();

		// cap at the maximum percentage
		d = d.min(Utils.MAXPERCENTAGEVALUE);
		model.setPercentage(d);

		percentage.updateView(d);

		// Runs only after all three values are stored, so the refreshed views show the edited
		// assessment.
		lorlaRex.updateAllViews();
	}

	/**
	 * An action from any field commits all three fields, not just the field that fired.
	 */
	public void actionPerformed(ActionEvent evt) {
		updateModel();
	}

	public void focusGained(FocusEvent fevt) {

	}

	/**
	 * Losing focus commits in the same way, so leaving a field without pressing Enter still saves
	 * its contents.
	 */
	public void focusLost(FocusEvent fevt) {
		updateModel();
	}

	// =============================
	// Key listener methods

	public void keyPressed(KeyEvent evt) {

	}

	/**
	 * The event source must be a JFormattedTextField because the cast is unchecked. commitEdit
	 * turns the typed text into the field's value; text that fails to parse throws ParseException,
	 * which is ignored, so the previous value stays.
	 */
	public void keyReleased(KeyEvent evt) {
		JFormattedTextField src = (JFormattedTextField) evt.getSource();
		try {
			src.commitEdit();
			validate();
		}
		catch (ParseException e) {
		}
	}

	public void keyTyped(KeyEvent evt) {

	}

}
