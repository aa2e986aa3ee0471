/**
 * Sets the XML namespace used by JAXB for the classes in this package.
 */
@XmlSchema(namespace = "http://pgx.oracle.com/api")
package oracle.pgx.common.pojo;

import javax.xml.bind.annotation.XmlSchema;
