/*
 * Builds the feedback tab: a cohort list beside an assignment list, a split pane holding the
 * covering note above the feedback viewer, and the mail settings and buttons. Nothing is filled in
 * until updateView receives a marking scheme. updateView stores it, lists its students, passes the
 * display options to FeedbackViewer and selects a student. Student selection, buttons, radio
 * buttons and check boxes each call updateModel to copy the field values into the current
 * assignment and the mail settings. Every handler except the mail buttons then redraws through
 * updateView(model), so updateView must already have run with a non-null scheme before a student
 * is selected.
 */
package lorlaRex.feedback;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jcomponents.MyJSeparator;

import lorlaRex.CheckBoxView;
import lorlaRex.LorlaRex;
import lorlaRex.LorlaRexTabable;
import lorlaRex.ScrollSelectorList;
import lorlaRex.ScrollableStringTextView;
import lorlaRex.StringPropertyView;
import lorlaRex.utils.ListListener;
import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.Markingscheme;
import uk.ac.vellemex.users.nns.marking.StudentType;

/**
 * View containing a list of students, the feedback for the selected student and the mailing controls.
 */
public class StudentListViewerFeedback extends JPanel implements FocusListener, ListListener, ListSelectionListener, LorlaRexTabable, ActionListener, ItemListener {
    /** Swing components */
    private ScrollSelectorList studentList;
    /**
     * Created in the constructor from the shared feedback viewer and covering note, and refreshed
     * in updateView with the scheme's assessments.
     */
    private AssignmentListViewerFeedback assignmentList;
    /**
     * Renders the feedback; every option set on this panel (HTML, task marks, mark or grade, one
     * or all students) is forwarded to it.
     */
    private FeedbackViewer feedbackViewer;
    private CheckBoxView useHtml;
    private CheckBoxView includeTaskMarks;
    /**
     * These three radio buttons share one ButtonGroup, so only one is selected at a time; each one
     * sets a different pair of flags on the viewer in actionPerformed.
     */
    private JRadioButton numericalAssessmentRadioButton;
    private JRadioButton coarseGradeAssessmentRadioButton;
    private JRadioButton fineGradeAssessmentRadioButton;
    /**
     * mailButton mails all students, allButton switches between one student and all students,
     * mailIndividual mails the selected student and mailTutor mails the summary to the tutor.
     */
    private JButton mailButton, allButton, mailIndividual, mailTutor;
    private ScrollableStringTextView coveringNote;
    /**
     * Text fields whose contents updateModel copies into mailHostValue and mailSenderUIDValue, the
     * two values the mail buttons actually use.
     */
    private StringPropertyView mailHost, mailsenderUID;

    /** Titles and captions */
    private String studentListLabelText = "Cohort";
    private String mailButtonText = "E-Mail all feedback";
    /**
     * Shown on allButton while the viewer shows a single student, so the caption names the view
     * the button switches to.
     */
    private String allButtonTextIndividual = "Show feedback for all students";
    /**
     * Shown on allButton while the viewer shows every student, so clicking offers the way back to
     * one student.
     */
    private String allButtonTextAll = "Show feedback for selected student";
    private String feedbackSectionTitle = "Feedback";
    private String defaultCoveringNoteText = Utils.htmlBody("Covering &nbsp; <br>note: ");
    private String hostLabelText = "Mail host: ";
    private String mailsenderUIDLabelText = "Tutor email address: ";
    private String mailIndividualText = "E-Mail feedback to selected student";
    private String mailTutorText = "E-Mail summary to tutor";
    private String includeHtmlText = "Include html version in E-mail";
    private String includeTaskMarksLabelText = "Include numerical task marks: ";
    private String numericalAssessmentRadioButtonText = "Numerical % mark";
    private String fineGradeAssessmentRadioButtonText = "Fine grade";
    private String coarseGradeAssessmentRadioButtonText = "Coarse grade";
    /**
     * Starting value only; the constructor replaces it with the _EMAIL_HOST_OUTGOING property,
     * falling back to this same host.
     */
    private String mailHostValue = "smtphost.university.example"; // acceptable default
    /**
     * The same literal is the property fallback in the constructor and the value checkSender
     * rejects, so an unchanged default blocks sending.
     */
    private String mailSenderUIDValue = "CourseTutor@university.example";
    /**
     * The mark scheme inspected
     */
    private Markingscheme model;
    /**
     * Main GUI which manages the currently selected assessment and student
     */
    private LorlaRex lorlaRex;

    /**
     * Builds and lays out the components but loads no data; model stays null until updateView is
     * called with a scheme.
     */
    public StudentListViewerFeedback(LorlaRex lorlaRex, Markingscheme markingScheme) {
        super();
        this.lorlaRex = lorlaRex;
        // override mail host default if in properties file
        mailHostValue = Utils.getProperty("_EMAIL_HOST_OUTGOING", "smtphost.university.example");
        // override mail sender address if in properties file
        mailSenderUIDValue = Utils.getProperty("_EMAIL_SENDER_ADDRESS", "CourseTutor@university.example");

        // Utils.debug marks the panel with a colour; the label and the radio-button panel below
        // get their own colours the same way.
        Utils.debug(this, Color.DARK_GRAY);

        // addButtonIcon is called on an instance, so a local Utils object is kept for the button
        // icons below.
        Utils utils = new Utils();

        GridBagLayout layout = new GridBagLayout();
        setLayout(layout);
        GridBagConstraints constraints = new GridBagConstraints();

        // student list
        DefaultListModel<String> listmodel = new DefaultListModel<String>();
        // This panel is passed in as a listener and also added as ListListener; the ListListener
        // callbacks further down all do nothing.
        studentList = new ScrollSelectorList(Utils.htmlBody(Utils.html_bold(studentListLabelText)), listmodel, this, Utils.getProperty("FeedbackTab.StudentList.Search", true));
        studentList.addListListener(this);
        studentList.hideButtons(true);

        Utils.resetConstraints(constraints, 0, 0, GridBagConstraints.NORTH);
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = Utils.hInsets();
        // A grid height of five lets the student list span several rows of the grid beside the
        // feedback components.
        constraints.gridheight = 5;
        add(studentList, constraints);

        // subject covering note prefacing all feedback
        coveringNote = new ScrollableStringTextView(defaultCoveringNoteText, "", Utils.getProperty("FeedbackTab.coveringNote.Rows", Integer.valueOf(3)), this);
        coveringNote.setToolTipText(Utils.makeToolTip("Any text entered here will appear at the beginning of\nfeedback sent to all students."));
        coveringNote.setSpellChecking();

        // feedback viewer
        feedbackViewer = new FeedbackViewer(lorlaRex);

        // list of assignments
        Utils.resetConstraints(constraints, 0, 1, GridBagConstraints.NORTH);
        constraints.weightx = 1.0;
        constraints.gridwidth = 2;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = Utils.hInsets();
        // Takes both the feedback viewer and the covering note, so it must be created after both.
        assignmentList = new AssignmentListViewerFeedback(lorlaRex, feedbackViewer, coveringNote);
        add(assignmentList, constraints);

        // separator
        MyJSeparator sep1 = new MyJSeparator();
        Utils.resetConstraints(constraints, 1, 1, GridBagConstraints.NORTH);
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = Utils.hInsets();
        constraints.gridwidth = 2;
        add(sep1, constraints);

        // label for feedback
        JLabel label = new JLabel(feedbackSectionTitle);
        Utils.debug(label, Color.CYAN);
        label.setBackground(Color.LIGHT_GRAY);
        label.setOpaque(true);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        Utils.resetConstraints(constraints, 2, 1, GridBagConstraints.NORTH);
        constraints.gridwidth = 2;
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        add(label, constraints);

        // scrollable area for covering note and feedback
        Utils.resetConstraints(constraints, 3, 1, GridBagConstraints.NORTHWEST);
        constraints.weightx = 1;
        constraints.gridwidth = 2;
        constraints.gridheight = 7;
        constraints.fill = GridBagConstraints.BOTH;
        // The covering note sits on top and the feedback below, so a long note and long feedback
        // can each be resized.
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, coveringNote, feedbackViewer);
        split.setBorder(null);
        // A resize weight of 0 gives all extra height to the bottom component, so the feedback
        // viewer grows and the note keeps its size.
        split.setResizeWeight(0);
        add(split, constraints);

        // Use html checkbox
        useHtml = new CheckBoxView(includeHtmlText, true, this);
        useHtml.setToolTipText(Utils.makeToolTip("Select to send feedback as a multipart MIME message \n" +
            "with alternative html and plain text versions.\nDisplay will preview in HTML if to be attached."));
        Utils.resetConstraints(constraints, 10, 2, GridBagConstraints.EAST);
        add(useHtml, constraints);

        // Change overview feedback to individual or all
        allButton = new JButton(allButtonTextIndividual);
        allButton.addActionListener(this);
        allButton.setOpaque(true);
        // Disabled until updateView finds a cohort and at least one assessment.
        allButton.setEnabled(false);
        allButton.setToolTipText(Utils.makeToolTip("Toggle between showing feedback for the selected\nstudent and all students."));
        utils.addButtonIcon(allButton, Utils.simplisticaIconDir16 + "page_preview.png");
        Utils.resetConstraints(constraints, 10, 1, GridBagConstraints.WEST);
        constraints.weightx = 1;
        add(allButton, constraints);

        // whether to include task marks
        includeTaskMarks = new CheckBoxView(includeTaskMarksLabelText, true, this);
        includeTaskMarks.setToolTipText(Utils.makeToolTip("If selected, numerical marks are included alongside the grades for task items\notherwise only the grade is given."));
        Utils.resetConstraints(constraints, 11, 1, GridBagConstraints.WEST);
        add(includeTaskMarks, constraints);

        // select whether assessment is numerical/coarse or fine grade
        JPanel buttonPanel = new JPanel();
        FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
        flowLayout.setVgap(0);
        buttonPanel.setLayout(flowLayout);
        Utils.debug(buttonPanel, Color.RED.darker());
        numericalAssessmentRadioButton = new JRadioButton(numericalAssessmentRadioButtonText);
        numericalAssessmentRadioButton.setToolTipText(Utils.makeToolTip("Provide assessment result as a numerical % mark."));
        buttonPanel.add(numericalAssessmentRadioButton);
        numericalAssessmentRadioButton.addActionListener(this);
        coarseGradeAssessmentRadioButton = new JRadioButton(coarseGradeAssessmentRadioButtonText);
        coarseGradeAssessmentRadioButton.setToolTipText(Utils.makeToolTip("Marks are rounded (i.e .5 up, .49 down) and then assigned: \n" +
            "A >= 70\nB >= 60\nC >= 50\nD >= 40\nE >= 35\nF less than 35"));
        buttonPanel.add(coarseGradeAssessmentRadioButton);
        coarseGradeAssessmentRadioButton.addActionListener(this);
        fineGradeAssessmentRadioButton = new JRadioButton(fineGradeAssessmentRadioButtonText);
        fineGradeAssessmentRadioButton.setToolTipText(Utils.makeToolTip("Marks are rounded to nearest integer (i.e. .5 up, .49 down) and then assigned: \n" +
            "A++ >= 96\nA+ >= 90\nA >= 80\nA- >= 70\nB+ >= 67\nB >= 64\nB- >=60\nC+ >= 57\nC >= 54\nC- >= 50\n" +
            "D+ >=47\nD >= 44\nD- >=40\nE >= 35\nF+ >= 31\nF >= 16\nF- less than 16"));
        buttonPanel.add(fineGradeAssessmentRadioButton);
        fineGradeAssessmentRadioButton.addActionListener(this);
        // Grouping makes the three choices mutually exclusive.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(numericalAssessmentRadioButton);
        buttonGroup.add(coarseGradeAssessmentRadioButton);
        buttonGroup.add(fineGradeAssessmentRadioButton);
        Utils.resetConstraints(constraints, 11, 2, GridBagConstraints.EAST);
        add(buttonPanel, constraints);

        // setSelected fires no action event, so this only sets the initial button state and does
        // not call the viewer.
        numericalAssessmentRadioButton.setSelected(true);

        // Mail configuration
        mailHost = new StringPropertyView(hostLabelText, "", this);
        mailHost.setToolTipText(Utils.makeToolTip("Enter the SMTP mail host.\ne.g. smtphost@institution.domain"));
        // Shows the host loaded in the constructor, which may come from the properties file.
        mailHost.updateView(mailHostValue);
        Utils.resetConstraints(constraints, 5, 0, GridBagConstraints.NORTHWEST);
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        add(mailHost, constraints);

        mailsenderUID = new StringPropertyView(mailsenderUIDLabelText, "", this);
        mailsenderUID.updateView(mailSenderUIDValue);
        mailsenderUID.setToolTipText(Utils.makeToolTip("Enter the email account from which the feedback \n" +
            "is to be sent. Usually the course tutor."));
        Utils.resetConstraints(constraints, 6, 0, GridBagConstraints.NORTHWEST);
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        add(mailsenderUID, constraints);

        // Mail button
        mailButton = new JButton(mailButtonText);
        mailButton.addActionListener(this);
        mailButton.setOpaque(true);
        // Disabled until updateView finds a cohort with at least one assessment, and disabled
        // again at the start of every updateView.
        mailButton.setEnabled(false);
        mailButton.setToolTipText(Utils.makeToolTip("Mail the feedback and marks to all students.\n" +
            "Ensure a valid and accessible SMPT mail host \n" +
            "is specified and available. You may need to log\n" +
            "in the the VPN when off campus.\n" +
            "Check message area for progress and confirmation"));
        utils.addButtonIcon(mailButton, Utils.simplisticaIconDir48 + "mail_sent.png");
        Utils.resetConstraints(constraints, 7, 0, GridBagConstraints.WEST);
        constraints.weightx = 1;
        add(mailButton, constraints);

        // Mail feedback to selected individual button
        mailIndividual = new JButton(mailIndividualText);
        mailIndividual.addActionListener(this);
        mailIndividual.setOpaque(true);
        // Starts enabled; updateView and the allButton toggle disable it whenever the viewer shows
        // all students.
        mailIndividual.setEnabled(true);
        mailIndividual.setToolTipText(Utils.makeToolTip("Mail the feedback and marks the selected student only.\n" +
            "Ensure a valid and accessible SMPT mail host \n" +
            "is specified and available. You may need to log\n" +
            "in the the VPN when off campus.\nCheck message area for progress and confirmation."));
        utils.addButtonIcon(mailIndividual, Utils.simplisticaIconDir16 + "mail_sent.png");
        Utils.resetConstraints(constraints, 9, 0, GridBagConstraints.WEST);
        constraints.weightx = 1;
        add(mailIndividual, constraints);

        // Mail summary to tutor button
        mailTutor = new JButton(mailTutorText);
        mailTutor.addActionListener(this);
        mailTutor.setOpaque(true);
        mailTutor.setEnabled(true);
        mailTutor.setToolTipText(Utils.makeToolTip("Mail the feedback and marks for all students. \n" +
            " to the course tutor ONLY. This can be used to\n" +
            " test email connectivity and feedback appearance\n" +
            " prior to sending to the students.\n" +
            "Ensure a valid and accessible SMPT mail host \n" +
            "is specified and available. You may need to log\n" +
            "in the the VPN when off campus.\n" +
            "Check message area for progress and confirmation."));
        utils.addButtonIcon(mailTutor, Utils.simplisticaIconDir16 + "mail_sent.png");
        Utils.resetConstraints(constraints, 10, 0, GridBagConstraints.WEST);
        constraints.weightx = 1;
        add(mailTutor, constraints);

    }

    /**
     * Update the student list when the model changes or is replaced.
     * <p/>
     * Other parts are affected: the feedback viewer shows the feedback for a
     * given assessment and the student selected in the student list.
     * Thus both need to be updated.
     */
    public void updateView(Markingscheme markingScheme) {
        // The index is read from LorlaRex, not from the list, so the selection survives rebuilding
        // the list and switching tabs.
        int selectedStudent = lorlaRex.getCurrentSelectedStudentIndex();
        Utils.MessagePanel.clearErrors();
        // A null scheme returns here and leaves the previous model and every control as they were.
        if (markingScheme == null) {
            return;
        }
        model = markingScheme;
        // Mail-all is switched off first and switched back on below only when a cohort and at
        // least one assessment exist.
        mailButton.setEnabled(false);

        // The caption offers the other mode: when all students are shown, the button offers the
        // single-student view.
        if (feedbackViewer.getShowAllFeedback()) {
            allButton.setText(allButtonTextAll);
        } else {
            allButton.setText(allButtonTextIndividual);
        }

        // Options are pushed before the viewer is given the model, so its first render already
        // uses them.
        feedbackViewer.setUseHtml(useHtml.getValue());
        feedbackViewer.setNumericalTaskMarks(includeTaskMarks.getValue());
        // pass the model along to FeedbackViewer
        feedbackViewer.updateView(model);

        Vector<String> listmodel = new Vector<String>();
        // Build the student list model and enable fields
        if (model.getCohort() != null) {
            for (StudentType student : model.getCohort().getStudents()) {
                // Each row reads id, two spaces, name, then the email in brackets, for example "S1
                // Name (mail)". Rows are added in cohort order, so row i is student i.
                listmodel.addElement(student.getId() + "  " + student.getName() + " (" + student.getEmail() + ")");

            }
            // If we have at least one assignment, enable the
            // mail-all and show-all buttons
            if (!model.getAssessment().isEmpty()) {
                mailButton.setEnabled(true);
                allButton.setEnabled(true);
            }
        }else{feedbackViewer.updateView((StudentType)null);}
        // Drops spare capacity before the vector is handed to the list.
        listmodel.trimToSize();
        // when no student is selected (-1), reset to the first one
        if (selectedStudent == -1 && listmodel.size() > 0) {
            //set list gui to first student.
            studentList.setSelectedIndex(0);
            // Sets LorlaRex's index to match when the list starts on its first student, so the
            // other tabs see the same student.
            lorlaRex.setCurrentSelectedStudentIndex(0);
            selectedStudent = 0;
        }
        // Replaces the list contents and restores the chosen row in one step.
        studentList.updateView(listmodel,selectedStudent);
        studentList.setVisible(true);
        // Passes the assessments together with the covering note saved in the scheme's
        // configurations.
        assignmentList.updateView(model.getAssessment(), model.getConfigurations().getCoveringNote());
        // The index refers to the cohort's student list, whose order matches the list rows built
        // above.
        if (selectedStudent > -1) {
            //show the feedback for the current student and assessment.
            feedbackViewer.updateView(model.getCohort().getStudents().get(selectedStudent));
        }else{feedbackViewer.updateView((StudentType)null);}

        // The assignment's own covering note is shown in the note field. If it has none, it takes
        // the saved configuration note, but the field is not refreshed in that branch.
        if (feedbackViewer.getCurrentAssignment() != null) {
            if (feedbackViewer.getCurrentAssignment().getCoveringNote() != null) {
                // ensure we change the covering note when changing tab
                coveringNote.updateView(feedbackViewer.getCurrentAssignment().getCoveringNote());
            } else {
                // there isn't one, so pick up the one from saved configurations
                feedbackViewer.getCurrentAssignment().setCoveringNote(model.getConfigurations().getCoveringNote());
            }
        }
        // Shows the stored values again after a redraw; updateModel copies the typed text into
        // them first.
        mailHost.updateView(mailHostValue);
        mailsenderUID.updateView(mailSenderUIDValue);
        // Individual mailing is available only while the viewer shows a single student.
        mailIndividual.setEnabled(!feedbackViewer.getShowAllFeedback());
    }

    /**
     * Review all the properties of this view
     * <p/>
     * Called when focus is lost, so all properties are updated whenever control passes on to another component.
     */
    @Override
    public void updateModel() {
        // The note is written only when the field is enabled and an assignment is current, so text
        // never goes to a missing assignment.
        if (coveringNote.isEnabled() && feedbackViewer.getCurrentAssignment() != null) {
            //set the CoveringNote of the current assignment.
            feedbackViewer.getCurrentAssignment().setCoveringNote(coveringNote.getValue());
        }

        // From here on the mail buttons use this host, so a change takes effect on the next send.
        mailHostValue = mailHost.getValue();

        mailSenderUIDValue = mailsenderUID.getValue();

        // Pushes both check box states again so the viewer matches the boxes even without a
        // redraw.
        feedbackViewer.setUseHtml(useHtml.getValue());
        feedbackViewer.setNumericalTaskMarks(includeTaskMarks.getValue());
    }

    /**
     * Nothing happens on focus gain; all syncing happens on focus loss.
     */
    @Override
    public void focusGained(FocusEvent fevt) {
    }

    /**
     * Leaving any field that reports to this panel commits its value through updateModel.
     */
    @Override
    public void focusLost(FocusEvent fevt) {
        updateModel();
    }

    /**
     * The cohort list ignores the add, delete, copy and move callbacks; each of the five does
     * nothing.
     */
    @Override
    public void add(int selectedPosition) {
    }

    @Override
    public void delete(int selectedPosition) {
    }

    @Override
    public void copy(int selectedPosition) {
    }

    @Override
    public void moveDown(int selectedPosition) {
    }

    @Override
    public void moveUp(int selectedPosition) {
    }

    @Override
    public void valueChanged(ListSelectionEvent evt) {
        // handle only once the selection is no longer adjusting
        if (!evt.getValueIsAdjusting()) {
            // A row of -1 means nothing is selected, and the event is then ignored.
            if (studentList.getSelectedIndex() >= 0) {
                // Storing the row in LorlaRex lets updateView restore the same student later.
                lorlaRex.setCurrentSelectedStudentIndex(studentList.getSelectedIndex());
                // Uses the list row directly as the cohort index, relying on the list being built
                // in cohort order. model must already be set.
                StudentType currentSelectedStudent = model.getCohort().getStudents().get(studentList.getSelectedIndex());
                feedbackViewer.updateView(currentSelectedStudent);
                // Commits the covering note and mail fields after switching the viewer to the new
                // student.
                updateModel();
            }
        }
    }// valueChanged

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Old errors are cleared and the fields committed before any branch, so mailing uses the
        // text currently on screen.
        Utils.MessagePanel.clearErrors();
        updateModel();
        // check it is the button
        if (evt.getSource() == allButton) {
            // toggle between listing of feedback for all students and individual feedback
            mailIndividual.setEnabled(!feedbackViewer.toggleShowAllFeedback());
            if (feedbackViewer.getShowAllFeedback()) {
                allButton.setText(allButtonTextAll);
            } else {
                allButton.setText(allButtonTextIndividual);
            }
            // This branch does not return, so after the viewer refresh control falls through to
            // the final updateView(model).
            feedbackViewer.updateView();
        }
        // Group mailing
        if (evt.getSource() == mailButton) {
            if (checkSender()) {
                // A new Mailer is created for each send, using the host committed a moment earlier
                // by updateModel.
                Mailer mailer = new Mailer(mailHostValue);
                feedbackViewer.mailAllStudents(mailer, mailSenderUIDValue);
            }// check sender
            // Each mail branch returns here, so mailing never redraws the view.
            return;
        }
        // Individual mailing
        if (evt.getSource() == mailIndividual) {
            if (checkSender()) {
                Mailer mailer = new Mailer(mailHostValue);
                feedbackViewer.mailStudent(mailer, mailSenderUIDValue);
            }// check sender
            return;
        }
        // Mailing to tutor
        if (evt.getSource() == mailTutor) {
            if (checkSender()) {
                Mailer mailer = new Mailer(mailHostValue);
                feedbackViewer.mailTutor(mailer, mailSenderUIDValue);
            }// check sender
            return;
        }// if tutor
        // if user pressed radio button, update assessment mark drop down
        Object source = evt.getSource();
        if (source == numericalAssessmentRadioButton) {
            if (numericalAssessmentRadioButton.isSelected()) {
                // Only the numerical flag is set; the coarse flag keeps whatever value it had.
                feedbackViewer.setNumericalAsssessmentMark(true);
            }
        }

        if (source == coarseGradeAssessmentRadioButton) {
            if (coarseGradeAssessmentRadioButton.isSelected()) {
                // Coarse grade sets the coarse flag and clears the numerical flag.
                feedbackViewer.setCoarseAsssessmentGrade(true);
                feedbackViewer.setNumericalAsssessmentMark(false);
            }
        }
        if (source == fineGradeAssessmentRadioButton) {
            if (fineGradeAssessmentRadioButton.isSelected()) {
                // Fine grade clears both flags, so fine grade is the case where neither flag is
                // set.
                feedbackViewer.setCoarseAsssessmentGrade(false);
                feedbackViewer.setNumericalAsssessmentMark(false);
            }
        }
        // Redraws so the list, the buttons and the feedback reflect the committed fields and the
        // new option.
        updateView(model);
    }

    /**
     * Verify that a sender address other than the default has been entered.
     *
     * @return true if sender address present
     */
    private boolean checkSender() {
        // Example: if the property is unset and the field is left unchanged, the value equals this
        // default, so the dialog appears and nothing is sent.
        if (mailSenderUIDValue.equals("CourseTutor@university.example")) {
            Utils.messageDialog("Please enter a sender (Tutor) email address", this);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Look for changes to the toggles and update the view respectively
     */
    @Override
    public void itemStateChanged(ItemEvent evt) {
        // check that the event's source is useHtml
        if (useHtml.getCheckBox() == evt.getSource()) {
            // Copies the raw check box state into the view's own value, which is what updateView
            // and updateModel read through getValue.
            useHtml.updateView(useHtml.getCheckBox().isSelected());
        }
        // Same sync for the task-marks box; one event can match only one of the two sources.
        if (includeTaskMarks.getCheckBox() == evt.getSource()) {
            includeTaskMarks.updateView(includeTaskMarks.getCheckBox().isSelected());
        }
        // If no scheme has been loaded yet, model is null and updateView returns at once.
        updateView(model);

    }// item state

}// class StudentListViewerFeedback
