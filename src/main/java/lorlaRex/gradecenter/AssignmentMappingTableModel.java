/*
 * Holds an ordered list of row objects, one per module component, and presents them as three
 * columns: assignment name, chosen grade center column name, and the export flag. Reads go through
 * getValueAt, which for the export column hands back the whole row object so the renderer can read
 * both the flag and its comment. Edits arrive through setValueAt, which maps a chosen column name
 * back to its position in the row's column data or stores the boolean flag, then notifies
 * listeners of that cell.
 */
package lorlaRex.gradecenter;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/** 
* A table mapping module components (assignments) to grade center columns.
* The first column shows the assignment name, the second the chosen grade
* center column and the third whether marks are exported.
*
*/

public class AssignmentMappingTableModel extends AbstractTableModel{
	public static final int ASSIGNMENTCOLUMN =0;
	public static final int GRADECENTERCOLUMN =1;
	public static final int SELECTTICKBOXCOLUMN =2;
	private String[] columns = {"Module component (assignment/exam etc.)", "Grade Center column", "Export Marks?"};
	protected GradecenterTypeViewController parentPanel;
	private List<AssignmentMappingTableModelRow> components=new Vector<AssignmentMappingTableModelRow>();

	public AssignmentMappingTableModel(GradecenterTypeViewController parent) {
		super();
		this.parentPanel=parent;
	}

	public int getColumnCount() {
		return columns.length;
	}

    @Override
    public int getRowCount() {
            return components.size();
    }

    @Override
    public Object getValueAt(int row, int col) {
        		switch (col) {
        		case ASSIGNMENTCOLUMN: return components.get(row).getAssignment().getName();
        		case GRADECENTERCOLUMN: return components.get(row).getGradeCenterColumnName();
        		// Returns the row object itself rather than a Boolean; the export column's
        		// renderer casts the value to AssignmentMappingTableModelRow.
        		case SELECTTICKBOXCOLUMN: return components.get(row);
        		default: return null;
        		}
    }

	@Override
	public String getColumnName(int col) {
		return columns[col];
	}

    @Override
    public Class<String> getColumnClass (int col) {
    		// Every column reports String, even the export column whose values are row objects.
    		return String.class;
    }

	@Override
	public boolean isCellEditable(int row, int col) {
		// the grade center combobox and the export
		// checkbox are editable
		if (col == GRADECENTERCOLUMN || col == SELECTTICKBOXCOLUMN)
			return true;
		else
			return false;
	}

    @Override
    public void setValueAt(Object value, int row, int col) {
    	System.out.println("GradesTableModel.setValueAt "+ row + " "+ col + " " + value); 
    	// A null value leaves the row unchanged and fires no update.
    	if (value == null)
    		return;
    	AssignmentMappingTableModelRow tableModelRow = this.components.get(row);
        if (col == GRADECENTERCOLUMN) {
    		// index counts every column in the row's column data, including the leading ones the
    		// editor hides, so it matches the positions used by getGradeCenterColumnName. If names
    		// repeat, the last match wins; if none match, the old index stays.
    		int index=0;
            for (GradecenterColumn c : tableModelRow.getcolumnData()){
            	if (value.equals(c.getColumnName())){
            		tableModelRow.setGradeCenterColumnIndex(index);
            	}
            	index++;
            }
            fireTableCellUpdated(row,col);
        }
        if (col == SELECTTICKBOXCOLUMN) {
            tableModelRow.setSelected( (Boolean) value);
            fireTableCellUpdated(row,col);
        }
    }
  /**
   * @param row
   * @see java.util.List#get(int)
   */
  public AssignmentMappingTableModelRow getComponent(int row) {
    return components.get(row);
  }  
  /**
   * @param item
   * @see java.util.List#add(java.lang.Object)
   */
  public void addRow(AssignmentMappingTableModelRow item) {
    components.add(item);
  }  
  /**
   * @param row
   * @see java.util.List#remove(int)
   */
  public AssignmentMappingTableModelRow removeRow(int row) {
    AssignmentMappingTableModelRow temp = components.get(row);
    components.remove(row);
    fireTableDataChanged();
    return temp;
  }

  public void clearTable (){
  	components.clear();
  	fireTableDataChanged();
	}

  public List<AssignmentMappingTableModelRow> getComponents (){
		return components;
	}

}
