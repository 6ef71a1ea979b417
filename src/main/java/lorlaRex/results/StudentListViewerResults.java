/*
 * Builds the results tab: a cohort list beside the task list and grade entry panel, plus a save
 * button and an optional anonymous-marking checkbox. updateView fills the list from the marking
 * scheme and hands the selected student to the grade entry panel. Selection changes record the
 * index on the main application object, so later rebuilds restore it, and they also trigger a
 * backup save. Button and checkbox actions first flush pending grade entries into the model
 * through updateModel, then either save or switch the list labels and rebuild the view.
 */
package lorlaRex.results;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jcomponents.MyJSeparator;

import lorlaRex.LorlaRex;
import lorlaRex.LorlaRexTabable;
import lorlaRex.ScrollSelectorList;
import lorlaRex.configs.OverviewTypeViewController;
import lorlaRex.utils.ListListener;
import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.Markingscheme;
import uk.ac.vellemex.users.nns.marking.StudentType;

public class StudentListViewerResults extends JPanel implements

    FocusListener, ListListener, ListSelectionListener,
    LorlaRexTabable, ActionListener

{

    private ScrollSelectorList studentList;
    private AssignmentListViewerResults assignmentList;
    /**
     * Panel that edits the selected student's results; the assignment list is given a reference to
     * it in the constructor.
     */
    private GradesEntry gradesEntry;
    private JButton saveButton;
    private JCheckBox anonymousCheckBox;
    
    // Labels
    private String studentListLabelText = "Cohort";
    private String anonymousMarkingLabelText = "Anonymous marking";
    
    private String saveButtonText = "Save marking scheme (inc. results)";
    
    /**
     * Marking scheme set by updateView; it stays null until the first non-null call and is read by
     * the selection handler.
     */
    private Markingscheme model;
    private OverviewTypeViewController overviewController;
    /**
     * When true the list shows IDs only; the change takes effect on the next updateView.
     */
    private boolean anonymous = false;

    private LorlaRex lorlaRex;

    public StudentListViewerResults(
        LorlaRex lorlaRex,
        OverviewTypeViewController overviewController
        
    )
    {

        this.lorlaRex = lorlaRex;
        Utils.debug(this,Color.darkGray);

        Utils utils = new Utils();
        this.overviewController = overviewController;

        GridBagLayout g = new GridBagLayout();
        this.setLayout(g);
        GridBagConstraints constraints = new GridBagConstraints();

        DefaultListModel<String> listmodel = new DefaultListModel<String>();
        // This panel is passed in as the list's listener, and the search setting is read through
        // Utils.getProperty with true as the given default.
        studentList = new ScrollSelectorList(
            Utils.htmlBody(Utils.html_bold(studentListLabelText)), 
            listmodel, this, 
            Utils.getProperty("ResultsTab.StudentList.Search",true)
        );
        studentList.addListListener(this);
        // The ListListener callbacks below are empty; the list's own buttons are hidden here.
        studentList.hideButtons(true);
        
        Utils.resetConstraints(constraints, 0, 0, GridBagConstraints.NORTH);
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = Utils.hInsets();
        constraints.gridheight = 3;
        this.add(studentList, constraints);
        
        // Created before the assignment list because that list is constructed with a reference to
        // it.
        gradesEntry = new GradesEntry(lorlaRex);

        Utils.resetConstraints(constraints, 0, 1, GridBagConstraints.NORTH);
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = Utils.hInsets();
        assignmentList = new AssignmentListViewerResults(lorlaRex, gradesEntry);
        this.add(assignmentList, constraints);
        
        Utils.resetConstraints(constraints, 2, 1, GridBagConstraints.NORTH);
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = Utils.hInsets();
        this.add(gradesEntry, constraints);

        MyJSeparator sep1 =  new MyJSeparator();
        Utils.resetConstraints(constraints, 1, 1, GridBagConstraints.NORTH);
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = Utils.hInsets();
        constraints.gridwidth = 2;
        this.add(sep1,constraints);

        // Save button
        saveButton = new JButton(saveButtonText);
        saveButton.setToolTipText(
            Utils.makeToolTip(
                "Save the marking scheme and entered results.  \n"+
                "Do this regularly and nmake a copy of the \n"+
                "file occasionally... Just in case :)"
            )
        );
        saveButton.addActionListener(this);
        saveButton.setOpaque(true);
        // Stays disabled until updateView finds a cohort and at least one assessment.
        saveButton.setEnabled(false);
        utils.addButtonIcon(saveButton,Utils.wysiwygIconDir16+"save.png");
        Utils.resetConstraints(constraints, 3, 0, GridBagConstraints.WEST);
        constraints.weightx = 1;
        constraints.insets = Utils.hInsets();
        this.add(saveButton, constraints);

        // anonymous marking (if needed)
        if (Utils.getProperty("ResultsTab.AnonymousMarkingOption",true))
        {
            // The checkbox is created only when the AnonymousMarkingOption property allows it;
            // otherwise the field stays null.
            anonymousCheckBox = new JCheckBox();
            anonymousCheckBox.setToolTipText(
                Utils.makeToolTip("Mark using student ID only")
            );
            anonymousCheckBox.setText(anonymousMarkingLabelText);
            anonymousCheckBox.addActionListener(this);
            Utils.resetConstraints(constraints, 3, 1, GridBagConstraints.EAST);
            constraints.weightx = 1;
            constraints.insets = Utils.hInsets();
            this.add(anonymousCheckBox, constraints);
        }
    }

    public void updateView(Markingscheme markingScheme)
    {

        // Read before anything else so the previous selection can be restored after the list is
        // rebuilt.
        int selectedStudent = lorlaRex.getCurrentSelectedStudentIndex();

        Utils.MessagePanel.clearErrors();
        // A null scheme leaves the view as it was, apart from the cleared messages.
        if (markingScheme == null) return;
        this.model = markingScheme;

        // Re-enabled below only when there is a cohort and the assessment list is not empty.
        saveButton.setEnabled(false);

        Vector<String> listmodel = new Vector<String>();
        if (model.getCohort() != null)
        {
            for (StudentType student: model.getCohort().getStudents())
            {
                // Labels are built in cohort order, so a list index is also the index into the
                // cohort's students. Named labels show the ID, two spaces, the name and the email
                // in parentheses.
                if (anonymous)
                {
                    listmodel.addElement(student.getId());
                }
                else
                {
                    listmodel.addElement(
                        student.getId()+"  "+
                        student.getName()+" ("+ 
                        student.getEmail()+")"
                    );
                }
            }

            // enable the save button if there assignments
            if (!model.getAssessment().isEmpty())
            {
                saveButton.setEnabled(true);
            }
        }
        listmodel.trimToSize();
        // With no previous selection the first student is chosen. The application's current
        // assessment index is reset to 0 at the same time, and the local index becomes 0 for the
        // lookups below.
        if (selectedStudent == -1 && listmodel.size() > 0)
        {
            // select first student because there's no selection
            studentList.setSelectedIndex(0);
            lorlaRex.setCurrentSelectedAssessmentIndex(0);
            selectedStudent = 0;
        }
        
        studentList.updateView(listmodel,selectedStudent);
        studentList.setVisible(true);

        assignmentList.updateView(model.getAssessment());

        // The grade panel gets the selected student from the cohort by index, or null to show no
        // student.
        if (selectedStudent > -1)
        {
            gradesEntry.updateView(
                model.getCohort().getStudents().get(selectedStudent),
                model
            );
        }
        else
        {
            gradesEntry.updateView(null,model);
        }

    }

    @Override
    public void updateModel()
    {
        gradesEntry.updateModel();
    }

    @Override
    public void focusGained(FocusEvent fevt)
    {
    }

    @Override
    public void focusLost(FocusEvent fevt)
    {
    }

    @Override
    public void add(int selectedPosition)
    {
    }

    @Override
    public void copy(int selectedPosition)
    {
    }

    @Override
    public void delete(int selectedPosition)
    {
    }

    @Override
    public void moveDown(int selectedPosition)
    {
    }

    @Override
    public void moveUp(int selectedPosition)
    {
    }

    // This handler for changing selection in LEFT hand pane
    @Override
    public void valueChanged(ListSelectionEvent evt)
    {
        // Intermediate events are ignored while the selection is still moving; a negative index
        // means nothing is selected.
        if (!evt.getValueIsAdjusting())
        {
            if (studentList.getSelectedIndex()>=0)
            {
                // Stored on the application so that the next updateView restores this selection.
                lorlaRex.setCurrentSelectedStudentIndex(studentList.getSelectedIndex());
                // clear error messages
                Utils.MessagePanel.clearErrors();

                StudentType currentSelectedStudent = model.getCohort().getStudents().get(studentList.getSelectedIndex());
                gradesEntry.updateView( currentSelectedStudent,model );
                // Each completed change of student triggers a backup save of the marking scheme.
                overviewController.saveBackupMarkingScheme();
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        // Pending entries in the grade panel are written into the model first, so the save below
        // includes them and a relabelled view does not lose them.
        updateModel();
        // clear error messages
        Utils.MessagePanel.clearErrors();

        if (evt.getSource()==saveButton)
        {
            // After saving, the view is rebuilt from the same model.
            overviewController.saveMarkingScheme(false, false);
            // update the view to shift records up to current assessment outcomes
            updateView(model);
        }
        else if (evt.getSource()==anonymousCheckBox)
        {
            setAnonymous(anonymousCheckBox.isSelected());
        }
    }

    /**
    * Set the student list to anonymous (ID only) or named
    */
    public void setAnonymous(boolean anonymous)
    {
        this.anonymous = anonymous;
        // Passes the mode to the grade panel, then moves the selection to the first entry and
        // rebuilds the labels; with no model yet, updateView returns early.
        gradesEntry.setAnonymous(anonymous);
        studentList.setSelectedIndex(0);
        updateView(model);
    }

}
