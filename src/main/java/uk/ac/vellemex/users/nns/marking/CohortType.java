package uk.ac.vellemex.users.nns.marking;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CohortType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CohortType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="year" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="students" type="{}StudentType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CohortType", propOrder = {
    "year",
    "students"
})
public class CohortType {

    // year is required and held as text, so whatever format the XML uses is kept verbatim.
    @XmlElement(required = true)
    protected String year;
    // The element name defaults to "students", repeated once per entry with no wrapper. Zero
    // entries is allowed.
    protected List<StudentType> students;

    /**
     * Gets the value of the year property.
     * 
     * @return possible object is {@link String }
     */
    public String getYear() {
        return year;
    }

    /**
     * Sets the value of the year property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setYear(String value) {
        this.year = value;
    }

    /**
     * Gets the value of the students property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification
     * you make to the returned list will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the students property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     *    getStudents().add(newItem);
     * </pre>
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link StudentType }
     */
    public List<StudentType> getStudents() {
        // The first call replaces null with an empty list. Students are then added through the
        // returned reference.
        if (students == null) {
            students = new ArrayList<StudentType>();
        }
        return this.students;
    }

}
