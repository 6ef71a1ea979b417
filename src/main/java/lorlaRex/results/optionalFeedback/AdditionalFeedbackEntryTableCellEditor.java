package lorlaRex.results.groupFeedback;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

public class GroupFeedbackEntryTableCellEditor extends AbstractCellEditor
   						     implements TableCellEditor 
{
    private JTextArea editorComponent;
    private final DefaultTableCellRenderer adaptee = new DefaultTableCellRenderer(); 

    public GroupFeedbackEntryTableCellEditor() 
    {
	editorComponent = new JTextArea();
	editorComponent.setLineWrap(true);
	editorComponent.setWrapStyleWord(true);
	editorComponent.setBorder(null);
    }

       /* (non-Javadoc)
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 */
    public Component getTableCellEditorComponent(JTable table, Object feedback,
						 boolean isSelected, int row, int column) 
    {
	// changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend)
	table.changeSelection(row, 0, false, false);

	// call the renderer, although it will not be used - needed for colour etc	
	adaptee.getTableCellRendererComponent(table, feedback, isSelected, false, row, column);

	// render text
	editorComponent.setBackground(Color.getHSBColor(0.5777778f, 0.68f, 0.74f));
    	editorComponent.setFont(adaptee.getFont());

	editorComponent.setText(adaptee.getText()); 

	// use the cell value as the text
	editorComponent.setText((String)feedback);

	// resize height to content
	TableColumnModel columnModel = table.getColumnModel();
	editorComponent.setSize(columnModel.getColumn(column).getWidth(),100000);
	int height_wanted = (int) editorComponent.getPreferredSize().getHeight();
	if (height_wanted != table.getRowHeight(row)) 
	{
	    table.setRowHeight(row,height_wanted);
	}
	// fix scrollbars of text region
	final JScrollPane scroll = 
	    new JScrollPane(editorComponent, 
			    JScrollPane.VERTICAL_SCROLLBAR_NEVER,
			    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	scroll.setBorder(null);
	return scroll;
    }

    /*    (non-Javadoc)
     * @see javax.swing.CellEditor#getCellEditorValue()
     */
    public Object getCellEditorValue() 
    {
	return editorComponent.getText();
    }

}
