/*
 * Describes a graph stored in files in one of two shapes: a single list of URIs, or separate
 * vertex and edge URI lists, together with the file format. Each public constructor fills the
 * unused shape with empty lists and delegates to the private constructor. That constructor copies
 * all three lists, so the location holds its own lists.
 */
package oracle.pgx.loaders.location;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.pgx.config.Format;

/**
 * A graph in files: one list of files, or separate vertex and edge files.
 */
public class FileGraphLocation extends GraphLocation {

  @JsonProperty
  private List<String> uris;
  @JsonProperty
  private List<String> vertexUris;
  @JsonProperty
  private List<String> edgeUris;
  @JsonProperty
  private Format format;

  private FileGraphLocation() {
  }

  public FileGraphLocation(List<String> uris, Format format) {
    this(uris, Collections.emptyList(), Collections.emptyList(), format);
  }

  public FileGraphLocation(List<String> vertexUris, List<String> edgeUris, Format format) {
    this(Collections.emptyList(), vertexUris, edgeUris, format);
  }

  /**
   * Because every list is copied, a null argument for any of the three fails here with a
   * NullPointerException instead of later, when the lists are read.
   */
  private FileGraphLocation(List<String> uris, List<String> vertexUris, List<String> edgeUris, Format format) {
    this.uris = new ArrayList<>(uris);
    this.vertexUris = new ArrayList<>(vertexUris);
    this.edgeUris = new ArrayList<>(edgeUris);
    this.format = format;
  }

  public List<String> getUris() {
    return uris;
  }

  public List<String> getEdgeUris() {
    return edgeUris;
  }

  public Format getFormat() {
    return format;
  }
}
