package oracle.pgx.api;

import java.util.Collection;
import java.util.stream.Collectors;

/**
 * This class represents any other object in PGX.
 * 
 * @see Snapshot
 * @see VertexProperty
 * @see EdgeProperty
 * @see VertexSet
 *
 */
public abstract class PgxManagedObject extends Destroyable {

    /**
     * @return name of the object
     */
    public abstract String getName();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class must match, so objects of different subclasses with the same name are
        // unequal.
        if ((obj == null) || (obj.getClass() != this.getClass())) {
            return false;
        }
        PgxManagedObject other = (PgxManagedObject) obj;
        return getName().equals(other.getName());
    }

    @Override
    public int hashCode() {
        // The class name is included so this agrees with equals, which also requires the same
        // class.
        return (getClass().getName() + getName()).hashCode();
    }

    /**
     * Helper that returns the names of all PgxManagedObjects in a collection.
     *
     * @param col
     *          collection of objects
     * @return names, or null if col is null
     */
    static protected Collection<String> getNames(Collection<? extends PgxManagedObject> col) {
        if (col == null) {
            return null;
        }
        return col.stream().map(PgxManagedObject::getName).collect(Collectors.toList());
    }

    /**
     * Helper that unwraps PgxVertex and PgxEdge objects in case the parameter passed is one of these objects
     *
     * @param obj
     *          the object to unwrap
     * @return unwrapped object, or object itself if it is not a PgxVertex or PgxEdge
     */
    static protected Object unwrap(Object obj) {
        if (obj == null) {
            return null;
        } else if (PgxEntity.class.isAssignableFrom(obj.getClass())) {
            return ((PgxEntity) obj).serialize();
        } else {
            return obj;
        }
    }

}
