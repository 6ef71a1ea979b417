/**
 * Puts every JAXB element in this package into one namespace, including nested local elements.
 */
@XmlSchema(namespace = "http://marking.example/Marking.xsd", elementFormDefault = XmlNsForm.QUALIFIED)
package uk.ac.vellemex.users.nns.marking;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
