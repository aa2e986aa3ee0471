/**
 * Sets the XML namespace for JAXB-bound types in the admin package.
 */
@XmlSchema(namespace = "http://pgx.oracle.com/api")
package oracle.pgx.api.admin;

import javax.xml.bind.annotation.XmlSchema;
