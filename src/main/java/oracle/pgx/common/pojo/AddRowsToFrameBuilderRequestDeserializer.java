/*
 * Reads the column map of an add-rows request. Jackson first binds the JSON into a map from column
 * name to values, with whole numbers as BigInteger and fractional numbers as BigDecimal. A second
 * pass replaces each column whose first element is a JSON object with a list of temporal values
 * decoded from those objects. An object that matches no known temporal shape makes deserialization
 * fail.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.math.BigInteger;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.pgx.common.util.TemporalTypeUtils;

class AddRowsToFrameBuilderRequestDeserializer extends JsonDeserializer<Map<String, Iterable<?>>> {

  /**
   * Each deserializer instance keeps its own mapper; the features that deserialize enables stay
   * set on it for every later call.
   */
  private final ObjectMapper mapper = new ObjectMapper();

  @Override
  public Map<String, Iterable<?>> deserialize(JsonParser p, DeserializationContext ctxt)
      throws IOException {
    TypeReference<Map<String, Iterable<?>>> typeRef = new TypeReference<Map<String, Iterable<?>>>() {
    };
    // Whole numbers become BigInteger so that the encoded temporal parts arrive in the type
    // convertTemporalType reads. For example, {"LOCAL_DATE": 1} becomes a LinkedHashMap whose
    // value is BigInteger 1.
    Map<String, Iterable<?>> res = mapper.enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS)
        .enable(DeserializationFeature.USE_BIG_INTEGER_FOR_INTS)
        .readValue(p, typeRef);
    forceTypes(res);
    return res;
  }

  private static void forceTypes(Map<String, Iterable<?>> map) {
    for (Map.Entry<String, Iterable<?>> entry : map.entrySet()) {
      String key = entry.getKey();
      Iterable<?> it = entry.getValue();
      // Only the first element decides how a column is treated. An empty column is left as it is,
      // and a column whose first value was bound as a LinkedHashMap (a JSON object) is decoded as
      // temporal throughout.
      if (it.iterator().hasNext() && it.iterator().next().getClass() == LinkedHashMap.class) {
        @SuppressWarnings("unchecked")
        Iterable<LinkedHashMap<String, BigInteger>> encodedTemporalValues = (Iterable<LinkedHashMap<String, BigInteger>>) it;
        List<?> list = new ArrayList<>();
        encodedTemporalValues.forEach(hm -> convertTemporalType(hm, list));
        // Replacing the value of an existing key does not change the map's structure in a hash
        // map, so the loop over entrySet can go on.
        map.put(key, list);
      }
    }
  }

  /**
   * The keys are checked in a fixed order and exactly one value is appended per map, so the first
   * recognised key wins: a map holding both LOCAL_DATE and TIME yields a date.
   */
  @SuppressWarnings("unchecked")
  private static void convertTemporalType(Map<String, BigInteger> hm, List<?> list) {
    BigInteger val = hm.get("LOCAL_DATE");
    // LOCAL_DATE counts days since the epoch, so 0 gives 1970-01-01 and 1 gives 1970-01-02.
    if (val != null) {
      ((List<Object>) list).add(LocalDate.ofEpochDay(val.longValue()));
      return;
    }
    val = hm.get("TIME");
    // TIME is passed as an int millisecond count, while TIMESTAMP below is passed as a long.
    if (val != null) {
      ((List<Object>) list).add(TemporalTypeUtils.parseTimeFromMillis(val.intValue()));
      return;
    }
    val = hm.get("TIMESTAMP");
    if (val != null) {
      ((List<Object>) list).add(TemporalTypeUtils.parseTimestamp(val.longValue()));
      return;
    }
    val = hm.get("TIME_PART_OF_TIME_WITH_TZ");
    BigInteger valTz = hm.get("TZ_PART_OF_TIME_WITH_TZ");
    // Each zoned kind needs both of its parts. If one part is missing, the check falls through to
    // the next kind, and possibly to the exception.
    if (val != null && valTz != null) {
      ((List<Object>) list).add(TemporalTypeUtils.parseTimeWithTimezone(val.intValue(), valTz.intValue()));
      return;
    }
    val = hm.get("TIMESTAMP_PART_OF_TS_WITH_TZ");
    valTz = hm.get("TZ_PART_OF_TS_WITH_TZ");
    if (val != null && valTz != null) {
      ((List<Object>) list).add(TemporalTypeUtils.parseTimestampWithTimezone(val.longValue(), valTz.intValue()));
      return;
    }
    // Reached when the object matches none of the shapes above; the exception aborts reading the
    // whole request.
    throw new IllegalArgumentException("INVALID_JSON");
  }
}
