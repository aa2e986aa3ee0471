package oracle.pgx.common.util;

/**
 * Console for interactive authentication at the client side, handed to realm clients.
 */
public interface AuthConsole {
}
