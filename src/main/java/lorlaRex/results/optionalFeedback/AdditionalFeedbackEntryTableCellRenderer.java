package lorlaRex.results.optionalFeedback;

import io.github.geniot.jortho.SpellChecker;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import lorlaRex.utils.Utils;

/**
 * Wrapping text renderer for the feedback column, bordered by feedback type
 */
public class AdditionalFeedbackEntryTableCellRenderer extends JTextArea implements TableCellRenderer {
	/**
	 * To delegate various update view attributes
	 */
	private final DefaultTableCellRenderer adaptee = new DefaultTableCellRenderer();
	

	public AdditionalFeedbackEntryTableCellRenderer() {
		
		super();
		setLineWrap(true);
		setWrapStyleWord(true);
			// Default grade-feedback border; getTableCellRendererComponent replaces it for each
			// cell.
			setBorder(BorderFactory.createLineBorder(Color.decode(
					Utils.getProperty("_INPUT_FIELD_BORDER_COLOUR_DARK", "#006400")
					), 
					Utils.getProperty("_INPUT_FIELD_BORDER_WIDTH", 2)));
		// Registers the spell checker on this text area.
		SpellChecker.register(this);
	}
	
	public Component getTableCellRendererComponent(
			JTable table, Object info, boolean isSelected, boolean hasFocus, int row, int col) {
		// Compose this component as the component returned by the superclass
		adaptee.getTableCellRendererComponent(table, info, isSelected, hasFocus, row, col);

		// set the foreground and background colours to match the delegate
			this.setForeground(adaptee.getForeground());
			this.setBackground(adaptee.getBackground());

	    	this.setFont(adaptee.getFont());
	    	// Takes the delegate's text first, then replaces it with the raw string for String
	    	// values.
	    	this.setText(adaptee.getText());
	    	if (info instanceof String) {
	    		this.setText((String) info);
	    		TableColumnModel columnModel = table.getColumnModel();
	            // Gives the column's width and a very large height so the text wraps at the
	            // column's real width.
	            this.setSize(columnModel.getColumn(col).getWidth(), 100000);
	    	}
			// the Assessments tab's optional feedback table has no feedback types
			AdditionalFeedbackEntryTableModelRow rowModel = table.getModel() instanceof AdditionalFeedbackEntryTableModel ?
					((AdditionalFeedbackEntryTableModel)table.getModel()).getComponent(row) : null;
			// Rows from other grades or other students are greyed. A table using another model
			// gets no row and keeps the delegate background.
			if (rowModel != null && (rowModel.isAdditional() || rowModel.isTaskAdditional()))
				this.setBackground(Color.LIGHT_GRAY);
			// border colour by feedback type, red when more than one student has the item
			if ((Integer) table.getModel().getValueAt(row, AdditionalFeedbackEntryTableModel.COUNTCOLUMN) > 1) {
				this.setBorder(BorderFactory.createLineBorder(Color.RED, Utils.getProperty("_INPUT_FIELD_BORDER_WIDTH", 2)));
			} else if (rowModel != null && rowModel.isTask()) {
				this.setBorder(BorderFactory.createLineBorder(Color.decode(
						Utils.getProperty("_INPUT_FIELD_TWO_BORDER_COLOUR_DARK", "#7F1212")
						), 
						Utils.getProperty("_INPUT_FIELD_BORDER_WIDTH", 2)));
			} else {
				this.setBorder(BorderFactory.createLineBorder(Color.decode(Utils.getProperty("_INPUT_FIELD_BORDER_COLOUR_DARK", 
						"#006400")
						), 
						Utils.getProperty("_INPUT_FIELD_BORDER_WIDTH", 2)));
			}
		return this;
	}

	/**
	 * Update the table to make sure row heights are updated so text displays
	 * @param feedTable
	 */
	public void updateRowHeights(JTable feedTable) {
		AdditionalFeedbackEntryTableCellRenderer renderer;
		for (int row = 0; row < feedTable.getRowCount(); row++) {
			// workout the maximum row height
			int rowHeight = 0;
			// The row height is the tallest preferred height across all columns, including the
			// tick box column's text.
			for (int column = 0; column < feedTable.getColumnCount(); column++) {
				renderer = this;
				Object value = feedTable.getValueAt(row, column);
				if (value != null)
					renderer.setText(value.toString());
				else
					renderer.setText(""); // reset to empty string
				// Sizing to the current column width makes the preferred height reflect the
				// wrapped line count.
				renderer.setSize(feedTable.getColumnModel().getColumn(column).getWidth(),1000);
                int height_wanted = (int) renderer.getPreferredSize().getHeight();
                if (height_wanted > rowHeight) {
                	rowHeight = height_wanted;
                }
			}
			// set the row height
			feedTable.setRowHeight(row, rowHeight);
		}
	}
}
