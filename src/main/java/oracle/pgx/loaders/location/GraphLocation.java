package oracle.pgx.loaders.location;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Where a graph is read from, for the engine to describe or load it without a graph config.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "locationType")
@JsonSubTypes({
    // The JSON value of locationType picks the subclass. Renaming "file" or "pg_view" stops
    // existing JSON from reading.
    @JsonSubTypes.Type(value = FileGraphLocation.class, name = "file"),
    @JsonSubTypes.Type(value = PgViewGraphLocation.class, name = "pg_view")})
public abstract class GraphLocation {
}
