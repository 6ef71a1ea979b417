/*
 * Builds the shared marking-scheme fixture in memory from the generated factory objects, for tests
 * that need a full module with a cohort, weighted assessments and some results. create() fills the
 * overview, configuration and cohort directly, then builds the assessments through three helpers,
 * each of which attaches its new object to the parent it is given. Because of that, the calls must
 * run parent first: an assessment before its tasks, and a task before its results. Every call to
 * create() returns a new tree, so a test may change it without affecting other tests.
 */
package lorlaRex;

import java.math.BigDecimal;

import uk.ac.vellemex.users.nns.marking.*;

/**
 * The tests' marking scheme: module CS101, cohort 2026 of three students (Ann, Bob, Cy), pass mark 40;
 * "Essay" 60%: "Structure" 50% graded A 10, B 7, C 4 and "Content" 50% out of 20;
 * "Test" 40%: "Quiz" 100% out of 20.
 * Results: Ann Structure B, Content 15; Bob Structure C, Content 6; Cy has none. Nothing on the Test.
 * Descriptions and default feedback not named are empty, as the program makes them.
 */
public class TestScheme {

	public static Markingscheme create() {
		ObjectFactory of = new ObjectFactory();
		Markingscheme ms = of.createMarkingscheme();
		ms.setOverview(of.createOverviewType());
		ms.getOverview().setMarkingSchemeName("CS101");
		ms.getOverview().setVersion(BigDecimal.ONE);
		ms.getOverview().setModuleCode("CS101");
		ms.getOverview().setModuleName("Programming");
		ms.getOverview().setHighlighting("ROWS");
		ms.setConfigurations(of.createConfigurationType());
		ms.getConfigurations().setPassmark(new BigDecimal(40));
		ms.getConfigurations().setCoveringNote("");
		ms.setCohort(of.createCohortType());
		ms.getCohort().setYear("2026");
		// Each row is an ID and a display name; the email is the first word of the name in lower
		// case plus a fixed domain, so every name here must contain a space or substring throws.
		for (String[] s : new String[][] { { "100001", "Ann Lee" }, { "100002", "Bob Ray" }, { "100003", "Cy Fox" } }) {
			StudentType student = of.createStudentType();
			student.setId(s[0]);
			student.setName(s[1]);
			student.setEmail(s[1].substring(0, s[1].indexOf(' ')).toLowerCase() + "@example.org");
			ms.getCohort().getStudents().add(student);
		}
		AssignmentType essay = assessment(ms, "Essay", 60);
		TaskType structure = task(essay, "Structure", 50, null);
		// The grade scale belongs to the graded task, whose maximum mark is null; a result picks
		// one of these letters and earns its mark, e.g. B earns 7 of 10.
		for (String[] g : new String[][] { { "A", "10" }, { "B", "7" }, { "C", "4" } }) {
			GradeType grade = of.createGradeType();
			grade.setGrade(g[0]);
			grade.setMark(new BigDecimal(g[1]));
			grade.setFeedback("Grade " + g[0] + " feedback");
			structure.getMarks().getGradeItem().add(grade);
		}
		// A non-null maximum makes this task numerically marked, so its results carry a mark out
		// of 20 and no grade.
		TaskType content = task(essay, "Content", 50, new BigDecimal(20));
		// Each result sets only the field its task uses, grade or mark, and leaves the other null;
		// the third student gets no result at all.
		result(structure, "100001", "B", null);
		result(content, "100001", null, new BigDecimal(15));
		result(structure, "100002", "C", null);
		result(content, "100002", null, new BigDecimal(6));
		// The second assessment has one task carrying the whole 100% and no results.
		task(assessment(ms, "Test", 40), "Quiz", 100, new BigDecimal(20));
		return ms;
	}

	private static AssignmentType assessment(Markingscheme ms, String name, int percentage) {
		AssignmentType a = new ObjectFactory().createAssignmentType();
		a.setName(name);
		a.setDescription(name + " description");
		a.setDefaultIndividualFeedback("");
		a.setPercentage(new BigDecimal(percentage));
		// task() reaches the task list through getTasks(), so the container must be set here
		// before any task is added.
		a.setTasks(new ObjectFactory().createAssignmentTypeTasks());
		ms.getAssessment().add(a);
		return a;
	}

	/**
	 * A null maximumMark marks the task as graded; its grades are then added by the caller.
	 */
	private static TaskType task(AssignmentType a, String name, int percentage, BigDecimal maximumMark) {
		TaskType t = new ObjectFactory().createTaskType();
		t.setName(name);
		t.setDescription("");
		t.setPercentage(new BigDecimal(percentage));
		t.setMarks(new ObjectFactory().createTaskTypeMarks());
		t.getMarks().setMaximumMark(maximumMark);
		a.getTasks().getTaskItem().add(t);
		return t;
	}

	/**
	 * The student is linked only by ID, which must match a cohort entry for the result to belong
	 * to anyone.
	 */
	private static void result(TaskType t, String studentId, String grade, BigDecimal mark) {
		ResultType r = new ObjectFactory().createResultType();
		r.setStudentId(studentId);
		r.setMarks(new ObjectFactory().createResultTypeMarks());
		r.getMarks().setGrade(grade);
		r.getMarks().setMark(mark);
		t.getResults().add(r);
	}
}
