/*
 * Each test builds the window on its own `TestScheme`. It reads the Results tab's parts by index:
 * the student list, the grades entry, and the table of tasks whose column 1 holds the grade or
 * mark. Every GUI action goes through `edt`, so the tab's queued selections have finished before
 * the next assertion reads the table or the message area. The tests enter and clear grades and
 * marks and check the overall mark. They save and reload, edit optional feedback, copy one
 * student's results to another through the group window, and empty the cohort.
 */
package lorlaRex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.math.BigDecimal;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import lorlaRex.results.GradesEntry;
import lorlaRex.results.StudentListViewerResults;
import lorlaRex.results.groupFeedback.GroupFeedbackEntry;
import lorlaRex.utils.Utils;
import uk.ac.vellemex.users.nns.marking.*;

/**
 * The Results tab (index 2 of the window) on the TestScheme, Essay selected: marking Cy, optional feedback, group copy.
 */
public class ResultsTabTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private LorlaRex w;
	/**
	 * JUnit makes a new instance per test, so each test starts from a fresh scheme.
	 */
	private Markingscheme ms = TestScheme.create();
	private StudentListViewerResults tab;
	private ScrollSelectorList students;
	private GradesEntry entry;
	private JTable table;

	// one user action on the event dispatch thread, then the events it queued (the tab's invokeLater selections):
	// so the tab runs as in the program and never beside the test thread
	private void edt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
		SwingUtilities.invokeAndWait(() -> {});
	}

	@Before
	public void setUp() throws Exception {
		Utils.setUpSpellchecker();
		edt(() -> {
			w = new LorlaRex(new String[] { "rerun" });
			w.manufactureMarkingscheme();
			w.setMarkingScheme(ms);
			w.updateAllViews();
			JTabbedPane tabs = (JTabbedPane) ((JSplitPane) w.getContentPane().getComponent(0)).getTopComponent();
			tab = (StudentListViewerResults) tabs.getComponentAt(2);
			students = (ScrollSelectorList) tab.getComponent(0);
			entry = (GradesEntry) tab.getComponent(2);
			// Component 5 of the entry is a split pane: the task table on top, the individual
			// feedback text below.
			table = (JTable) ((JScrollPane) ((JSplitPane) entry.getComponent(5)).getTopComponent()).getViewport().getView();
		});
	}

	@After
	public void tearDown() throws Exception {
		edt(() -> {
			for (Frame f : Frame.getFrames())
				f.dispose();
		});
	}

	private String message() throws Exception {
		return Utils.MessagePanel.text.getDocument().getText(0, Utils.MessagePanel.text.getDocument().getLength());
	}

	// selects the task's row and enters the grade or mark through the cell editor
	private void enter(int row, String value) throws Exception {
		// Grade tasks are edited with a combo box and mark tasks with a text field.
		// `stopCellEditing` commits the value into the scheme, which updates the overall mark
		// message.
		edt(() -> {
			table.changeSelection(row, 1, false, false);
			// The selection change may already have started an edit, and a second `editCellAt` is
			// not wanted then.
			if (!table.isEditing())
				table.editCellAt(row, 1);
			Component c = table.getEditorComponent();
			if (c instanceof JComboBox)
				((JComboBox<?>) c).setSelectedItem(value);
			else
				((JTextField) c).setText(value);
			table.getCellEditor().stopCellEditing();
		});
	}

	@Test(timeout = 120000)
	public void marksAStudentAndSaves() throws Exception {
		File file = new File(folder.getRoot(), "CS101_2026.mfax");
		w.setMarkingSchemePathAndFileName(file.getPath());
		// Index 2 is 100003. The marks trace as follows: grade B of Structure gives 35, and 12 of
		// Content's 20 adds 30 (Content counts 50%), making 65. Clearing the grade with "---"
		// leaves 30.
		edt(() -> students.setSelectedIndex(2));
		enter(0, "B");
		assertTrue(message().contains("Overall Mark: 35.0%"));
		enter(1, "12");
		assertTrue(message().contains("Overall Mark: 65.0%"));
		enter(0, "---");
		assertEquals("", table.getValueAt(0, 1));
		assertTrue(message().contains("Overall Mark: 30.0%"));
		// Entry component 1 is the non-submission check box and tab component 4 saves to the file
		// set above.
		edt(() -> {
			((ScrollableStringTextView) ((JSplitPane) entry.getComponent(5)).getBottomComponent()).invalue.setText("Good work");
			((CheckBoxView) entry.getComponent(1)).getCheckBox().doClick();
			((JButton) tab.getComponent(4)).doClick();
		});

		// Reloading from the file checks what was saved, not the objects in memory.
		AssignmentType essay = w.unmarshalMarkingScheme(file.getPath(), true).getAssessment().get(0);
		String s = "";
		for (IndividualFeedbackType r : essay.getResults())
			s += r.getStudentId() + r.getIndividualFeedback() + r.isNonSubmission() + " ";
		for (TaskType t : essay.getTasks().getTaskItem())
			for (ResultType r : t.getResults())
				s += r.getStudentId() + r.getMarks().getGrade() + r.getMarks().getMark() + " ";
		// First come the assessment results: 100001 with empty feedback, and 100003 with its text
		// and non-submission. Then Structure grades (100003's was cleared, so it is absent) and
		// Content marks, with mark null for graded items and grade null for marked ones.
		assertEquals("100001false 100003Good worktrue 100001Bnull 100002Cnull 100001null15 100002null6 100003null12 ", s);
	}

	@Test(timeout = 120000)
	public void optionalFeedbackIsSelectedAndEdited() throws Exception {
		ObjectFactory of = new ObjectFactory();
		// "Add headings" goes onto grade index 1 of Structure. "See me" is task feedback listed
		// for students 100001 and 100002.
		TaskType structure = ms.getAssessment().get(0).getTasks().getTaskItem().get(0);
		FeedbackType headings = of.createFeedbackType(), seeMe = of.createFeedbackType();
		headings.setFeedback("Add headings");
		structure.getMarks().getGradeItem().get(1).getOptionalFeedback().add(headings);
		seeMe.setFeedback("See me");
		seeMe.getStudentId().add("100001");
		seeMe.getStudentId().add("100002");
		structure.getTaskFeedback().add(seeMe);
		// Entry component 3 opens the optional feedback window for the selected task.
		edt(() -> ((JButton) entry.getComponent(3)).doClick());
		JTable items = entry.getFeedbackWindow().getJTable();
		assertEquals(2, items.getRowCount());
		assertEquals(Boolean.FALSE, items.getValueAt(0, 0));
		assertEquals("See me", items.getValueAt(1, 1));

		edt(() -> items.setValueAt(Boolean.TRUE, 0, 0));
		assertEquals(2, table.getValueAt(0, 2));
		assertTrue(message().contains("Add headings"));

		edt(() -> {
			items.editCellAt(1, 1);
			JTextArea editor = (JTextArea) ((JScrollPane) items.getEditorComponent()).getViewport().getView();
			editor.setText("See me soon");
			// The action bound to Alt-Enter is run directly, ending the edit as the key would.
			editor.getActionMap().get(editor.getInputMap().get(KeyStroke.getKeyStroke("alt ENTER"))).actionPerformed(null);
		});
		assertFalse(items.isEditing());
		// Student index 1, 100002, is graded C and listed for "See me", so the message shows the
		// edited text.
		edt(() -> students.setSelectedIndex(1));
		assertTrue(message().contains("Grade C feedback"));
		assertTrue(message().contains("See me soon"));
	}

	/**
	 * Returns null if no group window is visible after the click.
	 */
	private JTable openGroupWindow() throws Exception {
		edt(() -> ((JButton) entry.getComponent(4)).doClick());
		for (Frame f : Frame.getFrames())
			if (f instanceof GroupFeedbackEntry && f.isVisible())
				return ((GroupFeedbackEntry) f).getJTable();
		return null;
	}

	@Test(timeout = 120000)
	public void groupCopiesResults() throws Exception {
		JTable group = openGroupWindow();
		// Ticking row 2 copies the selected student's results (index 0: B and 15) to that student,
		// as the table shows after selecting it.
		assertEquals("Cy Fox", group.getValueAt(2, 1));
		edt(() -> group.setValueAt(Boolean.TRUE, 2, 0));
		edt(() -> students.setSelectedIndex(2));
		assertEquals("B", table.getValueAt(0, 1));
		assertEquals(new BigDecimal(15), table.getValueAt(1, 1));
	}

	@Test(timeout = 120000)
	public void clearsAMarkWithCommaDecimals() throws Exception {
		// The German default locale writes decimals with a comma; it is put back in `finally` so
		// later tests are not affected.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			// 13 of 20 for Content adds 32.5 to the 35 of B, giving 67.5. Clearing it sets the
			// mark to null, not 0.
			enter(1, "13");
			assertTrue(message().contains("Overall Mark: 67.5%"));
			enter(1, "");
			assertTrue(message().contains("Overall Mark: 35.0%"));
			assertNull(ms.getAssessment().get(0).getTasks().getTaskItem().get(1).getResults().get(0).getMarks().getMark());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test(timeout = 120000)
	public void groupCopiesAMarkTheTargetLacks() throws Exception {
		// 100003 is given grade B and a mark that is then cleared, so only the mark is missing.
		edt(() -> students.setSelectedIndex(2));
		enter(0, "B");
		enter(1, "5");
		enter(1, "");
		edt(() -> students.setSelectedIndex(0));
		JTable group = openGroupWindow();
		// The target row starts unticked, and ticking it fills in the missing mark 15 from student
		// 0.
		assertEquals(Boolean.FALSE, group.getValueAt(2, 0));
		edt(() -> group.setValueAt(Boolean.TRUE, 2, 0));
		edt(() -> students.setSelectedIndex(2));
		assertEquals(new BigDecimal(15), table.getValueAt(1, 1));
	}

	@Test(timeout = 120000)
	public void emptiedCohortLeavesNoStudentSelected() throws Exception {
		// A table cell is selected first, so the update must drop a selection whose rows no longer
		// exist.
		edt(() -> table.changeSelection(0, 1, false, false));
		edt(() -> {
			ms.getCohort().getStudents().clear();
			w.setCurrentSelectedStudentIndex(0);
			w.updateAllViews();
		});
		// With no students, the table for the selected student has no task rows.
		assertEquals(0, table.getRowCount());
	}
}
