package lorlaRex.results.optionalFeedback;

import lorlaRex.results.GradesEntry;
import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.FeedbackType;
import uk.ac.vellemex.users.nns.marking.GradeType;
import uk.ac.vellemex.users.nns.marking.ObjectFactory;
import uk.ac.vellemex.users.nns.marking.TaskType;

/**
 * Row Entry in Additional Feedback Table Model
 * @see AdditionalFeedbackEntryTableModel
 */
public class AdditionalFeedbackEntryTableModelRow  {
    private FeedbackType feedback = null;
    private GradesEntry gradesPanel;
    private boolean additional = false;
    private GradeType gradeItem = null;
    private boolean additionalChosen = false;
    private boolean taskFeedback = false;        // From Optional Task Feedback Table
    private boolean additionalTaskFeedback = false;        // Selected from elsewhere to by from Optional Task Feedback Table
    private boolean duplicate = false;
    //========================================================================
    public AdditionalFeedbackEntryTableModelRow(FeedbackType f,GradesEntry gp) {
        this.feedback = f;
        this.gradesPanel = gp;
    }
    //========================================================================
    public AdditionalFeedbackEntryTableModelRow(FeedbackType f,GradesEntry gp,GradeType gradeItem) {
        this.feedback = f;
        this.gradesPanel = gp;
        this.gradeItem = gradeItem;
        this.additional = true;
    }
    //========================================================================
    public void setTaskFeedback(boolean task, boolean additional) {
        this.taskFeedback = task;                   // From OptionalTaskFeedback
        this.additionalTaskFeedback = additional;   // Selected from elsewhere
    }
    //========================================================================
    public FeedbackType getFeedback() { return feedback; }
    //========================================================================
    public void setFeedback(FeedbackType v) { feedback = v; }
    //========================================================================
    public void setDuplicate(boolean state) { duplicate = state; }
    //========================================================================
    public boolean isDuplicate() { return duplicate; }
    //========================================================================
    public boolean getCheckbox() {
        // Order matters: additional rows always show unchecked, and the task flags are checked
        // before the per-student lookup, so a task row never looks at student ids.
        if ( additional ) return false;
        if ( additionalChosen ) return true;          // Force check checkbox
        // Task feedback selected from another assignment is never shown ticked, even if this
        // student is listed on it.
        if ( additionalTaskFeedback ) return false;   // Don't tick task feedback from different assignments
        if ( taskFeedback ) return true;              // Force check (or uncheck) checkbox for an OptionalTaskFeedback
        
        // Check the student id against the feedback's student ids and return true if referenced
        if ( gradesPanel.getStudent() == null ) return false;
        for( String name : feedback.getStudentId() ) {
            if ( name.equals(gradesPanel.getStudent().getId()) ) return true;
        }
        return false;
    }
    //========================================================================
    public boolean isAdditional() { return additional; }
    //========================================================================
    public boolean isTask() { return taskFeedback; }
    //========================================================================
    public boolean isTaskAdditional() { return additionalTaskFeedback; }
    
    //========================================================================
    /**
     * Set the checkbox for the feedback, the feedback could be anywhere so
     * if not a task feedback get the current grade and add the feedback to the student 
     * grade (or match the feedback to exiting feeback gradesets). 
     * @param value 
     */
    public void setCheckbox(Boolean value) {
        // Without a student id nothing changes, and the feedback window is not refreshed either.
        if ( gradesPanel.getStudent() == null || gradesPanel.getStudent().getId() == null ) return;
        
        /**
         * For a grade feedback check to see if the student is in the list
         * for this feedback and if not add it or remove it dependinon value
         */
        String studentId = null;                        // Student id from feedback (if it matches existing student)

        if ( !additional ) {
             // The loop keeps the last matching id. Add and remove then keep the student listed at
             // most once, so repeated ticks do not duplicate the id.
             for( String name : feedback.getStudentId() ) {
                if ( name.equals(gradesPanel.getStudent().getId()) ) studentId = name;
            }
            if ( value ) {          // Add student id to feedback
                if ( studentId == null ) feedback.getStudentId().add(gradesPanel.getStudent().getId());
            } else {                // Remove student id from feedback
                if ( studentId != null ) feedback.getStudentId().remove(studentId);
            }
        } else {
            // The copy carries only the text and the default-included flag. Student ids are left
            // off, and the row's own feedback object is not passed on.
            ObjectFactory of = new ObjectFactory();
            FeedbackType newfeedback = of.createFeedbackType();
            newfeedback.setDefaultIncluded(feedback.isDefaultIncluded());
            newfeedback.setFeedback(feedback.getFeedback());

            //  Returns:
            //      true if this is unique to a grade and can be added directly to student grade
            //      false if not unique to a grade
            //      null if no student
            //
            Boolean success = gradesPanel.addAdditionalFeedbackToGrade(newfeedback);
            // A null result means there is no student. In that case nothing is recorded and
            // additionalChosen stays false.
            if ( success != null ) {
                if ( !success ) {
                    // A duplicate text maps to more than one grade, so the grade cannot be picked
                    // from it and the user is asked to choose.
                    if ( duplicate ) {
                        Utils.messageDialog( "Please select the required grade first \n" +
                                             "(No grade is currently entered for this task, \n"  +
                                             "and cannot be deduced \nbecause the selected " +
                                             "feedback element is not unique to a grade.) \n", gradesPanel.getFeedbackWindow());
                    } else {
                        // There is no current grade.. so set it to this grade, assuming this grade corresponds to the feedback
                        if ( gradeItem != null ) {
                            // The row's grade is set first, so the student id below is recorded
                            // against this row's feedback under that grade.
                            gradesPanel.setGrade(gradeItem);
                            for( String name : feedback.getStudentId() ) {
                                 if ( name.equals(gradesPanel.getStudent().getId()) ) studentId = name;
                            }
                            if ( value ) {          // Add student id to feedback
                                if ( studentId == null ) feedback.getStudentId().add(gradesPanel.getStudent().getId());
                            } else {                // Remove student id from feedback
                                if ( studentId != null ) feedback.getStudentId().remove(studentId);
                            }
                        }
                    }
                } else if ( success ) { // Unique to another grade, so add the current student to the new feedback
                    System.out.println("FROM OTHER GRADE");
                    // The id is added after the call, to the same copy that was handed to
                    // addAdditionalFeedbackToGrade.
                    newfeedback.getStudentId().add(gradesPanel.getStudent().getId());
                }
                // This is set for both true and false results, as long as a student exists.
                additionalChosen = true;
            }
        }
        // The refresh runs for both normal and additional rows.
        gradesPanel.updateAdditionalFeedbackWindow();
    }

    //========================================================================
    public String getFeedbackText() {
        return feedback.getFeedback();
    }
    //========================================================================
    public boolean setFeedbackText(String text) {
        // If the text is unchanged, the task list is left alone and true is returned.
        if ( feedback.getFeedback().equals(text) ) { // No change
            return true;
        }
        TaskType task = gradesPanel.getSelectedTask();
        // Clearing the text deletes the item from the selected task's list. A false return tells
        // the caller the row is gone.
        if ( feedback.getStudentId().isEmpty() ) {
            if ( text.length() == 0 ) {
                task.getTaskFeedback().remove(feedback);
                return false;
            } else {
                feedback.setFeedback(text);
            }
        } else {      // Has students assigned
            // If the user declines the confirmation, the text is kept as it was and true is still
            // returned.
            if ( text.length() == 0 ) {
                if ( Utils.confirmDialog("Delete feedback item ?", "Students have already been assigned the feedback \n\"" +
                          feedback.getFeedback() + "\"\n"  +
                          "\nFeedback will removed for " + feedback.getStudentId().size() + " students" +
                          "\n\nAre you sure?",gradesPanel.getFeedbackWindow())) {
                    
                    task.getTaskFeedback().remove(feedback);
                    System.out.println("Remove entry");
                    return false;
                }
            } else {    // Apply for ALL students who have this feedback
                // One shared object holds the text, so the edit reaches every student id listed on
                // it.
                feedback.setFeedback(text);
            }
        }
        return true;
    }
}
