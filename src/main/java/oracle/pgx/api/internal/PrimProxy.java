/*
 * Mutable holder with one public total weight, null until assigned.
 */
package oracle.pgx.api.internal;

public class PrimProxy {
    public Double totalWeight;
}
