package oracle.pgx.api;

import com.google.common.base.Throwables;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import oracle.pgql.lang.ir.StatementType;
import oracle.pgx.api.beta.annotation.BetaApi;
import oracle.pgx.api.executionenvironment.ExecutionEnvironment;
import oracle.pgx.api.executionenvironment.ExecutionEnvironmentField;
import oracle.pgx.api.frames.PgxFrame;
import oracle.pgx.api.frames.PgxFrameBuilder;
import oracle.pgx.api.frames.PgxGenericFrameReader;
import oracle.pgx.api.frames.PgxGraphFromFramesCreator;
import oracle.pgx.api.frames.internal.PgxFrameImpl;
import oracle.pgx.api.frames.schema.ColumnDescriptor;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.Graph;
import oracle.pgx.api.internal.PgqlResultSetImpl;
import oracle.pgx.api.internal.PgqlResultSetProxy;
import oracle.pgx.api.internal.PgxPreparedStatementImpl;
import oracle.pgx.api.internal.PreparedStatementProxy;
import oracle.pgx.api.subgraph.GenericSubgraphReader;
import oracle.pgx.common.ObjectHolder;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.UserContext;
import oracle.pgx.common.types.CollectionType;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.AuthCertUtils;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.FileUtils;
import oracle.pgx.config.Format;
import oracle.pgx.config.GraphBuilderConfig;
import oracle.pgx.config.GraphConfig;
import oracle.pgx.config.GraphConfigFactory;
import oracle.pgx.config.IdGenerationStrategy;
import oracle.pgx.config.ReadGraphOption;
import oracle.pgx.config.SnapshotsSource;
import oracle.pgx.config.StaticConfig;
import oracle.pgx.config.internal.ConfigUtils;
import oracle.pgx.config.internal.PgqlOption;
import oracle.pgx.loaders.location.FileGraphLocation;
import oracle.pgx.loaders.location.GraphLocation;
import oracle.pgx.loaders.location.PgViewGraphLocation;
import oracle.pgx.vfs.VirtualFileManager;
import oracle.pgx.vfs.VirtualFileManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents a session that can be used to perform graph analysis, load and store data.
 * <p>
 * A session manages the lifetime of graph instances. The engine aggressively collects
 * unused graphs in order to free memory. It is therefore crucial to establish a strong
 * reference to any graph instance important for your analysis. A common approach of
 * graph analysis is to load at least one graph at the beginning of a session. This
 * default graph is stored in an instance variable and possibly modified by analysis
 * algorithms during its lifetime. All intermediate results are stored in so called
 * transient properties - those will be removed from memory when the session is closed
 * or when calling {@link PgxGraph#destroyAsync()} on the graph instance.
 * </p>
 */
public class PgxSession extends PgxManagedObject {

    /**
     * When exporting a graph, specify this value as version to instruct the export process to pick the latest snapshot
     * of the graph being exported.
     */
    public static final long LATEST_SNAPSHOT = -1;

    /**
     * Used only for the debug trace of the snapshot-age decision in readGraph.
     */
    private static final Logger LOG = LoggerFactory.getLogger(PgxSession.class);

    private final ServerInstance instance;
    private final Core core;
    private final SessionContext context;

    private final String source;

    private final VirtualFileManager vfm;

    private Long idleTimeoutSecs;
    private Long taskTimeoutSecs;

    private String keystorePath;
    private char[] keystorePassword;


    /**
     * Both timeouts are optional and are kept in whole seconds. A null timeout stays null, so the
     * getters return null rather than zero for "not set".
     */
    PgxSession(ServerInstance instance, Core core, SessionContext sessionContext, String source, Long idleTimeout,
               Long taskTimeout, TimeUnit unit) {
        this.instance = instance;
        this.source = source;
        this.core = core;
        this.context = sessionContext;

        // A unit is only needed when at least one timeout is given. The assert runs only with
        // assertions enabled; otherwise a null unit fails with a NullPointerException on the
        // conversion below.
        if (idleTimeout != null || taskTimeout != null) {
            assert unit != null;
        }
        if (idleTimeout != null) {
            // TimeUnit.toSeconds truncates toward zero. For example, 90 MINUTES gives 5400, while
            // 1500 MILLISECONDS gives 1 and 999 MILLISECONDS gives 0.
            this.idleTimeoutSecs = unit.toSeconds(idleTimeout);
        }
        if (taskTimeout != null) {
            this.taskTimeoutSecs = unit.toSeconds(taskTimeout);
        }

        StaticConfig.get().isEnablePluginVersionChecks();

        // The file manager is used only by compileProgramAsync(String, boolean), to open program
        // files by path.
        vfm = VirtualFileManagerFactory.getInstance();
    }

    Core getCore() {
        return core;
    }

    /**
     * Passed as a method reference to frames, readers, result sets and prepared statements. They
     * read the current value when they need it, so a keystore registered later still reaches
     * objects created earlier.
     */
    String getKeystorePath() {
        return keystorePath;
    }

    char[] getKeystorePassword() {
        return keystorePassword;
    }

    public String getId() {
        return context.getSessionId();
    }

    public SessionContext getSessionContext() {
        return context;
    }

    /**
     * Returns the source string used to authenticate and initialize this session.
     *
     * @return the session initialization source string
     */
    public String getSource() {
        return source;
    }

    @Override
    public String getName() {
        return getId();
    }

    /**
     * Returns the period of time after which this session will be destroyed if not used, in seconds.
     *
     * @return the idle timeout in seconds
     */
    public Long getIdleTimeout() {
        return idleTimeoutSecs;
    }

    /**
     * Returns the period of time after which a task executed in this session will be killed, in seconds.
     *
     * @return the task timeout in seconds
     */
    public Long getTaskTimeout() {
        return taskTimeoutSecs;
    }

    /**
     * Returns the server instance this session lives on.
     *
     * @return the server instance
     */
    public ServerInstance getServerInstance() {
        return instance;
    }

    /**
     * Registers a JKS keystore on the server that may be used to access HDFS, S3 or other external resources. This is
     * required for having encrypted connections to these resources.
     *
     * @param keystorePath     the path of the JKS keystore file
     * @param keystorePassword the password of the JKS keystore file
     */
    public void registerKeystore(String keystorePath, char[] keystorePassword) {

        // The keystore is checked before anything is stored. On a wrong password or unreadable
        // file the previously registered keystore stays in place.
        boolean isValid;
        try {
            // Any exception from the check, including an I/O failure, becomes the same
            // IllegalArgumentException, with the cause attached.
            isValid = AuthCertUtils.testJksKeystorePassword(keystorePath, keystorePassword);
        } catch (Exception e) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_KEYSTORE_OR_PWD"), e);
        }

        if (!isValid) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_KEYSTORE_OR_PWD"));
        }

        // The path and the password array are kept by reference. Later changes the caller makes to
        // the array show through in every credential lookup.
        this.keystorePath = keystorePath;
        this.keystorePassword = keystorePassword;
    }

    /**
     * Creates an instance of a new {@link Analyst} for named argument passing.
     *
     * @return the instance of the new analyst
     */
    public Analyst createAnalyst() {
        return new NamedArgumentAnalyst(this);
    }

    /**
     * Creates an execution environment in which the execution of the PGX algorithms can be customized.
     *
     * @return the execution environment for this session
     */
    public ExecutionEnvironment getExecutionEnvironment() {
        return new ExecutionEnvironment(this, core);
    }

    /**
     * Returns an empty {@link PgxFrameBuilder}, which allows to gradually add rows to a frame and then to build the
     * frame from the added rows. Any subsequent call to {@link PgxFrameBuilder#build} will allocate a new frame.
     * <p>
     * For example, in the following code snippet, two frames will be built (probably not what you want):
     * </p>
     * <pre>
     * PgxFrameBuilder builder = session.createFrameBuilder(schema);
     * builder.addRow(row1);
     * PgxFrame frame1 = builder.build();
     * builder.addRow(row2);
     * PgxFrame frame2 = builder.build();
     * frame1 != frame2
     * </pre>
     *
     * For information on the detailed specifications of row content, refer to {@link PgxFrameBuilder#addRow}.
     *
     * @param schema the schema of the frames constructed from this builder
     * @return the frame builder
     * @throws ExecutionException   when creating the builder fails
     * @throws InterruptedException when the server thread is interrupted while creating the builder
     */
    public PgxFrameBuilder createFrameBuilder(List<ColumnDescriptor> schema)
            throws ExecutionException, InterruptedException {
        // Each frame the builder produces is bound to this session and looks up the keystore
        // credentials lazily through these getters.
        return new PgxFrameBuilder(context, core, schema,
            fmd -> new PgxFrameImpl(this, core, fmd, this::getKeystorePath, this::getKeystorePassword));
    }

    /**
     * Creates a frame in memory. A frame represents tabular data with schema.
     *
     * @param schema     the column information
     * @param columnData the column data, map from column name to contents for that column represented as an iterable
     *                   (the JVM type should match with {@link PropertyType#getJavaType})
     * @param frameName  the name of the frame to be created
     * @return a fully initialized PgxFrame instance
     * @throws ExecutionException   in case the frame creation fails for some reason (e.g. invalid schema and / or data)
     * @throws InterruptedException if the server thread is interrupted
     * @throws IllegalStateException if the amount of frames extracted in columns is not equal or the number of columns
     * scanned during the read operation is not same as the number of columns in schema.
     */
    public PgxFrame createFrame(List<ColumnDescriptor> schema,
                                Map<String, Iterable<?>> columnData,
                                String frameName)
            throws ExecutionException, InterruptedException {
        return createFrameAsync(schema, columnData, frameName).get();
    }

    /**
     * Creates a frame in memory asynchronously. A frame represents tabular data with schema.
     *
     * @param schema     the column information
     * @param columnData the column data, map from column name to contents for that column represented as an iterable
     *                   (the JVM type should match with {@link PropertyType#getJavaType})
     * @param frameName  the name of the frame to be created
     * @return a fully initialized PgxFrame instance, asynchronously
     * @throws ExecutionException in case the frame creation fails for some reason (e.g. invalid schema and / or data)
     * @throws InterruptedException if the server thread is interrupted
     */
    public PgxFuture<PgxFrame> createFrameAsync(List<ColumnDescriptor> schema,
                                                Map<String, Iterable<?>> columnData,
                                                String frameName)
            throws ExecutionException, InterruptedException {
        // The builder is created synchronously. A failure here is thrown directly to the caller
        // instead of being placed in the returned future.
        PgxFrameBuilder builder = createFrameBuilder(schema);

        // The build starts only after all column data has been added. buildAsync then receives the
        // builder that addRowsAsync completed with.
        return builder.addRowsAsync(columnData).thenCompose(b -> b.buildAsync(frameName));
    }

    /**
     * Returns a {@link PgxGenericFrameReader} that can be configured. This reader can be used to create frames from
     * data in files.
     *
     * @return a configurable generic frame reader
     */
    public PgxGenericFrameReader readFrame() {
        return new PgxGenericFrameReader(this, core, this::getKeystorePath, this::getKeystorePassword);
    }

    /**
     * Creates a {@link PgxGraphFromFramesCreator} that defines a new graph from vertex and edge frames.
     *
     * @param graphName the name that the new graph will have
     * @return a configurable graph creator
     */
    public PgxGraphFromFramesCreator createGraphFromFrames(String graphName) {
        // The factory wraps every graph the creator produces in a PgxGraph owned by this session.
        return new PgxGraphFromFramesCreator(context, core, graphName, gr -> new PgxGraph(this, gr));
    }

    /**
     * Asynchronously creates a graph from frames. The resulting graph will have a single vertex label (named "V") and a
     * single edge label (named "E"). The vertex and the edge frame are assumed to be have vertex and edge schema,
     * respectively.
     *
     * @param graphName   the name that the new graph will have
     * @param vertexFrame the vertex frame
     * @param edgeFrame   the edge frame
     * @return the graph created from the provided frames
     * @throws IllegalArgumentException if an invalid graph name, vertex frame or edge frame is passed with respect to
     * the required schemas
     */
    public PgxFuture<PgxGraph> createGraphFromFramesAsync(String graphName, PgxFrame vertexFrame, PgxFrame edgeFrame) {
        // The edge provider refers to "V" for both its source and destination label, so both
        // frames must describe one homogeneous graph. partitioned(false) keeps the result
        // non-partitioned.
        return createGraphFromFrames(graphName)
            .vertexProvider("V", vertexFrame)
            .edgeProvider("E", "V", "V", edgeFrame)
            .partitioned(false)
            .createAsync();
    }

    /**
     * Creates a graph from frames. The resulting graph will have a single vertex label (named "V") and a single edge
     * label (named "E"). The vertex and the edge frame are assumed to be have vertex and edge schema,
     * respectively.
     *
     * @param graphName   the name that the new graph will have
     * @param vertexFrame the vertex frame
     * @param edgeFrame   the edge frame
     * @return the graph created from the provided frames
     * @throws InterruptedException if the server thread is interrupted
     * @throws ExecutionException in case the graph creation fails
     * @throws IllegalArgumentException if an invalid graph name, vertex frame or edge frame is passed with respect to
     * the required schemas
     */
    public PgxGraph createGraphFromFrames(String graphName, PgxFrame vertexFrame, PgxFrame edgeFrame)
        throws InterruptedException, ExecutionException {
        return createGraphFromFramesAsync(graphName, vertexFrame, edgeFrame).get();
    }

    /**
     * Creates a new {@link GraphBuilder} in memory which can be used to build a graph manually (defining vertex IDs and
     * edge endpoints explicitly) or to build a graph by automatic ID generation. In the latter case, once you added a
     * vertex, the {@linkplain GraphBuilder#addVertex return value} can be used to refer to that vertex later on without
     * having to wait for {@link GraphBuilder#build} to be called first. Vertex and edge inputs are stored in memory
     * until {@link GraphBuilder#build} is called at which point the graph is created on the engine. The identifier
     * type for vertices specified in this method will be integer.
     *
     * @param vertexIdGenerationStrategy whether client should assign vertex IDs or PGX should generate them
     * @param edgeIdGenerationStrategy   whether client should assign edge IDs or PGX should generate them
     * @return a builder instance with which you can specify vertices and edges as well as their properties
     */
    public GraphBuilder<Integer> createGraphBuilder(IdGenerationStrategy vertexIdGenerationStrategy,
                                                    IdGenerationStrategy edgeIdGenerationStrategy) {
        // Vertex IDs are fixed to IdType.INTEGER, which matches the GraphBuilder<Integer> return
        // type.
        return createGraphBuilder(IdType.INTEGER, vertexIdGenerationStrategy, edgeIdGenerationStrategy);
    }

    /**
     * Creates a new {@link GraphBuilder} in memory which can be used to build a graph manually (defining vertex IDs and
     * edge endpoints explicitly) or to build a graph by automatic ID generation. In the latter case, once you added a
     * vertex, the {@linkplain GraphBuilder#addVertex return value} can be used to refer to that vertex later on without
     * having to wait for {@link GraphBuilder#build} to be called first. Vertex and edge inputs are stored in memory
     * until {@link GraphBuilder#build} is called at which point the graph is created on the engine. This variant of the
     * method allows the user to specify a custom type for vertex identifiers which can obtained through
     * {@link PgxVertex#getId()}.
     *
     * @param <ID>                       the vertex identifier type
     * @param idType                     type visitor for internal identifiers and {@link PgxEntity#getId()}s
     * @param vertexIdGenerationStrategy whether client should assign vertex IDs or PGX should generate them
     * @param edgeIdGenerationStrategy   whether client should assign edge IDs or PGX should generate them
     * @return a builder instance with which you can specify vertices and edges as well as their properties
     */
    public <ID extends Comparable<ID>> GraphBuilder<ID> createGraphBuilder(IdType idType,
                                                                           IdGenerationStrategy vertexIdGenerationStrategy,
                                                                           IdGenerationStrategy edgeIdGenerationStrategy
    ) {
        // Both strategies are written into the builder config unchanged, including null if the
        // caller passes null.
        GraphBuilder<ID> graphBuilder = new GraphBuilderImpl<>(this, idType);
        graphBuilder.setConfigParameter(GraphBuilderConfig.Field.VERTEX_ID_GENERATION_STRATEGY,
            vertexIdGenerationStrategy);
        graphBuilder.setConfigParameter(GraphBuilderConfig.Field.EDGE_ID_GENERATION_STRATEGY,
            edgeIdGenerationStrategy);

        return graphBuilder;
    }

    /**
     * Creates a new {@link GraphBuilder} in memory which can be used to build a graph manually (defining vertex IDs and
     * edge endpoints explicitly) or to build a graph by automatic ID generation. In the latter case, once you added a
     * vertex, the {@linkplain GraphBuilder#addVertex return value} can be used to refer to that vertex later on without
     * having to wait for {@link GraphBuilder#build} to be called first. Vertex and edge inputs are stored in memory
     * until {@link GraphBuilder#build} is called at which point the graph is created on the engine. Vertex
     * identifiers are of type {@link Integer} and edge identifiers are auto-generated.
     *
     * @return a builder instance with which you can specify vertices and edges as well as their properties
     */
    public GraphBuilder<Integer> createGraphBuilder() {
        // This overload sets only the edge strategy. The vertex strategy keeps whatever default
        // GraphBuilderImpl uses.
        return createGraphBuilder(IdType.INTEGER);
    }

    /**
     * Creates a new {@link GraphBuilder} in memory which can be used to build a graph manually (defining vertex IDs and
     * edge endpoints explicitly) or to build a graph by automatic ID generation. In the latter case, once you added a
     * vertex, the {@linkplain GraphBuilder#addVertex return value} can be used to refer to that vertex later on without
     * having to wait for {@link GraphBuilder#build} to be called first. Vertex and edge inputs are stored in memory
     * until {@link GraphBuilder#build} is called at which point the graph is created on the engine. Furthermore, edge
     * identifiers are auto-generated. This variant of the method allows the user to specify a
     * custom type for vertex identifiers which can obtained through {@link PgxVertex#getId()}.
     *
     * @param <ID>   the vertex identifier type
     * @param idType type visitor for internal identifiers and {@link PgxEntity#getId()}s
     * @return a builder instance with which you can specify vertices and edges as well as their properties
     */
    public <ID extends Comparable<ID>> GraphBuilder<ID> createGraphBuilder(IdType idType) {
        GraphBuilder<ID> graphBuilder = new GraphBuilderImpl<>(this, idType);
        graphBuilder.setConfigParameter(GraphBuilderConfig.Field.EDGE_ID_GENERATION_STRATEGY,
            IdGenerationStrategy.AUTO_GENERATED);

        return graphBuilder;
    }

    @Override
    public PgxFuture<Void> destroyAsync() {
        // Destroys the session on the server. Graphs and transient data owned by the session go
        // with it.
        return core.destroySession(context);
    }

    /**
     * Asynchronously returns a configuration object describing the graph stored in the given file.
     *
     * @param path the location of a graph data file
     * @return a configuration object describing the graph
     */
    public PgxFuture<GraphConfig> describeGraphFileAsync(String path) {
        // A single path is wrapped as a one-element list, so it goes through the same validation
        // as the list variant.
        return describeGraphFilesAsync(Collections.singletonList(path));
    }

    /**
     * Asynchronously returns a configuration object describing the graph stored in the given file, assuming it has the
     * given {@link Format}. Only formats which store vertices and edges in a single file are accepted. If no format is
     * specified, the format is derived from the location.
     *
     * @param path   the location of a graph data file
     * @param format the format of the graph data file or {@code null} to derive the format from the location
     * @return a configuration object describing the graph
     */
    public PgxFuture<GraphConfig> describeGraphFileAsync(String path, @Nullable Format format) {
        return describeGraphFilesAsync(Collections.singletonList(path), format);
    }

    /**
     * Asynchronously returns a configuration object describing the graph stored in the given files.
     *
     * @param paths the locations of the graph data files
     * @return a configuration object describing the graph
     */
    public PgxFuture<GraphConfig> describeGraphFilesAsync(List<String> paths) {
        return describeGraphFilesAsync(paths, (Format) null);
    }

    /**
     * Asynchronously returns a configuration object describing the graph stored in the given files, assuming they have
     * the given {@link Format}. Only file formats which store vertices and edges in a single file are accepted. If no
     * format is specified, the format is derived from the location.
     *
     * @param paths  the locations of the graph data files
     * @param format the format of the graph data file(s) or {@code null} to derive the format from the location
     * @return a configuration object describing the graph
     */
    public PgxFuture<GraphConfig> describeGraphFilesAsync(List<String> paths, @Nullable Format format) {
        // The format must be a file format that keeps vertices and edges in one file. A null
        // format skips the check and is passed on to be derived from the location.
        if (format != null && (!format.isFileFormat() || format.hasVerticesAndEdgesSeparatedFileFormat())) {
            throw new IllegalArgumentException(
                    ErrorMessages.getMessage("EXPECTED_COMBINED_VERTICES_AND_EDGES_FORMAT_SHORT", format)
            );
        }
        return describeGraphAsync(new FileGraphLocation(paths, format));
    }

    /**
     * Asynchronously returns a configuration object describing the graph stored in the given vertex and edge files.
     *
     * @param verticesPath the location of the vertices file
     * @param edgesPath    the location of the edges file
     * @return a configuration object describing the graph
     */
    public PgxFuture<GraphConfig> describeGraphFilesAsync(String verticesPath, String edgesPath) {
        return describeGraphFilesAsync(verticesPath, edgesPath, null);
    }

    /**
     * Asynchronously returns a configuration object describing the graph stored in the given files, assuming they have
     * the given {@link Format}. Only formats which store vertices and edges in separate files are accepted. If no
     * format is specified, the format is derived from the location.
     *
     * @param verticesPath the location of the vertices file
     * @param edgesPath    the location of the edges file
     * @param format       the format of the graph data file(s) or {@code null} to derive the format from the location
     * @return a configuration object describing the graph
     */
    public PgxFuture<GraphConfig> describeGraphFilesAsync(
            String verticesPath,
            String edgesPath,
            @Nullable Format format
    ) {
        return describeGraphFilesAsync(
                Collections.singletonList(verticesPath),
                Collections.singletonList(edgesPath),
                format
        );
    }

    /**
     * Asynchronously returns a configuration object describing the graph stored in the given vertex and edge files.
     *
     * @param verticesPaths the locations of the vertices file
     * @param edgesPaths    the locations of the edges file
     * @return a configuration object describing the graph
     */
    public PgxFuture<GraphConfig> describeGraphFilesAsync(List<String> verticesPaths, List<String> edgesPaths) {
        return describeGraphFilesAsync(verticesPaths, edgesPaths, null);
    }

    /**
     * Asynchronously returns a configuration object describing the graph stored in the given files, assuming they have
     * the given {@link Format}. Only formats which store vertices and edges in separate files are accepted. If no
     * format is specified, the format is derived from the location.
     *
     * @param verticesPaths the locations of the vertices file
     * @param edgesPaths    the locations of the edges file
     * @param format        the format of the graph data file(s) or {@code null} to derive the format from the location
     * @return a configuration object describing the graph
     */
    public PgxFuture<GraphConfig> describeGraphFilesAsync(
            List<String> verticesPaths,
            List<String> edgesPaths,
            @Nullable Format format
    ) {
        // Only formats that keep vertices and edges in separate files are accepted here. A null
        // format skips the check.
        if (format != null && !format.hasVerticesAndEdgesSeparatedFileFormat()) {
            throw new IllegalArgumentException(
                    ErrorMessages.getMessage("EXPECTED_SEPARATED_VERTICES_AND_EDGES_FORMAT_SHORT", format)
            );
        }
        return describeGraphAsync(new FileGraphLocation(verticesPaths, edgesPaths, format));
    }

    /**
     * Asynchronously returns a configuration object describing the graph stored at the given location.
     *
     * @param location the graph location
     * @return a configuration object describing the graph
     */
    public PgxFuture<GraphConfig> describeGraphAsync(GraphLocation location) {
        // The configuration is produced by the server.
        return core.describeGraph(context, location);
    }

    /**
     * Asynchronously loads the graph stored in the specified graph data file. See {@link #readGraphFileAsync(String,
     * Format, String)} how details on possible supported formats.
     *
     * @param graphFilePath the path to the graph data file, e.g. "hdfs:/user/alice/graph_data/orkut.adj"
     * @return the in-memory graph instance
     * @see #readGraphFileAsync(String, Format, String)
     */
    public PgxFuture<PgxGraph> readGraphFileAsync(String graphFilePath) {
        return readGraphFilesAsync(Collections.singletonList(graphFilePath));
    }

    /**
     * Asynchronously loads the graph stored in the specified graph data file with the given format. If no format is
     * specified, the format is derived from the location.
     *
     * @param graphFilePath the path to the graph data file, e.g. "hdfs:/user/alice/graph_data/orkut.adj"
     * @param format        the format of the graph data file or {@code null} to derive the format from the location
     * @return the in-memory graph instance
     * @see #describeGraphFilesAsync(List, Format)
     */
    public PgxFuture<PgxGraph> readGraphFileAsync(String graphFilePath, @Nullable Format format) {
        return readGraphFilesAsync(Collections.singletonList(graphFilePath), format);
    }

    /**
     * Asynchronously loads the graph stored in the specified graph data file and assigns the specified name to the
     * resulting graph.
     *
     * @param graphFilePath the path to the graph data file, e.g. "hdfs:/user/alice/graph_data/orkut.adj"
     * @param newGraphName  the name of the graph in memory, if {@code null} a default name will be used instead
     * @return the in-memory graph instance
     */
    public PgxFuture<PgxGraph> readGraphFileAsync(String graphFilePath, @Nullable String newGraphName) {
        return readGraphFilesAsync(Collections.singletonList(graphFilePath), newGraphName);
    }

    /**
     * Asynchronously loads the graph stored in the specified graph data file with the given format and assigns the
     * specified name to the resulting graph. If no format is specified, the format is derived from the location.
     *
     * @param graphFilePath the path to the graph data file, e.g. "hdfs:/user/alice/graph_data/orkut.adj"
     * @param format        the format of the graph data file or {@code null} to derive the format from the location
     * @param newGraphName  the name of the graph in memory, if {@code null} a default name will be used instead
     * @return the in-memory graph instance
     * @see #readGraphFilesAsync(List, Format, String)
     */
    public PgxFuture<PgxGraph> readGraphFileAsync(
            String graphFilePath,
            @Nullable Format format,
            @Nullable String newGraphName
    ) {
        return readGraphFilesAsync(Collections.singletonList(graphFilePath), format, newGraphName);
    }

    /**
     * Asynchronously loads the graph stored in the specified graph data files. The format is derived from the
     * location.
     *
     * @param graphFilePaths a list of paths to the graph data files, e.g. "hdfs:/user/alice/graph_data/orkut.edges"
     * @return the in-memory graph instance
     * @see #readGraphFilesAsync(List, Format, String)
     */
    public PgxFuture<PgxGraph> readGraphFilesAsync(List<String> graphFilePaths) {
        return readGraphFilesAsync(graphFilePaths, (Format) null);
    }

    /**
     * Asynchronously loads the graph stored in the specified graph data files with the given format. If no format is
     * specified, the format is derived from the location.
     *
     * @param graphFilePaths a list of paths to the graph data files, e.g. "hdfs:/user/alice/graph_data/orkut.edges"
     * @param format         the format of the graph data file or {@code null} to derive the format from the location
     * @return the in-memory graph instance
     * @see #readGraphFilesAsync(List, Format, String)
     */
    public PgxFuture<PgxGraph> readGraphFilesAsync(List<String> graphFilePaths, @Nullable Format format) {
        return readGraphFilesAsync(graphFilePaths, format, null);
    }

    /**
     * Asynchronously loads the graph stored in the specified graph data file and assigns the specified name to the
     * resulting graph.
     *
     * @param graphFilePaths a list of paths to the graph data files, e.g. "hdfs:/user/alice/graph_data/orkut.edges"
     * @param newGraphName   the name of the graph in memory, if {@code null} a default name will be used instead
     * @return the in-memory graph instance
     */
    public PgxFuture<PgxGraph> readGraphFilesAsync(List<String> graphFilePaths, @Nullable String newGraphName) {
        return readGraphFilesAsync(graphFilePaths, (Format) null, newGraphName);
    }

    /**
     * Asynchronously loads the graph stored in the specified graph data file and assigns the specified name to the
     * resulting graph. Only file formats are accepted. If no format is specified, the format is derived from the
     * location.
     *
     * @param graphFilePaths a list of paths to the graph data files, e.g. "hdfs:/user/alice/graph_data/orkut.edges"
     * @param format         the format of the graph data file or {@code null} to derive the format from the location
     * @param newGraphName   the name of the graph in memory, if {@code null} a default name will be used instead
     * @return the in-memory graph instance
     */
    public PgxFuture<PgxGraph> readGraphFilesAsync(
            List<String> graphFilePaths,
            @Nullable Format format,
            @Nullable String newGraphName
    ) {
        // Unlike describeGraphFilesAsync(List, Format), this check only requires a file format. A
        // format with separate vertex and edge files is not rejected here.
        if (format != null && !format.isFileFormat()) {
            throw new IllegalArgumentException(
                    ErrorMessages.getMessage("EXPECTED_COMBINED_VERTICES_AND_EDGES_FORMAT_SHORT", format)
            );
        }
        // The location is first described and then loaded with that configuration. A failure in
        // describing fails the load before any read starts.
        return readGraphLocationAsync(new FileGraphLocation(graphFilePaths, format), newGraphName);
    }

    /**
     * Asynchronously loads a graph where the vertices are stored in {@code verticesFilePath} and the edges are stored
     * in {@code edgesFilePath}.
     *
     * @param verticesFilePath the path to the vertices data file, e.g. "/user/alice/graph_data/orkut.adj.vertices"
     * @param edgesFilePath    the path to the edges data file, e.g. "/user/alice/graph_data/orkut.adj.edges"
     * @return the in-memory graph instance
     */
    public PgxFuture<PgxGraph> readGraphFilesAsync(String verticesFilePath, String edgesFilePath) {
        return readGraphFilesAsync(verticesFilePath, edgesFilePath, (Format) null);
    }

    /**
     * Asynchronously loads a graph where the vertices are stored in {@code verticesFilePath} and the edges are stored
     * in {@code edgesFilePath} and the files are formatted as specified by {@link Format}. If no format is specified,
     * the format is derived from the location.
     *
     * @param verticesFilePath the path to the vertices data file, e.g. "/user/alice/graph_data/orkut.adj.vertices"
     * @param edgesFilePath    the path to the edges data file, e.g. "/user/alice/graph_data/orkut.adj.edges"
     * @param format           the format of the graph data file(s) or {@code null} to derive the format from the
     *                         location
     * @return the in-memory graph instance
     */
    public PgxFuture<PgxGraph> readGraphFilesAsync(String verticesFilePath, String edgesFilePath, @Nullable Format format) {
        return readGraphFilesAsync(verticesFilePath, edgesFilePath, format, null);
    }

    /**
     * Asynchronously loads a graph where the vertices are stored in {@code verticesFilePath} and the edges are stored
     * in {@code edgesFilePath}.
     *
     * @param verticesFilePath the path to the vertices data file, e.g. "/user/alice/graph_data/orkut.adj.vertices"
     * @param edgesFilePath    the path to the edges data file, e.g. "/user/alice/graph_data/orkut.adj.edges"
     * @param newGraphName     the name of the graph in memory, if {@code null} a default name will be used instead
     * @return the in-memory graph instance
     */
    public PgxFuture<PgxGraph> readGraphFilesAsync(String verticesFilePath, String edgesFilePath, @Nullable String newGraphName) {
        return readGraphFilesAsync(verticesFilePath, edgesFilePath, null, newGraphName);
    }

    /**
     * Asynchronously loads a graph where the vertices are stored in {@code verticesFilePath} and the edges are stored
     * in {@code edgesFilePath} and the files are formatted as specified by {@link Format}. If no format is specified,
     * the format is derived from the location.
     *
     * @param verticesFilePath the path to the vertices data file, e.g. "/user/alice/graph_data/orkut.adj.vertices"
     * @param edgesFilePath    the path to the edges data file, e.g. "/user/alice/graph_data/orkut.adj.edges"
     * @param format           the format of the graph data file(s) or {@code null} to derive the format from the
     *                         location
     * @param newGraphName     the name of the graph in memory, if {@code null} a default name will be used instead
     * @return the in-memory graph instance
     */
    public PgxFuture<PgxGraph> readGraphFilesAsync(
            String verticesFilePath,
            String edgesFilePath,
            @Nullable Format format,
            @Nullable String newGraphName
    ) {
        return readGraphFilesAsync(
                Collections.singletonList(verticesFilePath),
                Collections.singletonList(edgesFilePath),
                format,
                newGraphName
        );
    }

    /**
     * Asynchronously loads a graph where the vertices are stored in the files at {@code verticesFilePaths} and the
     * edges are stored in the files at {@code edgesFilePaths}.
     *
     * @param verticesFilePaths the paths to the vertices data files
     * @param edgesFilePaths    the paths to the edges data files
     * @return the in-memory graph instance
     */
    public PgxFuture<PgxGraph> readGraphFilesAsync(List<String> verticesFilePaths, List<String> edgesFilePaths) {
        return readGraphFilesAsync(verticesFilePaths, edgesFilePaths, (Format) null);
    }

    /**
     * Asynchronously loads a graph where the vertices are stored in the files at {@code verticesFilePaths} and the
     * edges are stored in the files at {@code edgesFilePaths} and the files are formatted as specified by {@link
     * Format}. Only formats which store vertices and edges in separate files are accepted; the format is derived from
     * the location if none is specified.
     *
     * @param verticesFilePaths the paths to the vertices data files
     * @param edgesFilePaths    the paths to the edges data files
     * @param format            the format of the graph data file(s) or {@code null} to derive the format from the
     *                          location
     * @return the in-memory graph instance
     */
    public PgxFuture<PgxGraph> readGraphFilesAsync(
            List<String> verticesFilePaths,
            List<String> edgesFilePaths,
            @Nullable Format format
    ) {
        return readGraphFilesAsync(verticesFilePaths, edgesFilePaths, format, null);
    }

    /**
     * Asynchronously loads a graph where the vertices are stored in the files at {@code verticesFilePaths} and the
     * edges are stored in the files at {@code edgesFilePaths}.
     *
     * @param verticesFilePaths the paths to the vertices data files
     * @param edgesFilePaths    the paths to the edges data files
     * @param newGraphName      the name of the graph in memory, if {@code null} a default name will be used instead
     * @return the in-memory graph instance
     */
    public PgxFuture<PgxGraph> readGraphFilesAsync(
            List<String> verticesFilePaths,
            List<String> edgesFilePaths,
            @Nullable String newGraphName
    ) {
        return readGraphFilesAsync(verticesFilePaths, edgesFilePaths, null, newGraphName);
    }

    /**
     * Asynchronously loads a graph where the vertices are stored in the files at {@code verticesFilePaths} and the
     * edges are stored in the files at {@code edgesFilePaths} and the files are formatted as specified by {@link
     * Format}. Only formats which store vertices and edges in separate files are accepted; the format is derived from
     * the location if none is specified.
     *
     * @param verticesFilePaths the paths to the vertices data files
     * @param edgesFilePaths    the paths to the edges data files
     * @param format            the format of the graph data file(s) or {@code null} to derive the format from the
     *                          location
     * @param newGraphName      the name of the graph in memory, if {@code null} a default name will be used instead
     * @return the in-memory graph instance
     */
    public PgxFuture<PgxGraph> readGraphFilesAsync(
            List<String> verticesFilePaths,
            List<String> edgesFilePaths,
            @Nullable Format format,
            @Nullable String newGraphName
    ) {
        // Formats that keep vertices and edges in one file are rejected, because the two lists
        // must map to separate vertex and edge files.
        if (format != null && !format.hasVerticesAndEdgesSeparatedFileFormat()) {
            throw new IllegalArgumentException(
                    ErrorMessages.getMessage("EXPECTED_SEPARATED_VERTICES_AND_EDGES_FORMAT_SHORT", format)
            );
        }
        return readGraphLocationAsync(new FileGraphLocation(verticesFilePaths, edgesFilePaths, format), newGraphName);
    }

    /**
     * Shared by the file-based and name-based reads. The graph is loaded with
     * updateIfNotFresh=true, meaning a maximum age of 0.
     */
    private PgxFuture<PgxGraph> readGraphLocationAsync(
            GraphLocation location,
            @Nullable String newGraphName
    ) {
        return describeGraphAsync(location).thenCompose(config -> readGraphWithPropertiesAsync(config, newGraphName));
    }


    /**
     * Asynchronously loads the specified graph from storage and loads all labels and properties (vertex, edge and
     * edge labels).
     *
     * @param graphFilePath the path to the graph data file, e.g. "hdfs:/user/alice/graph_data/orkut.adj"
     * @return the in-memory instance of the graph
     */
    public PgxFuture<PgxGraph> readGraphWithPropertiesAsync(String graphFilePath) {
        return readGraphWithPropertiesAsync(graphFilePath, null);
    }

    /**
     * Reads a subgraph from storage in a builder-like manner.
     *
     * @return a generic subgraph reader for creating and saving a new subgraph
     * @apiNote This feature is currently in a <b>BETA</b> development status and subject to change in a future release.
     */
    @BetaApi
    public GenericSubgraphReader readSubgraph() {
        // Subgraph reads skip credential injection and use maxAge 0 with blockIfFull false. The
        // engine's snapshot is returned only when its age is 0 ms; otherwise a refresh is
        // requested.
        return new GenericSubgraphReader(this, core, config -> readGraph(0L, TimeUnit.DAYS, false, null, config));
    }

    /**
     * Asynchronously loads the specified graph from storage with all its properties and assigns the specified name to
     * the resulting graph.
     *
     * @param graphFilePath the path to the graph data file, e.g. "hdfs:/user/alice/graph_data/orkut.adj"
     * @param graphName     the name of the graph in memory, if {@code null} a default name will be used instead
     * @return the in-memory instance of the graph
     */
    public PgxFuture<PgxGraph> readGraphWithPropertiesAsync(String graphFilePath, String graphName) {
        GraphConfig config;
        try {
            // Configuration errors, including unchecked ones, become a failed future, so callers
            // see every failure through the future and never as a synchronous throw.
            config = GraphConfigFactory.forAnyFormat().fromPath(graphFilePath);
        } catch (Throwable th) {
            return PgxFuture.exceptionallyCompletedFuture(th);
        }

        return readGraphWithPropertiesAsync(config, graphName);
    }

    /**
     * Asynchronously loads a graph described by a {@link GraphConfig} and loads all labels and properties (vertex, edge
     * and edge labels).
     * <p>
     * You may also use {@link #describeGraphFilesAsync(List, Format)} to create a graph configuration for
     * file-based graph sources.
     *
     * @param graphConfig the configuration object describing the graph
     * @return the in-memory instance of the graph
     * @see #describeGraphFilesAsync(List, Format)
     */
    public PgxFuture<PgxGraph> readGraphWithPropertiesAsync(GraphConfig graphConfig) {
        return readGraphWithPropertiesAsync(graphConfig, null);
    }

    /**
     * Asynchronously loads a graph described by a {@link GraphConfig} and loads all labels and properties (vertex, edge
     * and edge labels).
     * <p>
     * You may also use {@link #describeGraphFilesAsync(List, Format)} to create a graph configuration for
     * file-based graph sources.
     *
     * @param graphConfig the configuration object describing the graph
     * @param graphName   the name of the graph in memory, if {@code null} a default name will be used instead
     * @return the in-memory instance of the graph
     * @see #describeGraphFilesAsync(List, Format)
     */
    public PgxFuture<PgxGraph> readGraphWithPropertiesAsync(GraphConfig graphConfig, @Nullable String graphName) {
        return readGraphWithPropertiesAsync(graphConfig, true, graphName);
    }

    /**
     * Asynchronously loads the specified graph from storage with all its properties.
     *
     * @param graphConfig      the configuration object describing the graph
     * @param updateIfNotFresh if true, the in-memory graph's version is not up-to-date with the stored graph, a new
     *                         snapshot will be produced and {@code graph} is replaced with that snapshot
     * @return the in-memory instance of the graph
     */
    public PgxFuture<PgxGraph> readGraphWithPropertiesAsync(GraphConfig graphConfig, boolean updateIfNotFresh) {
        return readGraphWithPropertiesAsync(graphConfig, updateIfNotFresh, null);
    }

    /**
     * Asynchronously loads the specified graph from storage with all its properties.
     *
     * @param graphConfig      the configuration object describing the graph
     * @param updateIfNotFresh if true, the in-memory graph's version is not up-to-date with the stored graph, a new
     *                         snapshot will be produced and {@code graph} is replaced with that snapshot
     * @param newGraphName     the name of the graph in memory, if {@code null} a default name will be used instead
     * @return the in-memory instance of the graph
     */
    public PgxFuture<PgxGraph> readGraphWithPropertiesAsync(GraphConfig graphConfig, boolean updateIfNotFresh, String newGraphName) {
        // true maps to 0, so any age above 0 ms triggers a refresh. false maps to Long.MAX_VALUE
        // days; TimeUnit.convert saturates that to Long.MAX_VALUE ms, which no age can exceed, so
        // the in-memory snapshot is always used.
        long maxAge = updateIfNotFresh ? 0 : Long.MAX_VALUE;
        return readGraphWithPropertiesAsync(graphConfig, maxAge, TimeUnit.DAYS, false, newGraphName);
    }

    /**
     * Asynchronously loads a graph described by a {@link GraphConfig} with all its properties, using the in-memory
     * version unless it is older than {@code maxAge}.
     *
     * @param graphConfig    the configuration object describing the graph
     * @param maxAge         if the age of the in-memory version exceeds <code>maxAge</code>, a newer snapshot is
     *                       checked out, otherwise the in-memory version is used
     * @param maxAgeTimeUnit the time-unit of the maxAge-parameter
     * @return the in-memory instance of the graph
     */
    public PgxFuture<PgxGraph> readGraphWithPropertiesAsync(GraphConfig graphConfig, long maxAge, TimeUnit maxAgeTimeUnit) {
        return readGraphWithPropertiesAsync(graphConfig, maxAge, maxAgeTimeUnit, false, null);
    }

    /**
     * Asynchronously loads a graph described by a {@link GraphConfig} with all its properties. If the in-memory version
     * of the graph is used, the specified {@code maxAge} determines the maximum age of the in-memory version of the
     * graph in order to not be considered expired. Hence, {@code maxAge} controls whether a new version of the graph
     * should be produced or whether the latest version of the in-memory graph is returned to the client.
     *
     * @param graphConfig          the configuration object describing the graph
     * @param maxAge               if the age of the in-memory version exceeds <code>maxAge</code>, a newer snapshot
     *                             is checked out, otherwise the in-memory version is used
     * @param maxAgeTimeUnit       the time-unit of the maxAge-parameter
     * @param blockIfFull          if true and the amount of total memory cannot be allocated for the loading of the
     *                             graph, wait until enough memory is available to allocate such amount of memory to
     *                             load the graph
     * @param newGraphName         the name of the graph in memory, if {@code null} a default name will be used instead
     * @return the in-memory instance of the graph
     */
    public PgxFuture<PgxGraph> readGraphWithPropertiesAsync(
            GraphConfig graphConfig, long maxAge, TimeUnit maxAgeTimeUnit,
            boolean blockIfFull, String newGraphName
    ) {
        try {
            // The registered keystore is merged into the configuration before loading. If that
            // fails, the failure is returned as a failed future, not thrown.
            graphConfig = ConfigUtils.createGraphConfigWithCredentials(graphConfig, keystorePath, keystorePassword);
        } catch (Exception e) {
            return PgxFuture.exceptionallyCompletedFuture(e);
        }

        return readGraph(maxAge, maxAgeTimeUnit, blockIfFull, newGraphName, graphConfig);
    }

    private PgxFuture<PgxGraph> readGraph(
            long maxAge,
            TimeUnit maxAgeTimeUnit,
            boolean blockIfFull,
            String newGraphName,
            GraphConfig loadingConfig
    ) {
        // The promise is the future returned to the caller. cancelOn ties each server request to
        // it, so cancelling the returned future cancels whichever stage is running.
        PgxFuture<PgxGraph> promise = new PgxFuture<>();
        return core.loadGraphWithProperties(context, loadingConfig, newGraphName).cancelOn(promise).thenCompose(gr -> {

            // With change sets as the snapshot source, the engine's graph is returned as is and
            // the age check and refresh are skipped.
            if (Objects.equals(SnapshotsSource.CHANGE_SET, loadingConfig.getLoadingOptions().getSnapshotsSource())) {
                LOG.debug("==> change sets as snapshot source. Returning graph loaded by the engine");
                return PgxFuture.completedFuture(gr).cancelOn(promise);
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug(
                            "engine reports latest snapshot is {} milli-seconds old. Max age is {} milli-seconds",
                            TimeUnit.MILLISECONDS.convert(gr.getAgeMs(), TimeUnit.MILLISECONDS),
                            TimeUnit.MILLISECONDS.convert(maxAge, maxAgeTimeUnit)
                    );
                }

                // Ages are compared in milliseconds and the bound is inclusive. For example,
                // maxAge 2 MINUTES allows up to 120000 ms; an age of 120001 ms triggers a refresh.
                if (gr.getAgeMs() <= TimeUnit.MILLISECONDS.convert(maxAge, maxAgeTimeUnit)) {
                    LOG.debug("==> within range. Return snapshot");
                    return PgxFuture.completedFuture(gr).cancelOn(promise);
                } else {
                    LOG.debug("==> try to check out newer snapshot");
                    // blockIfFull reaches only the refresh path. When the snapshot is fresh
                    // enough, no new memory is requested.
                    return core.refresh(context, gr.getGraphId(), blockIfFull).cancelOn(promise);
                }
            }
        }).thenApply(gr -> new PgxGraph(this, gr)).thenComplete(promise);
    }

    /**
     * Asynchronously loads the graph with the given name from the given graph source, without read options.
     *
     * @param graphName the name of the graph
     * @param source    the graph source
     * @return the in-memory instance of the graph
     */
    public PgxFuture<PgxGraph> readGraphByNameAsync(String graphName, GraphSource source) {
        // The cast selects the varargs overload with a null array, which becomes a null options
        // list.
        return readGraphByNameAsync(graphName, source, (ReadGraphOption[]) null);
    }

    /**
     * Asynchronously loads the graph with the given name from the given graph source. Possible graph sources include
     * {@link GraphSource#PG_VIEW}.
     * <p>
     * Possible options to be provided are {@link ReadGraphOption#vertexIdsUniqueByPropertyKey(String,
     * PropertyType)}(for PG view graphs only).
     *
     * @param graphName  the name of the graph
     * @param source     the graph source
     * @param options    options for reading the graph
     * @return the in-memory instance of the graph
     */
    public PgxFuture<PgxGraph> readGraphByNameAsync(String graphName, GraphSource source, ReadGraphOption... options) {
        // A null varargs array is passed on as a null list, not an empty one. PgViewGraphLocation
        // receives null in that case.
        List<ReadGraphOption> optionsList = options == null ? null : Arrays.asList(options);

        // PG_VIEW is the only accepted source. Any other value, including null, throws
        // synchronously instead of returning a failed future.
        if (source == GraphSource.PG_VIEW) {
            GraphLocation graphLocation = PgViewGraphLocation.fromQualifiedName(graphName, optionsList);
            // Name-based reads always use the default graph name and updateIfNotFresh=true.
            return readGraphLocationAsync(graphLocation, null);
        } else {
            throw new IllegalArgumentException(ErrorMessages.getMessage("UNSUPPORTED_GRAPH_SOURCE_TYPE", source));
        }
    }

    /**
     * Asynchronously loads a specific snapshot of the graph specified by a {@link GraphConfig} and loads all labels
     * and properties (vertex, edge and edge labels).
     *
     * @param graphConfig  the configuration object describing the graph
     * @param graphMetaData the version of the graph
     * @return the in-memory instance of the graph
     */
    public PgxFuture<PgxGraph> readGraphAsOfAsync(GraphConfig graphConfig, GraphMetaData graphMetaData) {
        return readGraphAsOfAsync(graphConfig, graphMetaData, null);
    }

    /**
     * Asynchronously loads a specific snapshot of the graph specified by a {@link GraphConfig} and loads all labels
     * and properties (vertex, edge and edge labels).
     *
     * @param graphConfig   the configuration object describing the graph
     * @param graphMetaData the version of the graph
     * @param newGraphName  the name of the graph in memory, if {@code null} a default name will be used instead
     * @return the in-memory instance of the graph
     */
    public PgxFuture<PgxGraph> readGraphAsOfAsync(
            GraphConfig graphConfig, GraphMetaData graphMetaData,
            String newGraphName
    ) {
        // The metadata is reduced to its creation timestamp; only that value selects the snapshot.
        return readGraphAsOfAsync(graphConfig, graphMetaData.getCreationTimestamp(), newGraphName);
    }

    /**
     * Asynchronously loads a specific snapshot of the graph specified by a {@link GraphConfig} and loads all labels
     * and properties (vertex, edge and edge labels).
     *
     * @param graphConfig   the configuration object describing the graph
     * @param creationTimestamp the timestamp of the version of the graph
     * @return the in-memory instance of the graph
     */
    public PgxFuture<PgxGraph> readGraphAsOfAsync(GraphConfig graphConfig, long creationTimestamp) {
        return readGraphAsOfAsync(graphConfig, creationTimestamp, null);
    }

    /**
     * Asynchronously loads a specific snapshot of the graph specified by a {@link GraphConfig} and loads all labels
     * and properties (vertex, edge and edge labels).
     *
     * @param graphConfig   the configuration object describing the graph
     * @param creationTimestamp the timestamp of the version of the graph
     * @param newGraphName  the name of the graph in memory, if {@code null} a default name will be used instead
     * @return the in-memory instance of the graph
     */
    public PgxFuture<PgxGraph> readGraphAsOfAsync(GraphConfig graphConfig, long creationTimestamp, String newGraphName) {
        // Unlike readGraphWithPropertiesAsync, this path does not merge the registered keystore
        // into the configuration.
        return core.loadGraphWithProperties(context, graphConfig, newGraphName)
                .thenCompose(graph -> {
                    // When the loaded snapshot already has the requested timestamp, no checkout is
                    // issued. Otherwise the server checks out the matching snapshot.
                    if (graph.getMetaData().getCreationTimestamp() == creationTimestamp) {
                        return PgxFuture.completedFuture(graph);
                    } else {
                        return core.checkout(context, graph.getGraphId(), creationTimestamp);
                    }
                })
                .thenApply(graph -> new PgxGraph(this, graph));
    }

    /**
     * Asynchronously returns the graph instance with the specified name or null if no graph with the specified name has
     * been loaded in the current session.
     *
     * @param graphName the name of the graph in memory
     * @return the in-memory instance of the graph
     */
    public PgxFuture<PgxGraph> getGraphAsync(String graphName) {
        return getGraphAsync(null, graphName);
    }

    /**
     * Asynchronously returns the graph instance with the specified name within the given namespace.
     *
     * @param namespace the namespace
     * @param graphName the name of the graph in memory
     * @return the in-memory instance of the graph or null if no such graph exists
     */
    public PgxFuture<PgxGraph> getGraphAsync(Namespace namespace, String graphName) {
        return core.getGraphResultByName(context, namespace, graphName)
          .thenApply(graph -> {
              // The server returns null for an unknown name; that null is passed through instead
              // of being wrapped.
              if (null != graph) {
                  return new PgxGraph(this, graph);
              }
              return null;
          });
    }

    /**
     * Used for graphs the server has just referenced by ID, such as query results. A null result
     * is wrapped without a check.
     */
    private PgxFuture<PgxGraph> getGraphAsync(PgxId id) {
        return core.getGraphResult(context, id).thenApply(graph -> new PgxGraph(this, graph));
    }

    /**
     * Returns a map containing all graphs with their names as keys in-memory. If several graphs share a name, the one
     * with the newest creation timestamp is kept.
     *
     * @return the in-memory instances of the graphs in a map
     * @deprecated replaced by {@link #getGraphsAsync(Namespace)}
     */
    @Deprecated
    public PgxFuture<Map<String, PgxGraph>> getGraphsAsync() {
        // Resolves name collisions by newest creation timestamp. On equal timestamps the later
        // element b wins. For example, timestamps 5 and 9 keep 9; 7 and 7 keep the second one met.
        BinaryOperator<Graph> merger = (a, b) -> {
            if (a.getMetaData().getCreationTimestamp() > b.getMetaData().getCreationTimestamp()) {
                return a;
            }
            return b;
        };
        // The first toMap dedupes by name so the second cannot hit a duplicate key. The stream is
        // over the raw server graphs, so only the kept ones get wrapped.
        return core.getGraphs(context)
                .thenApply(c -> c.stream().collect(Collectors.toMap(Graph::getGraphName, Function.identity(), merger))
                        .entrySet()
                        .stream()
                        .collect(Collectors.toMap(Map.Entry::getKey, e -> new PgxGraph(this, e.getValue()))));
    }

    /**
     * Returns a list containing the names of all graphs defined in the given namespace.
     *
     * @param namespace the namespace
     * @return the names of the graphs in the namespace
     */
    public PgxFuture<List<String>> getGraphsAsync(Namespace namespace) {
        // The result is copied into a new ArrayList, so the caller receives a modifiable list.
        return core.getGraphs(context, namespace).thenApply(ArrayList::new);
    }

    /**
     * Asynchronously compiles a graph analysis program from a file and returns the compiled program. This method will
     * fail on the first error found.
     * <p>
     * You can repeatedly fetch the compiled program using {@link #getCompiledProgramAsync} with its unique
     * identifier.
     *
     * @param program the path of the file with the program to compile
     * @return the compiled program instance
     */
    public PgxFuture<CompiledProgram> compileProgramAsync(String program) {
        return compileProgramAsync(program, false);
    }

    /**
     * Asynchronously compiles a graph analysis program from a file and returns the compiled program. This method will
     * fail on the first error found.
     * <p>
     * You can repeatedly fetch the compiled program using {@link #getCompiledProgramAsync} with its unique identifier.
     *
     * @param program   the path of the file with the program to compile
     * @param overwrite if true, replace an existing compiled program with the new one
     * @return the compiled program instance
     */
    public PgxFuture<CompiledProgram> compileProgramAsync(String program, boolean overwrite) {
        try {
            // The stream is opened with the unauthenticated user context. The inner call reads the
            // whole stream into a string before returning the future, so closing it right after is
            // fine.
            try (
                InputStream is = vfm.getInputStream(program, UserContext.UNAUTHENTICATED_USER_CONTEXT)
            ) {
                return compileProgramAsync(is, overwrite);
            }
        } catch (Throwable th) {
            return PgxFuture.exceptionallyCompletedFuture(th);
        }
    }

    /**
     * Asynchronously compiles a graph analysis program from an InputStream and returns the compiled program. This
     * method will fail on the first error found.
     * <p>
     * You can repeatedly fetch the compiled program using {@link #getCompiledProgramAsync} with its unique identifier.
     *
     * @param program the InputStream with the program to compile
     * @return the compiled program instance
     */
    public PgxFuture<CompiledProgram> compileProgramAsync(InputStream program) {
        return compileProgramAsync(program, false);
    }

    /**
     * Asynchronously compiles a graph analysis program from an InputStream and returns the compiled program. This
     * method will fail on the first error found.
     * <p>
     * You can repeatedly fetch the compiled program using {@link #getCompiledProgramAsync} with its unique identifier.
     *
     * @param program   the InputStream with the program to compile
     * @param overwrite if true, replace an existing compiled program with the new one
     * @return the compiled program instance
     */
    public PgxFuture<CompiledProgram> compileProgramAsync(InputStream program, boolean overwrite) {
        String str;
        try {
            // The program is read completely on the calling thread. Large inputs block here before
            // any server call is made.
            str = FileUtils.toString(program);
        } catch (Throwable th) {
            return PgxFuture.exceptionallyCompletedFuture(th);
        }
        return compileProgramCodeAsync(str, overwrite);
    }

    /**
     * Asynchronously compiles a graph analysis program and returns the {@link CompiledProgram}. This method will fail
     * on the first error found.
     * <p>
     * You can repeatedly fetch the compiled program using {@link #getCompiledProgramAsync(String)} with its unique
     * identifier.
     *
     * @param code the program to compile
     * @return the compiled program instance
     */
    public PgxFuture<CompiledProgram> compileProgramCodeAsync(String code) {
        return compileProgramCodeAsync(code, false);
    }

    /**
     * Asynchronously compiles a graph analysis program and returns the compiled program. This method will fail on the
     * first error found.
     * <p>
     * You can repeatedly fetch the compiled program using {@link #getCompiledProgramAsync(String)} with its unique
     * identifier.
     *
     * @param code      the program to compile
     * @param overwrite if true, replace an existing compiled program with the new one
     * @return the compiled program instance
     */
    public PgxFuture<CompiledProgram> compileProgramCodeAsync(String code, boolean overwrite) {
        // By default parallelization optimization is on, nothing is disabled and the IR is not
        // logged.
        return compileProgramCodeAsync(code, overwrite, true, Collections.emptyList(), false);
    }

    /**
     * Asynchronously compiles a graph analysis program and returns a {@link CompiledProgram}. This method will fail on
     * the first error found.
     * <p>
     * You can repeatedly fetch the compiled program using {@link #getCompiledProgramAsync(String)} with its unique
     * identifier.
     *
     * @param code                     the program to compile
     * @param overwrite                if true, replace an existing compiled program with the new one
     * @param optimizeParallelization  whether to attempt to optimize implicit parallelism
     * @param disabledOptimizations    list of optimizations to be disabled
     * @param emitOptimizedIrToLogging whether to log the optimized GM IR tree after optimization
     * @return the compiled program instance
     */
    public PgxFuture<CompiledProgram> compileProgramCodeAsync(
            String code, boolean overwrite, boolean optimizeParallelization, List<GmCompilerOptimization> disabledOptimizations, boolean emitOptimizedIrToLogging
    ) {
        return core.createAnalysis(
                context,
                code,
                optimizeParallelization,
                disabledOptimizations,
                emitOptimizedIrToLogging,
                overwrite
        ).thenApply(cr -> {
            // A failed compilation becomes an IllegalArgumentException inside the future. The
            // compiler error message is part of the text.
            if (cr.isSuccess()) {
                // The error message is also passed on success, so compiler output such as warnings
                // stays available.
                return new CompiledProgram(this, cr.getMetaData(), cr.getErrorMessage());
            } else {
                throw new IllegalArgumentException(
                        "Compilation of " + cr.getMetaData().getId() + " failed: " + cr.getErrorMessage()
                );
            }
        });
    }

    /**
     * Returns the PGQL result set with the specified ID or {@code null} if such a result set does not exist.
     *
     * @param id the ID of the result set
     * @return a PGQL result set
     */
    public PgxFuture<PgqlResultSet> getPgqlResultSetAsync(String id) {
        // The proxy from the first stage is needed in the last one, but the middle stage yields
        // only the graph, so it is carried through this holder.
        ObjectHolder<PgqlResultSetProxy> proxyObjectHolder = new ObjectHolder<>();
        return core.getPgqlResultSet(context, id).thenCompose(proxy -> {
            if (proxy == null) {
                // An unknown ID yields null, and every later stage passes that null through. The
                // caller gets null, not an exception.
                return PgxFuture.completedFuture(null);
            } else {
                proxyObjectHolder.set(proxy);
                return core.getGraphResult(context, proxy.getGraphId());
            }
        }).thenApply(gr -> {
            // A result set whose graph no longer exists also yields null.
            if (gr == null) {
                return null;
            } else {
                return new PgxGraph(this, gr);
            }
        }).thenApply(graph -> {
            if (graph == null) {
                return null;
            } else {
                return new PgqlResultSetImpl(
                        core,
                        graph,
                        this::getKeystorePath,
                        this::getKeystorePassword,
                        proxyObjectHolder.get()
                );
            }
        });
    }

    /**
     * Returns the IDs of available compiled programs.
     *
     * @return IDs of available compiled programs
     */
    public PgxFuture<Set<String>> getAvailableCompiledProgramIdsAsync() {
        return core.getAvailableAnalysisIds(context);
    }

    /**
     * Returns a compiled program from the compiler which was uploaded with the given ID.
     *
     * @param id the ID of the compiled program
     * @return the compiled program
     */
    public PgxFuture<CompiledProgram> getCompiledProgramAsync(String id) {
        // Compiled programs fetched by ID carry no compiler message.
        return core.getAnalysisMetaData(context, id).thenApply(metaData -> new CompiledProgram(this, metaData, null));
    }

    /**
     * Returns a list of available graph snapshots for a given graph.
     *
     * @param graph the graph
     * @return the available snapshot versions
     */
    public PgxFuture<Deque<GraphMetaData>> getAvailableSnapshotsAsync(PgxGraph graph) {
        return core.getAvailableSnapshots(context, graph.getId());
    }

    /**
     * Replaces the graph contents with the snapshot identified by the specified creation timestamp. This operation will
     * fail if there are any unpublished transient properties.
     *
     * @param graph             the graph
     * @param creationTimestamp the creationTimestamp of the snapshot
     * @return CompletableFuture
     */
    public PgxFuture<Void> setSnapshotAsync(PgxGraph graph, long creationTimestamp) {
        return setSnapshotAsync(graph, creationTimestamp, false);
    }

    /**
     * Replaces the graph contents with the specified snapshot. This operation will fail if there are any unpublished
     * transient properties.
     *
     * @param graph           the graph
     * @param graphMetaData the GraphMetaData
     * @return CompletableFuture
     */
    public PgxFuture<Void> setSnapshotAsync(PgxGraph graph, GraphMetaData graphMetaData) {
        return setSnapshotAsync(graph, graphMetaData.getCreationTimestamp());
    }

    /**
     * Replaces the graph contents with the specified snapshot.
     *
     * @param graph                         the graph
     * @param graphMetaData               the GraphMetaData
     * @param forceRemoveTransientProperties whether to force removing of transient properties if any are present. This
     *                                      operation will fail if there are any unpublished transient properties
     *                                      unless this is set to true.
     * @return CompletableFuture
     */
    public PgxFuture<Void> setSnapshotAsync(PgxGraph graph, GraphMetaData graphMetaData, boolean forceRemoveTransientProperties) {
        return setSnapshotAsync(graph, graphMetaData.getCreationTimestamp(), forceRemoveTransientProperties);
    }

    /**
     * Replaces the graph contents with the snapshot identified by the specified creationTimestamp.
     *
     * @param graph                         the graph
     * @param creationTimestamp             the creationTimestamp of the snapshot
     * @param forceRemoveTransientProperties whether to force removing of transient properties if any are present. This
     *                                      operation will fail if there are any unpublished transient properties
     *                                      unless this is set to true.
     * @return CompletableFuture
     */
    public PgxFuture<Void> setSnapshotAsync(
            PgxGraph graph,
            long creationTimestamp,
            boolean forceRemoveTransientProperties
    ) {
        PgxFuture<Void> p;
        // A transient graph, or an explicit force, skips the property check. Otherwise the
        // checkout below may drop transient properties silently.
        if ((forceRemoveTransientProperties || graph.isTransient())) {
            p = PgxFuture.completedFuture(null);
        } else {
            // Vertex properties are checked first. A violation there fails the future before edge
            // properties are fetched.
            p = graph.getVertexPropertiesAsync().thenCompose(vp -> {
                failCheckoutIfAnyTransientProperties(graph, vp);
                return graph.getEdgePropertiesAsync();
            }).thenAccept(ep -> failCheckoutIfAnyTransientProperties(graph, ep));
        }

        // The checkout runs only after the check passes. The PgxGraph is then updated in place, so
        // the caller's existing reference points to the new snapshot.
        return p.thenCompose(a -> core.checkout(context, graph.getId(), creationTimestamp)).thenApply(gr -> {
            // The snapshot must belong to the same named graph. This is verified only with
            // assertions enabled.
            assert graph.getName().equals(gr.getGraphName());
            graph.setId(gr.getGraphId());
            graph.setMetaData(gr.getMetaData());
            graph.setTransient(gr.isTransient());
            return null;
        });
    }

    private static void failCheckoutIfAnyTransientProperties(
            PgxGraph g, Collection<? extends Property<?, ?, ?>> props
    ) {
        for (Property<?, ?, ?> p : props) {
            // Published transient properties are allowed; only unpublished ones block the
            // checkout. The first one found determines the error message.
            if (p.isTransient() && !p.isPublished()) {
                throw new UnsupportedOperationException(
                        ErrorMessages.getMessage("CANNOT_CHECKOUT_GRAPH_WITH_TRANSIENT_PROPERTIES", g.getName(), p.getName())
                );
            }
        }
    }

    /**
     * Asynchronously executes a PGQL SELECT query on a given PGX graph and returns the result.
     *
     * @param pgqlString the PGQL query string
     * @return the PGQL query result
     */
    public PgxFuture<PgqlResultSet> queryPgqlAsync(String pgqlString) {
        return queryPgqlAsync(pgqlString, Collections.emptyList());
    }

    /**
     * Asynchronously executes a PGQL SELECT query on a given PGX graph and returns the result.
     *
     * @param pgqlString the PGQL query string
     * @param pgqlOptions PGQL query options
     * @return the PGQL query result
     */
    private PgxFuture<PgqlResultSet> queryPgqlAsync(String pgqlString, List<PgqlOption> pgqlOptions) {
        // Client defaults are merged in before the query is sent, so an empty list still yields
        // the default options.
        pgqlOptions = PgqlOption.getClientPgqlOptionsWithDefaults(pgqlOptions);

        PgxFuture<PgqlResultSet> promise = new PgxFuture<>();
        // The result is wrapped with the graph it refers to, looked up by ID. Cancelling the
        // returned future cancels the server query.
        return core.queryPgql(context, pgqlString, pgqlOptions)
                .cancelOn(promise)
                .<PgqlResultSet>thenCompose(resultSet -> getGraphAsync(resultSet.getGraphId())
                        .thenApply(graph -> new PgqlResultSetImpl(
                                core,
                                graph,
                                this::getKeystorePath,
                                this::getKeystorePassword,
                                resultSet
                        )))
                .thenComplete(promise);
    }

    /**
     * Asynchronously prepares a PGQL statement.
     *
     * @param pgqlString the PGQL query string
     * @return the PGQL prepared statement
     */
    public PgxFuture<PgxPreparedStatement> preparePgqlAsync(String pgqlString) {
        PgxFuture<PgxPreparedStatement> promise = new PgxFuture<>();

        return core.preparePgql(context, pgqlString)
                .cancelOn(promise)
                .thenCompose(preparedStatement -> getPreparedStatement(preparedStatement))
                .thenComplete(promise);
    }

    private PgxFuture<PgxPreparedStatement> getPreparedStatement(PreparedStatementProxy proxy) {
        // Only SELECT and GRAPH_MODIFY statements are bound to a graph. Other statement types get
        // a null graph and need no graph lookup.
        if (proxy.getStatementType() == StatementType.SELECT || proxy.getStatementType() == StatementType.GRAPH_MODIFY) {
            return getGraphAsync(proxy.getGraphId()).thenApply(graph -> new PgxPreparedStatementImpl(
                    core,
                    graph,
                    proxy,
                    this,
                    this::getKeystorePath,
                    this::getKeystorePassword
            ));
        } else {
            return PgxFuture.completedFuture(
                    new PgxPreparedStatementImpl(
                            core,
                            null,
                            proxy,
                            this,
                            this::getKeystorePath,
                            this::getKeystorePassword
                    )
            );

        }
    }

    /**
     * Asynchronously executes a PGQL statement on a given PGX graph and returns the result.
     *
     * @param pgqlString the PGQL query string
     * @return a PGQL query result or null if there is no result
     */
    public PgxFuture<PgqlResultSet> executePgqlAsync(String pgqlString) {
        return executePgqlAsync(pgqlString, Collections.emptyList());
    }

    /**
     * Asynchronously executes a PGQL statement on a given PGX graph and returns the result.
     *
     * @param pgqlString  the PGQL query string
     * @param pgqlOptions PGQL query options
     * @return a PGQL query result or null if there is no result
     */
    private PgxFuture<PgqlResultSet> executePgqlAsync(String pgqlString, List<PgqlOption> pgqlOptions) {
        pgqlOptions = PgqlOption.getClientPgqlOptionsWithDefaults(pgqlOptions);

        // No graph is bound; the null argument leaves the target graph to the statement itself.
        return core.executePgql(context, null, pgqlString, pgqlOptions).thenCompose(resultSet -> {
            // Statements that return no result set complete with null.
            if (resultSet == null) {
                return PgxFuture.completedFuture(null);
            } else {
                // CREATE PROPERTY GRAPH statements load the new graph into this session. The
                // future completes with null once loading finishes, and a load failure fails it.
                if (resultSet.getCreatePropertyGraphConfig() != null) {
                    return readGraphWithPropertiesAsync(resultSet.getCreatePropertyGraphConfig()).thenApply(graph -> null);
                } else {
                    return getGraphAsync(resultSet.getGraphId()).thenApply(graph -> new PgqlResultSetImpl(
                            core,
                            graph,
                            this::getKeystorePath,
                            this::getKeystorePassword,
                            resultSet
                    ));
                }
            }
        });
    }

    /**
     * Asynchronously explains a PGQL statement on a given PGX graph and returns the result.
     *
     * @param pgqlString the PGQL statement string
     * @return the PGQL explanation result
     */
    public PgxFuture<Operation> explainPgqlAsync(String pgqlString) {
        PgxFuture<Operation> promise = new PgxFuture<>();
        // Cancelling the returned future cancels the server request.
        return core.explainPgql(context, pgqlString).cancelOn(promise).thenComplete(promise);
    }

    /**
     * Asynchronously creates an initially empty {@link ScalarSet} with the specified name on the server.
     *
     * @param contentType expected content type of the collection
     * @param name        the unique name of the collection
     * @param <T>         the content type in Java counterpart of the type's value
     * @return the reference to the empty set on the server
     */
    public <T> PgxFuture<ScalarSet<T>> createSetAsync(PropertyType contentType, String name) {
        // The server may assign the name, so the name is taken from the reply rather than the
        // argument. A null name creates an unnamed set.
        return core.createCollection(context, CollectionType.SET, contentType, name)
                .thenApply(collectionInfo -> new ScalarSet<>(
                        this,
                        collectionInfo.getCollectionId(),
                        collectionInfo.getName(),
                        contentType
                ));
    }

    /**
     * Asynchronously creates an initially empty {@link ScalarSequence} with the specified name on the server.
     *
     * @param contentType expected content type of the collection
     * @param name        the unique name of the collection
     * @param <T>         the content type in Java counterpart of the type's value
     * @return the reference to the empty sequence on the server
     */
    public <T> PgxFuture<ScalarSequence<T>> createSequenceAsync(PropertyType contentType, String name) {
        return core.createCollection(context, CollectionType.SEQUENCE, contentType, name)
                .thenApply(collectionInfo -> new ScalarSequence<>(
                        this,
                        collectionInfo.getCollectionId(),
                        collectionInfo.getName(),
                        contentType
                ));
    }

    /**
     * Asynchronously creates an initially empty {@link ScalarSet} on the server without a name.
     *
     * @param contentType expected content type of the collection
     * @param <T>         the content type in Java counterpart of the type's value
     * @return the reference to the empty set on the server
     */
    public <T> PgxFuture<ScalarSet<T>> createSetAsync(PropertyType contentType) {
        // The null name is passed to the server, which handles unnamed collections.
        return createSetAsync(contentType, null);
    }

    /**
     * Asynchronously creates an initially empty {@link ScalarSequence} on the server without a name.
     *
     * @param contentType expected content type of the collection
     * @param <T>         the content type in Java counterpart of the type's value
     * @return the reference to the empty sequence on the server
     */
    public <T> PgxFuture<ScalarSequence<T>> createSequenceAsync(PropertyType contentType) {
        return createSequenceAsync(contentType, null);
    }

    /**
     * Asynchronously creates an initially empty {@link PgxMap} with the specified name on the server.
     *
     * @param keyType   expected key type of the map
     * @param valueType expected value type of the map
     * @param name      the unique name of the map
     * @param <K>       the key type in Java counterpart of the type's value
     * @param <V>       the value type in Java counterpart of the type's value
     * @return the reference to the empty map on the server
     */
    public <K, V> PgxFuture<PgxMap<K, V>> createMapAsync(PropertyType keyType, PropertyType valueType, String name) {
        return core.createMap(context, keyType, valueType, name)
                .thenApply(mapInfo -> new PgxMap<>(this, keyType, valueType, mapInfo.getId()));
    }

    /**
     * Asynchronously creates an initially empty {@link PgxMap} on the server without a name.
     *
     * @param keyType   expected key type of the map
     * @param valueType expected value type of the map
     * @param <K>       the key type in Java counterpart of the type's value
     * @param <V>       the value type in Java counterpart of the type's value
     * @return the reference to the empty map on the server
     */
    public <K, V> PgxFuture<PgxMap<K, V>> createMapAsync(PropertyType keyType, PropertyType valueType) {
        return createMapAsync(keyType, valueType, null);
    }

    @Override
    public String toString() {
        return toString(entry("ID", getId()), entry("source", getSource()));
    }

    /**
     * Blocking variant of {@link #describeGraphFileAsync(String)}.
     *
     * @param path the location of a graph data file
     * @return a configuration object describing the graph
     */
    public GraphConfig describeGraphFile(String path) throws ExecutionException, InterruptedException {
        return describeGraphFileAsync(path).get();
    }

    /**
     * Blocking variant of {@link #describeGraphFileAsync(String, Format)}.
     *
     * @param path   the location of a graph data file
     * @param format the format of the graph data file or {@code null} to derive the format from the location
     * @return a configuration object describing the graph
     */
    public GraphConfig describeGraphFile(String path, @Nullable Format format) throws ExecutionException, InterruptedException {
        return describeGraphFileAsync(path, format).get();
    }

    /**
     * Blocking variant of {@link #describeGraphFilesAsync(List)}.
     *
     * @param path the locations of the graph data file(s)
     * @return a configuration object describing the graph
     */
    public GraphConfig describeGraphFiles(List<String> path) throws ExecutionException, InterruptedException {
        return describeGraphFilesAsync(path).get();
    }

    /**
     * Blocking variant of {@link #describeGraphFilesAsync(List, Format)}.
     *
     * @param paths  the locations of the graph data files
     * @param format the format of the graph data file or {@code null} to derive the format from the location
     * @return a configuration object describing the graph
     */
    public GraphConfig describeGraphFiles(List<String> paths, @Nullable Format format) throws ExecutionException, InterruptedException {
        return describeGraphFilesAsync(paths, format).get();
    }

    /**
     * Blocking variant of {@link #describeGraphFilesAsync(String, String)}.
     *
     * @param verticesPath the location of the vertices file
     * @param edgesPath    the location of the edges file
     * @return a configuration object describing the graph
     */
    public GraphConfig describeGraphFiles(String verticesPath, String edgesPath) throws ExecutionException, InterruptedException {
        return describeGraphFilesAsync(verticesPath, edgesPath).get();
    }

    /**
     * Blocking variant of {@link #describeGraphFilesAsync(String, String, Format)}.
     *
     * @param verticesPath the location of the vertices file
     * @param edgesPath    the location of the edges file
     * @param format       the format of the graph data file(s) or {@code null} to derive the format from the location
     * @return a configuration object describing the graph
     */
    public GraphConfig describeGraphFiles(
            String verticesPath,
            String edgesPath,
            @Nullable Format format
    ) throws ExecutionException, InterruptedException {
        return describeGraphFilesAsync(verticesPath, edgesPath, format).get();
    }

    /**
     * Blocking variant of {@link #describeGraphFilesAsync(List, List)}.
     *
     * @param verticesPaths the locations of the vertices file
     * @param edgesPaths    the locations of the edges file
     * @return a configuration object describing the graph
     */
    public GraphConfig describeGraphFiles(List<String> verticesPaths, List<String> edgesPaths) throws ExecutionException, InterruptedException {
        return describeGraphFilesAsync(verticesPaths, edgesPaths).get();
    }

    /**
     * Blocking variant of {@link #describeGraphFilesAsync(List, List, Format)}.
     *
     * @param verticesPaths the locations of the vertices file
     * @param edgesPaths    the locations of the edges file
     * @param format        the format of the graph data file(s) or {@code null} to derive the format from the location
     * @return a configuration object describing the graph
     */
    public GraphConfig describeGraphFiles(
            List<String> verticesPaths,
            List<String> edgesPaths,
            @Nullable Format format
    ) throws ExecutionException, InterruptedException {
        return describeGraphFilesAsync(verticesPaths, edgesPaths, format).get();
    }

    /**
     * Blocking variant of {@link #readGraphFileAsync(String)}.
     *
     * @param graphFilePath the path to the graph data file, e.g. "hdfs:/user/alice/graph_data/orkut.adj"
     * @return the in-memory graph instance
     */
    public PgxGraph readGraphFile(String graphFilePath) throws ExecutionException, InterruptedException {
        return readGraphFileAsync(graphFilePath).get();
    }

    /**
     * Blocking variant of {@link #readGraphFileAsync(String, Format)}.
     *
     * @param graphFilePath the path to the graph data file, e.g. "hdfs:/user/alice/graph_data/orkut.adj"
     * @param format        the format of the graph data file or {@code null} to derive the format from the location
     * @return the in-memory graph instance
     */
    public PgxGraph readGraphFile(String graphFilePath, @Nullable Format format) throws ExecutionException, InterruptedException {
        return readGraphFileAsync(graphFilePath, format).get();
    }

    /**
     * Blocking variant of {@link #readGraphFileAsync(String, String)}.
     *
     * @param graphFilePath the path to the graph data file, e.g. "hdfs:/user/alice/graph_data/orkut.adj"
     * @param newGraphName  the name of the graph in memory, if {@code null} a default name will be used instead
     * @return the in-memory instance of the graph
     */
    public PgxGraph readGraphFile(String graphFilePath, @Nullable String newGraphName) throws ExecutionException, InterruptedException {
        return readGraphFileAsync(graphFilePath, newGraphName).get();
    }

    /**
     * Blocking variant of {@link #readGraphFileAsync(String, Format, String)}.
     *
     * @param graphFilePath the path to the graph data file, e.g. "hdfs:/user/alice/graph_data/orkut.adj"
     * @param format        the format of the graph data file or {@code null} to derive the format from the location
     * @param newGraphName  the name of the graph in memory, if {@code null} a default name will be used instead
     * @return the in-memory instance of the graph
     */
    public PgxGraph readGraphFile(
            String graphFilePath,
            @Nullable Format format,
            @Nullable String newGraphName
    ) throws ExecutionException, InterruptedException {
        return readGraphFileAsync(graphFilePath, format, newGraphName).get();
    }

    /**
     * Blocking variant of {@link #readGraphFilesAsync(List)}.
     *
     * @param graphFilePaths a list of paths to the graph data files, e.g. "hdfs:/user/alice/graph_data/orkut.adj"
     * @return the in-memory graph instance
     */
    public PgxGraph readGraphFiles(List<String> graphFilePaths) throws ExecutionException, InterruptedException {
        return readGraphFilesAsync(graphFilePaths).get();
    }

    /**
     * Blocking variant of {@link #readGraphFilesAsync(List, Format)}.
     *
     * @param graphFilePaths a list of paths to the graph data files, e.g. "hdfs:/user/alice/graph_data/orkut.adj"
     * @param format         the format of the graph data file or {@code null} to derive the format from the location
     * @return the in-memory graph instance
     */
    public PgxGraph readGraphFiles(List<String> graphFilePaths, @Nullable Format format) throws ExecutionException, InterruptedException {
        return readGraphFilesAsync(graphFilePaths, format).get();
    }

    /**
     * Blocking variant of {@link #readGraphFilesAsync(List, String)}.
     *
     * @param graphFilePaths a list of paths to the graph data files, e.g. "hdfs:/user/alice/graph_data/orkut.adj"
     * @param newGraphName   the name of the graph in memory, if {@code null} a default name will be used instead
     * @return the in-memory instance of the graph
     */
    public PgxGraph readGraphFiles(List<String> graphFilePaths, @Nullable String newGraphName) throws ExecutionException, InterruptedException {
        return readGraphFilesAsync(graphFilePaths, newGraphName).get();
    }

    /**
     * Blocking variant of {@link #readGraphFilesAsync(List, Format, String)}.
     *
     * @param graphFilePaths a list of paths to the graph data files, e.g. "hdfs:/user/alice/graph_data/orkut.adj"
     * @param format         the format of the graph data file or {@code null} to derive the format from the location
     * @param newGraphName   the name of the graph in memory, if {@code null} a default name will be used instead
     * @return the in-memory instance of the graph
     */
    public PgxGraph readGraphFiles(
            List<String> graphFilePaths,
            @Nullable Format format,
            @Nullable String newGraphName
    ) throws ExecutionException, InterruptedException {
        return readGraphFilesAsync(graphFilePaths, format, newGraphName).get();
    }

    /**
     * Blocking variant of {@link #readGraphFilesAsync(String, String)}.
     *
     * @param verticesFilePath the path to the vertices data file, e.g. "/user/alice/graph_data/orkut.adj.vertices"
     * @param edgesFilePath    the path to the edges data file, e.g. "/user/alice/graph_data/orkut.adj.edges"
     * @return the in-memory graph instance
     */
    public PgxGraph readGraphFiles(String verticesFilePath, String edgesFilePath) throws ExecutionException, InterruptedException {
        return readGraphFilesAsync(verticesFilePath, edgesFilePath).get();
    }

    /**
     * Blocking variant of {@link #readGraphFilesAsync(String, String, Format)}.
     *
     * @param verticesFilePath the path to the vertices data file, e.g. "/user/alice/graph_data/orkut.adj.vertices"
     * @param edgesFilePath    the path to the edges data file, e.g. "/user/alice/graph_data/orkut.adj.edges"
     * @param format           the format of the graph data file(s) or {@code null} to derive the format from the
     *                         location
     * @return the in-memory graph instance
     */
    public PgxGraph readGraphFiles(String verticesFilePath, String edgesFilePath, @Nullable Format format) throws ExecutionException, InterruptedException {
        return readGraphFilesAsync(verticesFilePath, edgesFilePath, format).get();
    }

    /**
     * Blocking variant of {@link #readGraphFilesAsync(String, String, String)}.
     *
     * @param verticesFilePath the path to the vertices data file, e.g. "/user/alice/graph_data/orkut.adj.vertices"
     * @param edgesFilePath    the path to the edges data file, e.g. "/user/alice/graph_data/orkut.adj.edges"
     * @param newGraphName     the name of the graph in memory, if {@code null} a default name will be used instead
     * @return the in-memory graph instance
     */
    public PgxGraph readGraphFiles(
            String verticesFilePath,
            String edgesFilePath,
            @Nullable String newGraphName
    ) throws ExecutionException, InterruptedException {
        return readGraphFilesAsync(verticesFilePath, edgesFilePath, newGraphName).get();
    }

    /**
     * Blocking variant of {@link #readGraphFilesAsync(String, String, Format, String)}.
     *
     * @param verticesFilePath the path to the vertices data file, e.g. "/user/alice/graph_data/orkut.adj.vertices"
     * @param edgesFilePath    the path to the edges data file, e.g. "/user/alice/graph_data/orkut.adj.edges"
     * @param format           the format of the graph data file(s) or {@code null} to derive the format from the
     *                         location
     * @param newGraphName     the name of the graph in memory, if {@code null} a default name will be used instead
     * @return the in-memory instance of the graph
     */
    public PgxGraph readGraphFiles(
            String verticesFilePath,
            String edgesFilePath,
            @Nullable Format format,
            @Nullable String newGraphName
    ) throws ExecutionException, InterruptedException {
        return readGraphFilesAsync(verticesFilePath, edgesFilePath, format, newGraphName).get();
    }

    /**
     * Blocking variant of {@link #readGraphFilesAsync(List, List)}.
     *
     * @param verticesFilePaths the paths to the vertices data files
     * @param edgesFilePaths    the paths to the edges data files
     * @return the in-memory graph instance
     */
    public PgxGraph readGraphFiles(List<String> verticesFilePaths, List<String> edgesFilePaths) throws ExecutionException, InterruptedException {
        return readGraphFilesAsync(verticesFilePaths, edgesFilePaths).get();
    }

    /**
     * Blocking variant of {@link #readGraphFilesAsync(List, List, Format)}.
     *
     * @param verticesFilePaths the paths to the vertices data files
     * @param edgesFilePath     the paths to the edges data files
     * @param format            the format of the graph data file(s) or {@code null} to derive the format from the
     *                          location
     * @return the in-memory graph instance
     */
    public PgxGraph readGraphFiles(
            List<String> verticesFilePaths,
            List<String> edgesFilePath,
            @Nullable Format format
    ) throws ExecutionException, InterruptedException {
        return readGraphFilesAsync(verticesFilePaths, edgesFilePath, format).get();
    }

    /**
     * Blocking variant of {@link #readGraphFilesAsync(List, List, String)}.
     *
     * @param verticesFilePaths the paths to the vertices data files
     * @param edgesFilePaths    the paths to the edges data files
     * @param newGraphName      the name of the graph in memory, if {@code null} a default name will be used instead
     * @return the in-memory graph instance
     */
    public PgxGraph readGraphFiles(
            List<String> verticesFilePaths,
            List<String> edgesFilePaths,
            @Nullable String newGraphName
    ) throws ExecutionException, InterruptedException {
        return readGraphFilesAsync(verticesFilePaths, edgesFilePaths, newGraphName).get();
    }

    /**
     * Blocking variant of {@link #readGraphFilesAsync(List, List, Format, String)}.
     *
     * @param verticesFilePaths the paths to the vertices data files
     * @param edgesFilePaths    the paths to the edges data files
     * @param format            the format of the graph data file(s) or {@code null} to derive the format from the
     *                          location
     * @param newGraphName      the name of the graph in memory, if {@code null} a default name will be used instead
     * @return the in-memory graph instance
     */
    public PgxGraph readGraphFiles(
            List<String> verticesFilePaths,
            List<String> edgesFilePaths,
            @Nullable Format format,
            @Nullable String newGraphName
    ) throws ExecutionException, InterruptedException {
        return readGraphFilesAsync(verticesFilePaths, edgesFilePaths, format, newGraphName).get();
    }

    /**
     * Blocking variant of {@link #readGraphWithPropertiesAsync(String)}.
     */
    public PgxGraph readGraphWithProperties(String graphFilePath) throws ExecutionException, InterruptedException {
        return readGraphWithPropertiesAsync(graphFilePath, null).get();
    }

    /**
     * Blocking variant of {@link #readGraphWithPropertiesAsync(String, String)}.
     */
    public PgxGraph readGraphWithProperties(
            String graphFilePath,
            String graphName
    ) throws ExecutionException, InterruptedException {
        return readGraphWithPropertiesAsync(graphFilePath, graphName).get();
    }

    /**
     * Blocking variant of {@link #readGraphWithPropertiesAsync(GraphConfig)}.
     */
    public PgxGraph readGraphWithProperties(GraphConfig graphConfig) throws ExecutionException, InterruptedException {
        return readGraphWithPropertiesAsync(graphConfig).get();
    }

    /**
     * Blocking variant of {@link #readGraphWithPropertiesAsync(GraphConfig, String)}.
     */
    public PgxGraph readGraphWithProperties(
            GraphConfig graphConfig,
            String graphName
    ) throws ExecutionException, InterruptedException {
        return readGraphWithPropertiesAsync(graphConfig, graphName).get();
    }

    /**
     * Blocking variant of {@link #readGraphWithPropertiesAsync(GraphConfig, boolean)}.
     */
    public PgxGraph readGraphWithProperties(
            GraphConfig graphConfig, boolean updateIfNotFresh
    ) throws InterruptedException, ExecutionException {
        return readGraphWithPropertiesAsync(graphConfig, updateIfNotFresh).get();
    }

    /**
     * Blocking variant of {@link #readGraphWithPropertiesAsync(GraphConfig, boolean, String)}.
     */
    public PgxGraph readGraphWithProperties(
            GraphConfig graphConfig, boolean updateIfNotFresh, String graphName
    ) throws InterruptedException, ExecutionException {
        return readGraphWithPropertiesAsync(graphConfig, updateIfNotFresh, graphName).get();
    }

    /**
     * Blocking variant of {@link #readGraphWithPropertiesAsync(GraphConfig, long, TimeUnit)}.
     */
    public PgxGraph readGraphWithProperties(
            GraphConfig graphConfig, long maxAge, TimeUnit maxAgeTimeUnit
    ) throws InterruptedException, ExecutionException {
        return readGraphWithPropertiesAsync(graphConfig, maxAge, maxAgeTimeUnit).get();
    }

    /**
     * Blocking variant of {@link #readGraphWithPropertiesAsync(GraphConfig, long, TimeUnit, boolean, String)}.
     */
    public PgxGraph readGraphWithProperties(
            GraphConfig graphConfig, long maxAge, TimeUnit maxAgeTimeUnit, boolean blockIfFull, String graphName
    ) throws InterruptedException, ExecutionException {
        return readGraphWithPropertiesAsync(graphConfig, maxAge, maxAgeTimeUnit, blockIfFull, graphName).get();
    }

    /**
     * Blocking variant of {@link #readGraphByNameAsync(String, GraphSource)}.
     */
    public PgxGraph readGraphByName(String name, GraphSource source) {
        // join wraps failures in CompletionException instead of the ExecutionException thrown by
        // get.
        return readGraphByNameAsync(name, source).join();
    }

    /**
     * Blocking variant of {@link #readGraphByNameAsync(String, GraphSource, ReadGraphOption...)}.
     */
    public PgxGraph readGraphByName(String name, GraphSource source, ReadGraphOption... options) {
        return readGraphByNameAsync(name, source, options).join();
    }

    /**
     * Blocking variant of {@link #readGraphAsOfAsync(GraphConfig, GraphMetaData)}.
     */
    public PgxGraph readGraphAsOf(GraphConfig graphConfig, GraphMetaData graphMetaData) throws ExecutionException, InterruptedException {
        return readGraphAsOfAsync(graphConfig, graphMetaData).get();
    }

    /**
     * Blocking variant of {@link #readGraphAsOfAsync(GraphConfig, GraphMetaData, String)}.
     */
    public PgxGraph readGraphAsOf(
            GraphConfig graphConfig, GraphMetaData graphMetaData,
            String newGraphName
    ) throws ExecutionException, InterruptedException {
        return readGraphAsOfAsync(graphConfig, graphMetaData, newGraphName).get();
    }

    /**
     * Blocking variant of {@link #readGraphAsOfAsync(GraphConfig, long)}.
     */
    public PgxGraph readGraphAsOf(GraphConfig graphConfig, long creationTimestamp) throws ExecutionException, InterruptedException {
        return readGraphAsOfAsync(graphConfig, creationTimestamp).get();
    }

    /**
     * Blocking variant of {@link #readGraphAsOfAsync(GraphConfig, long, String)}.
     */
    public PgxGraph readGraphAsOf(GraphConfig graphConfig, long creationTimestamp, String newGraphName) throws ExecutionException, InterruptedException {
        return readGraphAsOfAsync(graphConfig, creationTimestamp, newGraphName).get();
    }

    /**
     * Blocking variant of {@link #getGraphAsync(String)}.
     */
    public PgxGraph getGraph(String name) throws ExecutionException, InterruptedException {
        return getGraphAsync(name).get();
    }

    /**
     * Blocking variant of {@link #getGraphAsync(Namespace, String)}.
     */
    public PgxGraph getGraph(Namespace namespace, String name) throws ExecutionException, InterruptedException {
        return getGraphAsync(namespace, name).get();
    }

    /**
     * Blocking variant of {@link #getGraphsAsync()}.
     *
     * @deprecated replaced by {@link #getGraphs(Namespace)}
     */
    @Deprecated
    public Map<String, PgxGraph> getGraphs() throws ExecutionException, InterruptedException {
        return getGraphsAsync().get();
    }

    /**
     * Blocking variant of {@link #getGraphsAsync(Namespace)}.
     */
    public List<String> getGraphs(Namespace namespace) throws ExecutionException, InterruptedException {
        return getGraphsAsync(namespace).get();
    }

    /**
     * Blocking variant of {@link #getAvailableSnapshotsAsync(PgxGraph)}.
     */
    public Deque<GraphMetaData> getAvailableSnapshots(PgxGraph snapshot) throws InterruptedException, ExecutionException {
        return getAvailableSnapshotsAsync(snapshot).get();
    }

    /**
     * Blocking variant of {@link #setSnapshotAsync(PgxGraph, long)}.
     */
    public void setSnapshot(PgxGraph graph, long creationTimestamp) {
        setSnapshotAsync(graph, creationTimestamp).join();
    }

    /**
     * Blocking variant of {@link #setSnapshotAsync(PgxGraph, GraphMetaData)}.
     */
    public void setSnapshot(PgxGraph graph, GraphMetaData graphMetaData) {
        setSnapshotAsync(graph, graphMetaData).join();
    }

    /**
     * Blocking variant of {@link #setSnapshotAsync(PgxGraph, long, boolean)}.
     */
    public void setSnapshot(PgxGraph graph, long creationTimestamp, boolean forceRemoveTransientProperties) {
        setSnapshotAsync(graph, creationTimestamp, forceRemoveTransientProperties).join();
    }

    /**
     * Blocking variant of {@link #setSnapshotAsync(PgxGraph, GraphMetaData, boolean)}.
     */
    public void setSnapshot(PgxGraph graph, GraphMetaData graphMetaData, boolean forceDeleteTransientProperties) {
        setSnapshotAsync(graph, graphMetaData, forceDeleteTransientProperties).join();
    }

    /**
     * Blocking variant of {@link #compileProgramCodeAsync(String)}.
     */
    public CompiledProgram compileProgramCode(String program) throws ExecutionException, InterruptedException {
        return compileProgramCodeAsync(program).get();
    }

    /**
     * Blocking variant of {@link #compileProgramCodeAsync(String, boolean)}.
     */
    public CompiledProgram compileProgramCode(
            String program,
            boolean overwrite
    ) throws ExecutionException, InterruptedException {
        return compileProgramCodeAsync(program, overwrite).get();
    }

    /**
     * Blocking variant of {@link #compileProgramCodeAsync(String, boolean, boolean, List, boolean)}.
     */
    public CompiledProgram compileProgramCode(
            String program,
            boolean overwrite,
            boolean optimizeParallelization,
            List<GmCompilerOptimization> disabledOptimizations,
            boolean emitOptimizedIrToLogging
    ) throws ExecutionException, InterruptedException {
        return compileProgramCodeAsync(program, overwrite, optimizeParallelization, disabledOptimizations, emitOptimizedIrToLogging).get();
    }

    /**
     * Blocking variant of {@link #compileProgramAsync(String)}.
     */

    public CompiledProgram compileProgram(String program) throws ExecutionException, InterruptedException {
        return compileProgramAsync(program).get();
    }

    /**
     * Blocking variant of {@link #compileProgramAsync(String, boolean)}.
     */
    public CompiledProgram compileProgram(String program, boolean overwrite) throws IOException, ExecutionException, InterruptedException {
        return compileProgramAsync(program, overwrite).get();
    }

    /**
     * Blocking variant of {@link #compileProgramAsync(InputStream)}.
     */

    public CompiledProgram compileProgram(InputStream program) throws ExecutionException, InterruptedException {
        return compileProgramAsync(program).get();
    }

    /**
     * Blocking variant of {@link #compileProgramAsync(InputStream, boolean)}.
     */
    public CompiledProgram compileProgram(InputStream program, boolean overwrite) throws IOException, ExecutionException, InterruptedException {
        return compileProgramAsync(program, overwrite).get();
    }

    /**
     * Blocking variant of {@link #getAvailableCompiledProgramIdsAsync()}.
     */
    public Set<String> getAvailableCompiledProgramIds() {
        return getAvailableCompiledProgramIdsAsync().join();
    }

    /**
     * Blocking variant of {@link #getCompiledProgramAsync(String)}.
     */
    public CompiledProgram getCompiledProgram(String id) {
        return getCompiledProgramAsync(id).join();
    }

    /**
     * Blocking variant of {@link #getPgqlResultSetAsync(String)}.
     */
    public PgqlResultSet getPgqlResultSet(String id) {
        return getPgqlResultSetAsync(id).join();
    }

    /**
     * Blocking variant of {@link #preparePgqlAsync(String)}.
     */
    public PgxPreparedStatement preparePgql(String pgqlString) {
        return preparePgqlAsync(pgqlString).join();
    }

    /**
     * Blocking variant of {@link #queryPgqlAsync(String)}.
     */
    public PgqlResultSet queryPgql(String pgqlString) throws ExecutionException, InterruptedException {
        // Delegates to the private overload with no options, so client defaults apply.
        return queryPgql(pgqlString, Collections.emptyList());
    }

    /**
     * Blocking variant of {@link #queryPgqlAsync(String, List)}.
     */
    private PgqlResultSet queryPgql(String pgqlString, List<PgqlOption> pgqlOptions) throws ExecutionException, InterruptedException {
        return queryPgqlAsync(pgqlString, pgqlOptions).get();
    }

    /**
     * Blocking variant of {@link #explainPgqlAsync(String)}.
     */
    public Operation explainPgql(String pgqlString) throws ExecutionException, InterruptedException {
        return explainPgqlAsync(pgqlString).get();
    }

    /**
     * Blocking variant of {@link #executePgqlAsync(String)}.
     */
    public PgqlResultSet executePgql(String pgqlString) throws ExecutionException, InterruptedException {
        return executePgql(pgqlString, Collections.emptyList());
    }

    /**
     * Blocking variant of {@link #executePgqlAsync(String, List)}.
     */
    private PgqlResultSet executePgql(String pgqlString, List<PgqlOption> pgqlOptions) throws ExecutionException, InterruptedException {
        return executePgqlAsync(pgqlString, pgqlOptions).get();
    }

    /**
     * Blocking variant of {@link #createSetAsync(PropertyType, String)}.
     */

    public <T> ScalarSet<T> createSet(PropertyType contentType, String name) {
        return this.<T>createSetAsync(contentType, name).join();
    }

    /**
     * Blocking variant of {@link #createSequenceAsync(PropertyType, String)}.
     */
    public <T> ScalarSequence<T> createSequence(PropertyType contentType, String name) {
        return this.<T>createSequenceAsync(contentType, name).join();
    }

    /**
     * Blocking variant of {@link #createSetAsync(PropertyType)}.
     */
    public <T> ScalarSet<T> createSet(PropertyType contentType) {
        return this.<T>createSetAsync(contentType).join();
    }

    /**
     * Blocking variant of {@link #createSequenceAsync(PropertyType)}.
     */
    public <T> ScalarSequence<T> createSequence(PropertyType contentType) {
        return this.<T>createSequenceAsync(contentType).join();
    }

    /**
     * Blocking variant of {@link #createMapAsync(PropertyType, PropertyType, String)}.
     */
    public <K, V> PgxMap<K, V> createMap(PropertyType keyType, PropertyType valueType, String name) {
        return this.<K, V>createMapAsync(keyType, valueType, name).join();
    }

    /**
     * Blocking variant of {@link #createMapAsync(PropertyType, PropertyType)}.
     */
    public <K, V> PgxMap<K, V> createMap(PropertyType keyType, PropertyType valueType) {
        return this.<K, V>createMapAsync(keyType, valueType).join();
    }

    /**
     * Allows for the execution of multiple algorithms concurrently out of the given list of suppliers which contain
     * the asynchronous requests. Before the requests are started, the session is marked to allow multiple concurrent
     * tasks; once all of them are done, this setting is reset.
     * <p>
     * In the case an exception occurs in any of the algorithms executed, the exception will be available in the future
     * and rethrown at the call to {@link PgxFuture#get()}. Note that there is no guarantee which of the exceptions that
     * occurred in the algorithms will be returned in such cases when there are multiple exceptions.
     *
     * @param asyncRequestsSuppliers {@link Supplier Suppliers} for asynchronous execution of algorithms
     * @return a {@link PgxFuture} that finishes if all algorithms finished executing and holds a list of the results
     * from the algorithms in the order of the given suppliers
     */
    public PgxFuture<List<?>> runConcurrentlyAsync(List<Supplier<PgxFuture<?>>> asyncRequestsSuppliers) {
        // The session flag is set before any supplier runs. Suppliers are called only after the
        // server confirms, and all of them are called before any result is awaited.
        return setAllowMultipleConcurrentTasksAsync(true)
                .thenApply(aVoid ->
                        asyncRequestsSuppliers
                                .stream()
                                .map(Supplier::get)
                                .collect(Collectors.toList()))
                .thenCompose(futures -> PgxFuture
                        .allOf(futures)
                        .thenApply(aVoid ->
                                futures.stream()
                                        .map(PgxFuture::join)
                                        .collect(Collectors.toList())))
                .handle((result, throwable) -> {
                    // The flag is reset on both success and failure. The reset request is not
                    // awaited, so the returned future may complete before the reset reaches the
                    // server.
                    setAllowMultipleConcurrentTasksAsync(false);

                    if (throwable != null) {
                        // Throwables.propagate rethrows unchecked throwables unchanged and wraps
                        // checked ones in a RuntimeException, so the returned future fails with
                        // that throwable.
                        Throwables.propagate(throwable);
                    }
                    return result;
                });

    }

    /**
     * This method allows for the execution of multiple algorithms concurrently.
     * <p>
     * In the case an exception occurs in any of the algorithms executed, the exception will be rethrown. Note that
     * there is no guarantee which of the exceptions that occurred in the algorithms will be returned in such cases
     * when there are multiple exceptions.
     *
     * @param asyncRequest {@link Supplier Suppliers} for asynchronous execution of algorithms
     * @return List of the results from the algorithms in the order of the given suppliers
     */
    public List<?> runConcurrently(List<Supplier<PgxFuture<?>>> asyncRequest) {
        return runConcurrentlyAsync(asyncRequest).join();
    }

    /**
     * Executes an async request that marks the current session to allow for concurrent execution of graph algorithms.
     *
     * @param value the value of the setting
     * @return a {@link PgxFuture} which is finished once the setting has been applied.
     */
    private PgxFuture<Void> setAllowMultipleConcurrentTasksAsync(boolean value) {
        // A null graph ID makes this a session-wide setting. It applies to every task of the
        // session while it is set.
        return core.updateExecutionEnvironment(
                context,
                // graphId given as `null` as this is a session-based setting instead
                // of an algorithm specific setting.
                null,
                ExecutionEnvironmentField.ALLOW_MULTIPLE_CONCURRENT_TASKS,
                value
        );
    }
}
