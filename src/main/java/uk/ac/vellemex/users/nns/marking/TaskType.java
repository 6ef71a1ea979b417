package uk.ac.vellemex.users.nns.marking;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for taskType complex type.
 * </p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "taskType", propOrder = {
        "name",
        "description",
        "percentage",
        "marks",
        "results",
        "taskFeedback"
})
public class TaskType {

    // Fields without an explicit element name take the field name, so renaming name, description,
    // percentage, marks or results changes the XML. Each field must also stay listed in propOrder,
    // which fixes the element order on output.
    @XmlElement(required = true)
    protected String name;
    protected String description;
    // Nothing here checks the range, or that task percentages add up. Any decimal read from the
    // XML is kept as it is.
    @XmlElement(required = true)
    protected BigDecimal percentage;
    // As with the other required elements, this is enforced only by schema validation. Without it,
    // an absent marks element leaves the field null.
    @XmlElement(required = true)
    protected TaskType.Marks marks;
    protected List<ResultType> results;
    @XmlElement(name = "task_feedback")
    protected List<FeedbackType> taskFeedback;

    /**
     * Gets the value of the name property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the description property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the percentage property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getPercentage() {
        return percentage;
    }

    /**
     * Sets the value of the percentage property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setPercentage(BigDecimal value) {
        this.percentage = value;
    }

    /**
     * Gets the value of the marks property.
     *
     * @return
     *     possible object is
     *     {@link TaskType.Marks }
     *
     */
    public TaskType.Marks getMarks() {
        return marks;
    }

    /**
     * Sets the value of the marks property.
     *
     * @param value
     *     allowed object is
     *     {@link TaskType.Marks }
     *
     */
    public void setMarks(TaskType.Marks value) {
        this.marks = value;
    }

    /**
     * Gets the value of the results property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the results property.
     * </p>
     * <p>For example, to add a new item, do as follows:
     * </p>
     * <p>
     * <blockquote>
     * <pre>{@code
     * getResults().add(newItem);
     * }</pre>
     * </blockquote>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link ResultType }
     * </p>
     *
     *
     * @return
     *     The value of the results property.
     */
    public List<ResultType> getResults() {
        // The list is created on first access, so callers never see null. An absent element and an
        // empty list therefore look the same, and both marshal to no results elements.
        if (results == null) {
            results = new ArrayList<ResultType>();
        }
        // The live list is returned, which is why there is no setter. To replace the contents, use
        // clear() and addAll().
        return this.results;
    }

    /**
     * Gets the value of the taskFeedback property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the taskFeedback property.
     * </p>
     * <p>For example, to add a new item, do as follows:
     * </p>
     * <p>
     * <blockquote>
     * <pre>{@code
     * getTaskFeedback().add(newItem);
     * }</pre>
     * </blockquote>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link FeedbackType }
     * </p>
     *
     *
     * @return
     *     The value of the taskFeedback property.
     */
    public List<FeedbackType> getTaskFeedback() {
        // Lazy creation works as in getResults, so a missing task_feedback cannot be told apart
        // from an empty one.
        if (taskFeedback == null) {
            taskFeedback = new ArrayList<FeedbackType>();
        }
        return this.taskFeedback;
    }


    /**
     * <p>Java class for anonymous complex type.
     * </p>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "gradeItem",
            "maximumMark"
    })
    public static class Marks {

        // Each grade_item element becomes one entry, in document order. The list stays null until
        // getGradeItem or unmarshalling fills it.
        @XmlElement(name = "grade_item")
        protected List<GradeType> gradeItem;
        // This element is optional, so an absent maximum_mark stays null. Callers must not assume
        // a bound exists.
        @XmlElement(name = "maximum_mark")
        protected BigDecimal maximumMark;

        /**
         * Gets the value of the gradeItem property.
         *
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the gradeItem property.
         * </p>
         * <p>For example, to add a new item, do as follows:
         * </p>
         * <p>
         * <blockquote>
         * <pre>{@code
         * getGradeItem().add(newItem);
         * }</pre>
         * </blockquote>
         *
         *
         * <p>Objects of the following type(s) are allowed in the list
         * {@link GradeType }
         * </p>
         *
         *
         * @return
         *     The value of the gradeItem property.
         */
        public List<GradeType> getGradeItem() {
            if (gradeItem == null) {
                gradeItem = new ArrayList<GradeType>();
            }
            return this.gradeItem;
        }

        /**
         * Gets the value of the maximumMark property.
         *
         * @return
         *     possible object is
         *     {@link BigDecimal }
         *
         */
        public BigDecimal getMaximumMark() {
            return maximumMark;
        }

        /**
         * Sets the value of the maximumMark property.
         *
         * @param value
         *     allowed object is
         *     {@link BigDecimal }
         *
         */
        public void setMaximumMark(BigDecimal value) {
            this.maximumMark = value;
        }

    }

}
