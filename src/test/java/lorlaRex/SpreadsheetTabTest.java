package lorlaRex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import lorlaRex.utils.Utils;

/**
 * The Spreadsheet tab (index 4 of the window) generates the marking workbook next to the scheme file.
 */
public class SpreadsheetTabTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private JButton generateButton;

	// clicks Generate and waits until the generator thread has finished; returns the message area's text
	private String generate() throws Exception {
		generateButton.doClick();
		while (spreadsheets.Utils.getProgressMessage() != null)
			Thread.sleep(100);
		return Utils.MessagePanel.text.getDocument().getText(0, Utils.MessagePanel.text.getDocument().getLength());
	}

	@Test(timeout = 120000)
	public void spreadsheetTabGeneratesWorkbook() throws Exception {
		Utils.setUpSpellchecker();
		LorlaRex w = new LorlaRex(new String[] { "rerun" });
		w.manufactureMarkingscheme();
		w.setMarkingScheme(TestScheme.create());
		w.updateAllViews();
		JTabbedPane tabs = (JTabbedPane) ((JSplitPane) w.getContentPane().getComponent(0)).getTopComponent();
		for (Component c : ((java.awt.Container) tabs.getComponentAt(4)).getComponents())
			if (c instanceof JButton)
				generateButton = (JButton) c;

		// no scheme file yet: nothing is generated
		assertTrue(generate().contains("Save the marking scheme"));

		// a folder that does not exist: reported, and the generator's messages end
		w.setMarkingSchemePathAndFileName(new File(folder.getRoot(), "missing/scheme_2026.mfax").getPath());
		assertTrue(generate().contains("Unable to create spreadsheet"));

		w.setMarkingSchemePathAndFileName(new File(folder.getRoot(), "scheme_2026.mfax").getPath());
		// The workbook is named after the whole scheme file name plus ".xlsx".
		File xlsx = new File(folder.getRoot(), "scheme_2026.mfax.xlsx");
		assertTrue(generate().contains("SUCCESS. Spreadsheet saved as: " + xlsx.getPath()));
		Workbook wb = WorkbookFactory.create(xlsx);
		// Summary is the last sheet.
		assertEquals(wb.getNumberOfSheets() - 1, wb.getSheetIndex("Summary"));
		wb.close();
	}
}
