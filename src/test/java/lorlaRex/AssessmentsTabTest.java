package lorlaRex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.text.Document;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import lorlaRex.additionalFeedback.AdditionalFeedback;
import lorlaRex.assessment.GradeCopyWindow;
import lorlaRex.utils.Utils;
import uk.ac.vellemex.users.nns.marking.*;

/**
 * The Assessments tab (index 1 of the window) on the test scheme: fields and New, ^, v of assessments, tasks and
 * grades, the grade copy window and the optional feedback window. Delete asks in a dialog, so it is not driven here.
 */
public class AssessmentsTabTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private JTabbedPane tabs;
	private Markingscheme ms;
	private ScrollSelectorList assessments, tasks, grades;
	private Container assessment, task, grade;

	@Before
	public void open() {
		Utils.setUpSpellchecker();
		LorlaRex w = new LorlaRex(new String[] { "rerun" });
		w.manufactureMarkingscheme();
		w.setMarkingScheme(ms = TestScheme.create());
		w.updateAllViews();
		w.setMarkingSchemePathAndFileName(new File(folder.getRoot(), "CS101_2026.mfax").getPath());
		// These casts follow the window's component order: a split pane whose top holds the tabs.
		// Reordering the layout breaks them.
		tabs = (JTabbedPane) ((JSplitPane) w.getContentPane().getComponent(0)).getTopComponent();
		tabs.setSelectedIndex(1);
		JSplitPane split = (JSplitPane) part(tabs.getComponentAt(1), 0);
		assessments = (ScrollSelectorList) part(split.getTopComponent(), 0);
		assessment = (Container) part(split.getTopComponent(), 1);
		tasks = (ScrollSelectorList) part(split.getBottomComponent(), 0);
		task = (Container) part(split.getBottomComponent(), 2);
		// The grade list and grade fields sit in the panel at index 4 of the lower half.
		grades = (ScrollSelectorList) part(part(split.getBottomComponent(), 4), 0);
		grade = (Container) part(part(split.getBottomComponent(), 4), 1);
	}

	@After
	public void close() {
		// Every frame is disposed so that window() in a later test cannot find a window left over
		// from an earlier one.
		for (Frame f : Frame.getFrames())
			f.dispose();
	}

	private static Component part(Component c, int i) {
		return ((Container) c).getComponent(i);
	}

	// clicks the button with that text among the container's components
	private static void click(Container c, String text) {
		// Only direct children are searched, and every button with matching text is clicked.
		for (Component b : c.getComponents())
			if (b instanceof AbstractButton && text.equals(((AbstractButton) b).getText()))
				((AbstractButton) b).doClick();
	}

	/**
	 * This returns the first visible frame of that type, or null if none is open.
	 */
	private static <T> T window(Class<T> type) {
		for (Frame f : Frame.getFrames())
			if (type.isInstance(f) && f.isVisible())
				return type.cast(f);
		return null;
	}

	private static String messages() throws Exception {
		Document d = Utils.MessagePanel.text.getDocument();
		return d.getText(0, d.getLength());
	}

	@Test(timeout = 120000)
	public void assessmentsTabEditsScheme() throws Exception {
		// assessment fields are kept when the tab is left, and the message area shows the contributions
		((StringPropertyView) part(assessment, 0)).invalue.setText("Essay1");
		((BigDecimalPropertyView) part(assessment, 2)).invalue.setText("55");
		((StringTextView) part(assessment, 3)).invalue.setText("Well done");
		tabs.setSelectedIndex(0);
		// Leaving the tab stores the edited fields and prints the sum of the assessments'
		// percentages.
		assertTrue(messages(), messages().contains("55.0 + 40.0 = 95%"));
		AssignmentType essay = ms.getAssessment().get(0);
		assertEquals("Essay1 55 Well done", essay.getName() + " " + essay.getPercentage() + " " + essay.getDefaultIndividualFeedback());

		// task and grade fields are kept on Enter (task Structure, grade A)
		tabs.setSelectedIndex(1);
		((BigDecimalPropertyView) part(task, 2)).invalue.setText("60");
		((StringPropertyView) part(task, 0)).invalue.postActionEvent();
		((StringPropertyView) part(grade, 1)).invalue.setText("A+");
		((BigDecimalPropertyView) part(grade, 2)).invalue.setText("9");
		((ScrollableStringTextView) part(grade, 3)).invalue.setText("Top");
		((StringPropertyView) part(grade, 1)).invalue.postActionEvent();
		TaskType structure = essay.getTasks().getTaskItem().get(0);
		GradeType a = structure.getMarks().getGradeItem().get(0);
		assertEquals("A+ 9 Top", a.getGrade() + " " + a.getMark() + " " + a.getFeedback());
		// compareTo is used so that a different scale, such as 60 against 60.0, still counts as
		// equal.
		assertEquals(0, new BigDecimal(60).compareTo(structure.getPercentage()));

		click(grades, "New");
		// New adds the grade at the end and ^ moves it up one place. After A+, B, C it lands at
		// index 2.
		click(grades, "^");
		assertEquals("New Grade", structure.getMarks().getGradeItem().get(2).getGrade());
		click(tasks, "New");
		click(tasks, "^");
		assertEquals("New Task", essay.getTasks().getTaskItem().get(1).getName());
		click(assessments, "New");
		click(assessments, "^");
		assertEquals("New Assignment", ms.getAssessment().get(1).getName());
		// v moves the new assessment back down one place.
		click(assessments, "v");
		assertEquals("New Assignment", ms.getAssessment().get(2).getName());

		// leaving the tab checks the scheme (LorlaRex.cleanOptions)
		tabs.setSelectedIndex(0);
		assertTrue(messages(), messages().contains("Assessment: 'New Assignment' does not have any tasks."));
	}

	@Test(timeout = 120000)
	public void missingOptionalDescriptionStaysMissing() {
		AssignmentType test = ms.getAssessment().get(1);
		test.setDescription(null); // as a scheme file may leave it out
		assessments.setSelectedIndex(1);
		((StringPropertyView) part(assessment, 0)).invalue.setText("Test1");
		tabs.setSelectedIndex(0);
		assertEquals("Test1", test.getName());
		// Editing the name must leave the missing description null rather than filling it in.
		assertNull(test.getDescription());
	}

	@Test(timeout = 120000)
	public void gradeCopyFillsTaskWithoutGrades() {
		tasks.setSelectedIndex(1); // Content, marked out of 20
		((AbstractButton) part(part(task, 3), 0)).doClick(); // marked with grades instead
		click(grades, "from other task");
		GradeCopyWindow copy = window(GradeCopyWindow.class);
		click(copy.getContentPane(), "Make copy"); // from the first task, Structure
		assertFalse(copy.isVisible());
		List<GradeType> copied = ms.getAssessment().get(0).getTasks().getTaskItem().get(1).getMarks().getGradeItem();
		assertEquals(3, copied.size());
		assertEquals("C 4 Grade C feedback", copied.get(2).getGrade() + " " + copied.get(2).getMark() + " " + copied.get(2).getFeedback());
	}

	@Test(timeout = 120000)
	public void gradeCopyIntoTaskSelectedMeanwhile() {
		tasks.setSelectedIndex(1); // Content, marked with grades but without any, opens the copy window
		((AbstractButton) part(part(task, 3), 0)).doClick();
		click(grades, "from other task");
		GradeCopyWindow copy = window(GradeCopyWindow.class);
		tasks.setSelectedIndex(0); // then Structure is selected and copied into itself
		click(copy.getContentPane(), "Make copy");
		assertFalse(copy.isVisible());
		List<GradeType> items = ms.getAssessment().get(0).getTasks().getTaskItem().get(0).getMarks().getGradeItem();
		// Copying the task into itself appends its three grades again, doubling the list.
		assertEquals("A B C A B C", items.stream().map(GradeType::getGrade).reduce((x, y) -> x + " " + y).get());
	}

	@Test(timeout = 120000)
	public void optionalFeedbackWindowEditsItems() {
		click(grade, "Show optional feedback"); // of grade A of Structure
		AdditionalFeedback window = window(AdditionalFeedback.class);
		JTable table = (JTable) ((JScrollPane) part(window.getContentPane(), 0)).getViewport().getView();
		click(window.getContentPane(), "New");
		click(window.getContentPane(), "New");

		// the second item's text is edited in place and kept with Alt-Enter, ticked as default and moved up
		table.editCellAt(1, 1);
		// The cell editor is a text area inside a scroll pane.
		JTextArea editor = (JTextArea) ((JScrollPane) table.getEditorComponent()).getViewport().getView();
		editor.setText("Add references");
		// Alt-Enter ends the edit and keeps the text.
		editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, InputEvent.ALT_DOWN_MASK, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
		assertFalse(table.isEditing());
		// Column 0 holds the default-included tick.
		table.setValueAt(true, 1, 0);
		click(window.getContentPane(), "^");

		List<FeedbackType> items = ms.getAssessment().get(0).getTasks().getTaskItem().get(0).getMarks().getGradeItem().get(0).getOptionalFeedback();
		assertEquals(2, items.size());
		assertEquals("Add references", items.get(0).getFeedback());
		assertTrue(items.get(0).isDefaultIncluded());
		// The table follows the new order of the list.
		assertEquals("Add references", table.getValueAt(0, 1));
	}
}
