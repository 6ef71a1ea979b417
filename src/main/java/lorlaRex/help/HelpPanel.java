package lorlaRex.help;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import lorlaRex.LorlaRex;
import lorlaRex.LorlaRexTabable;
import lorlaRex.utils.Utils;

/**
 * Displays help text obtained from an html file in a non-editable pane.
 */
public class HelpPanel extends JPanel implements LorlaRexTabable {

	JEditorPane text;
	public static String helpDirectory = "Resources/help/";
    public String helpFileName = "introduction.html";
    
	public HelpPanel(LorlaRex parent) { 
		GridBagLayout g = new GridBagLayout();
		this.setLayout(g);
		GridBagConstraints c = new GridBagConstraints();
		
	    c.gridx  = 0; 
	    c.gridy  = 0;
	    c.anchor = GridBagConstraints.CENTER;	
	    c.insets = Utils.getInsets();
	    c.fill = GridBagConstraints.BOTH;        	// display compnent in any spare space
	    c.weightx = 1;							// distribute any extra space in x and y
	    c.weighty = 1;

	    text = new JEditorPane();
	    Utils.debug(text, Color.PINK);
		text.setEditable(false);
		text.setVisible(true);
		text.setContentType("text/html");
		// A small fixed preferred size keeps the loaded page from setting the panel size; fill and
		// the weights let the scroll pane take whatever space is free.
		text.setPreferredSize(new Dimension(100,100));
		JScrollPane scrollPane = new JScrollPane(text);
	    add(scrollPane, c);
		enableHyperlinks();
        setHelpPage(helpFileName);
	}
	
	private void setHelpPage(String page){
		// The path has no leading slash, so Class.getResource resolves it relative to the lorlaRex
		// package, not the classpath root.
		URL helpURL = lorlaRex.LorlaRex.class.getResource(helpDirectory + page);
		if (helpURL != null) {
			try {
				text.setPage(helpURL);
			} catch (IOException e) {
				Utils.MessagePanel.displayError("Help files not accessible " + helpDirectory + page);
			}
			// This line sits outside the try, so it also prints when loading the page failed with
			// an IOException.
			System.out.println("Help files found at: " + helpURL.getPath());
		} else {
			Utils.MessagePanel.displayError("Help files not found at " + helpDirectory + page + "<br> current class " + this.getClass().getClassLoader().toString());
		}
	}
	
	/**
	 * Enables hyperlinks on the html page. Pressing "return" on highlighted text
	 * causes specified url pages to be opened. Hyperlinks can be within the
	 * same or another html pages. 
	 */
	private void enableHyperlinks(){
		text.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent hev) {
            	try {
            		// Only clicks are handled; hover (ENTERED/EXITED) events are ignored. The
            		// target replaces the current page in the same pane and no history is kept.
            		if (hev.getEventType() == HyperlinkEvent.EventType.ACTIVATED){
            			text.setPage(hev.getURL());
            		}
            	} 
            	catch(IOException e) {
            		Utils.MessagePanel.displayError("Help page not accessible " + hev.getDescription());
            	}
            }
		});
	}
	
	/**
	 * The help pane is read-only, so there is no model to update.
	 */
	public void updateModel() {
	}
}
