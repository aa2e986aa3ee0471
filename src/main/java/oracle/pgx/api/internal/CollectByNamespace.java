/*
 * Reduces a stream of properties that must all share one name to at most one property, chosen by
 * namespace. Each partial result lives in a Mutable holding the current pick, which starts as
 * null. The accumulator is chosen from the namespace given at construction. The combiner feeds the
 * right-hand pick into that accumulator, and the finisher wraps the final pick in an Optional. A
 * name mismatch at any step throws IllegalArgumentException.
 */
package oracle.pgx.api.internal;

import java.util.EnumSet;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collector;

import oracle.pgx.api.Namespace;
import oracle.pgx.common.GenericMutable;
import oracle.pgx.common.Mutable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class CollectByNamespace implements Collector<Property, Mutable<Property>, Optional<Property>> {

  private static final Logger LOG = LoggerFactory.getLogger(CollectByNamespace.class);

  private final Namespace namespace;

  public static CollectByNamespace collectByNamespace(Namespace namespace) {
    return new CollectByNamespace(namespace);
  }

  private CollectByNamespace(Namespace namespace) {
    this.namespace = namespace;
  }

  @Override
  public Supplier<Mutable<Property>> supplier() {
    // A fresh container holds null, meaning nothing has been kept yet; the finisher turns that
    // null into an empty Optional.
    return () -> new GenericMutable<>(null);
  }

  @Override
  public BiConsumer<Mutable<Property>, Property> accumulator() {
    // With a null namespace the first property is kept, and later ones replace it only when
    // PRIVATE; for example [PUBLIC a, PRIVATE a] yields PRIVATE a.
    if (namespace == null) {
      return this::combineNullNamespaceSemantics;
    } else {
      return this::filterByNamespace;
    }
  }

  @Override
  public BinaryOperator<Mutable<Property>> combiner() {
    return (propertyMutable, propertyMutable2) -> {
      Property otherProperty = propertyMutable2.GET();
      // An empty right-hand partial adds nothing; passing its null on would fail in the
      // accumulator when it reads the namespace.
      if (otherProperty != null) {
        accumulator().accept(propertyMutable, otherProperty);
      }
      return propertyMutable;
    };
  }

  @Override
  public Function<Mutable<Property>, Optional<Property>> finisher() {
    return propertyMutable -> Optional.ofNullable(propertyMutable.GET());
  }

  @Override
  public Set<Characteristics> characteristics() {
    // Declared UNORDERED, so the kept property does not depend on stream order; each thread keeps
    // its own container and partial results are merged by the combiner.
    return EnumSet.of(Characteristics.UNORDERED);
  }

  private void filterByNamespace(Mutable<Property> propertyMutable, Property property) {
    Property currentProperty = propertyMutable.GET();
    // Names are checked before the namespace filter, so a mismatched name throws even when neither
    // property is in the wanted namespace.
    if (currentProperty != null) {
      checkNameEquality(property, currentProperty);
    }

    // Only a matching namespace overwrites the pick, so the last match wins and no match gives an
    // empty Optional; a property with a null namespace throws NullPointerException here.
    if (property.getNamespace().equals(namespace)) {
      propertyMutable.SET(property);
    }
  }

  private void combineNullNamespaceSemantics(Mutable<Property> propertyMutable, Property property) {
    Property currentProperty = propertyMutable.GET();

    if (currentProperty == null) {
      propertyMutable.SET(property);
      return;
    }

    checkNameEquality(property, currentProperty);

    if (property.getNamespace().equals(Namespace.PRIVATE)) {
      propertyMutable.SET(property);
    }
  }

  private void checkNameEquality(Property property, Property currentProperty) {
    if (!(currentProperty.getName().equals(property.getName()))) {
      throw new IllegalArgumentException("trying to collect properties with incompatible names");
    }
  }
}
