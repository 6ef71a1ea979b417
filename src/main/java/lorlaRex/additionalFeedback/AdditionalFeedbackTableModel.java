/*
 * Backs the feedback options table with a list of row objects, one per feedback item, and two
 * visible columns: a Default checkbox and the feedback text. Reads and writes for each cell go to
 * the matching row object. Rows are only appended, removed or cleared through this class, and each
 * such change fires a table event so the JTable repaints. The owning window clears and refills it
 * from its feedback list on each refresh.
 */
package lorlaRex.additionalFeedback;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public class AdditionalFeedbackTableModel extends AbstractTableModel {
	
	public static final int CHECKCOLUMN = 0;
	public static final int FEEDBACKCOLUMN = 1;
	public static final int COUNTCOLUMN = 2;
	
	// Columns
	private String[] columns =  {
			"Default",
			"Feedback"
	};

	
	/**
	 * Row order here is the order shown in the table.
	 */
	private List<AdditionalFeedbackTableModelRow> components = new Vector<AdditionalFeedbackTableModelRow>();

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public int getRowCount() {
		return components.size();
	}

	@Override
	public Object getValueAt(int row,int col) {
		if (components == null) return null;
		// An empty model returns null for any cell.
		if (components.size() == 0) return null;
		switch (col) {
			case CHECKCOLUMN: return components.get(row).getCheckbox();
			case FEEDBACKCOLUMN: return components.get(row).getFeedbackText();
			case COUNTCOLUMN: return new Integer(components.get(row).getFeedback().getStudentId().size());
			default: return null;
		}
 	}

	@Override
	public String getColumnName(int col) {
		return columns[col];
	}

	/**
	 * Reporting Boolean for the first column makes JTable draw and edit it as a checkbox.
	 */
	@Override
	public Class<?> getColumnClass(int col) {
		switch (col) {
			case CHECKCOLUMN: return Boolean.class; // show checkbox
			case FEEDBACKCOLUMN: return String.class;
			default: return null;
		}
	}

	/**
	 * Every cell accepts edits, both the checkbox and the text.
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		return true;
	}
    
	/**
	 * Only an edit to the feedback text fires a cell update, so its renderer repaints that cell.
	 */
	@Override
	public void setValueAt(Object value, int row, int col) {
		AdditionalFeedbackTableModelRow c = components.get(row);
		if (col == CHECKCOLUMN) c.setCheckbox((Boolean)value);
		if (col == FEEDBACKCOLUMN)  {
			c.setFeedbackText((String)value);
			fireTableCellUpdated(row, col);
		}
	}

	public AdditionalFeedbackTableModelRow getComponent(int row) {
		return components.get(row);
	}

	/**
	 * Appended rows always go at the end; for example, adding to a table of 3 rows fires an insert
	 * for row 3 only.
	 */
	public void addRow(AdditionalFeedbackTableModelRow item) {
		components.add(item);
		fireTableRowsInserted(components.size() - 1, components.size() - 1);
	}
	
	/**
	 * Removing a row shifts every later row, so a full data-changed event is fired instead of a
	 * single-row one.
	 */
	public AdditionalFeedbackTableModelRow removeRow(int row) {
		AdditionalFeedbackTableModelRow temp = components.get(row);
		components.remove(row);
		fireTableDataChanged();
		return temp;
	}
	
	/**
	 * Each refresh calls this before refilling the model, so a full data-changed event is enough.
	 */
	public void clearTable() {
		components.clear();
		fireTableDataChanged();
	}

	/**
	 * Returns the model's own list, so a caller who changes it must fire a table event for the
	 * view to update.
	 */
	public List<AdditionalFeedbackTableModelRow> getComponents() {
		return components;
	}

}
