/*
 * Moves a sequence of primitive longs through JSON: reading parses a JSON array into a long array
 * and returns an iterator over it.
 */
package oracle.pgx.common.marshalers;

import java.io.IOException;
import java.util.Arrays;
import java.util.PrimitiveIterator;

import oracle.pgx.common.util.JsonUtil;

public class LongIteratorMarshaler implements Marshaler<PrimitiveIterator.OfLong> {

  @Override
  public PrimitiveIterator.OfLong unmarshal(String jsonString) throws IOException {
    long[] values = JsonUtil.OBJECT_MAPPER.readValue(jsonString, long[].class);
    // An empty JSON array yields an iterator with no elements.
    return Arrays.stream(values).iterator();
  }

  @Override
  public String marshal(PrimitiveIterator.OfLong object) throws IOException {
    return JsonUtil.toJson(object);
  }
}
