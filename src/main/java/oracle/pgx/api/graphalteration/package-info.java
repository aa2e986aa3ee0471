/**
 * Assigns the given XML namespace to JAXB-bound types in this package.
 */
@XmlSchema(namespace = "http://pgx.oracle.com/api")
package oracle.pgx.api.graphalteration;

import javax.xml.bind.annotation.XmlSchema;
