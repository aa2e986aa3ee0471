package oracle.pgx.api.frames;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.function.Function;

import oracle.pgx.api.Destroyable;
import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.SessionContext;
import oracle.pgx.api.frames.schema.ColumnDescriptor;
import oracle.pgx.api.frames.schema.internal.DataTypeInternalUtils;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.FrameMetaData;
import oracle.pgx.common.PgxId;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.FileEntityProviderConfigBuilder;
import oracle.pgx.config.GraphPropertyConfig;
import oracle.pgx.config.ProviderFormat;

/**
 * Builds a frame from rows provided by the client. Follows builder pattern having three steps:
 * <ol>
 * <li>User defines a schema and creates a frame builder with it.</li>
 * <li>User invokes {@link #addRows} operation and inputs rows following the schema. This operation can be invoked
 * multiple times.</li>
 * <li>The final step is to build a frame, using {@link #build} function.</li>
 * </ol>
 */
public class PgxFrameBuilder extends Destroyable {

  /**
   * The server-side handle that the add, build and destroy calls use; it is fixed once the
   * constructor's remote call returns.
   */
  private final PgxId serverBuilderId;
  private final SessionContext sessionContext;
  private final Core core;
  private final Function<FrameMetaData, PgxFrame> buildCallback;

  /**
   * Creates a frame builder on the server with the given schema.
   *
   * @param sessionContext reference to the session context
   * @param core a reference to the core
   * @param schema column descriptors for the frame builder
   * @param buildCallback callback to build the frame
   * @throws ExecutionException if an error occurs during the execution of the server-side frame builder creation
   * @throws InterruptedException if the current thread was interrupted while waiting
   */
  public PgxFrameBuilder(SessionContext sessionContext, Core core, List<ColumnDescriptor> schema, Function<FrameMetaData, PgxFrame> buildCallback) throws ExecutionException, InterruptedException {
    // Rejected before any field is set or any server call is made, so a bad schema creates nothing
    // on the server.
    if (schema == null || schema.isEmpty()) {
      throw new IllegalArgumentException("FRAME_BUILDER_INVALID_SCHEMA");
    }
    this.sessionContext = sessionContext;
    this.core = core;
    this.buildCallback = buildCallback;

    // The CSV file config only carries the column schema to the server; no file is read.
    FileEntityProviderConfigBuilder configBuilder = new FileEntityProviderConfigBuilder(ProviderFormat.CSV);
    // placeholder name and URI for the config builder
    configBuilder.setName("name").addUri("");

    // Schema order becomes the order of the properties in the config.
    for (ColumnDescriptor columnDescriptor : schema) {
      GraphPropertyConfig prop = DataTypeInternalUtils.toPropertyConfig(columnDescriptor.getColumnName(),
          columnDescriptor.getColumnType());
        // Every column goes in through addVectorProperty, with the dimension taken from the
        // converted property config, so scalar and vector columns share one path.
        configBuilder.addVectorProperty(prop.getName(), prop.getType(), prop.getDimension());
    }

    EntityProviderConfig config = configBuilder.build();
    // Blocks the constructor until the server has created the builder; a failure there is thrown
    // and no instance is returned.
    this.serverBuilderId = core.createFrameBuilder(sessionContext, config).get();
  }

  /**
   * Inputs rows. Note that these rows must follow the schema as defined via {@link ColumnDescriptor}.
   *
   * @param rows rows to add, keyed by column name
   * @return this frame builder instance
   * @throws ExecutionException if an exception occurs in synchronously adding rows into this frame builder
   * @throws InterruptedException if the thread invoking this function is interrupted when adding rows into this frame
   * builder
   */
  public PgxFrameBuilder addRows(Map<String, Iterable<?>> rows) throws ExecutionException, InterruptedException {
    return addRowsAsync(rows).get();
  }

  /**
   * Inputs rows in asynchronous mode.
   *
   * @param rows rows to add, keyed by column name
   * @return future frame builder instance
   */
  public PgxFuture<PgxFrameBuilder> addRowsAsync(Map<String, Iterable<?>> rows) {
    // The rows go to the server as given; whether they match the schema is checked there, not
    // here.
    return core.addRowsToFrameBuilder(sessionContext, serverBuilderId, rows)
        .thenReturn(this);
  }

  /**
   * Builds frame using the rows as added via {@link #addRows} operation.
   *
   * @param frameName a name to give the frame that will be built by this frame builder
   * @return a frame instance
   * @throws ExecutionException if an error occurs during the execution of the frame builder synchronized frame build operation
   * @throws InterruptedException if the current thread was interrupted while waiting
   */
  public PgxFrame build(String frameName) throws ExecutionException, InterruptedException {
    return buildAsync(frameName).get();
  }

  /**
   * Builds frame using the rows as added via {@link #addRows} operation.
   *
   * @param frameName a name to give the frame that will be built by this frame builder
   * @return {@link PgxFuture} of frame instance
   */
  public PgxFuture<PgxFrame> buildAsync(String frameName) {
    // The callback wraps the server's frame metadata into a client PgxFrame; the builder itself
    // stays alive until it is destroyed.
    return core.buildFrame(sessionContext, serverBuilderId, frameName)
        .thenApply(buildCallback);
  }

  /**
   * Destroys all the objects associated with this frame builder instance on the server.
   *
   * @return a PgxFuture corresponding to this operation
   */
  @Override
  public PgxFuture<Void> destroyAsync() {
    // Frees only the server-side builder. Frames already built from it are not destroyed by this
    // call.
    return core.destroyFrameBuilder(sessionContext, serverBuilderId);
  }
}
