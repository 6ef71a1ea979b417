/*
 * Holds one student's entry for one task and writes edits straight back into the task's result
 * list. A task with a maximum mark is marked by number; otherwise it is marked by picking one of
 * its grade items. The constructor reads the student's existing result into either the mark or the
 * grade, and setMark or setGrade store the new value and call updateModel at once. The task's
 * results are shared state: each call looks up the student's result by ID, creates it on the first
 * write, and removes it when a grade is cleared.
 */
package lorlaRex.results;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.FeedbackType;
import uk.ac.vellemex.users.nns.marking.GradeType;
import uk.ac.vellemex.users.nns.marking.ObjectFactory;
import uk.ac.vellemex.users.nns.marking.ResultType;
import uk.ac.vellemex.users.nns.marking.StudentType;
import uk.ac.vellemex.users.nns.marking.TaskType;

public class GradesTableModelRow
{
    /**
     * The task whose results list this row reads and edits; whether it has a maximum mark decides
     * which mode the row works in.
     */
    private TaskType task;
    /**
     * The code of grade will be the reference for outcomes in this
     * column, i.e., extract the grade item for this task which has
     * the same code as this recorded
     */
    private List<GradeType> grades;
    /**
     * The grade associated with the student
     */
    private GradeType grade = null;
    /**
     * Numeric mark in mark mode, where null means nothing has been entered; the constructor sets
     * it to null in grade mode.
     */
    private BigDecimal mark = null;
    StudentType model_student;
    /**
     * Parent component for the warning dialogs raised by updateModel.
     */
    Component guiComponent;
    /**
     * Whether we've given the opt out marks warning
     * related to rubrick for the student
     */
    Boolean rubricWarningGiven = false;
    
    public GradesTableModelRow(TaskType task, StudentType student, Component component)
    {
        this.task = task;
        this.model_student = student;
        this.guiComponent = component;
        // Existing result for this student, or null if none has been recorded yet.
        ResultType r = hasStudentData(model_student);
        if (task.getMarks().getMaximumMark() != null)
        {
            if (r == null) 
            {
                // no results entered, so no mark
                mark = null;
            }
            else
            {
                mark = r.getMarks().getMark();
            }
            // Mark mode has no grade options, so getGradeOptions returns null.
            grades = null;
        }
        else
        {
            grades = task.getMarks().getGradeItem();
            if (r != null)
            {
                // Grade items are matched by their code; with duplicate codes the last matching
                // item wins because the loop does not stop early.
                for (GradeType g: grades)
                {
                    if (g.getGrade().equals(r.getMarks().getGrade()))
                    {
                        grade = g;
                    }
                }
            }
            else
            {
                if (grades.size() > 0)
                {
                    grade = null;
                }
            }
            mark = null;
        }
    }

    /**
     * Linear scan by student ID that returns the first matching result, so a later duplicate entry
     * for the same ID is never seen.
     */
    private ResultType hasStudentData(StudentType student)
    {
        for (ResultType r: task.getResults())
        {
            if (student.getId().equals(r.getStudentId()))
            {
                return r;
            }
        }
        return null;
    }
    
    private void removeStudentData(StudentType model_student)
    {
        ResultType r = hasStudentData(model_student);
        if (r != null)
        {
            task.getResults().remove(r);
        }
    }
    
    /**
     * Counts how many times this student's ID appears in the optional feedback of the awarded
     * grade plus the task-wide feedback. An ID listed twice in one item counts twice, and with no
     * grade only the task feedback is counted.
     */
    public int countAdditionalFeedbackUsed()
    {
        int count = 0;
        
        GradeType g = hasGrade();
        if (g != null)
        {
            for (FeedbackType f: g.getOptionalFeedback())
            {
                for (String id: f.getStudentId())
                {
                    if (id.equals(model_student.getId()))
                    {
                        count++;
                    }
                }
            }
        }
        
        // also check for special feedback
        for (FeedbackType f: task.getTaskFeedback())
        {
            for (String id: f.getStudentId())
            {
                if (id.equals(model_student.getId()))
                {
                    count++;
                }
            }
        }
        
        return count;
    }

    /**
     * Finds the awarded grade item from the stored result rather than from the grade field, so it
     * reflects what updateModel last wrote. Returns null if there is no result or its grade code
     * matches no item.
     */
    private GradeType hasGrade()
    {
        String grade = null;
        // find the grade for this student's task
        for (ResultType result : task.getResults())
        {
            if (model_student.getId().equals(result.getStudentId()))
            {
                grade = result.getMarks().getGrade();
                
                // find the grade object the student has been awarded for it
                for (GradeType gradeItem : task.getMarks().getGradeItem())
                {
                    if (gradeItem.getGrade().equals(grade))
                    {
                        return gradeItem;
                    }
                }
            }
        }
        
        return null;
    }

    public void updateModel()
    {
        // A row without a student has nothing to write.
        if (model_student == null) return;
        
        ResultType r = hasStudentData(model_student);
        ObjectFactory factory = new ObjectFactory();
        
        // On the first write for this student, a result is created with an empty marks object so
        // the setters below have somewhere to write.
        if (r == null)
        {
            // create new
            r = factory.createResultType();
            task.getResults().add(r);
            r.setStudentId(model_student.getId());
            ResultType.Marks rm = factory.createResultTypeMarks();
            r.setMarks(rm);
        }
        
        if (task.getMarks().getMaximumMark() != null)
        {
            // check how it was entered
            if (mark != null)
            {
                // Accepts marks from minus to plus the maximum, inclusive. For example, with
                // maximum 10 an entry of 12 shows the message and clears the mark, while -3 is
                // stored and triggers the negative warning below.
                if (!(mark.doubleValue() <= task.getMarks().getMaximumMark().doubleValue()
                    && mark.doubleValue() >= -task.getMarks().getMaximumMark().doubleValue()))
                {
                    Utils.messageDialog(
                            "Mark entered ("+mark
                            +") is not in the range allowed by the marking scheme " 
                            +"(maximum "+task.getMarks().getMaximumMark()+") "
                            + "\n\nMark will be completely removed.", 
                            guiComponent);
                    mark = null;
                    r.getMarks().setMark(mark);
                }
                else
                {
                    r.getMarks().setMark(mark);
                    
                    // give complaint for negative marks
                    if (
                       !rubricWarningGiven
                       && mark.doubleValue() < 0 
                       && mark.doubleValue() >= -task.getMarks().getMaximumMark().doubleValue()
                    )
                    {
                        // Negative marks inside the range are kept but flagged; the flag makes
                        // this warning appear only once for this row.
                        Utils.messageDialog(
                                "Mark entered ("+mark.doubleValue()+") "
                                +"will be taken as violating the rubrick "
                                + "and will be ignored in calculations",
                                guiComponent);
                        rubricWarningGiven = true;
                    }
                }
                // A numeric mark replaces any grade code stored earlier.
                r.getMarks().setGrade(null);
            }
            else
            {
                // the mark was cleared
                r.getMarks().setMark(null);
            }
        }
        else
        {
            // this is explicitly a grade entry
            if (grade != null)
            {
                r.getMarks().setGrade(grade.getGrade());
            }
            else
            {
                // Clearing the grade deletes the student's whole result from the task instead of
                // leaving an empty one.
                removeStudentData(model_student);
            }
            r.getMarks().setMark(null);
        }
    }
    
    /**
     * True when the task has no maximum mark, meaning it is graded by items.
     */
    public boolean isGrade()
    {
        if (task.getMarks().getMaximumMark() == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public GradeType getGrade()
    {
        return grade;
    }
    public void setGrade(GradeType value)
    {
        grade = value;
        // Each setter writes through, so the shared task results change immediately.
        updateModel();
    }
    public BigDecimal getMark()
    {
        return mark;
    }
    public void setMark(BigDecimal value)
    {
        this.mark = value;
        updateModel();
    }
    public TaskType getTask()
    {
        return task;
    }
    public void setTask(TaskType task)
    {
        // Only swaps the reference; mark, grade and grade options keep the values read from the
        // previous task.
        this.task = task;
    }
    public List<GradeType> getGradeOptions()
    {
        return grades;
    }
}
