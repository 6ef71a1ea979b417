/*
 * Holds the rows of the optional feedback table and serves two visible columns, a Boolean
 * inclusion box and the feedback text, plus a count of assigned students that can be read at index
 * 2 but is not shown as a column. Ticking a box updates the row object and tells the grades panel
 * that the data changed, while editing the text writes it through the row, which can remove the
 * row.
 */
package lorlaRex.results.optionalFeedback;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import lorlaRex.results.GradesEntry;

/**
 * Table model for the optional feedback selection table:
 * inclusion check box and feedback text
 */
public class AdditionalFeedbackEntryTableModel extends AbstractTableModel {
	/**
	 * Column number of checkbox field.
	 * The 'inclusion' of the field in the report
	 */
	public static final int CHECKCOLUMN = 0;
	/**
	 * Column number of the feedback content
	 */
	public static final int FEEDBACKCOLUMN = 1;
	/**
	 * Column number of the count of students assigned the feedback item
	 */
	public static final int COUNTCOLUMN = 2;
	/**
	 * Only two names are listed, so getColumnCount reports two columns, and COUNTCOLUMN is reached
	 * only through getValueAt, which the renderer uses to choose the red border.
	 */
	private String[] columns =
		new String[] {"Included", "Feedback"};
	private List<AdditionalFeedbackEntryTableModelRow> components = new Vector<AdditionalFeedbackEntryTableModelRow>();
	private GradesEntry gradesPanel;

	public AdditionalFeedbackEntryTableModel(GradesEntry gradesPanel) {
		this.gradesPanel = gradesPanel;
	}
	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public int getRowCount() {
		return components.size();
	}
	@Override
	public Object getValueAt(int row, int col) {
		// On an empty model every cell reads as null, whatever row or column is asked for.
		if (components == null)
			return null;
		else if (components.size() == 0)
			return null;
		switch (col) {
			case CHECKCOLUMN  : return components.get(row).getCheckbox();
			case FEEDBACKCOLUMN : return components.get(row).getFeedbackText();
			// Counts the student ids on the item, so an item given to two students yields 2.
			case COUNTCOLUMN  : return new Integer(components.get(row).getFeedback().getStudentId().size());
			default : return null;
		}
	}
	
	@Override
	public String getColumnName(int col) {
		return columns[col];
	}

	@Override
	public Class<?> getColumnClass(int col) {
		switch (col) {
			case CHECKCOLUMN : return Boolean.class;
			case FEEDBACKCOLUMN : return String.class;
			default : return null;
		}
	}

	@Override
	public boolean isCellEditable(int row, int col) {
			return true;
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		AdditionalFeedbackEntryTableModelRow c = components.get(row);
		if (col == CHECKCOLUMN) {
		// The row object holds the inclusion flag, and the grades panel is notified so that its
		// data and feedback message follow the tick.
		c.setCheckbox((Boolean)value);
		this.fireTableCellUpdated(row, col);
		gradesPanel.dataModelChanged();
		gradesPanel.displayFeedbackMessage();
			}
		if (col == FEEDBACKCOLUMN) {
			// A false result from the row means its text edit deleted the item, so the row is
			// removed from the table as well.
			boolean notDeleted = c.setFeedbackText((String)value);
			if (!notDeleted) {
				this.removeRow(row);
				System.out.println("DELETED");
			}
		}
	}
	
	/*********************      Table Methods *************************************/	
	
	public AdditionalFeedbackEntryTableModelRow getComponent(int row) {
		return components.get(row);
	}
	public void addRow(AdditionalFeedbackEntryTableModelRow item) {
		components.add(item);			
		this.fireTableDataChanged();
		gradesPanel.displayFeedbackMessage();
	}

	public AdditionalFeedbackEntryTableModelRow removeRow(int row)	{
		AdditionalFeedbackEntryTableModelRow temp = components.get(row);
		components.remove(row);
		this.fireTableDataChanged();
		return temp;
	}
	public void clearTable() {
		components.clear();
		this.fireTableDataChanged();
	}
	
	@SuppressWarnings("unused")
	public List<AdditionalFeedbackEntryTableModelRow> getComponents() {
		return components;
	}
	/**
	 * The row is a position in components, which matches the counter in
	 * AdditionalFeedbackEntry.updateView because addIfSearched records the text and adds the row
	 * together.
	 */
	public void markAsDuplicate(int row) {
		components.get(row).setDuplicate(true);
		}
}
