/*
 * Shows a label beside a one-line text field that stretches across the spare width. The supplied
 * listener gets action events when Enter is pressed in the field and focus events when the field
 * gains or loses focus, so it must implement both ActionListener and FocusListener. A null value
 * from updateView disables the field and shows a dash placeholder. getValue reads the text and
 * writes it straight back through updateView. Spell checking is off until setSpellChecking is
 * called.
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
import javax.swing.JTextField;

import jcomponents.MyJTextField;

import lorlaRex.utils.Utils;

public class StringPropertyView extends JPanel   {

	/**
	 * This value is set on each updateView call but is never used to decide what getValue returns.
	 */
	private String value = null;
	JLabel label;
	JTextField invalue;
	
	public StringPropertyView(String title,String initialvalue,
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
		label = new JLabel(title);
		Utils.debug(label,Color.CYAN);
		label.setOpaque(true);
		label.setHorizontalAlignment(JLabel.LEFT);
		add(label,c);
		
		
		// The TextField
		String val = "";
		if (initialvalue != null) {
			val = initialvalue;
		}
		invalue = new MyJTextField(initialvalue);
		invalue.setBorder(BorderFactory.createLineBorder(
				Color.decode(
						Utils.getProperty("_INPUT_FIELD_BORDER_COLOUR","#00AF33"))// lighter green
				,Utils.getProperty("_INPUT_FIELD_BORDER_WIDTH",2)));
		Utils.debug(invalue,Color.PINK);
		invalue.setName(val);
		invalue.addActionListener(listener);
		// This cast throws ClassCastException unless the listener also implements FocusListener.
		invalue.addFocusListener((FocusListener) listener);
		c.weightx = 1.0;
		c.gridx = c.gridx + 1;
		add(invalue,c);
	}
	
	public void setSpellChecking() {
		SpellChecker.register(invalue);
	
	}
	
	/**
	 * A null value disables editing and shows the dash placeholder; any other value, including "",
	 * enables the field and shows that text.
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
	}
	
	/**
	 * The text is returned as typed, with no XML character stripping, unlike the multi-line views.
	 */
	public String getValue() {
		String result = invalue.getText();
		updateView(result);	
		return result;
	}
	
	/**
	 * Only the field is switched; the label stays as it is.
	 */
	public void setEnabled(boolean enabled) {
		invalue.setEnabled(enabled);
	}
	
	public  void setToolTipText(String text) {
		invalue.setToolTipText(text);
	}

}
