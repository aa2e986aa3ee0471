/*
 * Stand-in for the graph analytics engine, not the engine: graph queries. It evaluates only the
 * plainest query shape, a SELECT of variables, id(x), label(x), labels(x), x.property and bind
 * values (?) over MATCH (a) or MATCH (a) -[e]-> (b), each optionally with labels, an optional
 * graph name (FROM g MATCH / ON g) and LIMIT, and no WHERE; of change statements only INSERT VERTEX
 * with labels and literal property values; it refuses every other query.
 */
package oracle.pgx.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.pgx.api.PgqlResultElement.Type;
import oracle.pgx.common.BindValue;
import oracle.pgx.common.pojo.BindValueImpl;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.internal.ValueType;

/** A parsed query of the shape the stand-in evaluates. */
public class StandInPgql {
  private static final Pattern TOKEN = Pattern.compile(
      "\\s*(\"[^\"]*\"|'[^']*'|[A-Za-z_][A-Za-z_0-9]*|[0-9]+(?:\\.[0-9]+)?|->|<-|[-()\\[\\]:,.?*|;<>=])");

  /** A select item: kind is "var", "id", "label", "labels", "prop" or "bind". */
  private static class Item {
    String kind;
    String var;
    String property;
    int bindIndex;
    String column;
  }

  public final String text;
  private final List<String> tokens = new ArrayList<>();
  private int pos;
  private final List<Item> items = new ArrayList<>();
  private String srcVar;
  private String edgeVar;
  private String dstVar;
  private List<String> srcLabels = Collections.emptyList();
  private List<String> edgeLabels = Collections.emptyList();
  private List<String> dstLabels = Collections.emptyList();
  private int bindCount;
  private Object limit;
  /** The graph the query names (FROM g MATCH or ON g), or null. */
  public String graphName;

  private StandInPgql(String text) {
    this.text = text;
  }

  private UnsupportedOperationException refuse() {
    return new UnsupportedOperationException("the engine stand-in does not evaluate this query (it evaluates only "
        + "SELECT of variables, id(x), label(x), x.property over MATCH (a) or MATCH (a) -[e]-> (b), without WHERE, "
        + "and INSERT VERTEX with labels and literal property values): "
        + text);
  }

  private String peek() {
    return pos < tokens.size() ? tokens.get(pos) : "";
  }

  private boolean accept(String token) {
    if (peek().equalsIgnoreCase(token)) {
      pos++;
      return true;
    }
    return false;
  }

  private void expect(String token) {
    if (!accept(token)) {
      throw refuse();
    }
  }

  private String identifier() {
    String t = peek();
    if (t.startsWith("\"")) {
      pos++;
      return t.substring(1, t.length() - 1);
    }
    if (!t.isEmpty() && Character.isLetter(t.charAt(0)) || t.startsWith("_")) {
      pos++;
      return t;
    }
    throw refuse();
  }

  private boolean isKeyword(String... keywords) {
    for (String k : keywords) {
      if (peek().equalsIgnoreCase(k)) {
        return true;
      }
    }
    return false;
  }

  /** Parses a query, or refuses it with a message saying the stand-in does not evaluate it. */
  public static StandInPgql parse(String query) {
    StandInPgql q = tokenize(query);
    q.parseQuery();
    return q;
  }

  private static StandInPgql tokenize(String query) {
    StandInPgql q = new StandInPgql(query);
    Matcher m = TOKEN.matcher(query.trim());
    int end = 0;
    while (end < query.trim().length()) {
      if (!m.find(end) || m.start() != end) {
        throw q.refuse();
      }
      q.tokens.add(m.group(1));
      end = m.end();
    }
    return q;
  }

  /**
   * Applies INSERT VERTEX v [LABELS (l, ...)] [PROPERTIES (v.p = literal, ...)] [, VERTEX ...] to a
   * graph; each new vertex takes the next free numeric id. Refuses every other change statement.
   */
  public static void insert(String statement, StandInGraph g) {
    StandInPgql q = tokenize(statement);
    q.expect("INSERT");
    do {
      q.expect("VERTEX");
      String var = q.identifier();
      Object id = null;
      for (long n = g.vertices.size(); id == null || g.vertices.containsKey(id); n++) {
        id = g.vertexIdType == IdType.INTEGER ? (Object) (int) n
            : g.vertexIdType == IdType.LONG ? (Object) n : String.valueOf(n);
      }
      List<String> labels = new ArrayList<>();
      if (q.accept("LABELS")) {
        q.expect("(");
        do {
          labels.add(q.identifier());
        } while (q.accept(","));
        q.expect(")");
      }
      g.addVertex(id, labels);
      g.hasVertexLabels |= !labels.isEmpty();
      if (q.accept("PROPERTIES")) {
        q.expect("(");
        do {
          if (!q.identifier().equals(var) || !q.accept(".")) {
            throw q.refuse();
          }
          String name = q.identifier();
          q.expect("=");
          StandInProperty property = g.vertexProperties.get(name);
          if (property == null) {
            throw new IllegalArgumentException("vertex property " + name + " does not exist: " + statement);
          }
          property.values.put(id, StandInBaseCore.coerce(q.literal(), property.type));
        } while (q.accept(","));
        q.expect(")");
      }
    } while (q.accept(","));
    q.accept(";");
    if (q.pos != q.tokens.size()) {
      throw q.refuse();
    }
  }

  /** A string, number or boolean literal. */
  private Object literal() {
    boolean negative = accept("-");
    String t = peek();
    pos++;
    if (t.startsWith("'") && !negative) {
      return t.substring(1, t.length() - 1);
    }
    if (t.matches("[0-9]+")) {
      return negative ? -Long.parseLong(t) : Long.parseLong(t);
    }
    if (t.matches("[0-9.]+")) {
      return negative ? -Double.parseDouble(t) : Double.parseDouble(t);
    }
    if (!negative && (t.equalsIgnoreCase("true") || t.equalsIgnoreCase("false"))) {
      return Boolean.valueOf(t);
    }
    throw refuse();
  }

  private void parseQuery() {
    expect("SELECT");
    do {
      items.add(item());
    } while (accept(","));
    if (accept("FROM") && !isKeyword("MATCH")) {
      graphName = identifier();
    }
    expect("MATCH");
    srcVar = vertex(true);
    srcLabels = labels;
    // Only a right-pointing edge is taken here, since after "-[...]" the code demands "->". PGQL
    // also allows "<-[e]-" and an undirected "-[e]-", and this stub refuses those patterns.
    if (accept("-")) {
      expect("[");
      edgeVar = optionalVar();
      edgeLabels = accept(":") ? labelList() : Collections.emptyList();
      expect("]");
      expect("->");
      dstVar = vertex(false);
      dstLabels = labels;
    } else if (accept("->")) {
      edgeVar = "";
      dstVar = vertex(false);
      dstLabels = labels;
    }
    if (accept("ON")) {
      graphName = identifier();
    }
    if (accept("LIMIT")) {
      limit = accept("?") ? (Object) bindCount++ : (Object) Long.valueOf(number());
    }
    accept(";");
    if (pos != tokens.size()) {
      throw refuse();
    }
    for (Item item : items) {
      if (item.var != null && !item.var.equals(srcVar) && !item.var.equals(edgeVar) && !item.var.equals(dstVar)) {
        throw new IllegalArgumentException("unresolved variable " + item.var + " in query: " + text);
      }
    }
  }

  private String number() {
    String t = peek();
    if (!t.matches("[0-9]+")) {
      throw refuse();
    }
    pos++;
    return t;
  }

  private List<String> labels = Collections.emptyList();

  private String vertex(boolean first) {
    expect("(");
    String var = optionalVar();
    labels = accept(":") ? labelList() : Collections.emptyList();
    expect(")");
    return var.isEmpty() ? (first ? "$src" : "$dst") : var;
  }

  private String optionalVar() {
    return isKeyword(":", ")", "]") ? "" : identifier();
  }

  private List<String> labelList() {
    List<String> result = new ArrayList<>();
    do {
      result.add(identifier());
    } while (accept("|"));
    return result;
  }

  private Item item() {
    Item item = new Item();
    int start = pos;
    if (accept("?")) {
      item.kind = "bind";
      item.bindIndex = bindCount++;
    } else {
      String name = identifier();
      if (accept("(")) {
        item.kind = name.toLowerCase(Locale.ROOT);
        if (!List.of("id", "label", "labels").contains(item.kind)) {
          throw refuse();
        }
        item.var = identifier();
        expect(")");
      } else if (accept(".")) {
        item.kind = "prop";
        item.var = name;
        item.property = identifier();
      } else {
        item.kind = "var";
        item.var = name;
      }
    }
    item.column = String.join("", tokens.subList(start, pos));
    if (accept("AS")) {
      item.column = identifier();
    }
    return item;
  }

  public int getBindCount() {
    return bindCount;
  }

  private static boolean matches(List<String> wanted, Set<String> labels) {
    if (wanted.isEmpty()) {
      return true;
    }
    for (String w : wanted) {
      for (String l : labels) {
        if (l.equalsIgnoreCase(w)) {
          return true;
        }
      }
    }
    return false;
  }

  private static Object bound(BindValue[] bindValues, int index) {
    return ((BindValueImpl) bindValues[index]).getValue();
  }

  /** Evaluates the query on a graph with the given bind values (may be null when there are none). */
  public StandInResultSet evaluate(StandInGraph g, BindValue[] bindValues) {
    int given = bindValues == null ? 0 : bindValues.length;
    if (given != bindCount) {
      throw new IllegalArgumentException("the query has " + bindCount + " bind variables, " + given + " given");
    }
    StandInResultSet result = new StandInResultSet(g.id);
    List<Object[]> matches = new ArrayList<>();
    if (edgeVar == null) {
      g.vertices.forEach((v, labels) -> {
        if (matches(srcLabels, labels)) {
          matches.add(new Object[] {v, null, null});
        }
      });
    } else {
      for (StandInEdge e : g.edges.values()) {
        if (matches(srcLabels, g.vertices.get(e.src)) && matches(dstLabels, g.vertices.get(e.dst))
            && matches(edgeLabels, e.label == null ? Set.of() : Set.of(e.label))) {
          matches.add(new Object[] {e.src, e.id, e.dst});
        }
      }
    }
    List<StandInProperty> properties = new ArrayList<>();
    for (Item item : items) {
      boolean isEdge = item.var != null && item.var.equals(edgeVar);
      IdType idType = isEdge ? g.edgeIdType : g.vertexIdType;
      StandInProperty property = null;
      Type type;
      switch (item.kind) {
        case "bind":
          ValueType valueType = ((BindValueImpl) bindValues[item.bindIndex]).getType();
          type = valueType == ValueType.LOCAL_DATE ? Type.DATE : Type.valueOf(valueType.name());
          break;
        case "var":
          type = isEdge ? Type.EDGE : Type.VERTEX;
          break;
        case "id":
          type = Type.valueOf(idType.name());
          break;
        case "label":
          type = Type.STRING;
          break;
        case "labels":
          type = Type.VERTEX_LABELS;
          break;
        default:
          property = findProperty(g, isEdge ? EntityType.EDGE : EntityType.VERTEX, item.property);
          type = StandInResultSet.typeOf(property.type, property.dimension);
      }
      properties.add(property);
      result.addColumn(type, item.column, type == Type.VERTEX || type == Type.EDGE ? idType : null);
    }
    long max = limit == null ? Long.MAX_VALUE
        : limit instanceof Long ? (Long) limit : ((Number) bound(bindValues, (Integer) limit)).longValue();
    // There is no ORDER BY, so rows come out in the order the graph holds its vertices or edges,
    // and LIMIT keeps the first ones in that order. PGQL leaves row order undefined without ORDER
    // BY, so a caller should not rely on this order.
    for (Object[] match : matches) {
      if (result.rows.size() >= max) {
        break;
      }
      List<Object> row = new ArrayList<>();
      for (int i = 0; i < items.size(); i++) {
        Item item = items.get(i);
        if (item.kind.equals("bind")) {
          row.add(bound(bindValues, item.bindIndex));
          continue;
        }
        boolean isEdge = item.var.equals(edgeVar);
        Object key = isEdge ? match[1] : item.var.equals(srcVar) ? match[0] : match[2];
        switch (item.kind) {
          case "var":
          case "id":
            row.add(key);
            break;
          case "label":
            row.add(isEdge ? g.edges.get(key).label : singleLabel(g.vertices.get(key)));
            break;
          case "labels":
            row.add(isEdge ? Set.of(g.edges.get(key).label) : g.vertices.get(key));
            break;
          default:
            row.add(properties.get(i).get(key));
        }
      }
      result.rows.add(row);
    }
    return result;
  }

  private static String singleLabel(Set<String> labels) {
    if (labels.size() > 1) {
      throw new IllegalStateException("label() of a vertex with several labels " + labels + "; use labels()");
    }
    return labels.isEmpty() ? null : labels.iterator().next();
  }

  private StandInProperty findProperty(StandInGraph g, EntityType type, String name) {
    StandInProperty exact = g.properties(type).get(name);
    if (exact != null) {
      return exact;
    }
    for (StandInProperty p : g.properties(type).values()) {
      if (p.name.equalsIgnoreCase(name)) {
        return p;
      }
    }
    throw new IllegalArgumentException("no " + type.toString().toLowerCase(Locale.ROOT) + " property " + name
        + " in graph " + g.name);
  }
}
