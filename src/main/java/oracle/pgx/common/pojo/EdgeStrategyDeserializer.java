/*
 * Rebuilds an EdgeStrategy from its JSON form. deserialize reads the tree and takes the required
 * noSelfEdges flag. getEdgeStrategy then picks the concrete strategy from the strategyType field
 * and passes that flag to the constructor of the strategy it builds. Each field is fetched through
 * getNode, so a missing field fails at once with an IllegalArgumentException that names it. The
 * MERGE case goes to getMergeStrategy, which reads the list of merging functions, the label
 * merging function and the user-defined edge key flag.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.common.mutations.EdgeStrategy;
import oracle.pgx.common.mutations.EdgeStrategy.KeepMultiEdgesStrategy;
import oracle.pgx.common.mutations.EdgeStrategy.StrategyType;
import oracle.pgx.common.mutations.LabelMergingFunction;
import oracle.pgx.common.mutations.MergingFunction;
import oracle.pgx.common.mutations.MergingStrategy;
import oracle.pgx.common.mutations.PickByEdgeId;
import oracle.pgx.common.mutations.PickByProperty;
import oracle.pgx.common.mutations.PickingStrategy.PickAnyStrategy;
import oracle.pgx.common.mutations.PickingStrategyFunction;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.JsonUtil;

public class EdgeStrategyDeserializer extends JsonDeserializer<EdgeStrategy> {

  /**
   * JsonNode.get returns null for an absent field but a NullNode for an explicit JSON null, so
   * only absence is rejected here, with a message naming the field.
   */
  private static JsonNode getNode(JsonNode jsonNode, String valueName) {
    JsonNode resultNode = jsonNode.get(valueName);
    if (resultNode == null) {
      throw new IllegalArgumentException(
          ErrorMessages.getMessage("MISSING_JSON_FIELD_MUTATION_STRATEGY", valueName));
    }
    return resultNode;
  }


  private static EdgeStrategy getEdgeStrategy(JsonNode mEdgeStrategy, boolean noSelfEdges) throws IOException {
    // The strategyType text is converted to the StrategyType enum; each case then reads only the
    // extra fields its strategy needs.
    switch (JsonUtil.fromJsonNode(getNode(mEdgeStrategy, "strategyType"), StrategyType.class)) {
    case KEEP_ALL:
      return new KeepMultiEdgesStrategy(noSelfEdges);
    case PICK_ANY:
      return new PickAnyStrategy(noSelfEdges);
    case PICK_BY_EDGE_ID:
      PickingStrategyFunction pickById = JsonUtil.fromJsonNode(
          getNode(mEdgeStrategy, "pickingStrategyFunction"), PickingStrategyFunction.class);
      return new PickByEdgeId(pickById, noSelfEdges);
    case PICK_BY_PROPERTY:
      // The property index is read before the picking function; asInt yields 0 for a value it
      // cannot read as a number instead of failing.
      int edgePropertyIndex = getNode(mEdgeStrategy, "edgePropertyIndex").asInt();
      PickingStrategyFunction pickByProperty = JsonUtil.fromJsonNode(
          getNode(mEdgeStrategy, "pickingStrategyFunction"), PickingStrategyFunction.class);

      return new PickByProperty(edgePropertyIndex, pickByProperty, noSelfEdges);
    case MERGE:
      return getMergeStrategy(mEdgeStrategy, noSelfEdges);
    // Reached only for a StrategyType constant not handled above; the message quotes the raw
    // strategyType text.
    default:
      throw new IllegalArgumentException(ErrorMessages
          .getMessage("UNKNOWN_EDGE_STRATEGY", getNode(mEdgeStrategy, "strategyType").asText()));
    }
  }

  private static EdgeStrategy getMergeStrategy(JsonNode mEdgeStrategy, boolean noSelfEdges) {
    JsonNode mStrategies = getNode(mEdgeStrategy, "mergingStrategies");
    // One slot per entry of mergingStrategies, in input order; for example, a two-element array
    // gives a length-2 array whose slot 0 comes from the first element.
    MergingFunction[] mergingFunctions = new MergingFunction[mStrategies.size()];
    int i = 0;
    for (JsonNode mStrategy : mStrategies) {
      // Enum.valueOf matches names case-sensitively and throws IllegalArgumentException for text
      // that is not a MergingFunction constant.
      mergingFunctions[i++] = MergingFunction.valueOf(mStrategy.asText());
    }
    LabelMergingFunction labelMergingFunction =
        LabelMergingFunction.valueOf(getNode(mEdgeStrategy, "labelMergingStrategy").asText());

    boolean keepUserDefinedEdgeKeys = getNode(mEdgeStrategy, "keepUserDefinedEdgeKeys").asBoolean();

    return new MergingStrategy(mergingFunctions, labelMergingFunction, keepUserDefinedEdgeKeys,
        noSelfEdges);
  }

  @Override
  public EdgeStrategy deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
    JsonNode jsonNode = jp.getCodec().readTree(jp);

    // noSelfEdges is required for every strategy type, so it is read before the type is examined.
    boolean noSelfEdges = getNode(jsonNode, "noSelfEdges").asBoolean();

    return getEdgeStrategy(jsonNode, noSelfEdges);
  }
}
