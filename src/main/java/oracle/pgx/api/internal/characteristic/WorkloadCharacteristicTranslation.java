/*
 * Maps a workload characteristic set to a result by testing rules in the order they were added and
 * using the first one whose predicate holds. ifIs or ifContainsAll builds a ThenSelector, and its
 * thenReturn or thenThrow appends the rule to the shared list and returns this translation for
 * chaining. translate caches results per set and evaluates the rules only on a miss.
 */
package oracle.pgx.api.internal.characteristic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;

import oracle.pgx.common.util.SimpleLruCache;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Allows declarative translation from a set of workload characteristics to some arbitrary result.
 * Results are cached in a LRU cache.
 * Add rules using {@link ThenSelector} and an optional "last resort".
 *
 * @param <T> The type of result the translation returns
 */
public class WorkloadCharacteristicTranslation<T> {

  private static final Logger LOG = LoggerFactory.getLogger(WorkloadCharacteristicTranslation.class);

  public static final int CACHE_SIZE = 10;

  public final class ThenSelector {
    private final Predicate<WorkloadCharacteristicSet> predicate;

    private ThenSelector(Predicate<WorkloadCharacteristicSet> predicate) {
      this.predicate = predicate;
    }

    public WorkloadCharacteristicTranslation<T> thenReturn(T element) {
      return thenReturn(() -> element);
    }

    public WorkloadCharacteristicTranslation<T> thenReturn(Supplier<T> returnValue) {
      predicates.add(Pair.of(predicate, returnValue));
      return WorkloadCharacteristicTranslation.this;
    }

    public <E extends RuntimeException> WorkloadCharacteristicTranslation<T> thenThrow(Supplier<? extends E> exceptionSupplier) {
      // The supplier runs only when translate picks this rule, so the exception is thrown at
      // translation time rather than when the rule is added.
      predicates.add(Pair.of(predicate, () -> {
        throw exceptionSupplier.get();
      }));
      return WorkloadCharacteristicTranslation.this;
    }
  }

  /**
   * Rules are kept in order and earlier entries win, so after ifIs(A) followed by ifContainsAll(A,
   * B), the set {A, B} gets the first rule's result.
   */
  private final List<Pair<Predicate<WorkloadCharacteristicSet>, Supplier<T>>> predicates = new ArrayList<>();
  private final Map<WorkloadCharacteristicSet, T> cache = new SimpleLruCache<>(CACHE_SIZE);

  private T lastResort;

  public T translate(WorkloadCharacteristicSet workloadCharacteristicSet) {
    // A result that is already cached stays as it is when rules are added later, so all rules
    // should be added before the first call.
    return cache.computeIfAbsent(workloadCharacteristicSet, this::translateInternal);
  }

  private T translateInternal(WorkloadCharacteristicSet workloadCharacteristicSet) {
    LOG.trace("Cache miss for {}", workloadCharacteristicSet);
    Optional<Supplier<T>> translation = predicates.stream()
        .filter(pair -> pair.getLeft().test(workloadCharacteristicSet))
        .map(Pair::getRight)
        .findFirst();
    // With no last resort, or after orElse(null), a set that matches no rule raises
    // IllegalArgumentException.
    if (lastResort == null) {
      return translation.orElseThrow(IllegalArgumentException::new).get();
    } else {
      return translation.orElse(() -> lastResort).get();
    }
  }

  public ThenSelector ifContainsAll(WorkloadCharacteristic... workloadCharacteristics) {
    return new ThenSelector(set -> {
      LOG.trace("Matching {} against predicate {}", set, Arrays.asList(workloadCharacteristics));
      return set.containsAll(workloadCharacteristics);
    });
  }

  public ThenSelector ifIs(WorkloadCharacteristic workloadCharacteristic) {
    return new ThenSelector(set -> {
      LOG.trace("Matching {} against predicate {}", set, workloadCharacteristic);
      return set.contains(workloadCharacteristic);
    });
  }

  /**
   * Used only when no rule matches; passing null brings back the throwing behaviour.
   */
  public WorkloadCharacteristicTranslation<T> orElse(T lastResort) {
    this.lastResort = lastResort;
    return this;
  }

}
