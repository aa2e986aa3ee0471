/**
 * Binds this package's JAXB-mapped types to the PGX api XML namespace.
 */
@XmlSchema(namespace = "http://pgx.oracle.com/api")
package oracle.pgx.api.redaction;

import javax.xml.bind.annotation.XmlSchema;
