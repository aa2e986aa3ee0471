package oracle.pgx.api.internal;

import java.util.Collections;
import java.util.List;

import oracle.pgx.common.PgxId;

/**
 * Property utils to be used in a VertexProperty projection.
 */
public class Properties {

    /**
     * select all vertex properties
     */
    public static final List<PgxId> ALL = null;

    /**
     * select no vertex property
     */
    public static final List<PgxId> NONE = Collections.emptyList();
}
