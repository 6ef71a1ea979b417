package uk.ac.vellemex.users.nns.marking;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for resultType complex type.
 * </p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "resultType", propOrder = {
        "studentId",
        "marks",
        "flag"
})
public class ResultType {

    // Field access means JAXB reads and writes these fields directly, not through the accessors.
    // This element name is pinned to student_id, so the field can be renamed only together with
    // its propOrder entry.
    @XmlElement(name = "student_id", required = true)
    protected String studentId;
    // required only shapes the generated schema. Unmarshalling without schema validation leaves
    // this null when the element is absent, so callers must check.
    @XmlElement(required = true)
    protected ResultType.Marks marks;
    // With no annotation the element is named after the field and is optional. A null value writes
    // no flag element at all.
    protected String flag;

    /**
     * Gets the value of the studentId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getStudentId() {
        return studentId;
    }

    /**
     * Sets the value of the studentId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setStudentId(String value) {
        this.studentId = value;
    }

    /**
     * Gets the value of the marks property.
     *
     * @return
     *     possible object is
     *     {@link ResultType.Marks }
     *
     */
    public ResultType.Marks getMarks() {
        return marks;
    }

    /**
     * Sets the value of the marks property.
     *
     * @param value
     *     allowed object is
     *     {@link ResultType.Marks }
     *
     */
    public void setMarks(ResultType.Marks value) {
        this.marks = value;
    }

    /**
     * Gets the value of the flag property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getFlag() {
        return flag;
    }

    /**
     * Sets the value of the flag property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setFlag(String value) {
        this.flag = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * </p>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "grade",
            "mark"
    })
    public static class Marks {

        protected String grade;
        // BigDecimal keeps the written digits. For example, 72.5 and 72.50 are not equal under
        // equals but give 0 under compareTo.
        protected BigDecimal mark;

        /**
         * Gets the value of the grade property.
         *
         * @return
         *     possible object is
         *     {@link String }
         *
         */
        public String getGrade() {
            return grade;
        }

        /**
         * Sets the value of the grade property.
         *
         * @param value
         *     allowed object is
         *     {@link String }
         *
         */
        public void setGrade(String value) {
            this.grade = value;
        }

        /**
         * Gets the value of the mark property.
         *
         * @return
         *     possible object is
         *     {@link BigDecimal }
         *
         */
        public BigDecimal getMark() {
            return mark;
        }

        /**
         * Sets the value of the mark property.
         *
         * @param value
         *     allowed object is
         *     {@link BigDecimal }
         *
         */
        public void setMark(BigDecimal value) {
            this.mark = value;
        }

    }

}
