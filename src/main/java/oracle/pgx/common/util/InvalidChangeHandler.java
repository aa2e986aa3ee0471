/*
 * Decides what happens when a change in a change set clashes with earlier changes or with the
 * set's types or ids. Each handle method builds a message and runs it through one of four
 * policies: add-existing for vertices, add-existing for edges, a shared invalid-change policy, and
 * a vertex id conversion policy. For the add-existing and invalid-change policies ERROR throws
 * IllegalArgumentException; in every policy the plain logging values log each case, the *_ONCE
 * values log only the first case of each kind, and other values stay silent. The memory of logged
 * kinds belongs to this handler instance, so a fresh handler logs each kind again.
 */
package oracle.pgx.common.util;

import java.util.HashSet;
import java.util.Set;

import oracle.pgx.common.types.ChangeType;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.OnAddExistingElement;
import oracle.pgx.config.OnInvalidChange;
import oracle.pgx.config.OnRequiredConversion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Applies the policies of a change set to its invalid changes: an invalid change either fails
 * with an IllegalArgumentException or is ignored, with or without a logged warning.
 */
public class InvalidChangeHandler {
  private static final Logger LOG = LoggerFactory.getLogger(InvalidChangeHandler.class);

  /**
   * Defaults: adding an existing element or making any invalid change throws, while a needed
   * vertex id conversion happens without a log line.
   */
  private OnAddExistingElement addExistingVertexPolicy = OnAddExistingElement.ERROR;
  private OnAddExistingElement addExistingEdgePolicy = OnAddExistingElement.ERROR;
  private OnInvalidChange invalidChangePolicy = OnInvalidChange.ERROR;
  private OnRequiredConversion requiredConversionPolicy = OnRequiredConversion.CONVERT_SILENTLY;

  /**
   * Kinds of messages already logged, for the *_ONCE policies.
   */
  private final Set<String> loggedKinds = new HashSet<>();

  /**
   * Where a vertex id appears in a change.
   */
  public enum VertexLocation {
    STANDALONE, EDGE_SOURCE, EDGE_DESTINATION
  }

  public OnAddExistingElement getAddExistingVertexPolicy() {
    return addExistingVertexPolicy;
  }

  public void setAddExistingVertexPolicy(OnAddExistingElement addExistingVertexPolicy) {
    this.addExistingVertexPolicy = addExistingVertexPolicy;
  }

  public OnAddExistingElement getAddExistingEdgePolicy() {
    return addExistingEdgePolicy;
  }

  public void setAddExistingEdgePolicy(OnAddExistingElement addExistingEdgePolicy) {
    this.addExistingEdgePolicy = addExistingEdgePolicy;
  }

  public OnInvalidChange getInvalidChangePolicy() {
    return invalidChangePolicy;
  }

  public void setInvalidChangePolicy(OnInvalidChange invalidChangePolicy) {
    this.invalidChangePolicy = invalidChangePolicy;
  }

  /**
   * EntityIdConversionHelper reads this to choose between reporting a vertex id mismatch and
   * converting the id.
   */
  public OnRequiredConversion getRquiredConversionPolicy() {
    return requiredConversionPolicy;
  }

  public void setRquiredConversionPolicy(OnRequiredConversion requiredConversionPolicy) {
    this.requiredConversionPolicy = requiredConversionPolicy;
  }

  public void handleAddExistingVertex(ChangeType existingChange) {
    handleAddExisting(addExistingVertexPolicy, "vertex", existingChange);
  }

  public void handleAddExistingEdge(ChangeType existingChange) {
    handleAddExisting(addExistingEdgePolicy, "edge", existingChange);
  }

  /**
   * Example: policy WARN with existingChange ADD logs "cannot add the vertex: it has already been
   * added" and returns, so the caller carries on.
   */
  private void handleAddExisting(OnAddExistingElement policy, String element, ChangeType existingChange) {
    String message = "cannot add the " + element + ": it has already been " + pastTense(existingChange);
    switch (policy) {
      case ERROR:
        throw new IllegalArgumentException(message);
      case WARN:
        LOG.warn(message);
        break;
      case WARN_ONCE:
        // The kind includes the element, so vertex additions and edge additions each get their own
        // single warning.
        warnOnce("add existing " + element, message);
        break;
      default:
        break;
    }
  }

  public void handleVertexCollision(ChangeType change, ChangeType existingChange) {
    handleInvalidChange("vertex collision", "cannot " + verb(change) + " the vertex: it has already been "
        + pastTense(existingChange));
  }

  public void handleEdgeCollision(ChangeType change, ChangeType existingChange) {
    handleInvalidChange("edge collision", "cannot " + verb(change) + " the edge: it has already been "
        + pastTense(existingChange));
  }

  public void handlePropTypeMismatch(String key, PropertyType type, EntityType entityType, PropertyType expectedType) {
    handleInvalidChange("property type mismatch", "the " + entityType + " property " + key + " has type "
        + expectedType + " in this change set, not " + type);
  }

  /**
   * The caller may pass a null change, as EntityIdConversionHelper does, which drops the "cannot
   * ... it" tail; a null id prints as null with no type.
   */
  public void handleVertexIdMismatch(IdType idType, Object vertexId, ChangeType change, VertexLocation location) {
    handleInvalidChange("vertex id mismatch", "the " + location(location) + " id " + vertexId
        + (vertexId == null ? "" : " of type " + vertexId.getClass().getSimpleName())
        + " does not match the vertex id type " + idType
        + (change == null ? "" : "; cannot " + verb(change) + " it"));
  }

  public void handleRemoveVertexThatIsUsedByEdge(long numEdgesWhereSource, long numEdgesWhereDestination) {
    handleInvalidChange("remove used vertex", "cannot remove the vertex: it is the source of "
        + numEdgesWhereSource + " and the destination of " + numEdgesWhereDestination + " edges of this change set");
  }

  /**
   * The "been removed or" wording appears only when vertexChange is REMOVE; otherwise the message
   * only says the vertex has not been added.
   */
  public void handleAddEdgeWhereVertexWasRemoved(ChangeType change, ChangeType vertexChange, VertexLocation location) {
    handleInvalidChange("edge with missing vertex", "cannot " + verb(change) + " the edge: its " + location(location)
        + " vertex has " + (vertexChange == ChangeType.REMOVE ? "been removed or " : "") + "not been added");
  }

  /**
   * Reports that a vertex id had to be converted to the vertex id type, as the required
   * conversion policy says; under ERROR the conversion is an invalid change.
   */
  void handleRequiredConversion(IdType idType, Object vertexId, VertexLocation location) {
    String message = "the " + location(location) + " id " + vertexId + " was converted to the vertex id type " + idType;
    // EntityIdConversionHelper reports a mismatch instead of calling this under ERROR; here only
    // the two logging values act and any other value is silent.
    switch (requiredConversionPolicy) {
      case CONVERT_AND_LOG:
        LOG.warn(message);
        break;
      case CONVERT_AND_LOG_ONCE:
        warnOnce("required conversion", message);
        break;
      default:
        break;
    }
  }

  private void handleInvalidChange(String kind, String message) {
    // Only ERROR stops the caller, by throwing; every other value returns normally and leaves the
    // caller to drop the change.
    switch (invalidChangePolicy) {
      case ERROR:
        throw new IllegalArgumentException(message);
      case IGNORE_AND_LOG:
        LOG.warn("invalid change ignored: {}", message);
        break;
      case IGNORE_AND_LOG_ONCE:
        // The kind, e.g. "vertex collision", decides the once-only check rather than the message,
        // so later collisions with other ids stay silent.
        warnOnce(kind, "invalid change ignored: " + message);
        break;
      default:
        break;
    }
  }

  private void warnOnce(String kind, String message) {
    // Set.add returns false for a kind already seen, so only the first call per kind on this
    // handler logs.
    if (loggedKinds.add(kind)) {
      LOG.warn("{} (further cases of this kind are not logged)", message);
    }
  }

  /**
   * E.g. ADD gives "add" and null gives "change".
   */
  private static String verb(ChangeType change) {
    return change == null ? "change" : change.name().toLowerCase();
  }

  private static String pastTense(ChangeType change) {
    if (change == null) {
      return "changed";
    }
    // Anything that is neither MODIFY nor ADD, which here means REMOVE, reads as "removed".
    return change == ChangeType.MODIFY ? "modified" : change == ChangeType.ADD ? "added" : "removed";
  }

  private static String location(VertexLocation location) {
    // EDGE_SOURCE and EDGE_DESTINATION get their own wording, and STANDALONE reads as plain
    // "vertex"; a null location throws NullPointerException at the switch.
    switch (location) {
      case EDGE_SOURCE:
        return "source vertex";
      case EDGE_DESTINATION:
        return "destination vertex";
      default:
        return "vertex";
    }
  }
}
