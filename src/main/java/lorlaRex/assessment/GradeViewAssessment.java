/*
 * Edits one grade: its name, numeric mark, feedback text and a separate window of optional
 * feedback items. Field events from the property views (actions, focus loss and key releases) all
 * end in updateModel. That method copies the view values into the grade, handles renames of grades
 * that already have student results, and asks the parent list to redraw its names. updateView
 * works the other way: it loads a grade, or blanks every field for null. The optional feedback
 * window is created once here, shared through the LorlaRex object, and retitled and reloaded
 * whenever the shown grade changes.
 */
package lorlaRex.assessment;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

import jcomponents.MyJButton;

import lorlaRex.BigDecimalPropertyView;
import lorlaRex.LorlaRex;
import lorlaRex.ScrollableStringTextView;
import lorlaRex.StringPropertyView;
import lorlaRex.additionalFeedback.AdditionalFeedback;
import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.GradeType;

public class GradeViewAssessment extends JPanel implements ActionListener,FocusListener,KeyListener
{



  /**
   * The grade being edited, or null when the list has nothing selected; updateModel does nothing
   * while it is null.
   */
  private GradeType model;

  private StringPropertyView  grade;
  private BigDecimalPropertyView mark;
  private ScrollableStringTextView  feedback;
  private MyJButton additionalFeedbackButton;
  private AdditionalFeedback feedbackWindow;

  
  private String gradeLabelText="Grade: ";
  private String feedbackLabelText="Feedback: ";
  private String markLabelText="Mark: ";
  
  private String additionalFeedbackButtonTextOff="Show optional feedback";
  private String additionalFeedbackButtonTextOn ="Hide optional feedback";
  
  /**
   * Stays true from the start to the end of one updateModel run, so any second call that arrives
   * in that span returns at once.
   */
  private boolean updatingModel=false;
  
  
  GradeListViewerAssessment parent;
  private LorlaRex lorlaRex;

  public GradeViewAssessment(GradeListViewerAssessment parent, LorlaRex lorlaRex)
  {
    super();
    
    this.parent=parent;
    this.lorlaRex=lorlaRex;

    
    Utils utils=new Utils();
    Utils.debug(this, Color.darkGray);
    
    
        GridBagLayout layout=new GridBagLayout();

    setLayout(layout);

    GridBagConstraints constraints= new GridBagConstraints();

    

    additionalFeedbackButton= new MyJButton("");
    additionalFeedbackButton.addActionListener(this);
    utils.setButtonIcon(additionalFeedbackButton, Utils.simplisticaIconDir16+"comment.png");
    additionalFeedbackButton.setText(additionalFeedbackButtonTextOff );
    
    additionalFeedbackButton.setToolTipText(Utils.makeToolTip(
    		"Show/hide optional feedback window. Options may be created and\n" +
    		" selected as required during marking for each student given this grade.\n" +
    		"Optional feedback should be used to indicate the forseeable reasons why\n" +
    		"this grade may have been given.\n" +
    		"Options may be chosen from other grades if required during marking.\n" +
    		"\nStrategy: add all negative comments to weakest grade, positive comments to \n" +
    		"strongest grade, and select those required for other grades as marking\n" +
    		"progresses. This will then build up a set for each grade."));
   
    Utils.resetConstraints(constraints,0,2,GridBagConstraints.EAST);
    constraints.weightx=1.0;
    add(additionalFeedbackButton, constraints);


    grade= new StringPropertyView(gradeLabelText,"", this);
    grade.setToolTipText(Utils.makeToolTip("A brief qualitative grade name. \ne.g 'excellent', 'poor', 'no content found'."));
    Utils.resetConstraints(constraints,0,1,GridBagConstraints.WEST);
    constraints.weightx=1.0;
    constraints.fill=GridBagConstraints.HORIZONTAL;
    add(grade, constraints);


    mark= new BigDecimalPropertyView(markLabelText,new BigDecimal("0.0"), this);
    mark.setToolTipText(Utils.makeToolTip("Enter the numerical mark to be given when \n student obtains the associated grade.\nThe highest mark in a grade set will be 100%"));
    Utils.resetConstraints(constraints,0,0,GridBagConstraints.WEST);
    constraints.weightx=1.0;
    constraints.fill=GridBagConstraints.HORIZONTAL;
    add(mark, constraints);


    // The row count comes from the AssessmentTab.feedbackArea.Rows property, with 5 passed in as
    // the default.
    feedback= new ScrollableStringTextView(feedbackLabelText,"",Utils.getProperty("AssessmentTab.feedbackArea.Rows", 5) ,this );
    feedback.setToolTipText(Utils.makeToolTip("An explanation as to why this grade was given.\n" +
    		"Comments as to what would be required to \n" +
    		"improve the grade where appropriate.\n" +
    		"Optional feedback items can be used to identify\n" +
    		"specific areas for improvement."));
    feedback.setSpellChecking();
    Utils.resetConstraints(constraints,1,0,GridBagConstraints.NORTHWEST);

    constraints.weightx=1.0;constraints.weighty=1.0;constraints.gridwidth=3;

    constraints.fill=GridBagConstraints.BOTH;

    add(feedback, constraints);
    
    
    // The window is registered on the shared LorlaRex object so code outside this panel can reach
    // the same instance.
    feedbackWindow=new AdditionalFeedback(this,lorlaRex);
    feedbackWindow.setVisible(false);
    
    lorlaRex.AdditionalFeedbackWindowAssignment  = feedbackWindow;
    
    
  }

  public void updateView()
  {

    updateView(model);
  }

  /**
   * A null grade blanks the name, feedback, mark and optional feedback. In both cases the button
   * text is set from whether the window is currently showing.
   */
  public void updateView(GradeType model)
  {

       this.model=model;

    if(model != null)
    {
      grade.updateView(this.model.getGrade());
      feedback.updateView(this.model.getFeedback());
      mark.updateView(this.model.getMark());
      
      feedbackWindow.updateView(this.model.getOptionalFeedback());
      feedbackWindow.setTitle(AdditionalFeedback.windowTitleText+this.model.getGrade());
    }
    else
    {
      grade.updateView(null);
      feedback.updateView(null);
      
      feedbackWindow.updateView(null);
      
      mark.updateView(null);
    }
    
    if(feedbackWindow.isVisible())
      additionalFeedbackButton.setText(additionalFeedbackButtonTextOn);
    else
      additionalFeedbackButton.setText(additionalFeedbackButtonTextOff );

    validate();
  }

  public void updateModel()
  {
	  //update composite values in the model first
	  String name;
	  
	  if(model == null)
		  return;
	  
	  if(updatingModel) // guard against re-entrant calls
		  return;
	  
	  updatingModel=true;

    name=grade.getValue();
    
    // An empty name is refused: an error is shown and the stored name is kept.
    if(name.length()==0)
    {
    	Utils.MessagePanel.displayError("Grade name is empty string!<br>Reset to: "+model.getGrade());
    	name=model.getGrade();
   }
    else
    {
    	boolean keep=false;
    	
    	// Renaming a grade that is already used in student results asks first. Confirming renames
    	// the grade in the results too, and declining reverts to the old name, so 'good' edited to
    	// 'very good' stays 'good'.
    	if(!name.equals(model.getGrade())) //changing grade name
    	{
    		TaskViewerAssessment task=parent.getGUIParent();
        	if(task.hasStudentResults(model.getGrade()))
        	{
        		if(Utils.confirmDialog		
        				("Change grade ?","Student marks have already been assigned to the grade '"+model.getGrade()+"'" +
        		    				"\nUpdate students results to the grade name '"+name+"'"+"\n\nAre you sure?",this))
        			keep=true;
        		
        		if(keep)
        		{
        			task.modifyStudentResultsGrades(model.getGrade(),name);
        		}
        		else
        		{
        			name=model.getGrade();
        		}
        	}
        			
        	}
    	// The name is stored before the parent list is redrawn below, so the list shows the new
    	// name.
    	model.setGrade(name);
      }
    
       // now put all values back into the view
    grade.updateView(name);
    
    // Mark and feedback are written back without checks and echoed into their views, so the fields
    // show what was stored.
    BigDecimal markValue=mark.getValue();
    
    model.setMark(markValue);
    mark.updateView(markValue);
    
    name=feedback.getValue();
    model.setFeedback(name);
    feedback.updateView(name);

    // refresh the grade names in the parent list
    parent.updateView();
    
    // The optional feedback window is reloaded and retitled using the name as finally stored,
    // which may be the reverted one.
    feedbackWindow.updateView(model.getOptionalFeedback());
    feedbackWindow.setTitle(AdditionalFeedback.windowTitleText+model.getGrade());
    
    // The guard is cleared only here, after all the writes.
    updatingModel=false;
  }

  public void actionPerformed(ActionEvent evt)
  {
    // Only the button toggles the window, and it reloads the window only when a grade is shown.
    if(evt.getSource()==additionalFeedbackButton)
    {
    	feedbackWindow.setVisible(!feedbackWindow.isVisible());
    	
    	if(model != null)
    	{
    		feedbackWindow.updateView(model.getOptionalFeedback());
    		feedbackWindow.setTitle(AdditionalFeedback.windowTitleText+model.getGrade());
    	}
    }
    
    
    // Every action, including the button's, saves the current field values.
    updateModel();

  }


  public void focusGained(FocusEvent fevt)
  {
 }

  public void focusLost(FocusEvent fevt)
  {
      // Leaving a field saves its value.
      updateModel();
  }

  public void keyPressed(KeyEvent event)
    {
    }


 public void keyTyped(KeyEvent event){}
  public void keyReleased(KeyEvent event)
    {
     JFormattedTextField field;

    	 // Every key source is cast to JFormattedTextField, so this listener must be attached only
    	 // to such fields. Committing on each release updates the field's value while typing; text
    	 // that does not parse throws ParseException, which is ignored so the old value stays
    	 // until the input becomes valid.
    	 field=(JFormattedTextField) event.getSource();
    	 // for BigDecimal updates, need values updated when double typed e.g. 1.0
    	 try { field.commitEdit(); validate();}catch (ParseException e) {} // if value entered it is committed
    }

}
