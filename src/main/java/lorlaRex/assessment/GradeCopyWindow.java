/*
 * Window listing a set of tasks by name; its button appends copies of every grade of the chosen
 * task, each with its grade, feedback, mark and optional feedback, onto the task selected in a
 * task controller. updateView has to run before the button is pressed, because it supplies both
 * the task list and the controller that actionPerformed reads.
 */
package lorlaRex.assessment;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;

import jcomponents.MyJButton;

import lorlaRex.ScrollSelectorList;
import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.FeedbackType;
import uk.ac.vellemex.users.nns.marking.GradeType;
import uk.ac.vellemex.users.nns.marking.ObjectFactory;
import uk.ac.vellemex.users.nns.marking.TaskType;

public class GradeCopyWindow extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Task list shown in the selector; the source and the target task are both looked up in it by
	 * index.
	 */
	private List<TaskType> model;

	/**
	 * Controller whose selected index picks the target task and which is refreshed after a copy.
	 */
	TaskListViewAssessment taskController;

	public static String windowTitleText = "Copy grades and feedback from";

	private String GradeLabelText = "Copy grades from: ";

	private String doCopyButtonLabelText = "Do copy";

	private ScrollSelectorList gradeSelector;

	private MyJButton doCopyButton;

	public GradeCopyWindow() {

		setTitle(windowTitleText);
		// Hiding rather than disposing lets the same window be shown again with a new list from
		// updateView.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		GridBagLayout g = new GridBagLayout();
		setLayout(g);
		GridBagConstraints constraints = new GridBagConstraints();

		DefaultListModel listmodel = new DefaultListModel();

		gradeSelector = new ScrollSelectorList(Utils
				.htmlBody(Utils.html_bold(GradeLabelText)), listmodel, null,
				Utils.getProperty("GradeCopy.GradeList.Search", false));
		// Only selection is needed here, so the list's own buttons are hidden.
		gradeSelector.hideButtons(true);
		Utils.resetConstraints(constraints, 0, 0, GridBagConstraints.NORTHWEST);
		constraints.weighty = 1.0;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = Utils.zeroInsets();

		add(gradeSelector, constraints);

		doCopyButton = new MyJButton(doCopyButtonLabelText);
		doCopyButton.addActionListener(this);

		new Utils().setButtonIcon(doCopyButton, Utils.simplisticaIconDir16
				+ "add.png");

        // Replaces the constructor's label, so the button reads this text.
        doCopyButton.setText("Make copy");
		
		doCopyButton
				.setToolTipText(Utils
						.makeToolTip("All of the grades, grade feedback and optional feedback "
								+ "\n"
								+ " from the selected task will be copied to the task "
								+ "\n" + " selected in the main window.  "));

		Utils.resetConstraints(constraints, 1, 0, GridBagConstraints.WEST);
		constraints.insets = Utils.zeroInsets();

		add(doCopyButton, constraints);

		pack();
	}

	/**
	 * Update the grade copy window view
	 * 
	 * @param taskList
	 *            list of task items to view (in correct order for view)
	 * @param taskController
	 *            controller of the task selected in the main window
	 * @param selected
	 *            index of the task to select
	 */
	public void updateView(List<TaskType> taskList,
			TaskListViewAssessment taskController, int selected) {

		this.taskController = taskController;

		model = taskList;

		Vector<String> listmodel = new Vector<String>();

		for (TaskType task : taskList) {
			listmodel.addElement(task.getName());
		}
		listmodel.trimToSize();

		gradeSelector.updateView(listmodel, selected);

		// Repacks so the window resizes to fit the new task names.
		pack();

	}

	public void actionPerformed(ActionEvent arg0) {

		// With no source selected, nothing is copied, but the controller is still refreshed and
		// the window still hidden.
		if (gradeSelector.getSelectedIndex() >= 0) {

			TaskType fromTask = model.get(gradeSelector.getSelectedIndex());
			if (taskController.getSelectedTaskIndex() >= 0) {

				// The target index comes from the controller but is applied to this window's list,
				// so both lists must share one order.
				TaskType toTask = model.get(
						taskController.getSelectedTaskIndex());

				// for every grade - create new item with identical properties
				// - add to model

				for (GradeType grade : new Vector<GradeType>(fromTask.getMarks().getGradeItem())) { // the task may be copied into itself

					// Every grade and optional feedback is a new object, so later edits to the
					// copy leave the source untouched.
					ObjectFactory of = new ObjectFactory();
					GradeType item = of.createGradeType();
					item.setGrade(grade.getGrade());
					item.setFeedback(grade.getFeedback());
					item.setMark(grade.getMark());

					// add the optional feedback for each grade
					for (FeedbackType feedbackOpts : grade.getOptionalFeedback()) {

						FeedbackType fitem = of.createFeedbackType();
						fitem.setFeedback(feedbackOpts.getFeedback());
						fitem.setDefaultIncluded(feedbackOpts
								.isDefaultIncluded());

						item.getOptionalFeedback().add(fitem);

					}

					// Copies are appended after the target's existing grades without checking for
					// duplicates, so copying the same task twice adds its grades twice.
					toTask.getMarks().getGradeItem().add(item);

				}

			}

		}

		// Refreshes the main task view so the added grades appear, then the window hides itself.
		taskController.updateView();

		this.setVisible(false);
	}

}
