package oracle.pgx.api.internal;

import oracle.pgx.common.Link;
import oracle.pgx.common.LinkRel;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.Self;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.PrettyPrint;
import oracle.pgx.config.LinkTemplate;

/**
 * Metadata for one frame column, carrying a self link.
 */
public class FrameColumnMetaData extends Self {

  private PgxId frameId;
  private String columnId;
  private PropertyType type;
  private int dimension;

  /**
   * Creates no links and leaves fields unset, so injectLinks must be called explicitly if a self
   * link is needed.
   */
  public FrameColumnMetaData() {
  }

  /**
   * Constructs the column metadata given the necessary minimum data.
   *
   * @param frameId the id of the frame the column belongs to
   * @param columnId the id of the column for this object
   * @param type the data type of the column
   * @param dimension the length of the column's collection property
   */
  public FrameColumnMetaData(
      PgxId frameId,
      String columnId,
      PropertyType type,
      int dimension
  ) {
    // Fields are assigned before injectLinks so the link is built from a complete object.
    this.frameId = frameId;
    this.columnId = columnId;
    this.type = type;
    this.dimension = dimension;
    // Adds a self link from the FRAME_COLUMN_SELF template; calling injectLinks again adds another
    // link.
    injectLinks();
  }

  /**
   * Get the frame id.
   *
   * @return the frame id
   */
  public PgxId getFrameId() {
    return frameId;
  }

  /**
   * Set the frame id.
   *
   * @param frameId the id of the frame
   */
  public void setFrameId(PgxId frameId) {
    this.frameId = frameId;
  }

  /**
   * Get the column id.
   *
   * @return the column id
   */
  public String getColumnId() {
    return columnId;
  }

  /**
   * Set the column id.
   *
   * @param columnId the id of the column
   */
  public void setColumnId(String columnId) {
    this.columnId = columnId;
  }

  /**
   * Get the column type.
   *
   * @return the column type
   */
  public PropertyType getType() {
    return type;
  }

  /**
   * Set the column type.
   *
   * @param type the type of the column
   */
  public void setType(PropertyType type) {
    this.type = type;
  }

  /**
   * Get the collection length for collection type columns.
   *
   * @return the collection dimension
   */
  public int getDimension() {
    return dimension;
  }

  /**
   * Set the collection length for collection type columns.
   *
   * @param dimension the dimension
   */
  public void setDimension(int dimension) {
    this.dimension = dimension;
  }

  @Override
  public String toString() {
    return PrettyPrint.prettify(this);
  }

  /**
   * The link is generated from the template alone, with no field of this column passed in.
   */
  public void injectLinks() {
    Link selfLink = new Link(LinkRel.SELF, LinkTemplate.FRAME_COLUMN_SELF.generateLink());

    addLinks(selfLink);
  }
}
