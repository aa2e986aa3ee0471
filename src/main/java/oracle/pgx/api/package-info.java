/**
 * Binds this package's JAXB-mapped types to the given XML namespace.
 */
@XmlSchema(namespace = "http://pgx.oracle.com/api")
package oracle.pgx.api;

import javax.xml.bind.annotation.XmlSchema;
