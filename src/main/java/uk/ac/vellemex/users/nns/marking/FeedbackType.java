package uk.ac.vellemex.users.nns.marking;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for feedbackType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="feedbackType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="student_id" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="default_included" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="feedback" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "feedbackType", propOrder = {
    "studentId",
    "defaultIncluded",
    "feedback"
})
public class FeedbackType {

    // Each id is its own student_id element, with no wrapper. Zero ids is allowed by the schema.
    @XmlElement(name = "student_id")
    protected List<String> studentId;
    // A primitive boolean cannot be null. A missing element unmarshals as false, and marshalling
    // always writes the element.
    @XmlElement(name = "default_included")
    protected boolean defaultIncluded;
    // This is required by the schema. A null value still marshals, but validation reports it.
    @XmlElement(required = true)
    protected String feedback;

    /**
     * Gets the value of the studentId property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification
     * you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the studentId property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     *    getStudentId().add(newItem);
     * </pre>
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link String }
     */
    public List<String> getStudentId() {
        // The list is created on first access. Ids are added through the returned live list.
        if (studentId == null) {
            studentId = new ArrayList<String>();
        }
        return this.studentId;
    }

    /**
     * Gets the value of the defaultIncluded property.
     * 
     */
    public boolean isDefaultIncluded() {
        return defaultIncluded;
    }

    /**
     * Sets the value of the defaultIncluded property.
     * 
     */
    public void setDefaultIncluded(boolean value) {
        this.defaultIncluded = value;
    }

    /**
     * Gets the value of the feedback property.
     * 
     * @return possible object is {@link String }
     */
    public String getFeedback() {
        return feedback;
    }

    /**
     * Sets the value of the feedback property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setFeedback(String value) {
        this.feedback = value;
    }

}
