package uk.ac.vellemex.users.nns.marking;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ConfigurationType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ConfigurationType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="student_list_name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="student_list_id_column" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         &lt;element name="student_list_name_column" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         &lt;element name="student_list_email_column" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         &lt;element name="student_list_first_student_row" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         &lt;element name="feedback_default_width" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         &lt;element name="individual_comments_default_width" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         &lt;element name="marks_columns_default_width" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         &lt;element name="student_id_default_width" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         &lt;element name="grade_description_row_height_in_points" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         &lt;element name="passmark" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="sheet_magnification" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         &lt;element name="covering_note" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigurationType", propOrder = {
    "studentListName",
    "studentListIdColumn",
    "studentListNameColumn",
    "studentListEmailColumn",
    "studentListFirstStudentRow",
    "feedbackDefaultWidth",
    "individualCommentsDefaultWidth",
    "marksColumnsDefaultWidth",
    "studentIdDefaultWidth",
    "gradeDescriptionRowHeightInPoints",
    "passmark",
    "sheetMagnification",
    "coveringNote"
})
public class ConfigurationType {

    // Every element except passmark is optional. Absent ones stay null, so each getter's result
    // needs a null check before conversion.
    @XmlElement(name = "student_list_name")
    protected String studentListName;
    // BigInteger mirrors xs:integer, which has no bound. Converting with intValue() silently keeps
    // only the low 32 bits of larger values.
    @XmlElement(name = "student_list_id_column")
    protected BigInteger studentListIdColumn;
    @XmlElement(name = "student_list_name_column")
    protected BigInteger studentListNameColumn;
    @XmlElement(name = "student_list_email_column")
    protected BigInteger studentListEmailColumn;
    // This is null when the element is absent. Callers must supply their own starting row in that
    // case.
    @XmlElement(name = "student_list_first_student_row")
    protected BigInteger studentListFirstStudentRow;
    @XmlElement(name = "feedback_default_width")
    protected BigInteger feedbackDefaultWidth;
    @XmlElement(name = "individual_comments_default_width")
    protected BigInteger individualCommentsDefaultWidth;
    @XmlElement(name = "marks_columns_default_width")
    protected BigInteger marksColumnsDefaultWidth;
    @XmlElement(name = "student_id_default_width")
    protected BigInteger studentIdDefaultWidth;
    // The value is a whole number of points, because xs:integer admits no fraction.
    @XmlElement(name = "grade_description_row_height_in_points")
    protected BigInteger gradeDescriptionRowHeightInPoints;
    // passmark is the only required element. BigDecimal keeps it exactly, so compare with
    // compareTo rather than equals, because equals treats 40.0 and 40.00 as different.
    @XmlElement(required = true)
    protected BigDecimal passmark;
    // The value is an integer, so any fractional magnification in the XML fails to bind.
    @XmlElement(name = "sheet_magnification")
    protected BigInteger sheetMagnification;
    // This is separate from AssignmentType's covering_note. The two are read and written
    // independently.
    @XmlElement(name = "covering_note")
    protected String coveringNote;

    /**
     * Gets the value of the studentListName property.
     * 
     * @return possible object is {@link String }
     */
    public String getStudentListName() {
        return studentListName;
    }

    /**
     * Sets the value of the studentListName property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setStudentListName(String value) {
        this.studentListName = value;
    }

    /**
     * Gets the value of the studentListIdColumn property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getStudentListIdColumn() {
        // The result is null when student_list_id_column was missing from the XML.
        return studentListIdColumn;
    }

    /**
     * Sets the value of the studentListIdColumn property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setStudentListIdColumn(BigInteger value) {
        this.studentListIdColumn = value;
    }

    /**
     * Gets the value of the studentListNameColumn property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getStudentListNameColumn() {
        // The result is null when student_list_name_column was missing.
        return studentListNameColumn;
    }

    /**
     * Sets the value of the studentListNameColumn property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setStudentListNameColumn(BigInteger value) {
        this.studentListNameColumn = value;
    }

    /**
     * Gets the value of the studentListEmailColumn property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getStudentListEmailColumn() {
        // The result is null when student_list_email_column was missing.
        return studentListEmailColumn;
    }

    /**
     * Sets the value of the studentListEmailColumn property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setStudentListEmailColumn(BigInteger value) {
        this.studentListEmailColumn = value;
    }

    /**
     * Gets the value of the studentListFirstStudentRow property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getStudentListFirstStudentRow() {
        return studentListFirstStudentRow;
    }

    /**
     * Sets the value of the studentListFirstStudentRow property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setStudentListFirstStudentRow(BigInteger value) {
        this.studentListFirstStudentRow = value;
    }

    /**
     * Gets the value of the feedbackDefaultWidth property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getFeedbackDefaultWidth() {
        // Each width getter returns null when its element was absent, so callers fall back to
        // their own defaults.
        return feedbackDefaultWidth;
    }

    /**
     * Sets the value of the feedbackDefaultWidth property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setFeedbackDefaultWidth(BigInteger value) {
        this.feedbackDefaultWidth = value;
    }

    /**
     * Gets the value of the individualCommentsDefaultWidth property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getIndividualCommentsDefaultWidth() {
        return individualCommentsDefaultWidth;
    }

    /**
     * Sets the value of the individualCommentsDefaultWidth property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setIndividualCommentsDefaultWidth(BigInteger value) {
        this.individualCommentsDefaultWidth = value;
    }

    /**
     * Gets the value of the marksColumnsDefaultWidth property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getMarksColumnsDefaultWidth() {
        return marksColumnsDefaultWidth;
    }

    /**
     * Sets the value of the marksColumnsDefaultWidth property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setMarksColumnsDefaultWidth(BigInteger value) {
        this.marksColumnsDefaultWidth = value;
    }

    /**
     * Gets the value of the studentIdDefaultWidth property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getStudentIdDefaultWidth() {
        return studentIdDefaultWidth;
    }

    /**
     * Sets the value of the studentIdDefaultWidth property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setStudentIdDefaultWidth(BigInteger value) {
        this.studentIdDefaultWidth = value;
    }

    /**
     * Gets the value of the gradeDescriptionRowHeightInPoints property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getGradeDescriptionRowHeightInPoints() {
        return gradeDescriptionRowHeightInPoints;
    }

    /**
     * Sets the value of the gradeDescriptionRowHeightInPoints property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setGradeDescriptionRowHeightInPoints(BigInteger value) {
        this.gradeDescriptionRowHeightInPoints = value;
    }

    /**
     * Gets the value of the passmark property.
     * 
     * @return possible object is {@link BigDecimal }
     */
    public BigDecimal getPassmark() {
        // This is null only if passmark was unmarshalled without schema validation or never set.
        return passmark;
    }

    /**
     * Sets the value of the passmark property.
     * 
     * @param value allowed object is {@link BigDecimal }
     */
    public void setPassmark(BigDecimal value) {
        this.passmark = value;
    }

    /**
     * Gets the value of the sheetMagnification property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getSheetMagnification() {
        // The result is null when sheet_magnification was absent.
        return sheetMagnification;
    }

    /**
     * Sets the value of the sheetMagnification property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setSheetMagnification(BigInteger value) {
        this.sheetMagnification = value;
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

}
