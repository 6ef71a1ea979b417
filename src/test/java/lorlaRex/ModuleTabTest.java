/*
 * The whole test runs on the event dispatch thread, as a user's clicks would, and the tab's
 * components are read by index: 0 name, 1 version, 2 code, 3 module name, 4 year, 6 highlighting.
 * A save without a year writes nothing. Once the fields are filled, the save writes a file named
 * from the scheme name and year in the folder of the current path. A fresh scheme then clears the
 * views. Opening the saved file, by full name and then without its extension, brings back the
 * fields and the file path.
 */
package lorlaRex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;

import javax.swing.JComboBox;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import lorlaRex.configs.OverviewTypeViewController;
import lorlaRex.utils.Utils;
import uk.ac.vellemex.users.nns.marking.Markingscheme;

/**
 * The Module tab (index 0 of the window): its fields, its Save into the scheme's folder and its Open.
 */
public class ModuleTabTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// on the event thread, as a user's clicks run
	@Test(timeout = 120000)
	public void moduleTabSavesAndOpensScheme() throws Throwable {
		// `invokeAndWait` wraps anything the runnable throws, so the cause is rethrown to report
		// the real assertion failure.
		try {
			SwingUtilities.invokeAndWait(this::savesAndOpensScheme);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	private void savesAndOpensScheme() {
		Utils.setUpSpellchecker();
		LorlaRex w = new LorlaRex(new String[] { "rerun" });
		w.manufactureMarkingscheme();
		w.updateAllViews();
		JTabbedPane tabs = (JTabbedPane) ((JSplitPane) w.getContentPane().getComponent(0)).getTopComponent();
		OverviewTypeViewController tab = (OverviewTypeViewController) tabs.getComponentAt(0);
		Component[] c = tab.getComponents();
		// Only the folder of this path is used by the save below, since the file is named from the
		// fields.
		w.setMarkingSchemePathAndFileName(new File(folder.getRoot(), "old.mfax").getPath());

		// a new scheme has no cohort: without a year nothing is saved
		tab.saveMarkingScheme(false, true);
		// With no cohort there is no year, so neither the scheme nor the folder changes.
		assertNull(w.getMarkingScheme().getCohort());
		assertEquals(0, folder.getRoot().list().length);

		((StringPropertyView) c[0]).invalue.setText("Coursework");
		((BigDecimalPropertyView) c[1]).invalue.setValue(new BigDecimal("2.5"));
		((StringPropertyView) c[2]).invalue.setText("COM1001");
		((StringPropertyView) c[3]).invalue.setText("Programming");
		((StringPropertyView) c[4]).invalue.setText("2026");
		((JComboBox<?>) c[6]).setSelectedItem("COLUMNS");
		tab.saveMarkingScheme(false, true);
		// The name is the scheme name, an underscore, the year and the application's extension.
		File saved = new File(folder.getRoot(), "Coursework_2026" + LorlaRex.appFileExtension);
		assertTrue(saved.isFile());

		// A newly made scheme empties the year field, so the checks after the open below can only
		// pass if the values come from the file.
		w.manufactureMarkingscheme();
		w.updateAllViews();
		assertEquals("", ((StringPropertyView) c[4]).invalue.getText());

		tab.openMarkingScheme(saved.getPath());
		Markingscheme ms = w.getMarkingScheme();
		assertEquals("Coursework", ms.getOverview().getMarkingSchemeName());
		assertEquals(0, new BigDecimal("2.5").compareTo(ms.getOverview().getVersion()));
		assertEquals("Programming", ms.getOverview().getModuleName());
		assertEquals("COLUMNS", ms.getOverview().getHighlighting());
		assertEquals("2026", ms.getCohort().getYear());
		assertEquals("COM1001", ((StringPropertyView) c[2]).invalue.getText());
		// The path and file-name parts rejoin to the saved file's full path.
		assertEquals(saved.getPath(), w.getFilePathOnly() + w.getFileNameOnly());

		// named without extension, as on the command line, the same file opens without a name mismatch
		tab.openMarkingScheme(new File(folder.getRoot(), "Coursework_2026").getPath());
		// Here the extension is added when opening, and the stored path still names the ".mfax"
		// file.
		assertEquals("Coursework", w.getMarkingScheme().getOverview().getMarkingSchemeName());
		assertEquals(saved.getPath(), w.getFilePathOnly() + w.getFileNameOnly());
	}
}
