/*
 * Shows a task's grades as a selectable list of names beside an editor for the selected grade, and
 * handles the list's add, delete, move and copy requests. The grade list is held by reference and
 * edited in place. The chosen grade index lives in the shared LorlaRex object, so the list, the
 * editor and other views agree on the selection. updateView(List) must run before any other list
 * operation, because model stays null until then. Edits made in the editor come back through
 * updateView() to refresh the displayed names.
 */
package lorlaRex.assessment;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import lorlaRex.LorlaRex;
import lorlaRex.ScrollSelectorList;
import lorlaRex.utils.ListListener;
import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.GradeType;
import uk.ac.vellemex.users.nns.marking.ObjectFactory;

public class GradeListViewerAssessment extends JPanel implements ListSelectionListener, ListListener
{

  /**
   * The task's grade list, held by reference, so adds, removals and swaps made here change the
   * task itself.
   */
  private List<GradeType> model;
  private ScrollSelectorList gradeSelector;
  private GradeViewAssessment grade;
  private GradeCopyWindow gradeCopyWindow;
  private String GradeLabelText="Grades";
  /**
   * When false, add requests only show a warning and create no grade.
   */
  public boolean enabled=true;
  private TaskViewerAssessment parent;
  private LorlaRex lorlaRex;

  public GradeListViewerAssessment(TaskViewerAssessment parent, LorlaRex lorlaRex)
  {
    super();
    Utils.debug(this, Color.BLUE);

    this.parent=parent;
    this.lorlaRex=lorlaRex;

    GridBagLayout layout=new GridBagLayout();

    setLayout(layout);

    GridBagConstraints constraints= new GridBagConstraints();	

    DefaultListModel<String> listmodel=new DefaultListModel<String>();

    // This panel is both the selection listener and the list listener, so clicks reach
    // valueChanged and the list's buttons reach add, delete, moveUp, moveDown and copy.
    gradeSelector=new ScrollSelectorList(Utils.htmlBody(Utils.html_bold(GradeLabelText)),listmodel, this, 
            Utils.getProperty("AssessmentTab.GradeList.Search", false));
    gradeSelector.addListListener(this);
    gradeSelector.setCopyMode(true);
    Utils.resetConstraints(constraints,0,0,GridBagConstraints.NORTHWEST);
    constraints.weighty=1.0;
    constraints.fill=GridBagConstraints.VERTICAL;
    constraints.insets=Utils.zeroInsets();
    add(gradeSelector, constraints);

    // The editor gets this panel as its parent so it can refresh the names and reach the task view
    // through getGUIParent.
    grade=new GradeViewAssessment(this, lorlaRex);
    Utils.resetConstraints(constraints,0,1,GridBagConstraints.NORTHWEST);
    constraints.weightx=1.0;
    constraints.fill=GridBagConstraints.BOTH;
    constraints.insets=Utils.zeroInsets();
    add(grade, constraints);

    gradeCopyWindow=new GradeCopyWindow();
    gradeCopyWindow.setVisible(false);

  }

  public void makeNewItem()
  {
    // Appends a grade named 'New Grade' with mark 0 and empty feedback. It stores the new index
    // before redrawing so the editor opens on the new grade; with two grades already present, the
    // new one becomes index 2.
    ObjectFactory factory =new ObjectFactory();
    GradeType item=factory.createGradeType();
    item.setGrade("New Grade");
    item.setFeedback("");

    item.setMark(new BigDecimal("0"));
    
    model.add(item);

    lorlaRex.setCurrentSelectedGradeIndex(model.size()-1);

    updateView(model);
  }

  public void updateView(List<GradeType> item)
  {
    int selected;

    this.model=item;
    
    selected=lorlaRex.getCurrentSelectedGradeIndex();

    Vector<String> listmodel= new Vector<String>();

    for(GradeType grade : model)
    {
       listmodel.addElement(grade.getGrade());
    }

    listmodel.trimToSize();

    gradeSelector.updateView(listmodel,selected);

    // A negative stored index with a non-empty list falls back to the first grade, so -1 becomes
    // 0, and the selector is moved to match.
    if(selected < 0 && item.size() > 0)
    {
      selected=0;
      lorlaRex.setCurrentSelectedGradeIndex(selected);
      gradeSelector.setSelectedIndex(selected);
    }

    // An index past the end, such as 4 in a three-grade list, clears the editor with null.
    if(selected < item.size() && selected >= 0)
    {
      this.grade.updateView(item.get(selected));
    }
    else
    {
      this.grade.updateView(null);
    }

    gradeSelector.validate();
    gradeCopyWindow.validate();
  }

/**
 * Refreshes only the displayed names and leaves the editor's grade as it is; it reuses the list
 * given to updateView(List).
 */
public void updateView()
  {
    Vector<String> listmodel= new Vector<String>();

    for(GradeType grade : model)
    {
       listmodel.addElement(grade.getGrade());
    }

    listmodel.trimToSize();

    gradeSelector.updateView(listmodel,lorlaRex.getCurrentSelectedGradeIndex());
    
    validate();
  }

  public void updateModel()
  {
    grade.updateModel();
  }

	@Override
  public void valueChanged(ListSelectionEvent evt)
  {
    // Skips events while the selection is still changing, and skips them when nothing is selected
    // (index -1).
    if(!evt.getValueIsAdjusting() && gradeSelector.getSelectedIndex() >= 0)
    {
    	GradeType item = model.get(gradeSelector.getSelectedIndex());

      lorlaRex.setCurrentSelectedGradeIndex(gradeSelector.getSelectedIndex());
      
      if(grade != null)
        grade.updateView(item);
    }
  }

	public TaskViewerAssessment getGUIParent() {
		return parent;
	}

	@Override
	public void add(int selectedPosition) {
		    if(enabled)
		    	makeNewItem();
		    else
		     	Utils.MessagePanel.displayWarning("Please create a task first!");
	}
	
	@Override
	public void delete(int selectedPosition) {
		if(Utils.confirmDialog("Delete Grade","About to permanently delete grade:\n\n'"+model.get(selectedPosition).getGrade()+"'"+"\n\nAre you sure?",this))
		{
			// A grade already used in student results needs a second confirmation. Declining
			// returns with nothing removed; accepting strips that grade from the results first.
			if(parent.hasStudentResults(model.get(selectedPosition).getGrade()))
				if(!Utils.confirmDialog("REALLY Delete grade ?","Student marks have already been assigned to the grade '"+model.get(selectedPosition).getGrade()+"'" +
						"\nRemark of task will be required for some students if grade is removed ! "+"\n\nAre you sure?",this))
					return;
				else {
					parent.removeStudentResultsGrades(model.get(selectedPosition).getGrade());
				}

		      model.remove(selectedPosition);

		      // An emptied list needs the full redraw so the editor is cleared with null.
		      if(model.isEmpty())
		        updateView(model);

		      // The selection moves to the previous position, so deleting index 2 selects 1.
		      gradeSelector.setSelectedIndex(selectedPosition-1);
		      lorlaRex.setCurrentSelectedGradeIndex(selectedPosition-1);
		      updateView();
		    }

	}

	@Override
	public void moveDown(int selectedPosition) {
		 // Swaps the grade with the next one, and the last grade stays put. Names are redrawn
		 // before selecting so the index points at the moved grade; moving index 1 down selects 2.
		 if(selectedPosition < model.size()-1)
		    {
		      GradeType temp =model.get(selectedPosition);

		      model.set( selectedPosition,  model.get( (selectedPosition+1)));

		      model.set((selectedPosition+1),temp);

		      updateView();

		      gradeSelector.setSelectedIndex(selectedPosition+1);

		      lorlaRex.setCurrentSelectedGradeIndex(selectedPosition+1);
		    }
		
	}

	@Override
	public void moveUp(int selectedPosition) {
		// Mirrors moveDown: the first grade stays put, and any other grade swaps with the one
		// above while the selection follows it.
		if(selectedPosition > 0)
	    {
	      GradeType temp =model.get(selectedPosition);

	      model.set( selectedPosition,  model.get( (selectedPosition-1)));

	      model.set((selectedPosition-1),temp);

	      updateView();

	      gradeSelector.setSelectedIndex(selectedPosition-1);

	      lorlaRex.setCurrentSelectedGradeIndex(selectedPosition-1);

	    }
	}

	@Override
	public void copy(int selectedPosition) 
	{
		// Loads the copy window from the data model reached through the task view's parent, then
		// shows the window.
		gradeCopyWindow.updateView(parent.getParent().getDataModel(), parent.getParent(), 0);
		gradeCopyWindow.setVisible(true);
	}
}
