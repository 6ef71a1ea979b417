/*
 * Tests the feedback viewer and the mailer against a two-student, one-assessment scheme built in
 * the constructor. The checks cover weighted mark calculation, plain-text and HTML feedback with
 * several display switches, finding a student's PDF in a folder, and sending mail through an
 * in-process GreenMail SMTP server. The constructor selects the scheme, then the assessment, then
 * the first student through updateView, and the mailing calls act on that selection. JUnit makes a
 * new instance for each test, so a test that changes the fixture cannot leak into the others.
 */
package lorlaRex.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.util.Collections;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import lorlaRex.MessagePanel;
import lorlaRex.utils.Utils;
import uk.ac.vellemex.users.nns.marking.AssignmentType;
import uk.ac.vellemex.users.nns.marking.FeedbackType;
import uk.ac.vellemex.users.nns.marking.GradeType;
import uk.ac.vellemex.users.nns.marking.IndividualFeedbackType;
import uk.ac.vellemex.users.nns.marking.Markingscheme;
import uk.ac.vellemex.users.nns.marking.ObjectFactory;
import uk.ac.vellemex.users.nns.marking.ResultType;
import uk.ac.vellemex.users.nns.marking.StudentType;
import uk.ac.vellemex.users.nns.marking.TaskType;

public class FeedbackViewerTest {
    private ObjectFactory of = new ObjectFactory();
    private Markingscheme scheme = of.createMarkingscheme();
    private AssignmentType essay = of.createAssignmentType();
    /**
     * Emails are built as the ID at a fixed domain, so the recipients the mail test expects follow
     * from the IDs.
     */
    private StudentType ann = student("1", "Ann"), bob = student("2", "Bob");
    private FeedbackViewer viewer = new FeedbackViewer(null);
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Ann: grade A (10/10) of 40% and 15/20 of 60% = 85%; Bob: grade C (5/10) and 9/20 = 47% */
    public FeedbackViewerTest() {
        scheme.setOverview(of.createOverviewType());
        scheme.getOverview().setModuleCode("CS101");
        scheme.setCohort(of.createCohortType());
        scheme.getCohort().getStudents().add(ann);
        scheme.getCohort().getStudents().add(bob);
        essay.setName("Essay");
        essay.setCoveringNote("Dear student");
        essay.setDefaultIndividualFeedback("Well done");
        essay.setTasks(of.createAssignmentTypeTasks());
        // The graded task weighs 40% and has no maximum mark; grade A is worth 10 and is the
        // highest, so it counts as 10/10.
        TaskType plan = task("Plan", 40, null);
        GradeType a = grade(plan, "A", 10, "Excellent plan");
        grade(plan, "C", 5, "Adequate plan");
        // This optional feedback hangs on grade A and lists only student 1, so it appears after
        // "Excellent plan" only in that student's text.
        FeedbackType diagrams = of.createFeedbackType();
        diagrams.setFeedback("Nice diagrams");
        diagrams.getStudentId().add("1");
        a.getOptionalFeedback().add(diagrams);
        TaskType report = task("Report", 60, BigDecimal.valueOf(20));
        // Task-level feedback for student 2 only; it shows under Report in that student's HTML.
        FeedbackType spelling = of.createFeedbackType();
        spelling.setFeedback("Check spelling");
        spelling.getStudentId().add("2");
        report.getTaskFeedback().add(spelling);
        result(plan, "1", "A", null);
        result(report, "1", null, 15);
        result(plan, "2", "C", null);
        result(report, "2", null, 9);
        // Only student 1 has individual feedback, so student 2's feedback ends with the
        // assessment's default text instead, as the HTML assertion shows.
        IndividualFeedbackType r = of.createIndividualFeedbackType();
        r.setStudentId("1");
        r.setIndividualFeedback("Great work");
        essay.getResults().add(r);
        scheme.getAssessment().add(essay);
        viewer.updateView(scheme);
        viewer.updateView(essay);
        viewer.updateView(ann);
    }

    @Test
    public void feedbackAndMarkOfAStudent() {
        // Worked marks: 10/10 × 40 + 15/20 × 60 = 40 + 45 = 85, and 5/10 × 40 + 9/20 × 60 = 20 +
        // 27 = 47.
        assertEquals(85.0, FeedbackViewer.calculateMark(essay, ann), 1e-9);
        assertEquals(47.0, FeedbackViewer.calculateMark(essay, bob), 1e-9);
        // false selects plain text. The expected string shows the order: covering note, heading
        // with name and ID, one block per task, individual feedback, then the overall mark.
        String annText = viewer.feedback(Collections.singletonList(ann), false);
        assertEquals("Dear student\n\nFeedback for Ann (1): Essay\n\nPlan: grade A (10/10)\nExcellent plan Nice diagrams\n\n"
            + "Report: mark 15/20\n\nGreat work\n\nOverall mark: 85%\n\n", annText);
        // With numeric marks off, the task lines lose their marks and the overall result becomes a
        // grade. The assertions show 47% as D+, and as D once the coarse grade is switched on.
        viewer.setNumericalTaskMarks(false);
        viewer.setNumericalAsssessmentMark(false);
        String bobText = viewer.feedback(Collections.singletonList(bob), true);
        assertTrue(bobText, bobText.contains("<b>Plan: grade C</b><br>Adequate plan</p><p><b>Report</b><br>Check spelling</p><p>Well done</p>"));
        assertTrue(bobText.contains("Overall grade: D+"));
        viewer.setCoarseAsssessmentGrade(true);
        assertTrue(viewer.feedback(Collections.singletonList(bob), false).contains("Overall grade: D\n"));
    }

    @Test
    public void resultWithGradeAndMarkCountsOnce() {
        // Gives the numerically marked Report a grade P worth 10 and sets it on student 1's
        // result, which already holds 15. Only using the mark gives 85; using the grade instead
        // would give 40 + 10/20 × 60 = 70.
        TaskType report = essay.getTasks().getTaskItem().get(1);
        grade(report, "P", 10, "Pass");
        report.getResults().get(0).getMarks().setGrade("P");
        assertEquals(85.0, FeedbackViewer.calculateMark(essay, ann), 1e-9);
    }

    @Test
    public void findsTheStudentsPdfInAFolder() throws Exception {
        // The PDF is named with the student's ID and name. Looking in a folder that does not exist
        // must give null, not an exception.
        File pdf = folder.newFile("1 Ann.pdf");
        Mailer mailer = new Mailer("localhost");
        assertEquals(pdf.getPath(), mailer.findStudentPdfFile(ann, folder.getRoot().getPath()));
        assertNull(mailer.findStudentPdfFile(ann, new File(folder.getRoot(), "none").getPath()));
    }

    @Test
    public void mailsThroughSmtpServer() throws Exception {
        // Installs a fresh message panel, so the failure checks at the end read only this test's
        // messages.
        Utils.MessagePanel = new MessagePanel();
        // The mailer is given only a host name, so the test server is bound to port 25 to receive
        // its mail.
        GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.port(25));
        smtp.start();
        Mailer mailer = new Mailer("localhost");
        MimeMessage[] sent;
        try {
            viewer.mailStudent(mailer, "tutor@uni.example");
            viewer.mailAllStudents(mailer, "tutor@uni.example");
            viewer.mailTutor(mailer, "tutor@uni.example");
            sent = smtp.getReceivedMessages();
        } finally {
            smtp.stop();
        }
        // The expected order follows the calls: the selected student, then the whole cohort in
        // order, then the summary to the tutor's address.
        String[] to = {"1@uni.example", "1@uni.example", "2@uni.example", "tutor@uni.example"};
        assertEquals(to.length, sent.length);
        for (int i = 0; i < to.length; i++) {
            assertEquals(to[i], sent[i].getAllRecipients()[0].toString());
            assertEquals(i < 3 ? "CS101 Essay feedback" : "CS101 Essay feedback summary", sent[i].getSubject());
        }
        // Each feedback mail is multipart, with the plain text in part 0 and the HTML in part 1.
        MimeMultipart bobMail = (MimeMultipart) sent[2].getContent();
        assertTrue(((String) bobMail.getBodyPart(0).getContent()).contains("Feedback for Bob (2): Essay"));
        assertTrue(((String) bobMail.getBodyPart(1).getContent()).startsWith("<html><body><p>Dear student</p>"));
        String summary = (String) ((MimeMultipart) sent[3].getContent()).getBodyPart(0).getContent();
        assertTrue(summary.contains("Overall mark: 85%") && summary.contains("Overall mark: 47%"));
        // the server is gone: the failure shows in the message area
        viewer.mailStudent(mailer, "tutor@uni.example");
        assertTrue(Utils.MessagePanel.displayMessage(null).contains("Problem sending message to:1@uni.example"));
        assertFalse(Utils.MessagePanel.displayMessage(null).contains("Feedback sent"));
    }

    @Test
    public void mailerSendsTestMessageFromCommandLine() throws Exception {
        GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.port(25));
        smtp.start();
        try {
            // The first argument is the recipient, as the assertions show, and exactly one test
            // message is expected.
            Mailer.main(new String[] {"ann@uni.example", "tutor@uni.example", "localhost"});
            MimeMessage[] sent = smtp.getReceivedMessages();
            assertEquals(1, sent.length);
            assertEquals("ann@uni.example", sent[0].getAllRecipients()[0].toString());
            assertEquals("Testing Java mail API", sent[0].getSubject());
        } finally {
            smtp.stop();
        }
    }

    private StudentType student(String id, String name) {
        StudentType s = of.createStudentType();
        s.setId(id);
        s.setName(name);
        s.setEmail(id + "@uni.example");
        return s;
    }

    /**
     * Each task is appended to the fixture's assessment in call order, which is the order the
     * feedback lists them in.
     */
    private TaskType task(String name, int percentage, BigDecimal maximumMark) {
        TaskType t = of.createTaskType();
        t.setName(name);
        t.setPercentage(BigDecimal.valueOf(percentage));
        t.setMarks(of.createTaskTypeMarks());
        t.getMarks().setMaximumMark(maximumMark);
        essay.getTasks().getTaskItem().add(t);
        return t;
    }

    private GradeType grade(TaskType t, String grade, int mark, String feedback) {
        GradeType g = of.createGradeType();
        g.setGrade(grade);
        g.setMark(BigDecimal.valueOf(mark));
        g.setFeedback(feedback);
        t.getMarks().getGradeItem().add(g);
        return g;
    }

    /**
     * A null Integer leaves the mark null, as graded results need.
     */
    private void result(TaskType t, String id, String grade, Integer mark) {
        ResultType r = of.createResultType();
        r.setStudentId(id);
        r.setMarks(of.createResultTypeMarks());
        r.getMarks().setGrade(grade);
        r.getMarks().setMark(mark == null ? null : BigDecimal.valueOf(mark));
        t.getResults().add(r);
    }
}
