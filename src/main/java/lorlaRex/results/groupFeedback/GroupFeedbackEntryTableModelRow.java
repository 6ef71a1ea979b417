package lorlaRex.results.groupFeedback;

import java.util.Objects;

import lorlaRex.results.GradesEntry;
import lorlaRex.utils.Utils;

import uk.ac.vellemex.users.nns.marking.AssignmentType;
import uk.ac.vellemex.users.nns.marking.FeedbackType;
import uk.ac.vellemex.users.nns.marking.GradeType;
import uk.ac.vellemex.users.nns.marking.IndividualFeedbackType;
import uk.ac.vellemex.users.nns.marking.ObjectFactory;
import uk.ac.vellemex.users.nns.marking.ResultType;
import uk.ac.vellemex.users.nns.marking.StudentType;
import uk.ac.vellemex.users.nns.marking.TaskType;

/**
 * instances of the class represents a row in a table model,
 * holding the selection state for copying to a group and
 * the student linked to the row.
 * It is responsible for copying values as it knows sufficent data
 * to find both the student copied from and the local student.
 * It is used to hold a list for displaying each student and the edit state
 */
public class GroupFeedbackEntryTableModelRow
	{
	//
	
	/**
	 * Class fields
	 */
	
	/** the student to which row is assotiated  */
	private StudentType student = null;

	/** a grades panel representatin which handles the model data is also provided this provides the following additional data: 
	 * -a link to the model here we need to interact with <br>
	 * -the studentfrom whom we copy 
	 * */
	private GradesEntry gradesPanel;
	
	/** track selection */
	private boolean selected = false;
	
	/** the risk of overwriting information */
	private Boolean safeToCopy = null;

	//
	/**
	 * Constructor fields
	 */
		
	/**
	 * createa a new table model row to store model data
	 * @param student the student linked to this row
	 * @param gradesPanel the parent used to request information for page refreshes and user previews
	 */
	public GroupFeedbackEntryTableModelRow(StudentType student, GradesEntry gradesPanel)
		{
		this.student = student;
		this.gradesPanel = gradesPanel;	
		
		// compare details with current student and check if matching at outset
		selected = checkInGroup();	
		
		// not yet known whether copying is safe
		safeToCopy = null;
		}

	//
	/**
	 * Instance method
	 */

	/**
	 * get the state of this checkbox row
	 */
	public boolean getCheckbox()
		{
		if (selected)
			{
			return true;
			}
		else
			{
			return false;
			}
		}
	
	/**
	 * set the state of the current checkbox row
	 */
	public void setCheckbox(Boolean value)
		{
		// don't allow changes if it's the default ("no student set") student
		if (this.gradesPanel.getStudent().getId() == null)
			{
			// The copy-from student has no id, so there is nothing to copy from or compare
			// against, and the checkbox stays as it is.
			return;
			}
		// whyNotInGroup is called here only for its side effect of setting safeToCopy; the HTML
		// text it returns is discarded. The result is then cached until clearStudent resets it to
		// null.
		if (safeToCopy == null)
			{
			// work out whether copying would overwrite data
			whyNotInGroup();
			}
		// value is unboxed here, so a null Boolean throws NullPointerException. Callers must pass
		// true or false.
		if (value)
			{			
			// if were to copy ask the user and give reasons
			if (!safeToCopy)
				{						
				// confirm that you really want to do this
				boolean result = Utils.confirmDialog(
						// title
						"Copy student results for "+gradesPanel.getAssignment().getName(), 
						// message
						"Making "+student.getName()+ " part of this group will overwrite existing marks.\n" +
						"Refer to main window message panel for details in red.\n" +
						"This is non-reversible. Are you sure? ",
						this.gradesPanel);
				
				// didn't want to loose the data
				if (!result)
					{
					return;
					}
				}
			// The copy runs only after the user confirms, or when no conflict was found. selected
			// is updated only after the data has changed, so a declined dialog leaves the checkbox
			// as it was.
			copyStudent();
			selected = value;
			}
		else
			{
			// confirm that you really want to do this
			boolean result = Utils.confirmDialog(
					// title
					"Remove results for "+gradesPanel.getAssignment().getName(), 
					// message
					"About to remove all marks and feedback for "+student.getName()+ "\n" +
					"This is non-reversible. Are you sure? ",
					this.gradesPanel);
			
			// didn't want to loose the data
			if (!result)
				{
				return;
				}
			clearStudent();
			selected = value;
			}
		}
	
	/**
	 * compares data between a given student and the one linked
	 * to the row.<br>
	 * 
	 * @return true they contain identical data
	 */
	private boolean checkInGroup()
		{
		// student for which to copy 
		StudentType copyFromStudent = gradesPanel.getStudent();
		
		// get assignment
		AssignmentType assignment = gradesPanel.getAssignment();
	
		// With no assignment the row is reported as not in the group, so the checkbox starts
		// unchecked.
		if (assignment != null)
			{
			// individual type
			IndividualFeedbackType iftstudent = null;
			IndividualFeedbackType iftcopystudent = null;

			// When several entries share one student id, the last one in the list is the one kept.
			// Every entry's student id must be non-null, because equals is called on it.
			for (IndividualFeedbackType ift : gradesPanel.getAssignment().getResults())
			{
			ift.getStudentId();
			ift.getIndividualFeedback();
			ift.isNonSubmission();
			// if there's a result for the copy from student
			if (ift.getStudentId().equals(copyFromStudent.getId()))
				{
				// hold for later
				iftcopystudent = ift;
				}
			if (ift.getStudentId().equals(student.getId()))
				{
				// hold for later
				iftstudent = ift;
				}
			}

			// easiest case
			if ((iftstudent != null) & (iftcopystudent != null))
				{
				// if they are non identical reasons
				if (!iftstudent.getIndividualFeedback().equals(iftcopystudent.getIndividualFeedback()))
					{
					// exists in both but not equal
					return false;
					}
				
				// reason for co-pying
				if (iftcopystudent.isNonSubmission() != iftstudent.isNonSubmission())
					{
					return false;
					}

				}
			else if ((iftstudent == null) & (iftcopystudent == null))
				{
				// both null so we can ignore
				}
			else
				{
				// else not identicle
				return false;
				}
				
			// TODO check taskName etc.

			// for no can only do it via points to student IDs and not students
			for (TaskType task : gradesPanel.getAssignment().getTasks().getTaskItem())
				{
				// now diff lists
				for (GradeType grade: task.getMarks().getGradeItem())
					{			
					// Group membership for optional feedback means appearing on exactly the same
					// feedback items as the copy-from student. Ids are shared, not the feedback
					// objects.
					for (FeedbackType f : grade.getOptionalFeedback())
						{
						boolean foundstudent = false;
						boolean foundcopystudent = false;

						// true if we find a match
						for (String id : f.getStudentId())
							{
							// for the copy from student
							if (id.equals(copyFromStudent.getId()))
								{
								foundcopystudent = true;
								}
							if (id.equals(student.getId()))
								{
								foundstudent = true;
								}
							}
						
						// diff results
						if (foundstudent != foundcopystudent)
							{
							// different results !
							return false;
							}
						} // for
					}	

				// easy given the adapter
				ResultType foundstudent = null;
				ResultType foundcopystudent = null;
				for (ResultType res : task.getResults())
					{
					res.getFlag();
					
					if (res.getStudentId().equals(copyFromStudent.getId()))
						{
						foundcopystudent = res;
						}
					if (res.getStudentId().equals(student.getId()))
						{
						foundstudent = res;
						}
					}
				// check mark or grade
				if (foundcopystudent != null & foundstudent != null)
					{
					// A null mark on the copy-from side is not compared. A mark held only by this
					// student therefore does not make the row differ.
					if (foundcopystudent.getMarks().getMark() != null)
						{
						if (!foundcopystudent.getMarks().getMark().equals(foundstudent.getMarks().getMark()))
							{
							// existance of a mark
							return false;
							}
						}
					if (foundcopystudent.getMarks().getGrade() != null)
						{
						if (!foundcopystudent.getMarks().getGrade().equals(foundstudent.getMarks().getGrade()))
							{
							// existance of marks
							return false;
							}
						}
					// Flags must both be null or be equal. One null and one set counts as a
					// difference.
					if (foundstudent.getFlag() != null & foundcopystudent.getFlag() != null)
						{
						if (!foundstudent.getFlag().equals(foundcopystudent.getFlag()))
							{
							// flag
							return false;
							}
						}
					else
						{
						// one or the other
						if (foundstudent.getFlag() != null | foundcopystudent.getFlag() != null)
							{
							// flag
							return false;
							}
						}
					}
				else if (foundcopystudent == null & foundstudent != null 
						| foundcopystudent != null & foundstudent == null)
					{
					 return false;
					}
				
				for(FeedbackType feedback : task.getTaskFeedback())
					{
					Boolean foundstudentfeedback = false;
					Boolean foundcopystudentfeedback = false;

					// for each student id ...
					for(String studentid : feedback.getStudentId())
						{
							if (studentid.equals(copyFromStudent.getId()))	
							{
							foundcopystudentfeedback = true;
							}
						
							if (studentid.equals(student.getId()))
							{
							foundstudentfeedback = true;
							}
						}
					// got a change ...
					if (foundstudentfeedback != foundcopystudentfeedback)
						{
						return false;
						}
					}	
				} // task
			
			// all matches
			return true;
			}
		
		// no assignment
		return false;
		}	

	/**
	 * Generate a string hardcoded to be html <p> and <br> .<br>
	 * This explains from a student's point of view if and what 
	 * can be copied safely.
	 */
	public String whyNotInGroup()
		{
		// The colour name is read from the property "CopyGradesMessageProblemsColour", falling
		// back to "RED". It marks every item that would be overwritten.
		String highlight = Utils.getProperty("CopyGradesMessageProblemsColour", "RED");
		// message string
		StringBuffer sb = new StringBuffer();
		
		// flag as safe to copy
		safeToCopy = true;
		
		// student for which to copy 
		StudentType copyFromStudent = gradesPanel.getStudent();
		
		// get assignment
		AssignmentType assignment = gradesPanel.getAssignment();
	
		if (assignment != null)
			{
			// individual type
			IndividualFeedbackType iftstudent = null;
			IndividualFeedbackType iftcopystudent = null;

			for (IndividualFeedbackType ift : gradesPanel.getAssignment().getResults())
			{
			ift.getStudentId();
			ift.getIndividualFeedback();
			ift.isNonSubmission();
			// if there's a result for the copy from student
			if (ift.getStudentId().equals(copyFromStudent.getId()))
				{
				// hold for later
				iftcopystudent = ift;
				}
			if (ift.getStudentId().equals(student.getId()))
				{
				// hold for later
				iftstudent = ift;
				}
			}

			// easiest case
			if ((iftstudent != null) & (iftcopystudent != null))
				{
				// if they are non identical reasons ... but don't print if its just the default
				if (!iftstudent.getIndividualFeedback().equals(iftcopystudent.getIndividualFeedback()) &&
					!iftstudent.getIndividualFeedback().equals(gradesPanel.getAssignment().getDefaultIndividualFeedback()))
					{
					sb.append(Utils.html_break("Individual assignment feedback differs: ") +
							Utils.html_colour(highlight, Utils.html_bold(iftstudent.getIndividualFeedback())) +
							" vs. " +
							Utils.html_bold(iftcopystudent.getIndividualFeedback()) );
					// safeToCopy goes false only for items shown in the highlight colour, meaning
					// data held by this student that copying would overwrite or remove. Plain
					// items describe data that would only be added, and do not block the copy.
					safeToCopy = false;
					}
				
				// reason for co-pying
				if (iftcopystudent.isNonSubmission() != iftstudent.isNonSubmission())
					{
					// A differing non-submission flag is reported but does not clear safeToCopy,
					// although copyStudent will overwrite it.
					sb.append(Utils.html_break("Assignment nonsubmission flag differs."));
					}
				}
			else
				{
				if ((iftstudent != null) & (iftcopystudent == null))
					{
					sb.append(Utils.html_break("Individual assignment feedback exists: ") +
							Utils.html_colour(highlight, 
							Utils.html_bold(iftstudent.getIndividualFeedback())));
					}
				if ((iftcopystudent != null) & (iftstudent == null))
					{
					sb.append(Utils.html_break("Individual assignment feedback differs: ") +
							Utils.html_bold(iftcopystudent.getIndividualFeedback()));
					}
				}
				
			// TODO check taskName etc.

			// for no can only do it via points to student IDs and not students
			for (TaskType task : gradesPanel.getAssignment().getTasks().getTaskItem())
				{
				// now diff lists
				for (GradeType grade: task.getMarks().getGradeItem())
					{			
					for (FeedbackType f : grade.getOptionalFeedback())
						{
						boolean foundstudent = false;
						boolean foundcopystudent = false;

						// true if we find a match
						for (String id : f.getStudentId())
							{
							// for the copy from student
							if (id.equals(copyFromStudent.getId()))
								{
								foundcopystudent = true;
								}
							if (id.equals(student.getId()))
								{
								foundstudent = true;
								}
							}
						
						// diff results
						if (foundstudent != foundcopystudent)
							{
							// different results ! (not same found)
							if (foundstudent)
								{
								// extra feedback
								sb.append(Utils.html_break(
										"Optional feedback exists for " +
										Utils.html_colour(highlight, 
										Utils.html_bold(f.getFeedback())) +
										" for task " +
										Utils.html_bold(task.getName()) ));
								// This student is listed on an optional feedback item the
								// copy-from student is not on. Copying removes the id, so it
								// counts as a conflict.
								safeToCopy = false;
								}
							else
								{
								// extra feedback
								sb.append(Utils.html_break(
										"Optional feedback differs for " +
										 Utils.html_bold(f.getFeedback()) +
										" for task " +
										Utils.html_bold(task.getName()) ));
								}
							}
						} // for
					}	

				// easy given the adapter
				ResultType foundstudent = null;
				ResultType foundcopystudent = null;
				for (ResultType res : task.getResults())
					{
					res.getFlag();
					
					if (res.getStudentId().equals(copyFromStudent.getId()))
						{
						foundcopystudent = res;
						}
					if (res.getStudentId().equals(student.getId()))
						{
						foundstudent = res;
						}
					}
				// check mark or grade
				if (foundcopystudent != null & foundstudent != null)
					{
					if (foundstudent.getMarks().getMark() != null & foundcopystudent.getMarks().getMark() != null)
						{
						if (!foundstudent.getMarks().getMark().equals(foundcopystudent.getMarks().getMark()))
							{
							// existance of a mark
							sb.append(Utils.html_break(
									"Mark differs for: " + 
									Utils.html_colour(highlight, 
									Utils.html_bold(foundstudent.getMarks().getMark().toString())) +
									" vs. " + 
									Utils.html_bold(foundcopystudent.getMarks().getMark().toString()) + 
									" for task " +
									Utils.html_bold(task.getName().toString()) ));
							safeToCopy = false;
							}
						}
					if (foundstudent.getMarks().getGrade() != null & foundcopystudent.getMarks().getGrade() != null)
						{
						if (!foundstudent.getMarks().getGrade().equals(foundcopystudent.getMarks().getGrade()))
							{
							// existance of marks
							sb.append(Utils.html_break(
									"Grade differs for: "+ 
									Utils.html_colour(highlight, 
									Utils.html_bold(foundstudent.getMarks().getGrade())) + 
									" vs. " + 
									Utils.html_bold(foundcopystudent.getMarks().getGrade()) +
									" for task " + 
									Utils.html_bold(task.getName()) ));
							safeToCopy = false;
							}
						}
					if (foundstudent.getFlag() != null & foundcopystudent.getFlag() != null)
						{
						if (!foundstudent.getFlag().equals(foundcopystudent.getFlag()))
							{
							// flag
							sb.append(Utils.html_break(
									"'Ignore mark' flag differs for: " + 
									Utils.html_colour(highlight, 
									Utils.html_bold(foundstudent.getFlag())) + 
									" vs. " +
									Utils.html_bold(foundcopystudent.getFlag()) +
									" for task " + 
									Utils.html_bold(task.getName()) ));
							safeToCopy = false;
							}
						}
					else
						{
						// one or the other
						if (foundstudent.getFlag() != null | foundcopystudent.getFlag() != null)
							{
							// flag
							sb.append(Utils.html_break(
									"'Ignore mark' flag mismatch for task " +
									Utils.html_bold(task.getName()) ));
							}
						}
					}
				else if (foundcopystudent == null & foundstudent != null)
					{
					// flag
					sb.append(Utils.html_break(
							Utils.html_colour(highlight, "Existing grade or mark assigned for task ") + 
							Utils.html_bold(task.getName()) ));
					// This student has a task result and the copy-from student has none.
					// copyStudent removes such a result, so it counts as a conflict.
					safeToCopy = false;
					}
				else if (foundcopystudent != null & foundstudent == null)
					{
					// flag
					sb.append(Utils.html_break(
							"No grade or mark for assigned for task " +
							Utils.html_bold(task.getName()) ));
					}
	
				for(FeedbackType feedback : task.getTaskFeedback())
					{
					Boolean foundstudentfeedback = false;
					Boolean foundcopystudentfeedback = false;

					// for each student id ...
					for(String studentid : feedback.getStudentId())
						{
							if (studentid.equals(copyFromStudent.getId()))	
							{
							foundcopystudentfeedback = true;
							}

							if (studentid.equals(student.getId()))
							{
							foundstudentfeedback = true;
							}
						}

						// got a change ...
						if (foundstudentfeedback != foundcopystudentfeedback)
							{
							if (foundstudentfeedback)
								{
								// extra feedback
								sb.append(Utils.html_break(
										"Individual feedback exists for " +
										Utils.html_colour(highlight, 
										Utils.html_bold(feedback.getFeedback())) +
										" for task " + 
										Utils.html_bold(task.getName())  ));
								// This student is listed on a task feedback item the copy-from
								// student is not on. Copying removes the id, so it counts as a
								// conflict.
								safeToCopy = false;
								}
							else
								{
								// extra feedback
								sb.append(Utils.html_break(
										"Individual feedback differs for " +
										 Utils.html_bold(feedback.getFeedback()) +
										" for task " +
										Utils.html_bold(task.getName()) ));
								}
							}
						}	
				} // task
			}
		
		// An empty string means no differences were found, and safeToCopy stays true.
		if (!(sb.length() == 0))
			{
			// return
			return "<p> Feedback to " +
					Utils.html_italic(student.getName()) + 
					" differs from " +
					Utils.html_italic(copyFromStudent.getName()) +
					" because:" +
					sb.toString() + 
					Utils.html_break(
							Utils.html_italic(
							"Items is red indicate assigned marks or feedback that will be overwitten if " +
							student.getName() +
							" is asssigned to this group")) ;	
			}
		else
			{
			// no differences so return an empty string
			return "";
			}	
		}	
	
	/**
	 * copies the results of the student selected in the grades panel to the student linked to this row
	 */
	public void copyStudent()
		{
		// build factory
		ObjectFactory factory = new ObjectFactory();
		// student from which to copy
		StudentType copyFromStudent = gradesPanel.getStudent();
		
		// get assignment
		AssignmentType assignment = gradesPanel.getAssignment();
	
		if (assignment != null)
			{
			// individual type
			IndividualFeedbackType iftstudent = null;
			IndividualFeedbackType iftcopystudent = null;

			for (IndividualFeedbackType ift : gradesPanel.getAssignment().getResults())
			{
			ift.getStudentId();
			ift.getIndividualFeedback();
			ift.isNonSubmission();
			// if there's a result for the copy from student
			if (ift.getStudentId().equals(copyFromStudent.getId()))
				{
				// hold for later
				iftcopystudent = ift;
				}
			if (ift.getStudentId().equals(student.getId()))
				{
				// hold for later
				iftstudent = ift;
				}
			}

			// copy over the existing one, or create a new one first
			if (iftcopystudent != null)
				{
				if (iftstudent == null)
					{
					iftstudent = factory.createIndividualFeedbackType();
					// The new entry is added to the list before its fields are filled. It is the
					// same object, so the later setters still apply to the stored entry.
					gradesPanel.getAssignment().getResults().add(iftstudent);
					}

				iftstudent.setStudentId(student.getId());
				iftstudent.setIndividualFeedback(iftcopystudent.getIndividualFeedback());
				iftstudent.setNonSubmission(iftcopystudent.isNonSubmission());
				}
				
			// TODO check taskName etc.

			// for no can only do it via points to student IDs and not students
			for (TaskType task : gradesPanel.getAssignment().getTasks().getTaskItem())
				{
				// now diff lists
				for (GradeType grade: task.getMarks().getGradeItem())
					{			
					for (FeedbackType f : grade.getOptionalFeedback())
						{
						boolean foundstudent = false;
						boolean foundcopystudent = false;
						String foundstudentid = null;

						// true if we find a match
						for (String id : f.getStudentId())
							{
							// for the copy from student
							if (id.equals(copyFromStudent.getId()))
								{
								foundcopystudent = true;
								}
							if (id.equals(student.getId()))
								{
								foundstudent = true;
								foundstudentid = id; 
								}
							}
						
						// diff results
						if (foundstudent != foundcopystudent)
							{
							// different results !
							if (foundcopystudent)
								{
								 // found for the copy from student only so add
								 f.getStudentId().add(student.getId());
								}
							else
								{
								// found for this student only so remove it
								f.getStudentId().remove(foundstudentid);
								}
							}
						}
					}	

				// easy given the adapter
				ResultType foundstudent = null;
				ResultType foundcopystudent = null;
				for (ResultType res : task.getResults())
					{				
					if (res.getStudentId().equals(copyFromStudent.getId()))
						{
						foundcopystudent = res;
						}
					if (res.getStudentId().equals(student.getId()))
						{
						foundstudent = res;
						}
					}
				// check mark or grade
				if (foundcopystudent != null & foundstudent != null)
					{
					// A null mark on the copy-from side leaves this student's mark in place. The
					// same applies to a null grade below.
					if (foundcopystudent.getMarks().getMark() != null)
						{
						if (foundstudent.getMarks().getMark() != foundcopystudent.getMarks().getMark())
							{
							// existance of a mark
							foundstudent.getMarks().setMark(foundcopystudent.getMarks().getMark());
							}
						}
					if (foundcopystudent.getMarks().getGrade() != null)
						{
						if (!foundcopystudent.getMarks().getGrade().equals(foundstudent.getMarks().getGrade()))
							{
							// existance of marks
							foundstudent.getMarks().setGrade(foundcopystudent.getMarks().getGrade());
							}
						}
					// Objects.equals accepts null on either side, so a copy-from flag of null
					// clears this student's flag.
					if (foundstudent.getFlag() != null | foundcopystudent.getFlag() != null)
						{
						if (!Objects.equals(foundstudent.getFlag(), foundcopystudent.getFlag()))
							{
							// create flag on existsing flag
							foundstudent.setFlag(foundcopystudent.getFlag());
							}
						}
					}
				else 
					{
					if (foundcopystudent == null & foundstudent != null)
						{
						// no result to copy so remove this student's result
						task.getResults().remove(foundstudent);
						}
					if (foundcopystudent != null & foundstudent == null)
						{
						foundstudent = factory.createResultType();
						foundstudent.setStudentId(student.getId());
						foundstudent.setFlag(foundcopystudent.getFlag());
						// A fresh Marks object is built instead of sharing the copy-from student's
						// one, so later edits to either student's marks stay separate.
						ResultType.Marks m = factory.createResultTypeMarks();
						m.setGrade(foundcopystudent.getMarks().getGrade());
						m.setMark(foundcopystudent.getMarks().getMark());
						foundstudent.setMarks(m);
						task.getResults().add(foundstudent);
						}
					}
				
				for(FeedbackType feedback : task.getTaskFeedback())
					{
					Boolean foundstudentfeedback = false;
					Boolean foundcopystudentfeedback = false;
					String foundstudentid = null;

					// for each student id ...
					for(String studentid : feedback.getStudentId())
						{
							if (studentid.equals(copyFromStudent.getId()))	
							{
							foundcopystudentfeedback = true;
							}
						
							if (studentid.equals(student.getId()))
							{
							foundstudentfeedback = true;
							foundstudentid = studentid;
							}
						}
					// got a change ...
					if (foundstudentfeedback != foundcopystudentfeedback)
						{
						if (foundcopystudentfeedback)
							{
							// found for the copy from student only so add
							 feedback.getStudentId().add(student.getId());
							}
						else
							{
							// not found... remove
							feedback.getStudentId().remove(foundstudentid);
							}
						}
					}	
				} // task
			}
		}
			
	/**
	 * method that will remove all marks and feedback for the student linked to this row
	 */
	public void clearStudent()
		{
		// get assignment
		AssignmentType assignment = gradesPanel.getAssignment();
	
		if (assignment != null)
			{
			// individual type
			IndividualFeedbackType iftstudent = null;

			for (IndividualFeedbackType ift : gradesPanel.getAssignment().getResults())
			{
			// if there's a result for this student
			if (ift.getStudentId().equals(student.getId()))
				{
				// hold for later
				iftstudent = ift;
				}
			}

			// reset to the default feedback
			if (iftstudent != null)
				{
				// Individual feedback is reset to the assignment default rather than removed. The
				// non-submission flag is left as it is.
				iftstudent.setIndividualFeedback(gradesPanel.getAssignment().getDefaultIndividualFeedback());
				}
			// TODO check taskName etc.

			// for no can only do it via points to student IDs and not students
			for (TaskType task : gradesPanel.getAssignment().getTasks().getTaskItem())
				{
				// now diff lists
				for (GradeType grade: task.getMarks().getGradeItem())
					{			
					for (FeedbackType f : grade.getOptionalFeedback())
						{
						boolean foundstudent = false;
						String foundstudentid = null;

						// true if we find a match
						for (String id : f.getStudentId())
							{
							if (id.equals(student.getId()))
								{
								foundstudent = true;
								foundstudentid = id; 
								}
							}
						
						// found so remove it
						if (foundstudent)
							{
							f.getStudentId().remove(foundstudentid);
							}
						}
					}	

				// easy given the adapter
				ResultType foundstudent = null;
				for (ResultType res : task.getResults())
					{				
					if (res.getStudentId().equals(student.getId()))
						{
						foundstudent = res;
						}
					}
				// remove mark or grade
				if (foundstudent != null)
					{
					// Removal happens after the loop over task results has finished, so the list
					// is not changed while it is being iterated.
					task.getResults().remove(foundstudent);
					}
				
				for(FeedbackType feedback : task.getTaskFeedback())
					{
					Boolean foundstudentfeedback = false;
					String foundstudentid = null;

					// for each student id ...
					for(String studentid : feedback.getStudentId())
						{
							if (studentid.equals(student.getId()))
							{
							foundstudentfeedback = true;
							foundstudentid = studentid;
							}
						}
					// found so remove it
					if (foundstudentfeedback)
						{
						if (foundstudentfeedback)
							{
							feedback.getStudentId().remove(foundstudentid);
							}
						}
					}	
				} // task
			}
		// but update student data via the gradePanel
		// adn use forceUpdate
		this.gradesPanel.forceUpdate = true;
		// forceUpdate is set first so that updateView refreshes the panel even though the selected
		// student has not changed.
		this.gradesPanel.updateView();
		
		// safety of copying is no longer known
		safeToCopy = null;
	}

	/**
	 * get the name of the student linked to this row
	 */
	public String getStudentText()
		{
		// return the student name for the underlying student
		return student.getName();
		}

	} // class GroupFeedbackEntryTableModelRow
