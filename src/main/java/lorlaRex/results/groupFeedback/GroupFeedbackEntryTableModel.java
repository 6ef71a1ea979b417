package lorlaRex.results.groupFeedback;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
*
* This Class is the TableModel for the table in the GroupFeedbackEntry class.
* Each row holds a student and a tick box for including it.
*/
public class GroupFeedbackEntryTableModel extends AbstractTableModel
{
    /**
     * Column indices; they must match the order of the names in columns.
     */
    public static final int CHECKCOLUMN = 0;
    public static final int STUDENTCOLUMN = 1;

    private String[] columns = {"Included", "Student"}; 
    private List<GroupFeedbackEntryTableModelRow> components;

    // Constructor
    public GroupFeedbackEntryTableModel(GroupFeedbackEntry groupPanel) 
    {	
	components = new Vector<GroupFeedbackEntryTableModelRow>();
    }

    /**
     * Return the number of columns the table will have.
     */
    public int getColumnCount()
    {
	return columns.length;
    }
    
    /**
     * Return the number of rows the table will have.
     */
    public int getRowCount()
    {
	return components.size();
    }

    /**
     * Return an Object representing the value of the cell in the col and row
     * specified.
     */
    public Object getValueAt(int row, int col)
    {
	// An empty model yields null for every cell, but a row past the end of a non-empty list still
	// throws.
	if (components == null)
        {
            return null;
        }
        if (components.size() == 0)
        {
            return null;
        }

	switch (col)
	{
	    case CHECKCOLUMN:
		return components.get (row).getCheckbox();
	    case STUDENTCOLUMN:
		return components.get (row).getStudentText();
	}
	return null;
    }

    public String getColumnName(int col)
    {
	return columns[col];
    }

    /**
     * Boolean makes JTable draw and edit the tick column as a check box.
     */
    public Class<?> getColumnClass (int col)
    {
	switch (col)
	{
	    case CHECKCOLUMN:
		return Boolean.class;
	    case STUDENTCOLUMN:
		return String.class;
	}
	return null;
    }

    public boolean isCellEditable (int row, int col)
    {
	//Note that the data/cell address is constant,
	//no matter where the cell appears onscreen.
	if (col == CHECKCOLUMN) 
	{
	    return true;
	} 
	else 
	{
	    return false;
	}
    }

    /**
     * JTable calls this only for cells that isCellEditable allows, which is the tick column.
     */
    public void setValueAt (Object value, int row, int col)
    {
	GroupFeedbackEntryTableModelRow c =
	    components.get (row);
	
	if (col == CHECKCOLUMN)
	{
	    c.setCheckbox((Boolean)value);
	    fireTableCellUpdated (row, col);
	}
    }

    public GroupFeedbackEntryTableModelRow getComponent(int row)
    {
	return components.get(row);
    }

    public void addRow (GroupFeedbackEntryTableModelRow item)
    {
	components.add (item);
    }

    /**
     * Fires a full data change so the table drops its rows and its selection.
     */
    public void clearTable()
    {
	components.clear();
	fireTableDataChanged();
    }
    
    /**
     * Returns the live list, so edits made through it fire no table events.
     */
    public List<GroupFeedbackEntryTableModelRow> getComponents()
    {
	    return components;
    }
}
