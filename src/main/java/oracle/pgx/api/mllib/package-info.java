/**
 * Binds JAXB-mapped types in this package to the given XML namespace.
 */
@XmlSchema(namespace = "http://pgx.oracle.com/api")
package oracle.pgx.api.mllib;

import javax.xml.bind.annotation.XmlSchema;
