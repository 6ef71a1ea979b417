package uk.ac.vellemex.users.nns.marking;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AssignmentType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AssignmentType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="description" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="percentage" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="default_individual_feedback" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="tasks">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="task_item" type="{}TaskType" maxOccurs="unbounded"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="results" type="{}individualFeedbackType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="covering_note" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AssignmentType", propOrder = {
    "name",
    "description",
    "percentage",
    "defaultIndividualFeedback",
    "tasks",
    "results",
    "coveringNote"
})
public class AssignmentType {

    // The fields must appear in the same names and order as propOrder. JAXB writes elements in
    // that order to match the schema sequence, and an unlisted field makes context creation fail.
    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    protected String description;
    // BigDecimal keeps the decimal exactly as written, so "12.5" stays 12.5 with no floating-point
    // rounding.
    @XmlElement(required = true)
    protected BigDecimal percentage;
    // This is optional and is null when the element is absent. The XML name differs from the field
    // name, so renaming the field must keep the name attribute.
    @XmlElement(name = "default_individual_feedback")
    protected String defaultIndividualFeedback;
    // This holds the wrapper element for the task_item list. The field is null if no tasks element
    // was read.
    @XmlElement(required = true)
    protected AssignmentType.Tasks tasks;
    // With no @XmlElement, the element name defaults to "results". Each entry is written as its
    // own repeated element with no wrapper, zero or more times.
    protected List<IndividualFeedbackType> results;
    @XmlElement(name = "covering_note")
    protected String coveringNote;

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return possible object is {@link String }
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the percentage property.
     * 
     * @return possible object is {@link BigDecimal }
     */
    public BigDecimal getPercentage() {
        return percentage;
    }

    /**
     * Sets the value of the percentage property.
     * 
     * @param value allowed object is {@link BigDecimal }
     */
    public void setPercentage(BigDecimal value) {
        this.percentage = value;
    }

    /**
     * Gets the value of the defaultIndividualFeedback property.
     * 
     * @return possible object is {@link String }
     */
    public String getDefaultIndividualFeedback() {
        return defaultIndividualFeedback;
    }

    /**
     * Sets the value of the defaultIndividualFeedback property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setDefaultIndividualFeedback(String value) {
        this.defaultIndividualFeedback = value;
    }

    /**
     * Gets the value of the tasks property.
     * 
     * @return possible object is {@link AssignmentType.Tasks }
     */
    public AssignmentType.Tasks getTasks() {
        return tasks;
    }

    /**
     * Sets the value of the tasks property.
     * 
     * @param value allowed object is {@link AssignmentType.Tasks }
     */
    public void setTasks(AssignmentType.Tasks value) {
        this.tasks = value;
    }

    /**
     * Gets the value of the results property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification
     * you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the results property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     *    getResults().add(newItem);
     * </pre>
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link IndividualFeedbackType }
     */
    public List<IndividualFeedbackType> getResults() {
        // The list is created on first access. A field that was never set and an empty list both
        // produce no results elements.
        if (results == null) {
            results = new ArrayList<IndividualFeedbackType>();
        }
        return this.results;
    }

    /**
     * Gets the value of the coveringNote property.
     * 
     * @return possible object is {@link String }
     */
    public String getCoveringNote() {
        return coveringNote;
    }

    /**
     * Sets the value of the coveringNote property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setCoveringNote(String value) {
        this.coveringNote = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="task_item" type="{}TaskType" maxOccurs="unbounded"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "taskItem"
    })
    public static class Tasks {

        // The schema requires at least one task_item. An empty list still writes an empty tasks
        // element, which schema validation reports.
        @XmlElement(name = "task_item", required = true)
        protected List<TaskType> taskItem;

        /**
         * Gets the value of the taskItem property.
         * 
         * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification
         * you make to the returned list will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the taskItem property.
         * 
         * <p>For example, to add a new item, do as follows:
         * 
         * <pre>
         *    getTaskItem().add(newItem);
         * </pre>
         * 
         * <p>Objects of the following type(s) are allowed in the list {@link TaskType }
         */
        public List<TaskType> getTaskItem() {
            // The list is created lazily, like the other list accessors. Callers add items to the
            // returned live list.
            if (taskItem == null) {
                taskItem = new ArrayList<TaskType>();
            }
            return this.taskItem;
        }

    }

}
