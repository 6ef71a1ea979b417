package lorlaRex.results;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import lorlaRex.utils.Utils;

/**
 * Renders the number of items of optional feedback selected for a task.
 */
public class GradesTableFeedbackCellRenderer
	extends JLabel
	implements TableCellRenderer{
	
	private final DefaultTableCellRenderer adaptee = new DefaultTableCellRenderer();
	
	public GradesTableFeedbackCellRenderer(){
		Utils u = new Utils();
		u.setLabelIcon(
			this,
			Utils.simplisticaIconDir16 + "comment.png"
		);
		this.setToolTipText(Utils.makeToolTip("Number of items of optional feedback selected. Click the" +
				"\n 'View optional feedback' button to change" + 
				"\nthe selection or add bespoke feedback for the " +
				"\ntask."));
	}

	/**
	 * Returns this label styled like the default table cell renderer.
	 *
	 * @param table  the <code>JTable</code>
	 * @param value the value of the cell at <code>[row, column]</code>
	 * @param isSelected true if cell is selected
	 * @param hasFocus true if cell has focus
	 * @param row  the row of the cell to render
	 * @param column the column of the cell to render
	 * @return this label
	 */
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// The default renderer is used only to get the selection and focus colours, border and
		// font, which are then copied onto this label so it keeps its icon.
		adaptee.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// JLabel is not opaque by default, so without this the copied background would not be
		// painted.
		this.setOpaque(true);
		this.setBackground(adaptee.getBackground());
		this.setForeground(adaptee.getForeground());
		this.setBorder(adaptee.getBorder());
		this.setFont(adaptee.getFont());
				
		// The value parameter is not used; the cell value is read again from the model. A null
		// value (a row without grade options) shows N/A. The leading space separates the text from
		// the icon.
		if (table.getModel().getValueAt(row, column) != null){
			this.setText(" " + (table.getModel().getValueAt(row, column)));
		} else {
			this.setText(" N/A");
		}
		return this;
	}
}
