package lorlaRex.results.groupFeedback;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import jcomponents.MyJScrollPane;

import lorlaRex.results.GradesEntry;
import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.Markingscheme;
import uk.ac.vellemex.users.nns.marking.StudentType;

/**
 * Window listing every student of the current cohort with a tick box for copying feedback; closing
 * only hides it, and hiding refreshes the results panel.
 */
public class GroupFeedbackEntry extends JFrame
   implements ActionListener, FocusListener, ListSelectionListener
{
    /**
     * Base title; updateView appends the name of the student whose feedback is being copied.
     */
    public static String windowTitleText = "Identical feedback/grades ";

    private GroupFeedbackEntryTableModel tableModel;

    private JTable studentDuplicateTable;    
    private Markingscheme model;

    // Reference to the Results panel.
    // Used so that we can call updateView on it when the user selects
    //  an operation which changes what is displayed on it.
    private GradesEntry gradesPanel;

    // Size of the tick box column
    private int TICKBOX_COLUMN_WIDTH = 60;
    
    /**
     * Refreshes the results panel whenever this window is hidden, including by the close button,
     * since the frame uses HIDE_ON_CLOSE.
     */
    private class MyComponentAdapter extends ComponentAdapter
    {
	private GradesEntry gradesPanel;
	public MyComponentAdapter(GradesEntry gp) {gradesPanel = gp;}
	public void componentHidden(ComponentEvent e) {gradesPanel.updateView();}
    }
    
    // Constructor
    public GroupFeedbackEntry(GradesEntry gradesPanel)
    {
	// Store the reference to the Results panel
	this.gradesPanel = gradesPanel;
	
	// Set some values
	setTitle(windowTitleText);
	// The frame and its table are kept for reuse; closing fires componentHidden rather than
	// disposing the window.
	setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

	// Add the component listener so we can call updateView on the results panel
	//  when this window is hidden.
	addComponentListener(new MyComponentAdapter(gradesPanel));
	
	// Needed later
	JPanel splitTop;

	GridBagLayout g = new GridBagLayout();
	GridBagConstraints constraints = new GridBagConstraints();

	// Split pane top
	splitTop = new JPanel();
	splitTop.setLayout(g);

	// Create the students table.
	tableModel = new GroupFeedbackEntryTableModel(this);
	studentDuplicateTable = new JTable(tableModel);
	studentDuplicateTable.getSelectionModel().addListSelectionListener(this);
	studentDuplicateTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	// Set a tooltip
	studentDuplicateTable.setToolTipText(
	    Utils.makeToolTip(
		"View and create students with identical feedback to student."+
		"\nselected in results tab of main window."+
		"\nSelect student name to view feedback differences in message area"+
		"\nof main window (Red items will be lost if feedback is copied)."+
		"\nUse tick box to copy feedback to additional students."));
	// Set the widths of the colums
	studentDuplicateTable.getColumnModel().getColumn(GroupFeedbackEntryTableModel.CHECKCOLUMN).setPreferredWidth(TICKBOX_COLUMN_WIDTH);
	studentDuplicateTable.getColumnModel().getColumn(GroupFeedbackEntryTableModel.CHECKCOLUMN).setMaxWidth(TICKBOX_COLUMN_WIDTH);
	// Set the cell renderer
	studentDuplicateTable.getColumnModel().getColumn(GroupFeedbackEntryTableModel.STUDENTCOLUMN).setCellRenderer(new DefaultTableCellRenderer());

	// Put the table in a scrollpane
	MyJScrollPane scroll = new MyJScrollPane(studentDuplicateTable, 
					       JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
					       JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	// Set it's size
	scroll.setPreferredSize(new Dimension(Utils.getProperty("OptionalFeedbackWindow.TableSize.Width", 400), 
					    Utils.getProperty("OptionalFeedbackWindow.TableSize.Height", 200)));

	// Add the scrollpane.
	Utils.resetConstraints(constraints, 0, 0, GridBagConstraints.NORTHWEST);
	constraints.weightx = 1.0;
          constraints.weighty = 1.0;
	constraints.gridwidth = 3;
	constraints.fill      = GridBagConstraints.BOTH;
	add(scroll);

	// Sizes the frame around the scroll pane's preferred size, 400 by 200 unless the properties
	// override it.
	pack();
	
    }

    /**
     * A null copyingStudent leaves the previous title in place.
     */
    public void updateView(Markingscheme model, StudentType copyingStudent)
    {
	this.model = model;

	// Set the window title appropriately.
	if (copyingStudent != null)
	{
	    this.setTitle(windowTitleText+" "+copyingStudent.getName());
	}
	
	updateView();
    }

    /**
     * Rebuilds every row with new row objects; with no model or no cohort the table stays empty.
     */
    public void updateView()
    {
	tableModel.clearTable();
	List<StudentType>        studentList   = null;

	// Take the students from the cohort of the current marking scheme, if any.
	if ((model != null) && (model.getCohort() != null))
	{
	    studentList = model.getCohort().getStudents();
	}

	// Fill in the model from the list of students.
	if (studentList != null)
	{
	    for(StudentType studentItem : studentList)
	    {
		GroupFeedbackEntryTableModelRow item;
		item = new GroupFeedbackEntryTableModelRow(studentItem, gradesPanel);
		
		tableModel.addRow(item);
	    }
	}
	
    }

    public JTable getJTable()
    {
	return studentDuplicateTable;
    }
    
    /**
     * Any action event just reloads the table from the stored model.
     */
    public void actionPerformed(ActionEvent e)
    {
	updateView();
    }

    public void focusGained(FocusEvent event)
    {
	// No method in this class for a gained focus event
    }

    public void focusLost(FocusEvent event)
    {
    }

    public void valueChanged(ListSelectionEvent event)
    {
	int selectedrow = studentDuplicateTable.getSelectionModel().getLeadSelectionIndex();
	// The lead index is -1 when nothing is selected.
	if (selectedrow < 0)
	{
	    return;
	}

	// Ignore a selection beyond the end of the table (e.g. after it was cleared)
	if (tableModel.getRowCount() - 1 < selectedrow)
	{
	  return;
	}

	// The table uses single selection, so the lead index is the one selected row.
	GroupFeedbackEntryTableModelRow item = tableModel
	  .getComponent(studentDuplicateTable
		      .getSelectionModel()
		      .getLeadSelectionIndex());

	// Clears earlier errors so the message area shows only this student's differences.
	Utils.MessagePanel.clearErrors();
	Utils.MessagePanel.displayMessage(item.whyNotInGroup());	
    }
}
