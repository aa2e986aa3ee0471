package oracle.pgx.api.internal.synchronizer;

import java.util.List;
import java.util.Map;

import oracle.pgx.common.Pair;
import oracle.pgx.common.types.ChangeType;

/**
 * Representation of a Oracle Entity to be used in a Flashback Query
 */
interface FlashbackEntity {

    /**
     * Mutators return the entity to allow chaining.
     */
    FlashbackEntity setProperty(String name, Object property);

    FlashbackEntity removeProperty(String name);

    Object getProperty(String name);

    List<Pair<String, Object>> getPropertiesAsPairList();

    /**
     * May be null when the row's operation code is not I, D or U.
     */
    ChangeType getChangeType();

    List<String> getPropertyNames();

    Map<String, Object> getProperties();
}
