/**
 * Places the XML bindings of this package's types in the namespace given here.
 */
@XmlSchema(namespace = "http://pgx.oracle.com/api")
package oracle.pgx.api.frames;

import javax.xml.bind.annotation.XmlSchema;
