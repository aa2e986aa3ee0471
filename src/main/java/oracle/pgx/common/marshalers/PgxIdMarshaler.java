/*
 * Maps a PgxId to its string form and back through toString and PgxId.fromString, with no JSON
 * wrapping.
 */
package oracle.pgx.common.marshalers;

import java.io.IOException;

import oracle.pgx.common.PgxId;

public class PgxIdMarshaler implements Marshaler<PgxId> {

    @Override
    public String marshal(PgxId object) throws IOException {
        return object.toString();
    }

    @Override
    public PgxId unmarshal(String content) throws IOException {
        return PgxId.fromString(content);
    }
}
