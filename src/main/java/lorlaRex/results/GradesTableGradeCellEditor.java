/*
 * Edits the grade column of a grades table, choosing for each row between a combo box of letter
 * grades and a text field for a mark. getTableCellEditorComponent reads the row from the table's
 * model, cast to GradesTableModel, and sets editingGrade; getCellEditorValue then uses that flag
 * to pick which component's value to return. Closing the combo popup ends editing, so a picked
 * grade is committed at once.
 */
package lorlaRex.results;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableCellEditor;

import uk.ac.vellemex.users.nns.marking.GradeType;

public class GradesTableGradeCellEditor
	extends AbstractCellEditor
	implements TableCellEditor, PopupMenuListener {
	
	/*
		* Used if a spreadsheet grade consists of just a letter grade
		*/
	private JComboBox<String> combo = new JComboBox<String>();
	
	/**
		* used if a spreadsheet grade consists of a grade plus a mark
		*/
	private JTextField invalue;
	/**
	 * Set on each call to getTableCellEditorComponent, which must run before getCellEditorValue
	 * reads it.
	 */
	boolean editingGrade = false;
	
	public GradesTableGradeCellEditor(GradesEntry parent){
		super();
		invalue = new JTextField();
		invalue.setBorder(BorderFactory.createLineBorder(Color.GREEN, 2));
		invalue.setName("99.9");
		invalue.addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent arg0) {}
			public void keyTyped(KeyEvent arg0) {}
			public void keyReleased(KeyEvent keyEvent) {}
		});
		combo.addPopupMenuListener(this);
	}
	
	/**
		* Sets the <code>JComboBox</code> value if rows are grades and the <code>JTextField</code>
		* value otherwise.
		*/
	public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
		// The one combo is reused for every row, so it is emptied first or an earlier row's
		// options would remain.
		combo.removeAllItems();
		GradesTableModelRow tableModelRow = ((GradesTableModel)table.getModel()).getComponent(row);
		if (tableModelRow.isGrade()){
			// Added first, so it stays selected when the value matches no option;
			// GradesTableModel.setValueAt treats it as clearing the grade.
			combo.addItem("---");
			for (GradeType g: tableModelRow.getGradeOptions()){
				combo.addItem(g.getGrade());
				if (g.getGrade().equals(value)) combo.setSelectedItem(g.getGrade());
			}
			editingGrade = true;
			return combo;
		} else {
				editingGrade = false;
				if (tableModelRow.getMark() == null){
					invalue.setText("");
				} else {
					invalue.setText(tableModelRow.getMark().toString());
				}
				// Selecting all lets typing replace the old mark, so typing over "45.5" does not
				// append to it.
				invalue.requestFocusInWindow();
				invalue.selectAll();
				return invalue;
		}
	}
	
	public Object getCellEditorValue() {
		if (editingGrade) {
			return combo.getSelectedItem();
		} else {
			return invalue.getText();
		}
	}
	
	/**
	 * Always accepts the text; GradesTableModel.setValueAt parses it and reports a non-number.
	 */
	public boolean stopCellEditing() {
		fireEditingStopped();
		return true;
	}
	
	public void popupMenuCanceled(PopupMenuEvent arg0) {
	
	}
	
	public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {
	
	}
	
	/**
		* Stops editing when the combo box popup closes
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {
		stopCellEditing();
	}
}
