/*
 * Holds at most one characteristic per category in four nullable slots, one per category enum. The
 * of factories route each given characteristic to its slot by category and throw on a second value
 * for the same category. combine layers another set on top, slot by slot. Jackson writes the set
 * as the collection of its non-null values and reads it back through the collection factory.
 * Instances can change through the setters, and equals and hashCode read all four slots.
 */
package oracle.pgx.api.internal.characteristic;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import oracle.pgx.common.IllegalEnumConstantException;

public class WorkloadCharacteristicSet {
  /**
   * Each slot is null while its category is unset; isEmpty is true only when all four are null.
   */
  private AccessCharacteristic accessCharacteristic;
  private DurationCharacteristic durationCharacteristic;
  private ParallelismCharacteristic parallelismCharacteristic;
  private TargetPoolCharacteristic targetPoolCharacteristic;

  /**
   * Any argument may be null to leave that category unset.
   */
  public WorkloadCharacteristicSet(
      @Nullable AccessCharacteristic accessCharacteristic,
      @Nullable DurationCharacteristic durationCharacteristic,
      @Nullable ParallelismCharacteristic parallelismCharacteristic,
      @Nullable TargetPoolCharacteristic targetPoolCharacteristic) {

    this.accessCharacteristic = accessCharacteristic;
    this.durationCharacteristic = durationCharacteristic;
    this.parallelismCharacteristic = parallelismCharacteristic;
    this.targetPoolCharacteristic = targetPoolCharacteristic;
  }

  /**
   * Copy constructor which creates a distinct copy of the given {@link WorkloadCharacteristicSet}.
   *
   * @param copy workload characteristic to copy; must not be null
   */
  public WorkloadCharacteristicSet(@Nonnull WorkloadCharacteristicSet copy) {
    // Enum constants are shared singletons, so copying the four references gives a set whose later
    // setter calls do not affect the original.
    this.accessCharacteristic = copy.accessCharacteristic;
    this.durationCharacteristic = copy.durationCharacteristic;
    this.parallelismCharacteristic = copy.parallelismCharacteristic;
    this.targetPoolCharacteristic = copy.targetPoolCharacteristic;
  }

  /**
   * All four slots are null, so isEmpty returns true.
   */
  public WorkloadCharacteristicSet() {
    this(null, null, null, null);
  }

  public static WorkloadCharacteristicSet of(WorkloadCharacteristic... characteristics) {
    // A null varargs array yields an empty set instead of reaching Arrays.asList.
    if (characteristics == null) {
      return new WorkloadCharacteristicSet();
    }

    return of(Arrays.asList(characteristics));
  }

  @JsonCreator
  public static WorkloadCharacteristicSet of(Collection<WorkloadCharacteristic> characteristics) {
    AccessCharacteristic accessCharacteristic = null;
    DurationCharacteristic durationCharacteristic = null;
    ParallelismCharacteristic parallelismCharacteristic = null;
    TargetPoolCharacteristic targetPoolCharacteristic = null;
    // A null collection gives an empty set, but a null element fails on getCategory.
    if (characteristics != null) {
      for (WorkloadCharacteristic characteristic : characteristics) {
        // Routes by category: for example, LONG_RUNNING reports DURATION and fills the duration
        // slot.
        switch (characteristic.getCategory()) {
          case PARALLELISM:
            parallelismCharacteristic =
                update(parallelismCharacteristic, characteristic);
            break;
          case TARGET_POOL:
            targetPoolCharacteristic =
                update(targetPoolCharacteristic, characteristic);
            break;
          case DURATION:
            durationCharacteristic =
                update(durationCharacteristic, characteristic);
            break;
          case ACCESS_TYPE:
            accessCharacteristic = update(accessCharacteristic, characteristic);
            break;
          // Reached only by a category that has no case here; each of the four current categories
          // has one.
          default:
            throw new IllegalEnumConstantException(characteristic.getCategory());
        }
      }
    }

    return new WorkloadCharacteristicSet(accessCharacteristic,
        durationCharacteristic,
        parallelismCharacteristic,
        targetPoolCharacteristic);
  }

  /**
   * Fills a slot only once. A second value throws even when it is the same constant, e.g.
   * LONG_RUNNING followed by LONG_RUNNING.
   */
  private static <T extends WorkloadCharacteristic> T update(T oldValue, WorkloadCharacteristic newValue) {
    if (oldValue != null) {
      throw new IllegalArgumentException("Malformed characteristic. " + oldValue + " conflicts with " + newValue);
    }
    // The cast holds because the caller chose the slot by getCategory, which matches the value's
    // enum type.
    return (T) newValue;
  }

  @JsonIgnore
  public boolean isEmpty() {
    return accessCharacteristic == null && durationCharacteristic == null
        && parallelismCharacteristic == null && targetPoolCharacteristic == null;
  }

  @JsonIgnore
  public AccessCharacteristic getAccessCharacteristic() {
    return accessCharacteristic;
  }

  @JsonIgnore
  public DurationCharacteristic getDurationCharacteristic() {
    return durationCharacteristic;
  }

  @JsonIgnore
  public ParallelismCharacteristic getParallelismCharacteristic() {
    return parallelismCharacteristic;
  }

  @JsonIgnore
  public TargetPoolCharacteristic getTargetPoolCharacteristic() {
    return targetPoolCharacteristic;
  }

  /**
   * Jackson serializes the object as this collection; it is built anew on each call, so editing it
   * does not change this object.
   */
  @JsonValue
  public Set<WorkloadCharacteristic> getWorkloadCharacteristics() {
    return stream().collect(Collectors.toSet());
  }

  /**
   * Streams the slots in the order access, duration, parallelism, target pool, skipping unset
   * ones, so it has zero to four elements.
   */
  public Stream<WorkloadCharacteristic> stream() {
    return Stream
        .<WorkloadCharacteristic>of(accessCharacteristic, durationCharacteristic, parallelismCharacteristic,
            targetPoolCharacteristic)
        .filter(Objects::nonNull);
  }

  /**
   * Compares the slot by identity; passing null returns true when that slot is unset.
   */
  public boolean contains(AccessCharacteristic accessCharacteristic) {
    return this.accessCharacteristic == accessCharacteristic;
  }

  public boolean contains(DurationCharacteristic durationCharacteristic) {
    return this.durationCharacteristic == durationCharacteristic;
  }

  public boolean contains(ParallelismCharacteristic parallelismCharacteristic) {
    return this.parallelismCharacteristic == parallelismCharacteristic;
  }

  public boolean contains(TargetPoolCharacteristic targetPoolCharacteristic) {
    return this.targetPoolCharacteristic == targetPoolCharacteristic;
  }

  /**
   * Chosen when the argument's static type is the interface; it builds the whole value set on each
   * call.
   */
  public boolean contains(WorkloadCharacteristic workloadCharacteristic) {
    return getWorkloadCharacteristics().contains(workloadCharacteristic);
  }

  /**
   * The setters change the set in place and accept null to clear a slot. Because equals and
   * hashCode read these fields, change a set only before storing it as a hash key.
   */
  public void setAccessCharacteristic(AccessCharacteristic accessCharacteristic) {
    this.accessCharacteristic = accessCharacteristic;
  }

  public void setDurationCharacteristic(DurationCharacteristic durationCharacteristic) {
    this.durationCharacteristic = durationCharacteristic;
  }

  public void setParallelismCharacteristic(ParallelismCharacteristic parallelismCharacteristic) {
    this.parallelismCharacteristic = parallelismCharacteristic;
  }

  public void setTargetPoolCharacteristic(TargetPoolCharacteristic targetPoolCharacteristic) {
    this.targetPoolCharacteristic = targetPoolCharacteristic;
  }

  @JsonIgnore
  public boolean isCallerThreadCall() {
    return contains(TargetPoolCharacteristic.CALLER_THREAD);
  }

  @JsonIgnore
  public boolean isServerThreadCall() {
    return contains(TargetPoolCharacteristic.SYNCHRONIZED);
  }

  /**
   * True when the target pool is unset, IO_BOUND or CPU_BOUND, that is, anything but CALLER_THREAD
   * or SYNCHRONIZED.
   */
  @JsonIgnore
  public boolean isAnalysis() {
    return !(isCallerThreadCall() || isServerThreadCall());
  }

  public boolean containsAll(Collection<WorkloadCharacteristic> workloadCharacteristics) {
    // An empty collection gives true; each element goes through the interface overload of
    // contains.
    return workloadCharacteristics.stream().allMatch(this::contains);
  }

  public boolean containsAll(WorkloadCharacteristic... workloadCharacteristics) {
    return containsAll(Arrays.asList(workloadCharacteristics));
  }

  /**
   * Overwrite any characteristics from this with specified characteristics.
   * E.g. combine({@link DurationCharacteristic#LONG_RUNNING}, null)
   * should produce {@link DurationCharacteristic#LONG_RUNNING}.
   *
   * @param overwrite the {@link WorkloadCharacteristicSet} to overwrite
   * @return a combined {@link WorkloadCharacteristicSet} which overwrites any existing
   *         characteristics of the same {@link WorkloadCharacteristicCategory} by the one provided
   *         in the {@code overwrite} {@link WorkloadCharacteristicSet}. In case the {@code
   *         overwrite} is null returns {@code this}.
   */
  public WorkloadCharacteristicSet combine(WorkloadCharacteristicSet overwrite) {
    // This returns the same instance rather than a copy, so setter calls on the result also change
    // this set.
    if (overwrite == null) {
      return this;
    }

    AccessCharacteristic accessCharacteristic = this.accessCharacteristic;
    DurationCharacteristic durationCharacteristic = this.durationCharacteristic;
    ParallelismCharacteristic parallelismCharacteristic = this.parallelismCharacteristic;
    TargetPoolCharacteristic targetPoolCharacteristic = this.targetPoolCharacteristic;

    // Only non-null slots of overwrite replace values: {LONG_RUNNING, PARALLEL} combined with
    // {INTERACTIVE} gives {INTERACTIVE, PARALLEL}.
    if (overwrite.accessCharacteristic != null) {
      accessCharacteristic = overwrite.accessCharacteristic;
    }

    if (overwrite.durationCharacteristic != null) {
      durationCharacteristic = overwrite.durationCharacteristic;
    }

    if (overwrite.parallelismCharacteristic != null) {
      parallelismCharacteristic = overwrite.parallelismCharacteristic;
    }

    if (overwrite.targetPoolCharacteristic != null) {
      targetPoolCharacteristic = overwrite.targetPoolCharacteristic;
    }

    // A new instance is returned, so neither input changes when overwrite is non-null.
    return new WorkloadCharacteristicSet(accessCharacteristic, durationCharacteristic,
        parallelismCharacteristic, targetPoolCharacteristic);
  }

  @Override
  public String toString() {
    // The set's iteration order is not fixed, so the characteristics may appear in any order in
    // the text.
    return "WorkloadCharacteristicSet{" + getWorkloadCharacteristics() + '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so a subclass instance never equals a plain set.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    WorkloadCharacteristicSet that = (WorkloadCharacteristicSet) o;
    return accessCharacteristic == that.accessCharacteristic
        && durationCharacteristic == that.durationCharacteristic
        && parallelismCharacteristic == that.parallelismCharacteristic
        && targetPoolCharacteristic == that.targetPoolCharacteristic;
  }

  @Override
  public int hashCode() {
    // Hashes the same four slots that equals compares, keeping the two consistent.
    return Objects.hash(accessCharacteristic, durationCharacteristic,
        parallelismCharacteristic, targetPoolCharacteristic);
  }

  public static WorkloadCharacteristic[] toArray(Collection<WorkloadCharacteristic> workloadCharacteristics) {
    // Copies the elements into a new array of the collection's size.
    return workloadCharacteristics.stream().toArray(WorkloadCharacteristic[]::new);
  }
}
