package lorlaRex.results;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import lorlaRex.LorlaRex;
import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.GradeType;

/**
 * The class <code>GradesTableModel</code> provides the model for a 
 * grades table in {@link GradesEntry}.
 */
public class GradesTableModel
	extends AbstractTableModel{

	/**
	 * These indices must match the order of the columns array.
	 */
	public static final int TASKCOLUMN = 0;
	public static final int GRADECOLUMN = 1;
	public static final int ADDITIONALCOLUMN = 2;
	private String [] columns = {"Task", "Grade/Mark", "Opt. Fbk"};
	private List<GradesTableModelRow> components = new Vector<GradesTableModelRow>();  // the aggregate list of components
	private GradesEntry gradesEntryPanel;
	private LorlaRex lorlaRex;


	public GradesTableModel(GradesEntry parent, LorlaRex lorlaRex){
		super();
		gradesEntryPanel = parent;
		this.lorlaRex = lorlaRex;
	}

	public int getColumnCount() {
		return columns.length;
	}

	public int getRowCount() {
		return components.size();
	}
	
	public Object getValueAt(int row, int col) {
		components.size();
		switch (col){
			case TASKCOLUMN: 
				return components.get(row).getTask().getName();
			case GRADECOLUMN: 
				if (components.get(row).isGrade()){
					if (components.get(row).getGrade() != null)
						return components.get(row).getGrade().getGrade();
					else return "";
				} else  return components.get(row).getMark(); 



			case ADDITIONALCOLUMN: 
				// Only rows with grade options have a feedback count; null makes the renderer show
				// N/A.
				if (components.get(row).getGradeOptions() != null){
					return new Integer(components.get(row).countAdditionalFeedbackUsed());
				} else return null;
			default:
					return null;
		}

	}

	public String getColumnName(int col) {
			return columns[col];
	}

	public Class<String> getColumnClass(int col){
			return String.class;
	}

	public boolean isCellEditable(int row, int col){
		// Only the grade/mark cell is editable.
		if (col == GRADECOLUMN) return true; else return false;
	}

    /**
     * Changes the grade value in the row.
     * <p>
     * The code first of all looks for the index of the selected grade in the grades list
     * and then it calls <code>lorlaRex.setCurrentSelectedGradeIndex(index)</code>
     */
    public void setValueAt(Object value, int row, int col) {
			
			// post edit operation
            NumberFormat format;
            GradesTableModelRow gradesTableModelRow;
		// A null value leaves the row unchanged.
		if (value == null) return;
		if (col == GRADECOLUMN) {
			gradesTableModelRow = components.get(row);
			if (gradesTableModelRow.isGrade()){
				// store grade index in this row so can be used when grades table redrawn
				int index = 0;
				for (GradeType g : gradesTableModelRow.getGradeOptions()) { 
					if (g.getGrade().equals(value)) {
						// Feedback is reinitialised only when the grade actually changes, so
						// picking the same grade again keeps the student's feedback choices.
						if (gradesTableModelRow.getGrade() == null || !gradesTableModelRow.getGrade().equals(g)){
							gradesTableModelRow.setGrade(g); // store the grade for this row
							// and reset so dont initialise twice
							gradesEntryPanel.initialiseAdditionalFeedbackForStudent();
						}
						lorlaRex.setCurrentSelectedGradeIndex(index);
					}
				        // The clear text (default "---", the editor's placeholder) removes the
				        // grade; the check is repeated for each option but has the same effect
				        // each time.
				        if (value.equals(Utils.getProperty("clearEntryText","---"))) {
				        	gradesTableModelRow.setGrade(null);
				        }
					index++;
				}
				// display the optional feedback from selected grade item
				gradesEntryPanel.displayFeedbackMessage();
				fireTableCellUpdated(row,col);
				gradesEntryPanel.updateAdditionalFeedbackWindow();
				gradesEntryPanel.updateGroupWindow();
			} else {
				// if value begins with a white space, remove
				if (value != null){
					String edited = value.toString();
					// Only leading spaces are removed, so "  12.5" becomes 12.5.
					while (edited.length() > 0 && edited.charAt(0) == ' '){
						edited = edited.substring(1);						
					}
					// A blank entry clears the mark.
					if (edited.isEmpty()){
						gradesTableModelRow.setMark(null);
					} else {
						format = NumberFormat.getInstance();
						format.setParseIntegerOnly(false);
						format.setMinimumFractionDigits(2);
						try {
							gradesTableModelRow.setMark(new BigDecimal(edited));
						} catch (NumberFormatException e){
							// On a parse failure the previous mark is kept, and the cell is still
							// refreshed below.
							Utils.messageDialog("Mark entered (" + edited + ") is not a number.\n\nThe mark is unchanged.", gradesEntryPanel);
						}
					}
				} 
				gradesEntryPanel.displayFeedbackMessage();
				fireTableCellUpdated(row,col);
			}	
			
		}
	}
	
	public GradesTableModelRow getComponent(int row){
		return components.get(row);
	}

	/**
	 * Fires no table event, unlike removeRow and clearTable.
	 */
	public void addRow(GradesTableModelRow item){
		components.add(item);
	}

	public GradesTableModelRow removeRow(int row){
		GradesTableModelRow temp =  components.get(row);
		components.remove(row);
		fireTableDataChanged();
		return temp;
	}

	public void clearTable(){
		components.clear();
		fireTableDataChanged();
	}

	/**
	 * Returns the live list; changes made through it fire no table events.
	 */
	public List<GradesTableModelRow> getComponents(){
		return components;
	}
}
