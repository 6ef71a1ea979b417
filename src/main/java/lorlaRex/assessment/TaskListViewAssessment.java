/*
 * Shows the assessment's tasks as a selectable list of names, with an editor for the selected task
 * and that task's grade list placed alongside. The selected task index lives in the shared
 * LorlaRex object. Structural changes such as adding, deleting or moving a task set refreshAll and
 * call updateAllViews so every view reloads from that index. updateView(List) stores the task list
 * by reference and must run before the other operations use model. Delete checks for recorded
 * student results through the task editor before removing a task.
 */
package lorlaRex.assessment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jcomponents.MyJSeparator;

import lorlaRex.LorlaRex;
import lorlaRex.ScrollSelectorList;
import lorlaRex.utils.ListListener;
import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.ObjectFactory;
import uk.ac.vellemex.users.nns.marking.TaskType;

public class TaskListViewAssessment extends JPanel implements ListSelectionListener, ListListener
{

  /**
   * Held by reference, so additions, removals and swaps made here change the assessment's own task
   * list.
   */
  private List<TaskType> model; // list of tasks
  private ScrollSelectorList taskSelector;
  private TaskViewerAssessment task;
  private String taskLabelText="Tasks";
  /**
   * When false, add requests only show a warning.
   */
  public boolean enabled=true;
  LorlaRex lorlaRex;

  public TaskListViewAssessment(LorlaRex lorlaRex)
  {
    super();
    this.lorlaRex=lorlaRex;

    Utils.debug(this, Color.BLUE);
   
    setBorder(Utils.myBorder());

    GridBagLayout layout=new GridBagLayout();

    setLayout(layout);

    GridBagConstraints constraints= new GridBagConstraints();
    DefaultListModel<String> listmodel=new DefaultListModel<String>();

    taskSelector=new ScrollSelectorList(Utils.htmlBody(Utils.html_bold(taskLabelText)),listmodel, this, Utils.getProperty("AssessmentTab.TasksList.Search", false));
    taskSelector.addListListener(this);
    Utils.resetConstraints(constraints,0,0,GridBagConstraints.NORTHWEST);
    constraints.weightx=1.0; constraints.weighty=1.0;
    constraints.fill=GridBagConstraints.VERTICAL;
    constraints.gridheight=3;
    add(taskSelector, constraints);

    MyJSeparator sep=new MyJSeparator(SwingConstants.VERTICAL);

    Utils.resetConstraints(constraints,2,1,GridBagConstraints.NORTHWEST);

    	constraints.weighty=1.0;
    constraints.fill=GridBagConstraints.VERTICAL;
    constraints.gridheight=3;
    constraints.insets=Utils.zeroInsets();
   
    add(sep, constraints);

    Utils.resetConstraints(constraints,0,2,GridBagConstraints.NORTHWEST);
    constraints.weightx=1.0;
    constraints.fill=GridBagConstraints.BOTH;
    constraints.insets=Utils.zeroInsets();


    task= new TaskViewerAssessment(this,lorlaRex);
    
    add(task, constraints);
    
    MyJSeparator horizontalSeparator=new MyJSeparator(SwingConstants.HORIZONTAL);
    Utils.resetConstraints(constraints,1,2,GridBagConstraints.NORTHWEST);
    constraints.weightx=1.0;
    constraints.fill=GridBagConstraints.BOTH;
    constraints.insets=Utils.zeroInsets();
   
    add(horizontalSeparator, constraints);
    
    // The vertical separator's width is set to the horizontal separator's preferred height, so
    // both lines draw with the same thickness. Its own preferred height of 0 leaves its length to
    // the layout.
    sep.setPreferredSize(new Dimension(horizontalSeparator.getPreferredSize().height,0));
    
    	    Utils.resetConstraints(constraints,2,2,GridBagConstraints.NORTHWEST);
    constraints.weightx=1.0;
    constraints.fill=GridBagConstraints.BOTH;

    // The grade list belongs to the task editor but is laid out in this panel.
    add(task.getGradeTypeListViewController(), constraints);
    
  }

  public void makeNewItem()
  {
    ObjectFactory factory	=new ObjectFactory();

    // A new task starts named 'New Task' with an empty description, a percentage of 0 and an empty
    // Marks container. It is appended, selected by index and loaded through a full refresh of all
    // views.
    TaskType item=factory.createTaskType();
    item.setDescription("");
    item.setName("New Task");
    item.setPercentage( new BigDecimal("0"));
    
    TaskType.Marks marks=factory.createTaskTypeMarks();
    item.setMarks(marks);
    
    model.add(item);

    lorlaRex.setCurrentSelectedTaskIndex(model.size()-1);
    lorlaRex.refreshAll=true;
    lorlaRex.updateAllViews();
  }

  public void updateView(List<TaskType> item)
  {
    int selected;

    this.model=item;
   
    selected=lorlaRex.getCurrentSelectedTaskIndex();

    Vector<String> listmodel= new Vector<String>();


    for(TaskType task : model)
    {
       listmodel.addElement(task.getName());
    }

    listmodel.trimToSize();

    taskSelector.updateView(listmodel,selected);

    // Uses the same fallback as the grade list: -1 with tasks present selects task 0, and an index
    // past the end shows no task.
    if(selected < 0 && item.size() > 0)
    {
      selected=0;
      lorlaRex.setCurrentSelectedTaskIndex(selected);
      taskSelector.setSelectedIndex(selected);
    }
    
    if(selected < item.size() && selected >= 0)
    {
      this.task.updateView(item.get(selected));
    }
    else
    {
      this.task.updateView(null);
    }

    taskSelector.validate();
    validate();
  }
 
  /**
   * Redraws only the names, using the stored selection, and needs model to be set already.
   */
  public void updateView()
  {
    Vector<String> listmodel= new Vector<String>();

	    for(TaskType task : model)
	    {
	       listmodel.addElement(task.getName());
	    }

    listmodel.trimToSize();

    taskSelector.updateView(listmodel,lorlaRex.getCurrentSelectedTaskIndex());
    
    validate();
  }
  
  /**
   * Returns the live list itself, so callers edit the same tasks this view shows.
   */
  public List<TaskType> getDataModel()
  {
	  return model;
  }

  public void updateModel()
  {
    task.updateModel();
  }

  
  //ListSelectionListener
  public void valueChanged(ListSelectionEvent evt)
  {
    // Ignores adjusting events and the no-selection index -1.
    if(!evt.getValueIsAdjusting() && taskSelector.getSelectedIndex() >= 0)
    {
      TaskType item = model.get(taskSelector.getSelectedIndex());

      lorlaRex.setCurrentSelectedTaskIndex(taskSelector.getSelectedIndex());
      if(task != null)
        task.updateView(item);
    }
  }
  
  /**
   * Reads the selector's current index, so a task must be selected. Returns true when that task's
   * results list has any entry.
   */
  public boolean hasStudentResults() {
	  TaskType t=model.get(taskSelector.getSelectedIndex());
	  
	  return !t.getResults().isEmpty();
	}

	@Override
	public void add(int selectedPosition) {
		    if(enabled)
		    	makeNewItem();
		    else
		     	Utils.MessagePanel.displayWarning("Please create an assessment first!");
	}
	
	@Override
	public void delete(int selectedPosition) {
		if(Utils.confirmDialog("Delete Task","About to permanently delete task:\n\n'"+model.get(selectedPosition).getName()+"'"+"\n\nAre you sure?",this))
		{
			// The check goes through the task editor, and declining the second dialog leaves the
			// task in place.
			if(task.hasStudentResults())
				if(!Utils.confirmDialog("REALLY Delete task ?","Student marks have already been assigned to the task '"+model.get(selectedPosition).getName()+"'" +
						"\nMarks for task will be lost when task is removed ! "+"\n\nAre you sure?",this))
					return;
		      model.remove(selectedPosition);

		      if(model.isEmpty())
		        updateView(model);

		      // Before the full refresh, the selection moves to the previous task and to the first
		      // grade, so deleting task 3 selects task 2 with grade 0.
		      lorlaRex.setCurrentSelectedTaskIndex(selectedPosition-1);
		      lorlaRex.setCurrentSelectedGradeIndex(0);
		      lorlaRex.refreshAll=true;
		      lorlaRex.updateAllViews();

		      taskSelector.setSelectedIndex(selectedPosition-1);

		      updateView();
		    }
		
		
	}
	
	@Override
	public void moveDown(int selectedPosition) {
		// Swaps the task with the next one unless it is last. Names are redrawn before the
		// selection follows the moved task, and then all views reload so the editor and grade list
		// match.
		if(selectedPosition < model.size()-1)
		    {
		      TaskType temp =model.get(selectedPosition);

		      model.set( selectedPosition,  model.get( (selectedPosition+1)));

		      model.set((selectedPosition+1),temp);

		      updateView();

		      taskSelector.setSelectedIndex(selectedPosition+1);

		      lorlaRex.setCurrentSelectedTaskIndex(selectedPosition+1);
		      lorlaRex.refreshAll=true;
		      lorlaRex.updateAllViews();
		    }	
	}
	
	@Override
	public void moveUp(int selectedPosition) {
		// Mirrors moveDown for the task above; the first task stays put.
		if(selectedPosition > 0)
	    {
	      TaskType temp =model.get(selectedPosition);

	      model.set( selectedPosition,  model.get( (selectedPosition-1)));

	      model.set((selectedPosition-1),temp);

	      updateView();

	      taskSelector.setSelectedIndex(selectedPosition-1);

	      lorlaRex.setCurrentSelectedTaskIndex(selectedPosition-1);
	      lorlaRex.refreshAll=true;
	      lorlaRex.updateAllViews();

	    }	
	}
	
	/**
	 * Reads the shared index rather than the selector, so it reflects whatever LorlaRex last
	 * stored.
	 */
	public int getSelectedTaskIndex() {
		
		return lorlaRex.getCurrentSelectedTaskIndex();
	}
	
	@Override
	public void copy(int selectedPosition) {
	}
}
