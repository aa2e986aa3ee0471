package oracle.pgx.api;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.function.Function;

import oracle.pgx.api.internal.Vertex;

/**
 * Stores property values of a vertex property.
 *
 * @param <ID>
 *          the type of vertex ID
 * @param <V>
 *          the type stored in this property
 */
public class VertexProperty<ID, V> extends Property<ID, PgxVertex<ID>, V> {
  /**
   * A null value here stands for "every vertex property", which is different from NONE, an empty
   * set meaning "no properties". Callers must not treat the two as interchangeable or dereference
   * ALL.
   */
  public static final Set<VertexProperty<?, ?>> ALL = null;
  public static final Set<VertexProperty<?, ?>> NONE = Collections.emptySet();

  VertexProperty(PgxGraph graph, oracle.pgx.api.internal.Property property) {
    super(graph, property);
  }

  /**
   * Factory handed to the base class so that expand and clone results come back typed as vertex
   * properties rather than the generic base type.
   */
  private <V> Function<oracle.pgx.api.internal.Property, VertexProperty<ID, V>> getConstructor() {
    return property -> new VertexProperty<>(graph, property);
  }

  protected VertexProperty(PgxGraph graph, oracle.pgx.api.internal.Property property, boolean label) {
    super(graph, property, label);
  }

  /**
   * Asynchronously expand this property, resulting in a list of new single typed properties.
   * <p>
   * The caller of this method must specify the value type of the properties that will be generated; for example,
   * <pre>
   * {@code List<VertexProperty<ID, Double>> expandedProps =  prop.<Double>expand();}
   * </pre>
   * The caller must ensure that the value type provided is compatible with the type of the source property. This method
   * will throw a {@link ClassCastException} when the generic type provided at the call site is wrong.
   * </p>
   * @param <S>
   *          the type of the values of the new property
   * @return a PgxFuture containing a list of new properties
   */
  public <S> PgxFuture<List<VertexProperty<ID, S>>> expandAsync() {
    // A null prefix asks for expansion without a name prefix.
    return expandAsync(null);
  }

  /**
   * Asynchronously expand this property, resulting in a list of new single typed properties.
   * <p>
   * The caller of this method must specify the value type of the properties that will be generated; for example,
   * <pre>
   * {@code List<VertexProperty<ID, Double>> expandedProps =  prop.<Double>expand("myExpandedProperty");}
   * </pre>
   * The caller must ensure that the value type provided is compatible with the type of the source property. This method
   * will throw a {@link ClassCastException} when the generic type provided at the call site is wrong.
   * </p>
   * @param namePrefix
   *          a prefix to be applied to all newly generated properties
   * @param <S>
   *          the type of the values of the new property
   *
   * @return a PgxFuture containing a list of new properties
   */
  public <S> PgxFuture<List<VertexProperty<ID, S>>> expandAsync(String namePrefix) {
    return this.internalExpand(getConstructor(), namePrefix);
  }

  /**
   * Asynchronously clone this property, resulting in a new independent property of same size and value type.
   *
   * @return a PgxFuture containing the property holding the cloned property values
   */
  public PgxFuture<VertexProperty<ID, V>> cloneAsync() {
    // A null name leaves the naming of the clone to the server.
    return this.cloneAsync(null);
  }

  /**
   * Asynchronously clone this property, resulting in a new independent property of same size and value type.
   *
   * @param newPropertyName
   *          name of newly generated property
   * @return a PgxFuture containing the property holding the cloned property values
   */
  public PgxFuture<VertexProperty<ID, V>> cloneAsync(String newPropertyName) {
    return this.<VertexProperty<ID, V>>internalClone(newPropertyName, getConstructor());
  }

  @Override
  protected PgxVertex<ID> getEntity(Object keyOrEntity) {
    // Server-side vertex objects are wrapped directly. Any other value is treated as a vertex key
    // or ID.
    if (keyOrEntity instanceof Vertex) {
      return new PgxVertex<>(getGraph(), (Vertex) keyOrEntity);
    } else {
      return new PgxVertex<>(getGraph(), (ID) keyOrEntity);
    }
  }

  /**
   * This method does not call super.clone(). It builds a new property on the server and blocks
   * until that is done.
   */
  @Override
  @SuppressWarnings("CloneDoesntCallSuperClone")
  public VertexProperty<ID, V> clone() {
    try {
      // Checked failures are rethrown unchecked because clone() cannot declare ExecutionException
      // or InterruptedException.
      return cloneAsync().get();
    } catch (ExecutionException e) {
      throw new RuntimeException(e);
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Clone this property, resulting in a new independent property of same size and value type.
   *
   * @param newPropertyName name to assign to the newly cloned property
   * @throws ExecutionException
   * @throws InterruptedException
   * @return the vertex property after cloning
   */
  public VertexProperty<ID, V> clone(String newPropertyName) throws ExecutionException, InterruptedException {
    return cloneAsync(newPropertyName).get();
  }

  /**
   * Expand this property, resulting in a list of new single typed properties.
   * <p>
   * The caller of this method must specify the value type of the properties that will be generated; for example,
   * <pre>
   * {@code List<VertexProperty<ID, Double>> expandedProps =  prop.<Double>expand();}
   * </pre>
   * The caller must ensure that the value type provided is compatible with the type of the source property. This method
   * will throw a {@link ClassCastException} when the generic type provided at the call site is wrong.
   * </p>
   * @param <S> the type of the values of the new property
   * @throws ExecutionException
   * @throws InterruptedException
   * @return the vertex property after expansion
   */
  public <S> List<VertexProperty<ID, S>> expand() throws ExecutionException, InterruptedException {
    return this.<S>expandAsync().get();
  }

  /**
   * Expand this property, resulting in a list of new single typed properties.
   * <p>
   * The caller of this method must specify the value type of the properties that will be generated; for example,
   * <pre>
   * {@code List<VertexProperty<ID, Double>> expandedProps =  prop.<Double>expand("myExpandedProperty");}
   * </pre>
   * The caller must ensure that the value type provided is compatible with the type of the source property. This method
   * will throw a {@link ClassCastException} when the generic type provided at the call site is wrong.
   * </p>
   * @param namePrefix a prefix to be applied to all newly generated properties
   * @param <S> the type of the values of the new property
   * @throws ExecutionException
   * @throws InterruptedException
   * @return the vertex property after expansion
   */
  public <S> List<VertexProperty<ID, S>> expand(String namePrefix) throws ExecutionException, InterruptedException {
    return this.<S>expandAsync(namePrefix).get();
  }
}
