package oracle.pgx.api.internal.synchronizer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.JsonUtil;

/**
 * Class to encapsulate the information for the RDBMS synchronization. This includes the scn for each entity (i.e. node
 * or edge provider), both the last fetched and the last successfully committed one.
 */
public class FlashbackScnData {

  /**
   * The fetched maps hold SCNs reached by the current fetch; the successful maps hold the last
   * committed ones, starting as copies of the given ones so that a rollback before the first commit
   * returns to them.
   */
  private Map<String, Long> lastFetchedScnMapVertices;
  private Map<String, Long> lastFetchedScnMapEdges;
  private Map<String, Long> lastSuccessfulScnMapVertices;
  private Map<String, Long> lastSuccessfulScnMapEdges;

  public FlashbackScnData(Map<String, Long> lastFetchedScnMapVertices, Map<String, Long> lastFetchedScnMapEdges) {
    this.lastFetchedScnMapVertices = lastFetchedScnMapVertices;
    this.lastFetchedScnMapEdges = lastFetchedScnMapEdges;
    commitFetchedScn();
  }

  public Map<String, Long> getLastFetchedScnMapVertices() {
    return lastFetchedScnMapVertices;
  }

  public Map<String, Long> getLastFetchedScnMapEdges() {
    return lastFetchedScnMapEdges;
  }

  public Map<String, Long> getLastSuccessfulScnMapVertices() {
    return lastSuccessfulScnMapVertices;
  }

  public Map<String, Long> getLastSuccessfulScnMapEdges() {
    return lastSuccessfulScnMapEdges;
  }

  /**
   * Only existing keys are overwritten, so providers missing from a map are not added. Changing a
   * value for an existing key during keySet iteration is not a structural change, so no
   * ConcurrentModificationException occurs.
   */
  public void updateLastFetchedScnMaps(Long nextScn) {
    for (String key : lastFetchedScnMapEdges.keySet()) {
      lastFetchedScnMapEdges.put(key, nextScn);
    }
    for (String key : lastFetchedScnMapVertices.keySet()) {
      lastFetchedScnMapVertices.put(key, nextScn);
    }
  }

  public void updateLastSuccesfulScnMaps(Long nextScn) {
    for (String key : lastSuccessfulScnMapEdges.keySet()) {
      lastSuccessfulScnMapEdges.put(key, nextScn);
    }
    for (String key : lastSuccessfulScnMapVertices.keySet()) {
      lastSuccessfulScnMapVertices.put(key, nextScn);
    }
  }

  /**
   * Replaces the fetched maps with copies, so later edits to one side never affect the other.
   */
  public void rollbackLastFetchedScnMaps() {
    lastFetchedScnMapEdges = new HashMap<>(lastSuccessfulScnMapEdges);
    lastFetchedScnMapVertices = new HashMap<>(lastSuccessfulScnMapVertices);
  }

  public void commitFetchedScn() {
    lastSuccessfulScnMapEdges = new HashMap<>(lastFetchedScnMapEdges);
    lastSuccessfulScnMapVertices = new HashMap<>(lastFetchedScnMapVertices);
  }

  /**
   * Parses the partitioned data source version JSON. Parse failures become
   * IllegalArgumentException; missing provider fields leave null maps, which the constructor hits.
   */
  public static FlashbackScnData getSynchronizerScnData(String dataSourceVersion) {
    try {
      PartitionedDataSourceVersion partitionedDataSourceVersion =
          JsonUtil.readTopLevelJson(dataSourceVersion, PartitionedDataSourceVersion.class);
      return new FlashbackScnData(
          partitionedDataSourceVersion.getVertexProviders(),
          partitionedDataSourceVersion.getEdgeProviders());
    } catch (IOException e) {
      throw new IllegalArgumentException(
          ErrorMessages.getMessage("CANNOT_READ_SCN_FROM_PROVIDER", dataSourceVersion), e);
    }
  }

}
