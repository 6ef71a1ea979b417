/*
 * Checks that a marking scheme survives a JAXB write and read while both are validated against
 * Marking.xsd. Validation problems are collected by an XmlValidationListener set as the event
 * handler, so each test reads errorsOccured and getProblems instead of expecting an exception.
 * schema() loads the XSD through Utils and is attached to both the marshaller and the
 * unmarshaller, so both directions are checked. One test writes a valid scheme and reads it back.
 * The other removes the required pass mark and expects the problem to be reported by name.
 */
package spreadsheets;

import static org.junit.Assert.*;

import java.io.File;
import java.math.BigDecimal;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.vellemex.users.nns.marking.*;

/**
 * A marking scheme is written and read back through JAXB, validated against Marking.xsd as LorlaRex does.
 */
public class MarkingSchemaTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The minimal scheme: one student, one assessment at 100% with one graded task (A 10, B 5),
	 * and one result of grade B.
	 */
	private static Markingscheme scheme() {
		ObjectFactory of = new ObjectFactory();
		Markingscheme ms = of.createMarkingscheme();
		ms.setOverview(of.createOverviewType());
		ms.getOverview().setHighlighting("ROWS");
		ms.getOverview().setMarkingSchemeName("scheme");
		ms.getOverview().setModuleCode("CS101");
		ms.getOverview().setModuleName("Programming");
		ms.getOverview().setVersion(BigDecimal.ONE);
		ms.setConfigurations(of.createConfigurationType());
		ms.getConfigurations().setPassmark(new BigDecimal(40));
		ms.setCohort(of.createCohortType());
		ms.getCohort().setYear("2026");
		StudentType s = of.createStudentType();
		s.setId("100001");
		s.setName("Ann Lee");
		s.setEmail("ann@example.org");
		ms.getCohort().getStudents().add(s);
		AssignmentType a = of.createAssignmentType();
		a.setName("Essay");
		a.setDescription("An essay");
		a.setPercentage(new BigDecimal(100));
		a.setTasks(of.createAssignmentTypeTasks());
		TaskType t = of.createTaskType();
		t.setName("Structure");
		t.setPercentage(new BigDecimal(100));
		t.setMarks(of.createTaskTypeMarks());
		for (String g : new String[] { "A", "B" }) {
			GradeType grade = of.createGradeType();
			grade.setGrade(g);
			grade.setMark(new BigDecimal(g.equals("A") ? 10 : 5));
			grade.setFeedback("Feedback " + g);
			t.getMarks().getGradeItem().add(grade);
		}
		ResultType r = of.createResultType();
		r.setStudentId("100001");
		r.setMarks(of.createResultTypeMarks());
		r.getMarks().setGrade("B");
		t.getResults().add(r);
		a.getTasks().getTaskItem().add(t);
		ms.getAssessment().add(a);
		return ms;
	}

	private static Schema schema() throws Exception {
		// The W3C XML Schema namespace selects XSD as the schema language.
		return SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema")
				.newSchema(new Utils().getMarkingSchemaFile("Marking.xsd"));
	}

	/**
	 * Returns the listener so the caller can inspect it after marshal. In the invalid case, the
	 * test expects this method to return normally with the error recorded.
	 */
	private XmlValidationListener write(Markingscheme ms, File f) throws Exception {
		Marshaller m = JAXBContext.newInstance("uk.ac.vellemex.users.nns.marking").createMarshaller();
		XmlValidationListener listener = new XmlValidationListener();
		m.setEventHandler(listener);
		m.setSchema(schema());
		m.marshal(ms, f);
		return listener;
	}

	@Test
	public void schemeIsWrittenValidatedAndReadBack() throws Exception {
		File f = folder.newFile("scheme_2026.mfax");
		// A complete scheme must write with no validation events flagged as errors.
		assertFalse(write(scheme(), f).errorsOccured);

		Unmarshaller u = JAXBContext.newInstance("uk.ac.vellemex.users.nns.marking").createUnmarshaller();
		XmlValidationListener listener = new XmlValidationListener();
		u.setEventHandler(listener);
		u.setSchema(schema());
		// Reading uses its own listener and the same schema, so an error during reading shows up
		// separately from errors during writing.
		Markingscheme back = (Markingscheme) u.unmarshal(f);
		assertFalse(listener.getProblems(), listener.errorsOccured);
		// Spot-checks a student field, the number of grades and a result, so that student, grade
		// and result elements all survive the round trip.
		assertEquals("ann@example.org", back.getCohort().getStudents().get(0).getEmail());
		TaskType t = back.getAssessment().get(0).getTasks().getTaskItem().get(0);
		assertEquals(2, t.getMarks().getGradeItem().size());
		assertEquals("B", t.getResults().get(0).getMarks().getGrade());
	}

	@Test
	public void schemeWithoutPassmarkIsReported() throws Exception {
		Markingscheme ms = scheme();
		// Removing the pass mark must make the written document invalid, and the problem text must
		// name the passmark element.
		ms.getConfigurations().setPassmark(null);
		XmlValidationListener listener = write(ms, folder.newFile("bad.mfax"));
		assertTrue(listener.errorsOccured);
		assertTrue(listener.getProblems().contains("passmark"));
	}
}
