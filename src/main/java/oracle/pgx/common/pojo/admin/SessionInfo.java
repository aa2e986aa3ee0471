package oracle.pgx.common.pojo.admin;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * POJO for detailed session info.
 */
@XmlRootElement
public final class SessionInfo {

  /**
   * Session id.
   */
  public String sessionId;

  /**
   * The session source.
   */
  public String source;

  /**
   * Task timeout in milliseconds.
   */
  public long taskTimeoutMs;

  /**
   * Idle timeout in milliseconds.
   */
  public long idleTimeoutMs;

  /**
   * Shared graphs of the session.
   */
  public List<String> sharedGraphs;

  /**
   * Private graphs of the session.
   */
  public List<String> privateGraphs;

  /**
   * Memory usage of private graphs.
   */
  public long privateMemoryUsage;

  /**
   * Memory usage of shared graphs.
   */
  public long sharedMemoryUsage;

  /**
   * Time alive.
   */
  public int alive;

  /**
   * Total analysis time.
   */
  public int totalAnalysisTime;

  /**
   * String representation.
   */
  public String toString;

}
