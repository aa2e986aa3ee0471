package oracle.pgx.common.pojo;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import javax.xml.bind.annotation.XmlRootElement;

import oracle.pgx.config.GraphConfig;

/**
 * POJO representing the request to prepare a graph.
 *
 */
@XmlRootElement
public class PrepareRequest extends UnsafeHttpMethodRequest {
  /**
   * The graph configuration, read with {@link GraphConfigDeserializer}.
   */
  @JsonDeserialize(using = GraphConfigDeserializer.class)
  public GraphConfig graphConfig;

  /**
   * This is a primitive, so it stays false when the request leaves it out.
   */
  public boolean prepareForRead;
}
