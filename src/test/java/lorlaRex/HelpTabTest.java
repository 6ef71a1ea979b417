package lorlaRex;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.text.Document;

import org.junit.Test;

import lorlaRex.utils.Utils;

/**
 * The Help tab (index 6 of the window) shows the help page, whose links lead to its sections.
 */
public class HelpTabTest {

	@Test(timeout = 120000)
	public void helpLinkLeadsToSection() throws Exception {
		Utils.setUpSpellchecker();
		LorlaRex w = new LorlaRex(new String[] { "rerun" });
		w.setVisible(true);
		JTabbedPane tabs = (JTabbedPane) ((JSplitPane) w.getContentPane().getComponent(0)).getTopComponent();
		tabs.setSelectedIndex(6);
		JEditorPane page = (JEditorPane) ((JScrollPane) ((Container) tabs.getComponentAt(6)).getComponent(0)).getViewport().getView();
		Document d = page.getDocument();
		while (!d.getText(0, d.getLength()).contains("Back to the top")) // the page loads in the background
			Thread.sleep(100);
		// The extra half second lets the layout settle before the scroll position is read.
		Thread.sleep(500);
		assertEquals(0, page.getVisibleRect().y);

		// a click on the link "BlackBoard" of the contents scrolls down to that section
		Rectangle link = page.modelToView(d.getText(0, d.getLength()).indexOf("BlackBoard") + 1);
		// A single left click at the link's position.
		page.dispatchEvent(new MouseEvent(page, MouseEvent.MOUSE_CLICKED, 0, 0, link.x, link.y, 1, false, MouseEvent.BUTTON1));
		assertTrue(page.getVisibleRect().y > 0);
		w.dispose();
	}
}
