package oracle.pgx.common;

/**
 * A value bound to a parameter of a prepared statement; see {@code oracle.pgx.common.pojo.BindValueImpl}.
 */
public interface BindValue {
}
