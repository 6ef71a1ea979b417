package uk.ac.vellemex.users.nns.marking;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in this package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for this package
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link GradeType }
     * 
     */
    public GradeType createGradeType() {
        // @XmlRegistry lets JAXBContext.newInstance on this package find the bound classes through
        // these create methods. A new bound class needs a method here unless a listed type reaches
        // it.
        return new GradeType();
    }

    /**
     * Create an instance of {@link TaskType.Marks }
     * 
     */
    public TaskType.Marks createTaskTypeMarks() {
        // The result is a fresh nested instance with null fields. It is attached to nothing until
        // a parent is given it.
        return new TaskType.Marks();
    }

    /**
     * Create an instance of {@link AssignmentType }
     * 
     */
    public AssignmentType createAssignmentType() {
        return new AssignmentType();
    }

    /**
     * Create an instance of {@link OverviewType }
     * 
     */
    public OverviewType createOverviewType() {
        return new OverviewType();
    }

    /**
     * Create an instance of {@link Markingscheme }
     * 
     */
    public Markingscheme createMarkingscheme() {
        // The result is a fresh root with every field null. overview and configurations must be
        // set before a validating marshal.
        return new Markingscheme();
    }

    /**
     * Create an instance of {@link FeedbackType }
     * 
     */
    public FeedbackType createFeedbackType() {
        return new FeedbackType();
    }

    /**
     * Create an instance of {@link StudentType }
     * 
     */
    public StudentType createStudentType() {
        return new StudentType();
    }

    /**
     * Create an instance of {@link CohortType }
     * 
     */
    public CohortType createCohortType() {
        return new CohortType();
    }

    /**
     * Create an instance of {@link ResultType.Marks }
     * 
     */
    public ResultType.Marks createResultTypeMarks() {
        // The result is a fresh nested instance. The outer type's name is part of the call because
        // the class is static and nested.
        return new ResultType.Marks();
    }

    /**
     * Create an instance of {@link ResultType }
     * 
     */
    public ResultType createResultType() {
        return new ResultType();
    }

    /**
     * Create an instance of {@link ConfigurationType }
     * 
     */
    public ConfigurationType createConfigurationType() {
        return new ConfigurationType();
    }

    /**
     * Create an instance of {@link IndividualFeedbackType }
     * 
     */
    public IndividualFeedbackType createIndividualFeedbackType() {
        return new IndividualFeedbackType();
    }

    /**
     * Create an instance of {@link TaskType }
     * 
     */
    public TaskType createTaskType() {
        return new TaskType();
    }

    /**
     * Create an instance of {@link AssignmentType.Tasks }
     * 
     */
    public AssignmentType.Tasks createAssignmentTypeTasks() {
        // The Tasks is detached. It is only written once passed to AssignmentType.setTasks.
        return new AssignmentType.Tasks();
    }

}
