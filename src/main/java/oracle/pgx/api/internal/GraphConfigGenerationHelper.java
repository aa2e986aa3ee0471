package oracle.pgx.api.internal;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Set;

import oracle.pgx.api.EdgeProperty;
import oracle.pgx.api.VertexProperty;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.FileGraphConfig;
import oracle.pgx.config.FileGraphConfigBuilder;
import oracle.pgx.config.FileGraphStoringConfig;
import oracle.pgx.config.Format;
import oracle.pgx.config.GraphConfigBuilder;

public class GraphConfigGenerationHelper {

  /**
   * Detect the zero-based index of the key column, or null if undetectable
   *
   * @param table
   *     the metadata for the {@code vertices/edges(E/V)} table
   * @return the zero-based index of the key column, or null if undetectable
   */
  public static Integer getKeyColumnIndex(EntityTable table) {
    // A table without a key property has no key column, so there is nothing to look for.
    if (table.getKeyPropertyName() == null) {
      return null;
    }
    // Counting starts at 1 over the property columns in the table's insertion order.
    int oneBasedIndex = 1;
    LinkedHashMap<PgxId, Property> properties = table.getProperties();
    for (Property property : properties.values()) {
      if (property.getName().equals(table.getKeyPropertyName())) {
        //FGC's key column index is zero-based and it has the from source and dest columns
        //However, MGC's key column index is one based on all columns.
        if (table.getEntityType() == EntityType.EDGE) {
          // Example: a key in the second edge property column gives 2 + 2 = 4, since the source
          // and destination columns come first.
          return oneBasedIndex + 2;
        } else {
          return oneBasedIndex;
        }
      }
      ++oneBasedIndex;
    }
    // Returns null as well when the key name matches none of the properties.
    return null;
  }

  /**
   * Throws when the provider has more than one label; returns null when it has none.
   */
  public static String getLabelFromProvider(String name, EntityTable table) {
    Set<String> labels = table.getProviderLabels();
    String label;
    int numLabels = labels.size();
    if (numLabels > 1) {
      throw new UnsupportedOperationException(
          ErrorMessages.getMessage("PROVIDER_HAS_MULTIPLE_LABELS", name));
    } else if (numLabels == 1) {
      label = labels.iterator().next();
    } else {
      label = null;
    }
    return label;
  }

  public static FileGraphConfig generateFileGraphConfig(
      Format targetFormat,
      String targetPath,
      FileGraphStoringConfig storingConfig,
      Graph graph,
      IdType vertexIdType,
      Collection<VertexProperty<?, ?>> vertexProperties,
      Collection<EdgeProperty<?>> edgeProperties) {
    FileGraphConfigBuilder builder = GraphConfigBuilder.forFileFormat(targetFormat);
    builder.setVertexIdType(vertexIdType);
    builder.setVertexUris(targetPath);
    builder.setStoringOptions(storingConfig);
    for (VertexProperty<?, ?> p : vertexProperties) {
      builder.addVertexVectorProperty(p.getName(), p.getType(), p.getDimension(), null);
    }
    for (EdgeProperty<?> p: edgeProperties) {
      builder.addEdgeVectorProperty(p.getName(), p.getType(), p.getDimension(), null);
    }
    if (targetFormat.hasVerticesAndEdgesSeparatedFileFormat()) {
      builder.setEdgeUris(targetPath);
    }

    // getVertexLabels throws if tables hold conflicting label properties, so config generation
    // fails in that case.
    if (graph.getVertexLabels() != null) {
      builder.setLoadVertexLabels(true);
    }

    if (graph.getEdgeLabel() != null) {
      builder.setLoadEdgeLabel(true);
    }

    // The ":" delimiter is set only for CSV output.
    if (targetFormat == Format.CSV) {
      builder.setPropertyValueDelimiter(":");
    }

    return builder.build();
  }
}
