package lorlaRex.feedback;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;

import jcomponents.MyJScrollPane;

import lorlaRex.LorlaRex;
import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.AssignmentType;
import uk.ac.vellemex.users.nns.marking.FeedbackType;
import uk.ac.vellemex.users.nns.marking.GradeType;
import uk.ac.vellemex.users.nns.marking.IndividualFeedbackType;
import uk.ac.vellemex.users.nns.marking.Markingscheme;
import uk.ac.vellemex.users.nns.marking.ResultType;
import uk.ac.vellemex.users.nns.marking.StudentType;
import uk.ac.vellemex.users.nns.marking.TaskType;

/**
 * View of the feedback a student (or every student) receives for the selected assessment,
 * as html or plain text, and the mailing of it to the students and the tutor.
 */
public class FeedbackViewer extends JPanel {
    /** Swing components */
    private JEditorPane text;
    /** The marking scheme, the student and the assessment whose feedback is shown */
    private Markingscheme model;
    private StudentType student;
    private AssignmentType assignment;
    /** Display and mail options set by the feedback tab */
    private boolean showAllFeedback = false;
    private boolean useHtml = true;
    private boolean numericalTaskMarks = true;
    private boolean numericalAssessmentMark = true;
    private boolean coarseAssessmentGrade = false;
    /** String to separate items in a list of feedback */
    private String FEEDBACK_ITEM_SEPARATOR = Utils.getProperty("_FEEDBACK_ITEM_SEPARATOR", " ");
    /** Lowest rounded mark of each grade, and the grades (see the tool tips of the radio buttons) */
    private static final int[] coarseLimits = {70, 60, 50, 40, 35, Integer.MIN_VALUE};
    /**
     * Each grade goes with the limit at the same index, so each grade array must stay the same
     * length as its limit array. The limits fall from first to last, and the final
     * Integer.MIN_VALUE catches every mark so the search in assessmentResult always stops.
     */
    private static final String[] coarseGrades = {"A", "B", "C", "D", "E", "F"};
    /**
     * The limits are rounded marks: 96 or more is A++, 90 to 95 is A+, and so on down to F- for
     * anything below 16.
     */
    private static final int[] fineLimits = {96, 90, 80, 70, 67, 64, 60, 57, 54, 50, 47, 44, 40, 35, 31, 16, Integer.MIN_VALUE};
    private static final String[] fineGrades = {"A++", "A+", "A", "A-", "B+", "B", "B-", "C+", "C", "C-", "D+", "D", "D-", "E", "F+", "F", "F-"};
    private String nonSubmissionText = "No submission has been recorded for this assessment. "
        + "If you did submit it, please contact your tutor.";
    /** Main GUI which manages the currently selected assessment and student */
    private LorlaRex lorlaRex;

    public FeedbackViewer(LorlaRex lorlaRex) {
        this.lorlaRex = lorlaRex;
        Utils.debug(this, Color.YELLOW);
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        text = new JEditorPane();
        text.setEditable(false);
        MyJScrollPane scroll = new MyJScrollPane(text, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroll.setPreferredSize(new Dimension(Utils.getProperty("FeedbackTab.Feedback.Width", 100), Utils.getProperty("FeedbackTab.Feedback.Height", 100)));
        Utils.resetConstraints(constraints, 0, 0, GridBagConstraints.NORTHWEST);
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;
        add(scroll, constraints);
    }

    public void updateView(Markingscheme markingScheme) {
        model = markingScheme;
        updateView();
    }

    public void updateView(StudentType student) {
        this.student = student;
        updateView();
    }

    public void updateView(AssignmentType assignment) {
        this.assignment = assignment;
        updateView();
    }

    /**
     * Show the feedback of the selected student, or of all students, in html or plain text.
     */
    public void updateView() {
        // The content type is set before the text because setting it replaces the editor kit and
        // document, which would drop any text already set.
        text.setContentType(useHtml ? "text/html" : "text/plain");
        text.setText(feedback(showAllFeedback ? cohort() : selectedStudent(), useHtml));
        // This moves the view back to the top of the feedback instead of leaving it at the end of
        // the inserted text.
        text.setCaretPosition(0);
    }

    public AssignmentType getCurrentAssignment() {
        return assignment;
    }

    public boolean getShowAllFeedback() {
        return showAllFeedback;
    }

    /**
     * This does not redraw, and neither do the setters below; updateView must be called afterwards
     * for the change to show.
     */
    public boolean toggleShowAllFeedback() {
        showAllFeedback = !showAllFeedback;
        return showAllFeedback;
    }

    public void setUseHtml(boolean b) {
        useHtml = b;
    }

    public void setNumericalTaskMarks(boolean b) {
        numericalTaskMarks = b;
    }

    public void setNumericalAsssessmentMark(boolean b) {
        numericalAssessmentMark = b;
    }

    public void setCoarseAsssessmentGrade(boolean b) {
        coarseAssessmentGrade = b;
    }

    private List<StudentType> cohort() {
        // With no scheme or no cohort loaded, this gives an empty list rather than failing.
        return model == null || model.getCohort() == null ? Collections.<StudentType>emptyList() : model.getCohort().getStudents();
    }

    private List<StudentType> selectedStudent() {
        return student == null ? Collections.<StudentType>emptyList() : Collections.singletonList(student);
    }

    /**
     * @return the feedback of the current assessment for the students, one after another, as html or plain text
     */
    String feedback(List<StudentType> students, boolean html) {
        StringBuilder sb = new StringBuilder();
        // With no assessment selected, nothing is written, and html output is just an empty body.
        // The separator only goes between students, never before the first.
        for (StudentType s : assignment == null ? Collections.<StudentType>emptyList() : students) {
            if (sb.length() > 0) {
                sb.append(html ? "<hr>" : "--------------------\n\n");
            }
            sb.append(feedback(s, html));
        }
        return html ? Utils.htmlBody(sb.toString()) : sb.toString();
    }

    /**
     * @return the student's feedback for the current assessment: covering note, tasks with grades, marks
     * and feedback, individual feedback or non submission, and the assessment result
     */
    private String feedback(StudentType s, boolean html) {
        StringBuilder sb = new StringBuilder();
        paragraph(sb, null, assignment.getCoveringNote(), html);
        paragraph(sb, "Feedback for " + s.getName() + " (" + s.getId() + "): " + assignment.getName(), null, html);
        IndividualFeedbackType r = null;
        // There is no break, so if a student has several results the last one wins.
        for (IndividualFeedbackType ir : assignment.getResults()) {
            if (s.getId().equals(ir.getStudentId())) {
                r = ir;
            }
        }
        // A student with no result counts as submitted, so their tasks are still listed.
        boolean nonSubmission = r != null && r.isNonSubmission();
        if (nonSubmission) {
            paragraph(sb, null, nonSubmissionText, html);
        } else {
            for (TaskType task : assignment.getTasks().getTaskItem()) {
                ResultType rt = findResult(task, s);
                GradeType g = findGrade(task, rt);
                String heading = task.getName();
                StringBuilder body = new StringBuilder();
                if (g != null) {
                    // For example, "Structure: grade A (9/10)". The 10 is the highest mark among
                    // the task's grades, not the task's maximum mark.
                    heading += ": grade " + g.getGrade() + (numericalTaskMarks ? " (" + g.getMark() + "/" + maxGradeMark(task) + ")" : "");
                    body.append(g.getFeedback()).append(FEEDBACK_ITEM_SEPARATOR);
                    selectedFeedback(g.getOptionalFeedback(), s, body);
                } else if (numericalTaskMarks && rt != null && rt.getMarks().getMark() != null && rt.getMarks().getMark().signum() >= 0) {
                    heading += ": mark " + rt.getMarks().getMark() + "/" + task.getMarks().getMaximumMark();
                }
                selectedFeedback(task.getTaskFeedback(), s, body);
                // Trimming removes the separator left after the last item.
                paragraph(sb, heading, body.toString().trim(), html);
            }
        }
        String individual = r == null ? null : r.getIndividualFeedback();
        // Empty or missing individual feedback falls back to the assessment's default. This text
        // is shown even for a non-submission.
        paragraph(sb, null, individual == null || individual.isEmpty() ? assignment.getDefaultIndividualFeedback() : individual, html);
        if (!nonSubmission) {
            // No overall result is given for a non-submission.
            paragraph(sb, assessmentResult(calculateMark(assignment, s)), null, html);
        }
        return sb.toString();
    }

    /**
     * Append a paragraph of a bold heading and a body, each left out if null or empty
     */
    private void paragraph(StringBuilder sb, String heading, String body, boolean html) {
        boolean hasHeading = heading != null && !heading.isEmpty(), hasBody = body != null && !body.isEmpty();
        if (!hasHeading && !hasBody) return;
        sb.append(html ? "<p>" : "");
        if (hasHeading) {
            sb.append(html ? Utils.html_bold(Utils.TextToHtml(heading)) : heading).append(hasBody ? (html ? "<br>" : "\n") : "");
        }
        if (hasBody) {
            sb.append(html ? Utils.TextToHtml(body) : body);
        }
        sb.append(html ? "</p>" : "\n\n");
    }

    /**
     * Append the feedback items selected for the student
     */
    private void selectedFeedback(List<FeedbackType> items, StudentType s, StringBuilder sb) {
        for (FeedbackType f : items) {
            // An item is included only when its student ids contain this student's id.
            if (f.getStudentId().contains(s.getId())) {
                sb.append(f.getFeedback()).append(FEEDBACK_ITEM_SEPARATOR);
            }
        }
    }

    /**
     * @return the assessment result as a numerical % mark, a coarse grade or a fine grade
     */
    private String assessmentResult(double mark) {
        if (numericalAssessmentMark) {
            // For example, 72.46 gives "72.5%" and 72.0 gives "72%".
            return "Overall mark: " + new DecimalFormat("0.#").format(mark) + "%";
        }
        int[] limits = coarseAssessmentGrade ? coarseLimits : fineLimits;
        int i = 0;
        // The mark is rounded before comparing. With coarse grades, 69.5 rounds to 70 and gives A,
        // while 69.4 rounds to 69 and gives B.
        while (Math.round(mark) < limits[i]) {
            i++;
        }
        return "Overall grade: " + (coarseAssessmentGrade ? coarseGrades : fineGrades)[i];
    }

    /**
     * @return the student's result for the task, or null if there is none
     */
    private static ResultType findResult(TaskType task, StudentType student) {
        for (ResultType r : task.getResults()) {
            if (student.getId().equals(r.getStudentId())) {
                return r;
            }
        }
        return null;
    }

    /**
     * @return the grade item of the task the result has, or null if there is none
     */
    private static GradeType findGrade(TaskType task, ResultType r) {
        for (GradeType g : task.getMarks().getGradeItem()) {
            // A null result never matches. Grades are matched by their name.
            if (r != null && g.getGrade().equals(r.getMarks().getGrade())) {
                return g;
            }
        }
        return null;
    }

    /**
     * @return the highest mark of the task's grades
     */
    private static BigDecimal maxGradeMark(TaskType task) {
        // Starting at zero means a task with no grades, or only negative grade marks, gives 0.
        // calculateMark then skips that grade.
        BigDecimal max = BigDecimal.ZERO;
        for (GradeType g : task.getMarks().getGradeItem()) {
            max = max.max(g.getMark());
        }
        return max;
    }

    /**
     * @return the assessment mark in %: the sum over the tasks of the task percentage times the mark
     * divided by the maximum mark, or by the highest grade mark for graded tasks (negative marks ignored;
     * a grade beside a mark that counts is not counted again)
     */
    public static double calculateMark(AssignmentType assignment, StudentType student) {
        // For example, a 60% task marked 15/20 adds 45. A 40% task graded 6 where the highest
        // grade is 9 adds about 26.67. The total is about 71.67.
        double mark = 0.0;
        for (TaskType task : assignment.getTasks().getTaskItem()) {
            ResultType r = findResult(task, student);
            if (r == null) continue;
            double percentage = task.getPercentage().doubleValue();
            BigDecimal m = r.getMarks().getMark(), max = task.getMarks().getMaximumMark();
            // A usable mark takes precedence; the grade is only looked at when there is no mark,
            // the mark is negative, or the task has no maximum.
            if (m != null && m.signum() >= 0 && max != null) {
                mark += percentage * m.doubleValue() / max.doubleValue();
                continue;
            }
            GradeType g = findGrade(task, r);
            BigDecimal maxGrade = maxGradeMark(task);
            if (g != null && maxGrade.signum() > 0) {
                mark += percentage * g.getMark().doubleValue() / maxGrade.doubleValue();
            }
        }
        return mark;
    }

    /**
     * Mail the feedback of the selected student to the student.
     */
    public void mailStudent(Mailer mailer, String from) {
        if (student == null || assignment == null) {
            Utils.MessagePanel.displayWarning("Select a student and an assessment to mail the feedback.");
            return;
        }
        // The success message is shown only when the mailer reports the message as sent.
        if (mail(mailer, from, student.getEmail(), subject(), selectedStudent())) {
            Utils.MessagePanel.displayMessage("Feedback sent to " + student.getName() + " (" + student.getEmail() + ")");
        }
    }

    /**
     * Mail each student of the cohort their feedback, reporting progress in the message area.
     */
    public void mailAllStudents(Mailer mailer, String from) {
        StringBuilder sent = new StringBuilder();
        int count = 0;
        // With no assessment selected nothing is sent, but the summary still reports "0 of" the
        // cohort size.
        for (StudentType s : assignment == null ? Collections.<StudentType>emptyList() : cohort()) {
            if (mail(mailer, from, s.getEmail(), subject(), Collections.singletonList(s))) {
                count++;
                sent.append("<br>Feedback sent to " + s.getName() + " (" + s.getEmail() + ")");
            }
        }
        Utils.MessagePanel.displayMessage(count + " of " + cohort().size() + " messages sent" + sent);
    }

    /**
     * Mail a summary of every student's feedback to the tutor.
     */
    public void mailTutor(Mailer mailer, String from) {
        // The summary goes to the sender's own address.
        if (assignment != null && mail(mailer, from, from, subject() + " summary", cohort())) {
            Utils.MessagePanel.displayMessage("Feedback summary of " + cohort().size() + " students sent to " + from);
        }
    }

    private String subject() {
        // This needs a loaded scheme and a selected assessment, for example "CS101 Essay1
        // feedback".
        return model.getOverview().getModuleCode() + " " + assignment.getName() + " feedback";
    }

    /**
     * Send the students' feedback as a multipart message: plain text and, if html is used, the html version.
     */
    private boolean mail(Mailer mailer, String from, String to, String subject, List<StudentType> students) {
        ArrayList<String> texts = new ArrayList<String>();
        // The plain text is always the first part; the html version is added second only when html
        // is in use.
        texts.add(feedback(students, false));
        if (useHtml) {
            texts.add(feedback(students, true));
        }
        return mailer.sendMultipartMessage(to, from, subject, texts, null);
    }
}
