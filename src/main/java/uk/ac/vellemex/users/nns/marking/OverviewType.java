package uk.ac.vellemex.users.nns.marking;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OverviewType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="OverviewType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="marking_scheme_name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="version" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="module_code" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="module_name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *       &lt;attribute name="highlighting" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OverviewType", propOrder = {
    "markingSchemeName",
    "version",
    "moduleCode",
    "moduleName"
})
public class OverviewType {

    // The four child elements must keep this order to match propOrder and the schema sequence.
    @XmlElement(name = "marking_scheme_name", required = true)
    protected String markingSchemeName;
    // version is a decimal, so "1.10" and "1.1" are equal by compareTo but not by equals.
    @XmlElement(required = true)
    protected BigDecimal version;
    @XmlElement(name = "module_code", required = true)
    protected String moduleCode;
    @XmlElement(name = "module_name", required = true)
    protected String moduleName;
    // highlighting is an attribute on the overview element rather than a child. It therefore stays
    // out of propOrder, which lists elements only.
    @XmlAttribute(required = true)
    protected String highlighting;

    /**
     * Gets the value of the markingSchemeName property.
     * 
     * @return possible object is {@link String }
     */
    public String getMarkingSchemeName() {
        return markingSchemeName;
    }

    /**
     * Sets the value of the markingSchemeName property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setMarkingSchemeName(String value) {
        this.markingSchemeName = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return possible object is {@link BigDecimal }
     */
    public BigDecimal getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value allowed object is {@link BigDecimal }
     */
    public void setVersion(BigDecimal value) {
        this.version = value;
    }

    /**
     * Gets the value of the moduleCode property.
     * 
     * @return possible object is {@link String }
     */
    public String getModuleCode() {
        return moduleCode;
    }

    /**
     * Sets the value of the moduleCode property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setModuleCode(String value) {
        this.moduleCode = value;
    }

    /**
     * Gets the value of the moduleName property.
     * 
     * @return possible object is {@link String }
     */
    public String getModuleName() {
        return moduleName;
    }

    /**
     * Sets the value of the moduleName property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setModuleName(String value) {
        this.moduleName = value;
    }

    /**
     * Gets the value of the highlighting property.
     * 
     * @return possible object is {@link String }
     */
    public String getHighlighting() {
        // This can be null if the attribute was missing and the XML was unmarshalled without
        // validation.
        return highlighting;
    }

    /**
     * Sets the value of the highlighting property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setHighlighting(String value) {
        this.highlighting = value;
    }

}
