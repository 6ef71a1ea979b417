/*
 * A Swing panel that edits one TaskType: its name, description and percentage weight, plus either
 * a numeric maximum mark or a list of grades, chosen by a pair of radio buttons. updateView copies
 * a task into the child views and shows either the mark field or the grade list. updateModel reads
 * the views back, corrects the name, caps the percentage, writes the values into the task and then
 * asks the parent list to redraw. Focus loss and radio-button actions both lead to updateModel,
 * and a flag stops it running inside itself. The student-result helpers read the task directly, so
 * updateView must first have been given a non-null task.
 */
package lorlaRex.assessment;

import java.awt.Color;
import java.awt.FlowLayout;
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

import javax.swing.ButtonGroup;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import lorlaRex.BigDecimalPropertyView;
import lorlaRex.LorlaRex;
import lorlaRex.StringPropertyView;
import lorlaRex.StringTextView;
import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.ResultType;
import uk.ac.vellemex.users.nns.marking.TaskType;

/**
 * The view associated with a Task in an Assignment. The view is built from an instance of a <code>TaskType</code> which comes
 * from the JaxB derived unmarshalled classes.
 */
@SuppressWarnings("serial")
public class TaskViewerAssessment extends JPanel implements ActionListener, FocusListener, KeyListener {
   /**
    * Task currently shown; null means no task is loaded, and updateModel then writes nothing.
    */
   private TaskType model;
   StringPropertyView name;
   StringTextView description;
   BigDecimalPropertyView percentage;                         // weight of task within assessment
   GradeListViewerAssessment grades;                    // list of grades for task
   BigDecimalPropertyView mark;                         // maximum mark for task when marking numerically
   /**
    * Both buttons join one ButtonGroup, so at most one is selected; the selected one decides
    * whether updateModel stores a maximum mark or the grade list.
    */
   JRadioButton markRadioButton, gradeRadioButton;

   private String
   nameLabelText            = "Name: ",
   descriptionLabelText     = "Description: ",
   percentageLabelText      = "Contribution of task to assessment (%): ",
   markLabelText         = "Maximum mark for task (question): ",
   markChoiceLabelText      = "Mark",
   gradeChoiceLabelText     = "Grade   OR";


   TaskListViewAssessment parent;
   @SuppressWarnings("unused")
   private LorlaRex lorlaRex;
   private boolean updatingModel = false;       // guards against re-entrant calls to updateModel()


   /**
    * Builds the form in a GridBag: name and description span two cells, percentage sits beside the
    * radio-button panel, the mark field starts hidden, and the grade list takes the spare vertical
    * space. Each child view is handed this panel.
    */
   public TaskViewerAssessment(TaskListViewAssessment parent, LorlaRex lorlaRex) {

      this.parent = parent;
      this.lorlaRex = lorlaRex;
      Utils.debug(this, Color.darkGray);

      GridBagLayout ll = new GridBagLayout();
      setLayout(ll);

      GridBagConstraints constraints = new GridBagConstraints();
      name = new StringPropertyView(nameLabelText, "", this);
      name.setToolTipText(Utils.makeToolTip("Enter a concise name for the task"));
      name.setSpellChecking();
      Utils.resetConstraints(constraints, 0, 0, GridBagConstraints.NORTHWEST);
      constraints.weightx = 1.0;
      constraints.gridwidth = 2;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      add(name, constraints);

      description = new StringTextView(descriptionLabelText, "", this);
      description.setToolTipText(Utils.makeToolTip("Enter a description of the task." +
            " \nThe description should not be more than a few" +
      "\nlines long."));
      description.setSpellChecking();
      Utils.resetConstraints(constraints, 1, 0, GridBagConstraints.NORTHWEST);
      constraints.weightx = 1.0;
      constraints.gridwidth = 2;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      add(description, constraints);

      percentage = new BigDecimalPropertyView(percentageLabelText, new BigDecimal("0.0"), this);
      percentage.setToolTipText(Utils.makeToolTip("Enter the contribution (as a percentage) of " +
            "\n this task to the assessment as a whole."));
      Utils.resetConstraints(constraints, 2, 0, GridBagConstraints.NORTHWEST);
      add(percentage, constraints);

      JPanel buttonPanel = new JPanel();
      FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
      flowLayout.setVgap(0);
      buttonPanel.setLayout(flowLayout);
      Utils.debug(buttonPanel,Color.RED.darker() );
      gradeRadioButton = new JRadioButton(gradeChoiceLabelText);
      gradeRadioButton.setToolTipText(Utils.makeToolTip("Mark task using qualitative grades"));
      buttonPanel.add(gradeRadioButton);
      gradeRadioButton.addActionListener(this);
      markRadioButton = new JRadioButton(markChoiceLabelText);
      markRadioButton.setToolTipText(Utils.makeToolTip("Mark task using numerical grades." +
      "\nGenerally this should only be used for exams."));
      buttonPanel.add(markRadioButton);
      markRadioButton.addActionListener(this);
      ButtonGroup grp = new ButtonGroup();
      grp.add(markRadioButton);
      grp.add(gradeRadioButton);
      Utils.resetConstraints(constraints, 2, 1, GridBagConstraints.NORTHEAST);
      constraints.weightx =  1.0;
      add(buttonPanel, constraints);

      mark = new BigDecimalPropertyView(markLabelText, new BigDecimal("0.0"), this);
      mark.setToolTipText(Utils.makeToolTip("Enter the maximum mark available when numerical " +
            "\nmarking is to be used.\n i.e. total marks avaulable for task (question) in exams."));
      // Hidden until updateView finds a task with a maximum mark.
      mark.setVisible(false);
      Utils.resetConstraints(constraints, 4, 0, GridBagConstraints.NORTHWEST);
      add(mark, constraints);
      constraints.weightx = 1.0;

      grades = new GradeListViewerAssessment(this, lorlaRex);
      Utils.resetConstraints(constraints, 5, 0, GridBagConstraints.NORTHWEST);
      constraints.weighty = 1.0;
      add(grades, constraints);
   }


   public GradeListViewerAssessment getGradeTypeListViewController() {
      return grades;
   }

   @Override
   public TaskListViewAssessment getParent() {
      return parent;
   }

   /**
    * Loads a task into every child view and sets the mode controls; passing null blanks every
    * field and disables the grade list.
    */
   public void updateView(TaskType item) {
      model = item;
      if (item != null) {
         name.updateView(model.getName());
         percentage.updateView(model.getPercentage());
         description.updateView(model.getDescription());
         // Resets the mark to 0.0 first, so a grade-based task never shows the mark of the
         // previously shown task.
         mark.updateView(new BigDecimal("0.0"));
         // Grades are loaded in both modes, so switching to Grade later shows the task's existing
         // grades.
         grades.updateView(model.getMarks().getGradeItem());
         // A non-null maximum mark means numeric marking; for example, a maximum of 20 selects
         // Mark, shows 20 and hides the grade list.
         if (model.getMarks().getMaximumMark() != null) {
            markRadioButton.setSelected(true);
            mark.updateView(model.getMarks().getMaximumMark());
            grades.setVisible(false);
            mark.setVisible(true);
         } else {
            gradeRadioButton.setSelected(true);
            model.getMarks().getGradeItem();
            model.getMarks().getMaximumMark();
            grades.setVisible(true);
            mark.setVisible(false);
            grades.enabled = true;
         }
      } else {
         // With no task, the grade list gets an empty Vector rather than null, and enabled is
         // cleared so it cannot be edited.
         name.updateView(null);
         description.updateView(null);
         percentage.updateView(null);
         grades.updateView(new Vector<>());
         mark.updateView(null);
         grades.enabled = false;
      }
   }

   public void updateModel() {
      if (model == null) return;
      if (updatingModel) return;
      updatingModel = true;

      String s = name.getValue();

      // check contents ot the string
      //
      if (s.length() == 0) {
         Utils.MessagePanel.displayError("Task name is empty string!<br>Reset to: " + model.getName());
         s = model.getName();
      } else {
         // The name is later used for sheet and region labels, so a name failing the Excel label
         // check is converted before it is stored.
         if (!spreadsheets.Utils.checkValidExcelLabel(s)) {
            Utils.MessagePanel.displayWarning("The task name will be used for sheet names and labeled region names in the generated spreadsheet " +
               "<br>Characters such as ':', '$' etc have special meanings and have therefore been replaced by underscores " +
               "<br>Please use only alphnumeric characters '_' and '.' in task names");
            // replace any suspect characters with underscores
            s = spreadsheets.Utils.makeValidExcelLabel(s);
         }
         model.setName(s);
      }
      // Shows the accepted name, whether converted or restored, so the view matches the model.
      name.updateView(s);

      s = description.getValue();
      model.setDescription(s);
      description.updateView(s);

      BigDecimal d = percentage.getValue();
      // An entry above Utils.MAXPERCENTAGEVALUE is replaced by that value; smaller values,
      // including negatives, pass through unchanged.
      d = d.min(Utils.MAXPERCENTAGEVALUE);                   // clamp maximum percentage value
      model.setPercentage(d);
      percentage.updateView(d);

      // In Mark mode the maximum mark is written here. In Grade mode it is not touched here,
      // because actionPerformed has already set it to null.
      if (markRadioButton.isSelected()) {
         d = mark.getValue();
         model.getMarks().setMaximumMark(d);
         mark.updateView(d);
      } else {
         grades.updateModel();
         // restore accepted GradeType set to View - necessary as editing may cause updating of Model to fail.
         grades.updateView(model.getMarks().getGradeItem());
      }
      // task name may have changed so could validly be referenced in a Condition or Substition, need to reset if so.
      parent.updateView();
      updatingModel = false;
   }



   /**
    * True when the task has at least one recorded result of any kind.
    */
   public boolean hasStudentResults() {
      return  !(model.getResults().isEmpty());
   }

   /**
    * true if there are results with the given grade
    * 
    * @param gradeName
    * @return
    */
   public boolean hasStudentResults(String gradeName) {
      // Results without a grade are skipped, so numerically marked results never match.
      for (ResultType r : model.getResults()) {
         if (r.getMarks().getGrade() != null) {
            if (r.getMarks().getGrade().equals(gradeName))
               return true;
         }
      }
      return false;
   }


   /**
    * Renames every result whose grade equals oldGradeName and reports one HTML line per changed
    * student; the report is displayed even when nothing matched.
    */
   public void modifyStudentResultsGrades(String oldGradeName, String newGradeName) {
      StringBuffer sb = new StringBuffer();
      for (ResultType r : model.getResults()) {
         if (r.getMarks().getGrade() != null) {
            if (r.getMarks().getGrade().equals(oldGradeName)) {
               sb.append("Student "
                     + r.getStudentId()
                     + " : " + r.getMarks().getGrade()
                     + " -> "
                     + newGradeName
                     + "<br>");
               r.getMarks().setGrade(newGradeName);
            }
         }
      }
      Utils.MessagePanel.displayMessage(Utils.htmlBody(sb.toString()));
   }

   public void removeStudentResultsGrades(String oldGradeName) {
      StringBuffer sb = new StringBuffer();
      Vector<ResultType> toRemove = new Vector<ResultType>();
      for (ResultType r : model.getResults()) {
         if (r.getMarks().getGrade() != null) {
            if (r.getMarks().getGrade().equals(oldGradeName)) {
               sb.append("Student "
                     + r.getStudentId()
                     + " : " + r.getMarks().getGrade()
                     + " grade removed "
                     + "<br>");
               toRemove.add(r);
            }
         }
      }
      // Matches are collected during the loop and removed afterwards, because removing from a
      // standard list inside a for-each breaks its iterator.
      model.getResults().removeAll(toRemove);
      Utils.MessagePanel.displayMessage(Utils.htmlBody(sb.toString()));
   }


   /**
    * Choosing Grade clears the task's maximum mark, so the task then counts as grade-based. Both
    * buttons then flush the form through updateModel.
    */
   @Override
   public void actionPerformed(ActionEvent evt) {
      Object source = evt.getSource();
      
      if (source == gradeRadioButton) {
         if (gradeRadioButton.isSelected()) {
            if (model != null)
               model.getMarks().setMaximumMark(null);
         }
      }

      updateModel();
   }



   @Override
   public void focusGained(FocusEvent fevt) {
   }

   /**
    * 
    * @param fevt
    * 
    * Flush the data held in the views into the model
    */
   @Override
   public void focusLost(FocusEvent fevt) {
      // Leaving any child view writes the whole form back into the task.
      updateModel();
   }

   // *****************************************************************************************************
   /**
    * implement KeyListener interface.
    * @param event   the Key event
    */
   @Override
   public void keyPressed(KeyEvent event) {
   }


   /** implement KeyListener interface. 
    * @param event  A key event
    */
   @Override
   public void keyTyped(KeyEvent event) {
   }


   /**  Commit the edited text of the formatted field that raised the event and revalidate.
    * @param event   the Key event
    */
   @Override
   public void keyReleased(KeyEvent event) {
      // Assumes the event came from a JFormattedTextField. Text that cannot be parsed raises
      // ParseException, which is ignored, so the field keeps its last committed value.
      try {
         ((JFormattedTextField)event.getSource()).commitEdit();
         validate();
      } catch (ParseException e) {}
   }
}
