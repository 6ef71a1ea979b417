/*
 * Holds one module component together with the shared grade center data, the position of the grade
 * center column chosen for it, and whether its marks are to be exported, with a comment the
 * renderer shows when selected.
 */
package lorlaRex.gradecenter;

import java.util.Vector;

import uk.ac.vellemex.users.nns.marking.AssignmentType;

/**
* Represents one row in the table
* An assignment
*/
public class AssignmentMappingTableModelRow {
		private AssignmentType assignment;
		private GradecenterData gradecenter;
		private boolean selected;
		private String selectedComment="";
		/**
		 * Position in the grade center data's full column list; starts at 0, the first column,
		 * until the mapping is changed.
		 */
		private int gradecenteritemindex=0; // Index of the item for this module component
		
	public AssignmentMappingTableModelRow(AssignmentType assignment, GradecenterData gradecenter){
		this.assignment=assignment;
		this.selected=false;
		this.gradecenter=gradecenter;
	}
	
	public void updateModel(){
	}
	
	
	public int getGradeCenterColumnIndex (){
		return gradecenteritemindex;
	}
	
	public String getGradeCenterColumnName (){
		return gradecenter.getColumnName(gradecenteritemindex);
	}
	
	public void setGradeCenterColumnIndex (int v){
		gradecenteritemindex = v;
		updateModel();
	}
	
	public AssignmentType getAssignment(){
		return assignment;
	}
	public void setAssignment(AssignmentType a){
		this.assignment=a;
	}
		
	/**
	 * Returns the grade center data's own column list, shared by every row built on the same data.
	 */
	public Vector <GradecenterColumn> getcolumnData(){
		return gradecenter.getcolumnData();
	}
	public boolean getSelected(){
		return selected;
	}
	public String getSelectedComment(){
		return selectedComment;
	}
	
	public void setSelectedComment(String comment){
		selectedComment=comment;
	}

	public void setSelected(boolean sel){
		this.selected=sel;
	}

	
}
