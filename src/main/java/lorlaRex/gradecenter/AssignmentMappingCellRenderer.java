package lorlaRex.gradecenter;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import lorlaRex.utils.Utils;

/** This renderer renders a JCheckBox in the cell as ticked or not ticked
 * and is used for the selection column of the mappingTable only
 */
public class AssignmentMappingCellRenderer extends JCheckBox implements TableCellRenderer {
	/**
	 * Used only to get the colours, border and font the table's default renderer would give this
	 * cell. The checkbox then copies them.
	 */
	private final DefaultTableCellRenderer adaptee = new DefaultTableCellRenderer();

	public AssignmentMappingCellRenderer(){
		super();
		this.setToolTipText(Utils.makeToolTip("Select to export results for this module component"));
	}

	@Override
	public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// doing this makes sure we deal with alternating row colors etc.
		adaptee.getTableCellRendererComponent(
				table, value, isSelected, hasFocus, row, column);
		// Opaque, so the copied background is actually painted.
		setOpaque(true);
		setBackground(adaptee.getBackground());
		setForeground(adaptee.getForeground());
		setBorder(adaptee.getBorder());
		setFont(adaptee.getFont());
		// In the tick-box column the model returns the row object itself rather than a Boolean, so
		// this cast only holds for that column.
		AssignmentMappingTableModelRow t=(AssignmentMappingTableModelRow)table.getModel().getValueAt(row, column);
		setSelected(t.getSelected());
		if (table.getModel().getValueAt(row, column)!=null){
		    if (t.getSelected()){
		     // A ticked row shows its selected comment beside the box, and an unticked row shows
		     // no text.
		     setText(t.getSelectedComment());
		    }else{
		     setText("");
		    }
		}
        else {
                setText("");
        }
		return this;
	}

}
