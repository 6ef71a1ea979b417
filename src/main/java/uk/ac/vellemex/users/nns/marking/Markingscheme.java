package uk.ac.vellemex.users.nns.marking;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the root markingscheme element, an anonymous complex type holding
 * the overview, the assessments, the configurations and the cohort.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "overview",
    "assessment",
    "configurations",
    "cohort"
})
@XmlRootElement(name = "markingscheme")
public class Markingscheme {

    // This is the root element "markingscheme". overview and configurations are required,
    // assessment repeats zero or more times, and cohort is optional.
    @XmlElement(required = true)
    protected OverviewType overview;
    // With no @XmlElement, each AssignmentType is written as a repeated "assessment" element with
    // no wrapper.
    protected List<AssignmentType> assessment;
    @XmlElement(required = true)
    protected ConfigurationType configurations;
    // cohort is optional and stays null when the element is absent.
    protected CohortType cohort;

    /**
     * Gets the value of the overview property.
     * 
     * @return
     *     possible object is
     *     {@link OverviewType }
     *     
     */
    public OverviewType getOverview() {
        return overview;
    }

    /**
     * Sets the value of the overview property.
     * 
     * @param value
     *     allowed object is
     *     {@link OverviewType }
     *     
     */
    public void setOverview(OverviewType value) {
        this.overview = value;
    }

    /**
     * Gets the value of the assessment property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the assessment property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAssessment().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AssignmentType }
     * 
     * 
     */
    public List<AssignmentType> getAssessment() {
        // The list is created on first access, so it is never null here. Assessments are added
        // through the returned list.
        if (assessment == null) {
            assessment = new ArrayList<AssignmentType>();
        }
        return this.assessment;
    }

    /**
     * Gets the value of the configurations property.
     * 
     * @return
     *     possible object is
     *     {@link ConfigurationType }
     *     
     */
    public ConfigurationType getConfigurations() {
        return configurations;
    }

    /**
     * Sets the value of the configurations property.
     * 
     * @param value
     *     allowed object is
     *     {@link ConfigurationType }
     *     
     */
    public void setConfigurations(ConfigurationType value) {
        this.configurations = value;
    }

    /**
     * Gets the value of the cohort property.
     * 
     * @return
     *     possible object is
     *     {@link CohortType }
     *     
     */
    public CohortType getCohort() {
        // The result can be null, since cohort is optional.
        return cohort;
    }

    /**
     * Sets the value of the cohort property.
     * 
     * @param value
     *     allowed object is
     *     {@link CohortType }
     *     
     */
    public void setCohort(CohortType value) {
        this.cohort = value;
    }

}
