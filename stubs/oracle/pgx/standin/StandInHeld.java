/*
 * Stand-in for the graph analytics engine, not the engine: what the later layers of the stand-in
 * (StandInQueryCore, StandInFrameCore, StandInCore) keep in memory: compiled programs, query
 * results, prepared queries, frames, frame builders, ML models and model stores.
 */
package oracle.pgx.standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.pgx.api.internal.CompiledProgramMetaData;
import oracle.pgx.api.internal.mllib.ModelMetadata;
import oracle.pgx.common.PgxId;

/** Kept once per StandInState, through StandInState.extension. */
public class StandInHeld {

  /** A prepared query: its text, parsed form and the graph it runs on (null: named in the query). */
  public static class Prepared {
    public final String id;
    public final PgxId graphId;
    public final StandInPgql query;

    public Prepared(String id, PgxId graphId, StandInPgql query) {
      this.id = id;
      this.graphId = graphId;
      this.query = query;
    }
  }

  /** A model: its metadata (config) and the graph it was last fitted on. */
  public static class Model {
    public ModelMetadata metadata;
    public PgxId fittedGraphId;

    public Model(ModelMetadata metadata) {
      this.metadata = metadata;
    }
  }

  /** A model stored in a model store: its description and its metadata as JSON. */
  public static class Stored {
    public final String description;
    public final String json;

    public Stored(String description, String json) {
      this.description = description;
      this.json = json;
    }
  }

  public final Map<String, CompiledProgramMetaData> programs = new ConcurrentHashMap<>();
  public final Map<String, StandInResultSet> resultSets = new ConcurrentHashMap<>();
  public final Map<String, Prepared> prepared = new ConcurrentHashMap<>();
  public final Map<PgxId, StandInFrame> frames = new ConcurrentHashMap<>();
  public final Map<PgxId, StandInFrame> frameBuilders = new ConcurrentHashMap<>();
  public final Map<String, Model> models = new ConcurrentHashMap<>();
  /** Model stores by name, each with its stored models by model name. */
  public final Map<String, Map<String, Stored>> modelStores = new ConcurrentHashMap<>();

  public static StandInHeld of(StandInState state) {
    return state.extension(StandInHeld.class, StandInHeld::new);
  }

  public StandInFrame frame(PgxId id) {
    StandInFrame frame = frames.get(id);
    if (frame == null) {
      throw new IllegalArgumentException("frame " + id + " not found");
    }
    return frame;
  }

  public Model model(String name) {
    Model model = models.get(name);
    if (model == null) {
      throw new IllegalArgumentException("model " + name + " not found");
    }
    return model;
  }
}
