package oracle.pgx.api.internal;

import java.net.URI;
import java.util.LinkedHashMap;

import oracle.pgx.common.Link;
import oracle.pgx.common.LinkRel;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.Self;
import oracle.pgx.common.util.PrettyPrint;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.GraphPropertyConfig;
import oracle.pgx.config.LinkTemplate;

/**
 * Frame metadata whose columns mirror the properties of an entity provider config.
 */
public class FrameMetaData extends Self {

  private PgxId frameUid;

  private LinkedHashMap<String, FrameColumnMetaData> columnMetaDataMap;

  /**
   * baseUri is accepted but not used while building the columns.
   */
  private static LinkedHashMap<String, FrameColumnMetaData> extractColumnMetaData(
      URI baseUri,
      PgxId frameId,
      EntityProviderConfig config) {
    LinkedHashMap<String, FrameColumnMetaData> columnMetaDataMap = new LinkedHashMap<>();
    for (GraphPropertyConfig propertyConfig : config.getProps()) {
      String propertyName = propertyConfig.getName();

      FrameColumnMetaData columnMetaData =
          new FrameColumnMetaData(
              frameId,
              propertyName,
              propertyConfig.getType(),
              propertyConfig.getDimension()
          );
      // A repeated property name replaces the earlier column while keeping its first position.
      columnMetaDataMap.put(propertyName, columnMetaData);
    }
    return columnMetaDataMap;
  }

  /**
   * Leaves the column map null and adds no links.
   */
  public FrameMetaData() {
  }

  /**
   * Constructs the metadata for a frame given the basic information from the config.
   *
   * @param baseUri the base url
   * @param frameId the frame id
   * @param config the entity provider config
   */
  public FrameMetaData(URI baseUri, PgxId frameId, EntityProviderConfig config) {
    super(frameId);
    this.frameUid = frameId;
    // Columns are built before injectLinks, so the map is set when the link is added.
    this.columnMetaDataMap = extractColumnMetaData(baseUri, frameId, config);
    injectLinks();
  }

  /**
   * Get the frame id.
   *
   * @return the frame id
   */
  public PgxId getFrameUid() {
    return frameUid;
  }

  /**
   * Set the frame id.
   *
   * @param frameUid the frame id
   */
  public void setFrameUid(PgxId frameUid) {
    this.frameUid = frameUid;
  }

  /**
   * Get the metadata for all the columns in the frame.
   *
   * @return the metadata for the columns
   */
  public LinkedHashMap<String, FrameColumnMetaData> getColumnMetaDataMap() {
    // Returns the live map; changes by the caller alter this metadata.
    return columnMetaDataMap;
  }

  /**
   * Set the metadata for all the columns in the frame.
   *
   * @param columnMetaDataMap the metadata for the columns
   */
  public void setColumnMetaDataMap(
      LinkedHashMap<String, FrameColumnMetaData> columnMetaDataMap) {
    this.columnMetaDataMap = columnMetaDataMap;
  }

  @Override
  public String toString() {
    return PrettyPrint.prettify(this);
  }

  public void injectLinks() {
    // Repeated calls add the self link again.
    Link selfLink = new Link(LinkRel.SELF, LinkTemplate.FRAME_SELF.generateLink());

    addLinks(selfLink);
  }
}
