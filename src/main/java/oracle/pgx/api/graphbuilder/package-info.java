/**
 * Sets the XML namespace that JAXB applies to this package's types.
 */
@XmlSchema(namespace = "http://pgx.oracle.com/api")
package oracle.pgx.api.graphbuilder;

import javax.xml.bind.annotation.XmlSchema;
