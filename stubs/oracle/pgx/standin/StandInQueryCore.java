/*
 * Stand-in for the graph analytics engine, not the engine: the analysis and query layer of the
 * in-memory Core. It runs no algorithm: runAnalysis leaves the output objects the client passed
 * untouched and answers the default value of the return type the client expects; createAnalysis
 * reads only the procedure header of the source (name, argument and return types) and compiles
 * nothing. Queries are evaluated by StandInPgql, which takes only the plainest shape and refuses
 * the rest (executePgql of a graph and cloneAndExecutePgql apply its INSERT VERTEX statements);
 * explainPgql returns the query it was given.
 */
package oracle.pgx.standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.pgql.lang.ir.StatementType;
import oracle.pgx.api.GmCompilerOptimization;
import oracle.pgx.api.Operation;
import oracle.pgx.api.PgqlResultElement;
import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.SessionContext;
import oracle.pgx.api.internal.AnalysisResult;
import oracle.pgx.api.internal.Argument;
import oracle.pgx.api.internal.ArgumentType;
import oracle.pgx.api.internal.CompilationResult;
import oracle.pgx.api.internal.CompiledProgramMetaData;
import oracle.pgx.api.internal.CoreAnalysisApi;
import oracle.pgx.api.internal.CorePgqlApi;
import oracle.pgx.api.internal.FrameMetaData;
import oracle.pgx.api.internal.Graph;
import oracle.pgx.api.internal.OperationImpl;
import oracle.pgx.api.internal.PgqlRedactionArgument;
import oracle.pgx.api.internal.PgqlResultSetProxy;
import oracle.pgx.api.internal.PreparedStatementProxy;
import oracle.pgx.api.internal.characteristic.WorkloadCharacteristicSet;
import oracle.pgx.common.BindValue;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.ReturnType;
import oracle.pgx.config.GraphConfig;
import oracle.pgx.config.internal.PgqlOption;

/**
 * Compiled program headers, prepared statements, result sets and frames are kept in the
 * StandInHeld that held() gets for the shared state. A query reaches its graph by the id the
 * caller passes or, when there is none, through graphNamed, by the graph name the parsed query
 * carries. Each public call hands its work to run or runVoid and returns the future those give
 * back.
 */
public abstract class StandInQueryCore extends StandInGraphCore implements CoreAnalysisApi, CorePgqlApi {

  private static final Pattern HEADER = Pattern.compile(
      "\\b(?:procedure|proc)\\s+(\\w+)\\s*\\(([^)]*)\\)\\s*(?::\\s*(\\w+))?", Pattern.CASE_INSENSITIVE);
  private static final Pattern PARAMETERS = Pattern.compile("([\\w\\s,]+?)\\s*:\\s*(\\w+)\\s*(<[^>]*>)?");

  protected StandInQueryCore(StandInState state, String baseUrl) {
    super(state, baseUrl);
  }

  protected StandInHeld held() {
    return StandInHeld.of(state);
  }

  // ---------------------------------------------------------------------------------------------
  // analyses
  // ---------------------------------------------------------------------------------------------

  /** The argument type of a parameter type of the procedure language; null when unknown. */
  private static ArgumentType argumentType(String type, boolean output) {
    String t = type.toLowerCase(Locale.ROOT).replace("_", "");
    switch (t) {
      case "graph":
        return ArgumentType.GRAPH;
      case "node":
      case "vertex":
        return output ? ArgumentType.NODE_ID_OUT : ArgumentType.NODE_ID_IN;
      case "edge":
        return output ? ArgumentType.EDGE_ID_OUT : ArgumentType.EDGE_ID_IN;
      case "nodeprop":
      case "vertexprop":
      case "np":
        return ArgumentType.NODE_PROPERTY;
      case "edgeprop":
      case "ep":
        return ArgumentType.EDGE_PROPERTY;
      case "map":
        return ArgumentType.MAP;
      case "int":
      case "long":
      case "float":
      case "double":
      case "string":
      case "date":
        return ArgumentType.valueOf(t.toUpperCase(Locale.ROOT) + (output ? "_OUT" : "_IN"));
      case "bool":
      case "boolean":
        return output ? ArgumentType.BOOL_OUT : ArgumentType.BOOL_IN;
      default:
        return t.matches("(node|vertex|edge)(set|seq|sequence|order)|collection") ? ArgumentType.COLLECTION : null;
    }
  }

  private static ReturnType returnType(String type) {
    if (type == null) {
      return ReturnType.VOID;
    }
    String t = type.toLowerCase(Locale.ROOT);
    return t.equals("bool") ? ReturnType.BOOLEAN : t.equals("int") ? ReturnType.INTEGER
        : ReturnType.valueOf(t.toUpperCase(Locale.ROOT));
  }

  /**
   * The engine's compiler takes parallel, disabledOptimizations and emitIr into account. This stub
   * ignores all three and stores only the header's metadata, so the only check a later runAnalysis
   * makes against it is the argument count.
   */
  @Override
  public PgxFuture<CompilationResult> createAnalysis(SessionContext ctx, String code, boolean parallel,
      List<GmCompilerOptimization> disabledOptimizations, boolean emitIr, boolean overwrite) {
    // PgxSession passes the source, parallel, the disabled optimizations, emit-IR and overwrite.
    return run(() -> {
      CompiledProgramMetaData metaData = new CompiledProgramMetaData();
      Matcher header = HEADER.matcher(code);
      if (!header.find()) {
        return new CompilationResult(false, metaData, "no procedure header found");
      }
      metaData.setId(header.group(1));
      if (!overwrite && held().programs.containsKey(metaData.getId())) {
        return new CompilationResult(false, metaData, "a program named " + metaData.getId() + " exists already");
      }
      List<ArgumentType> types = new ArrayList<>();
      String[] groups = header.group(2).split(";", -1);
      for (int group = 0; group < groups.length; group++) {
        Matcher parameter = PARAMETERS.matcher(groups[group]);
        while (parameter.find()) {
          ArgumentType type = argumentType(parameter.group(2), group > 0);
          if (type == null) {
            return new CompilationResult(false, metaData, "unknown type " + parameter.group(2));
          }
          for (String name : parameter.group(1).split(",")) {
            if (!name.trim().isEmpty()) {
              types.add(type);
            }
          }
        }
      }
      try {
        metaData.setReturnType(returnType(header.group(3)));
      } catch (IllegalArgumentException e) {
        return new CompilationResult(false, metaData, "unknown return type " + header.group(3));
      }
      metaData.setArgumentTypes(types.toArray(new ArgumentType[0]));
      held().programs.put(metaData.getId(), metaData);
      return new CompilationResult(true, metaData, "");
    });
  }

  @Override
  public PgxFuture<Set<String>> getAvailableAnalysisIds(SessionContext ctx) {
    return run(() -> new TreeSet<>(held().programs.keySet()));
  }

  @Override
  public PgxFuture<Collection<CompiledProgramMetaData>> getAvailableAnalyses(SessionContext ctx) {
    return run(() -> new ArrayList<>(held().programs.values()));
  }

  private CompiledProgramMetaData program(String id) {
    CompiledProgramMetaData metaData = held().programs.get(id);
    if (metaData == null) {
      throw new IllegalArgumentException("compiled program " + id + " not found");
    }
    return metaData;
  }

  @Override
  public PgxFuture<CompiledProgramMetaData> getAnalysisMetaData(SessionContext ctx, String id) {
    return run(() -> program(id));
  }

  /** The value an analysis that computed nothing returns: the return type's zero, false or empty text. */
  private static Object defaultReturnValue(Class<?> type) {
    if (type == null || type == Void.class) {
      return null;
    }
    if (type == Boolean.class) {
      return false;
    }
    if (type == String.class) {
      return "";
    }
    for (ReturnType r : ReturnType.values()) {
      if (r.getTypeClass() == type && Number.class.isAssignableFrom(type)) {
        return StandInBaseCore.coerce(0, oracle.pgx.common.types.PropertyType.valueOf(r.name()));
      }
    }
    throw new IllegalArgumentException("unsupported return type " + type.getName());
  }

  @Override
  public <T> PgxFuture<AnalysisResult<T>> runAnalysis(SessionContext ctx, String id, Argument[] arguments,
      Class<T> returnType, WorkloadCharacteristicSet hints) {
    return run(() -> {
      // Ids starting with pgxBuiltin need no compiled entry here and skip the argument count
      // check.
      if (!id.startsWith("pgxBuiltin") && program(id).getArgumentTypes().length != arguments.length) {
        throw new IllegalArgumentException("program " + id + " takes " + program(id).getArgumentTypes().length
            + " arguments, " + arguments.length + " given");
      }
      for (Argument argument : arguments) {
        if (argument.getType() == ArgumentType.GRAPH) {
          state.graph(argument.getAsId());
        }
      }
      AnalysisResult<T> result = new AnalysisResult<>();
      result.setSuccess(true);
      result.setReturnValue(returnType.cast(defaultReturnValue(returnType)));
      return result;
    });
  }

  @Override
  public PgxFuture<Void> destroyAnalysis(SessionContext ctx, String analysisId) {
    return runVoid(() -> held().programs.remove(analysisId));
  }

  @Override
  @Deprecated
  public PgxFuture<Void> destroyAnalysis(SessionContext ctx, String analysisId, boolean ignoreNotFound) {
    return runVoid(() -> {
      if (held().programs.remove(analysisId) == null && !ignoreNotFound) {
        throw new IllegalArgumentException("compiled program " + analysisId + " not found");
      }
    });
  }

  // ---------------------------------------------------------------------------------------------
  // queries
  // ---------------------------------------------------------------------------------------------

  /** The graph a session-level query names: the session's own graph of that name first, else a published one. */
  protected StandInGraph graphNamed(SessionContext ctx, String name) {
    if (name == null) {
      throw new IllegalArgumentException("the query names no graph: add ON <graph name>");
    }
    StandInGraph found = null;
    for (StandInGraph g : state.graphsOf(sessionId(ctx))) {
      boolean own = sessionId(ctx).equals(g.sessionId);
      if (name.equalsIgnoreCase(g.name) && (found == null
          || own && !sessionId(ctx).equals(found.sessionId) || g.creationTimestamp > found.creationTimestamp)) {
        found = g;
      }
    }
    if (found == null) {
      throw new IllegalArgumentException("graph " + name + " not found");
    }
    return found;
  }

  private StandInGraph target(SessionContext ctx, PgxId graphId, StandInPgql query) {
    return graphId == null ? graphNamed(ctx, query.graphName) : state.graph(graphId);
  }

  protected StandInResultSet keep(StandInResultSet resultSet) {
    held().resultSets.put(resultSet.getId(), resultSet);
    return resultSet;
  }

  private PgxFuture<PgqlResultSetProxy> query(SessionContext ctx, PgxId graphId, String query) {
    return run(() -> {
      StandInPgql parsed = StandInPgql.parse(query);
      return keep(parsed.evaluate(target(ctx, graphId, parsed), null));
    });
  }

  @Override
  public PgxFuture<PgqlResultSetProxy> queryPgql(SessionContext ctx, PgxId graphId, String query) {
    return query(ctx, graphId, query);
  }

  @Override
  public PgxFuture<PgqlResultSetProxy> queryPgql(SessionContext ctx, String query) {
    return query(ctx, null, query);
  }

  @Override
  public PgxFuture<PgqlResultSetProxy> queryPgql(SessionContext ctx, String query, List<PgqlOption> options) {
    // The options are ignored in this stub, while the engine applies them to the query.
    return query(ctx, null, query);
  }

  @Override
  public PgxFuture<PgqlResultSetProxy> queryPgql(SessionContext ctx, PgxId graphId, String query,
      List<PgqlOption> options) {
    return query(ctx, graphId, query);
  }

  @Override
  public PgxFuture<PgqlResultSetProxy> executePgql(SessionContext ctx, PgxId graphId, String query,
      List<PgqlOption> options) {
    // Only a statement starting with INSERT on a given graph id is applied. UPDATE, DELETE and
    // other change statements, which the engine carries out, are parsed here as plain queries.
    if (graphId == null || !query.trim().toUpperCase(Locale.ROOT).startsWith("INSERT")) {
      return query(ctx, graphId, query);
    }
    // A change statement modifies the graph in place and has an empty result.
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      StandInGraph changed = StandInGraphs.copy(g, StandInState.newId());
      StandInPgql.insert(query, changed);
      StandInGraphs.replaceContents(g, changed).hasVertexLabels = changed.hasVertexLabels;
      return keep(new StandInResultSet(graphId));
    });
  }

  private PgxFuture<PgqlResultSetProxy> executePrepared(SessionContext ctx, PgxId graphId, String name,
      BindValue[] bindValues) {
    return run(() -> {
      StandInHeld.Prepared prepared = held().prepared.get(name);
      if (prepared == null) {
        throw new IllegalArgumentException("prepared statement " + name + " not found");
      }
      PgxId target = graphId != null ? graphId : prepared.graphId;
      return keep(prepared.query.evaluate(state.graph(target), bindValues));
    });
  }

  @Override
  public PgxFuture<PgqlResultSetProxy> executePreparedStatement(SessionContext ctx, PgxId graphId,
      String statementName, BindValue[] bindValues) {
    return executePrepared(ctx, graphId, statementName, bindValues);
  }

  @Override
  public PgxFuture<PgqlResultSetProxy> executeAnyPreparedStatement(SessionContext ctx, PgxId graphId,
      String statementName, BindValue[] bindValues) {
    return executePrepared(ctx, graphId, statementName, bindValues);
  }

  private PgxFuture<PreparedStatementProxy> prepare(SessionContext ctx, PgxId graphId, String query) {
    return run(() -> {
      StandInPgql parsed = StandInPgql.parse(query);
      PgxId target = target(ctx, graphId, parsed).id;
      StandInHeld.Prepared prepared = new StandInHeld.Prepared(generateName("statement"), target, parsed);
      held().prepared.put(prepared.id, prepared);
      return new PreparedStatementProxy() {
        @Override
        public String getId() {
          return prepared.id;
        }

        @Override
        public int getBindVariableCount() {
          return parsed.getBindCount();
        }

        @Override
        public PgxId getGraphId() {
          return target;
        }

        @Override
        public StatementType getStatementType() {
          // Every prepared statement reports SELECT here, even a change statement, whose own type
          // the engine reports.
          return StatementType.SELECT;
        }

        @Override
        public GraphConfig getCreatePropertyGraphConfig() {
          // Always null in this stub, where the engine gives a graph config for a CREATE PROPERTY
          // GRAPH statement.
          return null;
        }
      };
    });
  }

  @Override
  public PgxFuture<PreparedStatementProxy> preparePgql(SessionContext ctx, PgxId graphId, String query) {
    return prepare(ctx, graphId, query);
  }

  @Override
  public PgxFuture<PreparedStatementProxy> preparePgql(SessionContext ctx, String query) {
    return prepare(ctx, null, query);
  }

  @Override
  public PgxFuture<PgqlResultSetProxy> getPgqlResultSet(SessionContext ctx, String id) {
    return run(() -> held().resultSets.get(id));
  }

  /** A frame of a result's rows: vertices and edges by their ids, labels as text. */
  @Override
  public PgxFuture<FrameMetaData> createFrameFromPgqlResult(SessionContext ctx, String id) {
    return run(() -> {
      StandInResultSet resultSet = held().resultSets.get(id);
      if (resultSet == null) {
        throw new IllegalArgumentException("result set " + id + " not found");
      }
      StandInFrame frame = new StandInFrame(generateName("frame"));
      for (PgqlResultElement element : resultSet.elements) {
        frame.addColumn(element.getVarName(), StandInResultSet.propertyTypeOf(element), 0);
      }
      for (List<Object> row : resultSet.rows) {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < row.size(); i++) {
          Object value = row.get(i);
          values.add(value instanceof Collection || value instanceof Map ? value.toString() : frame.convert(i, value));
        }
        frame.rows.add(values);
      }
      held().frames.put(frame.id, frame);
      return frame.metaData();
    });
  }

  @Override
  public PgxFuture<Void> destroyPgqlResultSet(SessionContext ctx, String id) {
    return runVoid(() -> held().resultSets.remove(id));
  }

  @Override
  public PgxFuture<Void> destroyPreparedStatement(SessionContext ctx, String id) {
    return runVoid(() -> held().prepared.remove(id));
  }

  @Override
  public PgxFuture<Operation> explainPgql(SessionContext ctx, PgxId graphId, String query) {
    return run(() -> new OperationImpl(graphId, null, query, 0, 0));
  }

  @Override
  public PgxFuture<Operation> explainPgql(SessionContext ctx, String query) {
    return run(() -> new OperationImpl(null, null, query, 0, 0));
  }

  @Override
  public PgxFuture<PgxId[]> extractGraphIds(SessionContext ctx, PgxId graphId, String query) {
    return run(() -> new PgxId[] {target(ctx, graphId, StandInPgql.parse(query)).id});
  }

  @Override
  public PgxFuture<PgqlResultSetProxy> queryPgqlForRedaction(SessionContext ctx, PgqlRedactionArgument argument) {
    return PgxFuture.exceptionallyCompletedFuture(
        new UnsupportedOperationException("the engine stand-in does not apply redaction rules to queries"));
  }

  @Override
  public PgxFuture<Graph> cloneAndExecutePgql(SessionContext ctx, PgxId graphId, String query, String graphName,
      List<PgqlOption> options) {
    // PgxGraph passes the change statement before the new graph's name.
    return run(() -> {
      StandInGraph clone = StandInGraphs.copy(state.graph(graphId), StandInState.newId());
      StandInPgql.insert(query, clone);
      return transformed(ctx, state.graph(graphId), clone, false, graphName);
    });
  }

  @Override
  public PgxFuture<Graph> cloneAndExecutePgql(SessionContext ctx, PgxId graphId, String query,
      List<PgqlOption> options) {
    return cloneAndExecutePgql(ctx, graphId, query, null, options);
  }
}
