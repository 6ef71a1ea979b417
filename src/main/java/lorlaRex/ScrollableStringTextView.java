/*
 * Shows a labelled, word-wrapping multi-line text area inside a scroll pane, with spell checking
 * registered on the area when it is built. The value field and the area's text together hold the
 * state. A null value disables the area and shows a dash placeholder, and a non-null value enables
 * it. getValue reads the typed text, strips characters that are invalid in XML and writes the
 * result back through updateView, so the stored value and the shown text stay in step after each
 * read.
 */
package lorlaRex;

import io.github.geniot.jortho.SpellChecker;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import jcomponents.MyJScrollPane;

import lorlaRex.utils.Utils;

public class ScrollableStringTextView extends JPanel   {

	/**
	 * Preferred width of the area in columns; it sets the starting width, not a hard minimum.
	 */
	private int MINCHARACTERS = 20;
	
	/**
	 * Null means the placeholder is shown and getValue returns null; it is replaced on every
	 * updateView call.
	 */
	private String value = null;
	JLabel label;
	JTextArea invalue;
	
	public ScrollableStringTextView(String title,String initialvalue,
			int initialLineCount,ActionListener listener) {
		Utils.debug(this,Color.RED);
	
		value = initialvalue;

		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);
		GridBagConstraints constraints = new GridBagConstraints();

		label = new JLabel(title);
		Utils.debug(label,Color.CYAN);
		label.setOpaque(true);
		label.setHorizontalAlignment(JLabel.LEFT);
		Utils.resetConstraints(constraints, 0, 0, GridBagConstraints.WEST);
		constraints.insets = Utils.rInset();
		add(label,constraints);
		
		
		// The TextArea
		String val = "";
		// The component name needs text, so a null initial value falls back to the empty string
		// here.
		if (initialvalue != null) {
			val = initialvalue;
		}
		invalue = new JTextArea();
		invalue.setText(initialvalue);
		invalue.setLineWrap(true);
		invalue.setWrapStyleWord(true);
		invalue.setBorder(BorderFactory.createLineBorder(
				Color.decode(
						Utils.getProperty("_INPUT_FIELD_BORDER_COLOUR_DARK","#006400"))
				,Utils.getProperty("_INPUT_FIELD_BORDER_WIDTH",2)));
		Utils.debug(invalue,Color.PINK);
		invalue.setColumns(MINCHARACTERS);
		invalue.setName(val);
		// The listener must also implement FocusListener, or this cast throws ClassCastException;
		// it is told only when the area gains or loses focus.
		invalue.addFocusListener((FocusListener) listener);
		// The row count sets the starting height in lines; the scroll pane handles any text longer
		// than that.
		invalue.setRows(initialLineCount);
		invalue.setColumns(MINCHARACTERS);
		SpellChecker.register(invalue); 
		// add the invalue text area inside a scroll pane
				MyJScrollPane scroll = new MyJScrollPane(
						invalue,
						ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
						ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		Utils.resetConstraints(constraints, 0, 1, GridBagConstraints.WEST);
		// Filling both ways with weights of 1.0 lets the scroll pane take all extra space when the
		// panel is resized.
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weighty = 1.0;
		constraints.weightx = 1.0;
		constraints.gridx = 1;
		constraints.insets = Utils.zeroInsets();
		add(scroll,constraints);
	}
	
	public void setSpellChecking() {

	}
	
	public void setBorderColour(Color col) {
		invalue.setBorder(BorderFactory.createLineBorder(col,
				Utils.getProperty("_INPUT_FIELD_BORDER_WIDTH",2)));
	}
	
	/**
	 * Each call replaces the stored value, so after updateView(null) getValue returns null until a
	 * non-null value is set again.
	 */
	public void updateView(String v) {
		value = v;
		if (v == null) {
			invalue.setEnabled(false);
			invalue.setText("---");
		}
		else {
			invalue.setEnabled(true);
			// When the area already shows this exact text, the method returns before setText and
			// validate, so an unchanged value does not rewrite the area.
			if (invalue.getText().equals(value)) 
				return;
			invalue.setText(value);
		}
		invalue.validate();

	}
	
	/**
	 * Only the text is emptied and the stored value is left alone, so getValue will then return
	 * the empty string unless the value is null.
	 */
	public void clear() {
		invalue.setText("");
	}
	
	/**
	 * For example, typed text containing a character that is invalid in XML comes back without it,
	 * and the area is updated to show the stripped text.
	 */
	public String getValue() {
		if (value == null) // only the placeholder is shown
			return null;
		String result = invalue.getText();
		result = Utils.stripInvalidXmlCharacters(result);
		updateView(result);	
		return result;
	}

	public  void setToolTipText(String text) {
		invalue.setToolTipText(text);
	}
	
}
