package lorlaRex.results.optionalFeedback;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

/**
 * Multi-line wrapping text editor for a table's feedback column:
 * Alt-Enter, or selecting elsewhere, finishes editing.
 */
public class AdditionalFeedbackEntryTableCellEditor extends AbstractCellEditor
   						     implements TableCellEditor 
{
    private JTextArea editorComponent;
    private final DefaultTableCellRenderer adaptee = new DefaultTableCellRenderer(); 

    public AdditionalFeedbackEntryTableCellEditor(JTable table) 
    {
	editorComponent = new JTextArea();
	editorComponent.setLineWrap(true);
	editorComponent.setWrapStyleWord(true);
	editorComponent.setBorder(null);
	editorComponent.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_DOWN_MASK), "stopEditing");
	editorComponent.getActionMap().put("stopEditing", new AbstractAction() {
	    public void actionPerformed(ActionEvent e) { stopCellEditing(); }
	});
	table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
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
