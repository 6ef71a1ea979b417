/*
 * The tab is driven through its component array `c`: `c[1]` shows the opened file's path, `c[2]`
 * opens a file, `c[4]` writes the upload file, `c[7]` chooses a column and `c[8]` imports it.
 * `open` writes the export into a temporary folder and puts in a chooser that approves at once, so
 * no dialog blocks the test. One test writes the upload file from computed marks. One imports the
 * cohort and then a column of marks. The last clicks both action buttons with no file open.
 */
package lorlaRex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import lorlaRex.feedback.FeedbackViewer;
import lorlaRex.gradecenter.GradecenterTypeViewController;
import lorlaRex.utils.Utils;
import uk.ac.vellemex.users.nns.marking.*;

/**
 * The BlackBoard tab (index 5 of the window): a Grade Center export (UTF-8 with byte order mark, quoted fields,
 * one with a comma) is opened, the cohort and a column of marks imported, and the upload file written.
 */
public class BlackBoardTabTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Six fixed columns come first, then one column per assessment whose header ends in "|" and a
	 * number. The quoted Essay header has a comma inside it. Each line ends in CRLF.
	 */
	static final String CSV = "\uFEFF\"Last Name\",\"First Name\",\"Username\",\"Student ID\",\"Last Access\",\"Availability\","
			+ "\"Essay, final [Total Pts: 100 Score] |1201\",\"Test [Total Pts: 100 Score] |1202\",\"Lab [Total Pts: 100 Score] |1203\"\r\n"
			+ "\"Lee\",\"Ann\",\"ann@example.org\",\"100001\",\"\",\"Available\",\"\",\"\",\"65.00000\"\r\n"
			+ "\"Ray\",\"Bob\",\"bob@example.org\",\"100002\",\"\",\"Available\",\"30.00000\",\"\",\"\"\r\n"
			+ "\"Day\",\"Di\",\"di@example.org\",\"100004\",\"\",\"Available\",\"\",\"\",\"48.5\"\r\n";

	/**
	 * Set by `window`; `dispose` closes it after each test.
	 */
	private LorlaRex w;
	/**
	 * The tab's components in their order, read by index in every test.
	 */
	private Component[] c;

	// the window on the scheme, its BlackBoard tab's components in c
	private GradecenterTypeViewController window(Markingscheme ms) throws Exception {
		Utils.setUpSpellchecker();
		w = new LorlaRex(new String[] { "rerun" });
		w.setMarkingScheme(ms);
		w.updateAllViews();
		// The tab pane is the top half of the split pane that is the content pane's first
		// component.
		JTabbedPane tabs = (JTabbedPane) ((JSplitPane) w.getContentPane().getComponent(0)).getTopComponent();
		GradecenterTypeViewController tab = (GradecenterTypeViewController) tabs.getComponentAt(5);
		c = tab.getComponents();
		return tab;
	}

	// the window on TestScheme with the export opened through the tab's button; the file chooser approves at once
	private void open(Markingscheme ms) throws Exception {
		// `window` has to run first, so that `c` holds the button clicked below.
		GradecenterTypeViewController tab = window(ms);
		// The upload file is written beside this one under the same name with "_upload" added.
		File csv = folder.newFile("gc_CS101_fullgc.csv");
		Files.write(csv.toPath(), CSV.getBytes(StandardCharsets.UTF_8));
		JFileChooser chooser = new JFileChooser() {
			@Override
			public int showDialog(Component parent, String text) {
				return APPROVE_OPTION;
			}
		};
		chooser.setSelectedFile(csv);
		// The field is private, so it is swapped by reflection. Renaming it makes
		// `getDeclaredField` throw `NoSuchFieldException`.
		Field f = GradecenterTypeViewController.class.getDeclaredField("filechooser");
		f.setAccessible(true);
		f.set(tab, chooser);
		((JButton) c[2]).doClick();
		// After the open, the path view shows the chosen file.
		assertEquals(csv.getPath(), ((StringTextView) c[1]).invalue.getText());
	}

	@After
	public void dispose() {
		w.dispose();
	}

	@Test(timeout = 120000)
	public void exportWritesComputedMarks() throws Exception {
		// Only 100001 and 100002 get results, so 100004 has no mark to write.
		Markingscheme ms = TestScheme.create();
		// the individual results the Results tab adds with the marks
		for (String id : new String[] { "100001", "100002" }) {
			IndividualFeedbackType r = new IndividualFeedbackType();
			r.setStudentId(id);
			r.setIndividualFeedback("");
			ms.getAssessment().get(0).getResults().add(r);
		}
		open(ms);
		((JButton) c[4]).doClick();
		// Essay matched its column by name: Ann 72.5% rounded, Bob 35% replaces 30, Di is not in the class
		String upload = new String(Files.readAllBytes(new File(folder.getRoot(), "gc_CS101_fullgc_upload.csv").toPath()), StandardCharsets.UTF_8);
		// The upload keeps the byte order mark and the quoting but ends lines in LF alone. The
		// first replace matches only the row whose Lab cell begins with 65, so only that row's
		// empty Essay cell is filled.
		assertEquals(CSV.replace("\r", "").replace("\"Available\",\"\",\"\",\"65", "\"Available\",\"73\",\"\",\"65").replace("30.00000", "35"), upload);
	}

	@Test(timeout = 120000)
	public void importsCohortAndColumnOfMarks() throws Exception {
		open(TestScheme.create());
		JComboBox<?> combo = (JComboBox<?>) c[7];
		// While the combo shows this item, `c[8]` imports the cohort rather than a column.
		assertEquals(GradecenterTypeViewController.obtainCohortText, combo.getSelectedItem());
		((JButton) c[8]).doClick();
		List<StudentType> students = w.getMarkingScheme().getCohort().getStudents();
		// There is one student per data row, in file order, each named first name then last name.
		assertEquals(3, students.size());
		assertEquals("Di Day", students.get(2).getName());
		assertEquals("di@example.org", students.get(2).getEmail());

		// The chosen column becomes a new assessment at index 2. Its name is "Imported_" and the
		// header text before the bracket, trailing space included.
		combo.setSelectedItem("Lab [Total Pts: 100 Score] |1203");
		((JButton) c[8]).doClick();
		AssignmentType lab = w.getMarkingScheme().getAssessment().get(2);
		assertEquals("Imported_Lab ", lab.getName());
		// The "65.00000" cell gives 65 and "48.5" gives 48.5. The empty cell of the second row
		// makes a non-submission.
		assertEquals(65, FeedbackViewer.calculateMark(lab, students.get(0)), 1e-9);
		assertEquals(48.5, FeedbackViewer.calculateMark(lab, students.get(2)), 1e-9);
		assertTrue(lab.getResults().get(1).isNonSubmission());
	}

	@Test(timeout = 120000)
	public void createAndImportBeforeAFileIsOpenedAskForOne() throws Exception {
		window(TestScheme.create());
		// Create (4) and import (8) each post the same request to open a file first.
		for (int button : new int[] { 4, 8 }) {
			((JButton) c[button]).doClick();
			javax.swing.text.Document d = Utils.MessagePanel.text.getDocument();
			assertTrue(d.getText(0, d.getLength()).contains("No Grade Center file open! - use 'Find/open Grade Center exported file' first"));
		}
	}
}
