/*
 * Lists server state categories; toKey lowercases each name, so MEMORY gives memory.
 */
package oracle.pgx.api.admin.internal;

public enum ServerState {
  CACHED_GRAPHS,
  PUBLISHED_GRAPHS,
  GRAPHS_CURRENTLY_LOADING,
  SESSIONS,
  TASKS,
  POOLS,
  MEMORY,
  MACHINES;

  public String toKey(){
    return this.name().toLowerCase();
  }

}
