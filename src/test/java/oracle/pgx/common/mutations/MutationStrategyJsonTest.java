package oracle.pgx.common.mutations;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import oracle.pgx.common.PgxId;
import oracle.pgx.common.pojo.MutateGraphRequest;
import oracle.pgx.common.util.JsonUtil;

/**
 * A mutation strategy travels as a MutateGraphRequest whose edge strategy is read back by
 * EdgeStrategyDeserializer from the field names the strategies write.
 */
class MutationStrategyJsonTest {

  private static MutationStrategy roundTrip(MutationStrategy strategy) throws Exception {
    MutateGraphRequest request = new MutateGraphRequest();
    request.initMutationStrategy(strategy);
    return JsonUtil.readTopLevelJson(JsonUtil.toJson(request), MutateGraphRequest.class).createMutationStrategy();
  }

  @Test
  void edgeStrategiesSurviveTheWire() throws Exception {
    PgxId prop = new PgxId(UUID.randomUUID());
    MutationStrategy merged = roundTrip(new MutationStrategy(Collections.emptyList(), Arrays.asList(prop), true,
        "g2", true, new MergingStrategy(new MergingFunction[] {MergingFunction.MIN, MergingFunction.MAX},
            LabelMergingFunction.MAX, false, true), Collections.singletonMap("a", "b")));
    assertEquals(Arrays.asList(prop), merged.getEdgePropIds());
    assertTrue(merged.isInPlace() && merged.isNoTrivialVertices());
    assertEquals("b", merged.getEdgeLabelMapping().get("a"));
    MergingStrategy merging = assertInstanceOf(MergingStrategy.class, merged.getEdgeStrategy());
    assertArrayEquals(new MergingFunction[] {MergingFunction.MIN, MergingFunction.MAX}, merging.getMergingStrategies());
    assertEquals(LabelMergingFunction.MAX, merging.getLabelMergingStrategy());
    assertTrue(merging.isNoSelfEdges());

    PickByProperty picked = assertInstanceOf(PickByProperty.class, roundTrip(new MutationStrategy(null, null, false,
        null, false, new PickByProperty(-1, PickingStrategyFunction.MIN, false))).getEdgeStrategy());
    assertEquals(-1, picked.getEdgePropertyIndex());
    assertEquals(PickingStrategyFunction.MIN, picked.getPickingStrategyFunction());

    assertInstanceOf(PickingStrategy.PickAnyStrategy.class,
        roundTrip(new MutationStrategy(null, null, false, null, false,
            EdgeStrategy.getDefaultMultiEdgeHandler(true, true))).getEdgeStrategy());
  }
}
