/*
 * Builds a one-line search bar: a button with a reset icon beside a text field that takes all
 * spare width. The button sends the action command "search" to the supplied listener, which
 * decides what a press does. updateView tints the field pink whenever it holds non-empty text and
 * otherwise restores the field's original background. setEnabled, setToolTipText and
 * addKeyListener act on the field rather than the panel, so key listeners hear the user's typing.
 * Spell checking is off until setSpellChecking is called.
 */
package lorlaRex;

import io.github.geniot.jortho.SpellChecker;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jcomponents.MyJTextField;

import lorlaRex.utils.Utils;

public class SearchView extends JPanel  {

	private String value = null;
	JButton label;
	JTextField invalue;
	/**
	 * Stores the field's own background, captured before any tint, so an empty search can restore
	 * it.
	 */
	Color savedBackground = null;
	
	public SearchView(String title,String initialvalue,
			ActionListener listener) {
		Utils.debug(this,Color.RED);
	
		value = initialvalue;

		GridBagLayout g = new GridBagLayout();
		setLayout(g);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		label = new JButton(title);
		label.setToolTipText(Utils.makeToolTip("Clear search"));
		Utils utils = new Utils();
		utils.setButtonIcon(label, Utils.simplisticaIconDir16+"searchreset3.png");
		Utils.debug(label,Color.CYAN);
		label.setOpaque(true);
		label.setHorizontalAlignment(JButton.LEFT);
		// The listener tells this button apart from other sources by the command string "search".
		label.setActionCommand("search");
		label.addActionListener(listener);
		add(label,c);
		
		
		// The TextField
		String val = "";
		if (initialvalue != null) {
			val = initialvalue;
		}
		invalue = new MyJTextField(initialvalue);
		invalue.setToolTipText(Utils.makeToolTip("Enter list search text"));
		invalue.setBorder(BorderFactory.createLineBorder(
				Color.decode(
						Utils.getProperty("_SEARCH_FIELD_BORDER_COLOUR","#A0A0A0"))
				,Utils.getProperty("_INPUT_FIELD_BORDER_WIDTH",2)));
		Utils.debug(invalue,Color.PINK);
		invalue.setName(val);
		// This must be read before the first updateView call, or it could capture the pink tint
		// instead of the default.
		savedBackground = invalue.getBackground();
		c.weightx = 1.0;
		c.gridx = c.gridx + 1;
		add(invalue,c);
	}
	
	public void setSpellChecking() {
		SpellChecker.register(invalue);
	
	}
	
	/**
	 * Unlike the multi-line views, the text is always reset here, even when it is unchanged.
	 */
	public void updateView(String v) {
		value = v;
		if (v == null) {
			invalue.setEnabled(false);
			invalue.setText("---");
		}
		else {
			invalue.setEnabled(true);
			invalue.setText(value);
		}
		invalue.validate();
		// For example, "abc" turns the field pink, while "" or null restores the saved background.
		if ((value == null) || (value.isEmpty()))
			invalue.setBackground(savedBackground);
		else
			invalue.setBackground(Color.PINK);
	}
	
	/**
	 * Reading the value also passes it through updateView, so each read refreshes the field's
	 * colour.
	 */
	public String getValue() {
		String result = invalue.getText();
		updateView(result);	
		return result;
	}
	
	/**
	 * Only the field is switched; the panel and its button keep their own enabled state.
	 */
	public void setEnabled(boolean enabled) {
		invalue.setEnabled(enabled);
	}
	
	public  void setToolTipText(String text) {
		invalue.setToolTipText(text);
	}
	
	/**
	 * Keys typed into the text field reach the listener, which they would not do if it were added
	 * to the panel.
	 */
	public  void addKeyListener(KeyListener kl) {
		invalue.addKeyListener(kl);
	}

}
