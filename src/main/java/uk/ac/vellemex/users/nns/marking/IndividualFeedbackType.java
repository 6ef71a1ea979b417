package uk.ac.vellemex.users.nns.marking;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for individualFeedbackType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="individualFeedbackType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="student_id" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="individual_feedback" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="non_submission" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "individualFeedbackType", propOrder = {
    "studentId",
    "individualFeedback",
    "nonSubmission"
})
public class IndividualFeedbackType {

    // The id is held as text, so leading zeros such as "012345" survive a round trip.
    @XmlElement(name = "student_id", required = true)
    protected String studentId;
    // This is required even for a non-submission. A null value marshals but fails schema
    // validation.
    @XmlElement(name = "individual_feedback", required = true)
    protected String individualFeedback;
    // A primitive boolean means an absent element reads as false. The element is always written on
    // output.
    @XmlElement(name = "non_submission")
    protected boolean nonSubmission;

    /**
     * Gets the value of the studentId property.
     * 
     * @return possible object is {@link String }
     */
    public String getStudentId() {
        return studentId;
    }

    /**
     * Sets the value of the studentId property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setStudentId(String value) {
        this.studentId = value;
    }

    /**
     * Gets the value of the individualFeedback property.
     * 
     * @return possible object is {@link String }
     */
    public String getIndividualFeedback() {
        return individualFeedback;
    }

    /**
     * Sets the value of the individualFeedback property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setIndividualFeedback(String value) {
        this.individualFeedback = value;
    }

    /**
     * Gets the value of the nonSubmission property.
     * 
     */
    public boolean isNonSubmission() {
        // false is also the value for a record read from XML without non_submission.
        return nonSubmission;
    }

    /**
     * Sets the value of the nonSubmission property.
     * 
     */
    public void setNonSubmission(boolean value) {
        this.nonSubmission = value;
    }

}
