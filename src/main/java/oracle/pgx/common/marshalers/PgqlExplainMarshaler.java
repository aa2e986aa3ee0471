/*
 * Converts an Operation to JSON and back. Reading always builds an OperationImpl, whatever
 * Operation implementation was written.
 */
package oracle.pgx.common.marshalers;

import java.io.IOException;

import oracle.pgx.api.Operation;
import oracle.pgx.api.internal.OperationImpl;
import oracle.pgx.common.util.JsonUtil;

public class PgqlExplainMarshaler implements Marshaler<Operation> {

    public PgqlExplainMarshaler() {
    }

    @Override
    public String marshal(Operation op) throws IOException {
        return JsonUtil.toJson(op);
    }

    @Override
    public Operation unmarshal(String json) throws IOException {
        // The concrete OperationImpl class gives Jackson a type it can instantiate in place of the
        // interface.
        return JsonUtil.readTopLevelJson(json, OperationImpl.class);
    }
}
