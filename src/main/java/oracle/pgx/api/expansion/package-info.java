/**
 * Sets the XML namespace that JAXB uses for the types in this package.
 */
@XmlSchema(namespace = "http://pgx.oracle.com/api")
package oracle.pgx.api.expansion;

import javax.xml.bind.annotation.XmlSchema;
