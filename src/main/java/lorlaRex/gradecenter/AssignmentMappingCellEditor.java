/*
 * One editor object serves two columns of the mapping table. For the grade center column it fills
 * a combo box with column names taken from the row's grade data, and for the export column it
 * shows a check box set from the row. getTableCellEditorComponent records the column being edited
 * and the row object, and getCellEditorValue and stopCellEditing then branch on that recorded
 * column, so it must be called first. Closing the combo popup or clicking the check box ends
 * editing, which fires editing stopped and asks the parent controller to refresh the exported
 * marks for that row.
 */
package lorlaRex.gradecenter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableCellEditor;

/**
 * this is a hybrid cell editor that displays either a checkbox or a combo box according to the column
 * the cell is in
 */
public class AssignmentMappingCellEditor extends AbstractCellEditor implements TableCellEditor, PopupMenuListener, ActionListener {
	private JComboBox<String> combo = new JComboBox<String>();
	JCheckBox check = new JCheckBox();
	/**
	 * Column of the cell currently being edited; set on each getTableCellEditorComponent call and
	 * read by the value and stop methods.
	 */
	int editingCol = 0;
	AssignmentMappingTableModelRow tableModelRow = null;
	GradecenterTypeViewController parent = null;
	public AssignmentMappingCellEditor(GradecenterTypeViewController parent) {
		this.parent=parent;
		check.addActionListener(this);
		combo.addPopupMenuListener(this);
	}
	public Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected, int row, int column ) {
		System.out.println("getTableCellEditorComponent col "+ column);
		this.tableModelRow = ((AssignmentMappingTableModel) table.getModel()).getComponent(row);
		editingCol=column;
		switch (editingCol) {
		case AssignmentMappingTableModel.GRADECENTERCOLUMN:
			combo.removeAllItems(); // clear old entries
			System.out.println("getTableCellEditorComponent row "+row);
			int index=0;
			for (  GradecenterColumn c: tableModelRow.getcolumnData()){
				// Only columns at positions above parent.skipColumns are offered; with skipColumns
				// 2, positions 0 to 2 are left out and position 3 is the first choice.
				if (index>parent.skipColumns){
					combo.addItem(c.getColumnName());
					if (c.getColumnName().equals(value)){
						// keep selected the gradecenterColumn
						combo.setSelectedItem(c.getColumnName());
					}
				}
				index++;
			}
			return combo;
		case AssignmentMappingTableModel.SELECTTICKBOXCOLUMN:
			System.out.println("getTableCellEditorComponent row checkbox"+row);
			check.setSelected(tableModelRow.getSelected());
			return check;
		}
		return null;
	}
	public Object getCellEditorValue( ) {
		switch (editingCol) {
		case AssignmentMappingTableModel.GRADECENTERCOLUMN:
			return combo.getSelectedItem( );
		case AssignmentMappingTableModel.SELECTTICKBOXCOLUMN:
			// Boxed so the table model's setValueAt can cast it back to Boolean.
			return new Boolean(check.isSelected());
		}
		return null;
	}
	public boolean stopCellEditing( ) {
		switch (editingCol) {
		case AssignmentMappingTableModel.GRADECENTERCOLUMN:
			System.out.println( "Editing Stopped with value "+
					combo.getSelectedItem( ) );
			fireEditingStopped( ); // Make the renderer reappear.
		case AssignmentMappingTableModel.SELECTTICKBOXCOLUMN:
			System.out.println( "Editing Stopped with value "+
					check.isSelected( ) );
			fireEditingStopped( ); // Make the renderer reappear.
			parent.componentMarksUpdate(this.tableModelRow);
			// fires to parent to update exported Marks
		}
		return true; // Editing can always be stopped.
	}
	public void popupMenuCanceled(PopupMenuEvent e) {}
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) { }
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		stopCellEditing( );
	}
	public void actionPerformed(ActionEvent evt) {
		stopCellEditing();
	}
}
