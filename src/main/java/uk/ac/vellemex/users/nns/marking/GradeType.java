package uk.ac.vellemex.users.nns.marking;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for gradeType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="gradeType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="grade" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="mark" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="feedback" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="optional_feedback" type="{}feedbackType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gradeType", propOrder = {
    "grade",
    "mark",
    "feedback",
    "optionalFeedback"
})
public class GradeType {

    // grade is free text, with no check that it matches any mark.
    @XmlElement(required = true)
    protected String grade;
    // BigDecimal equals counts scale, so 5.0 and 5.00 differ. Use compareTo to compare marks.
    @XmlElement(required = true)
    protected BigDecimal mark;
    // This is required, and it is distinct from the per-student texts held in optionalFeedback.
    @XmlElement(required = true)
    protected String feedback;
    // Each entry is a separate optional_feedback element, with zero or more allowed and no
    // wrapper.
    @XmlElement(name = "optional_feedback")
    protected List<FeedbackType> optionalFeedback;

    /**
     * Gets the value of the grade property.
     * 
     * @return possible object is {@link String }
     */
    public String getGrade() {
        return grade;
    }

    /**
     * Sets the value of the grade property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setGrade(String value) {
        this.grade = value;
    }

    /**
     * Gets the value of the mark property.
     * 
     * @return possible object is {@link BigDecimal }
     */
    public BigDecimal getMark() {
        return mark;
    }

    /**
     * Sets the value of the mark property.
     * 
     * @param value allowed object is {@link BigDecimal }
     */
    public void setMark(BigDecimal value) {
        this.mark = value;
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

    /**
     * Gets the value of the optionalFeedback property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification
     * you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the optionalFeedback property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     *    getOptionalFeedback().add(newItem);
     * </pre>
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link FeedbackType }
     */
    public List<FeedbackType> getOptionalFeedback() {
        // The list is created lazily. An empty list writes no optional_feedback elements.
        if (optionalFeedback == null) {
            optionalFeedback = new ArrayList<FeedbackType>();
        }
        return this.optionalFeedback;
    }

}
