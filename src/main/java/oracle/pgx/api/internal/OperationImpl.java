package oracle.pgx.api.internal;

import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.pgx.api.Operation;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.OperationType;

/**
 * This is one node of a query plan tree. It holds the estimates and an ordered, mutable list of
 * children, and it prints the subtree as indented text.
 */
public class OperationImpl implements Operation {

    private static final String EXPONENT_SYMBOL = "E";

    private static final String EXPONENT_MATCH = EXPONENT_SYMBOL + "[0-9]+";

    private static final DecimalFormat DECIMAL_FORMATTER =
            new DecimalFormat("##0" + EXPONENT_SYMBOL + "0");

    private static final String[] DECIMAL_SUFFIX =
            new String[] {"", "k", "M", "G", "T", "P", "E", "Z", "Y"};

    private static final String ANCESTOR_PREFFIX = "|    ";

    private static final String ANCESTOR_IS_LAST_PREFFIX = "     ";

    private static final String ELEM_PREFIX = "+--- ";

    private static final String ELEM_IS_LAST_PREFFIX = "\\--- ";

    private OperationType operationType;
    private String patternInfo;
    private double totalCostEstimate;
    private double cardinalityEstimate;

    private List<Operation> children;
    private PgxId graphId;


    public OperationImpl() {
        children = new ArrayList<>();
    }

    public OperationImpl(PgxId graphId, OperationType operationType, String operationVarInfo, double totalCost,
                         double cardinality) {
        this.graphId = graphId;
        this.operationType = operationType;
        this.patternInfo = operationVarInfo;
        this.totalCostEstimate = totalCost;
        this.cardinalityEstimate = cardinality;
        this.children = new ArrayList<>();
    }

    public OperationImpl(OperationType operationType, String operationVarInfo) {
        this.operationType = operationType;
        this.patternInfo = operationVarInfo;
        this.children = new ArrayList<>();
    }

    @Override
    public PgxId getGraphId() {
        return graphId;
    }

    @Override
    public void print() {
        this.print(System.out);
    }

    @Override
    public void print(PrintStream printStream) {
        printStream.print(this.toString());
    }

    /**
     * Constructs the tree with the operation tree structure visually.
     *
     * @param sb
     *      The StringBuilder containing the visual output
     * @param positionIsLast
     *      A boolean indicating if the current node is the last element in the list
     * @param ancestorPostionsAreLast
     *      A list of each ancestor's "isLast" boolean but not the current node's
     * @param op
     *      The current operation node
     * @return
     *      A string representation in a tree-like structure
     */
    private String toString(StringBuilder sb, boolean positionIsLast, List<Boolean> ancestorPostionsAreLast,
                            Operation op) {
        // Copies ancestor symbols for current node
        for (boolean ancestorPostionIsLast : ancestorPostionsAreLast) {
            if (ancestorPostionIsLast) {
                sb.append(ANCESTOR_IS_LAST_PREFFIX);
            } else {
                sb.append(ANCESTOR_PREFFIX);
            }
        }

        // Indicate the current node in the tree structure
        if (positionIsLast) {
            sb.append(ELEM_IS_LAST_PREFFIX);
        } else {
            sb.append(ELEM_PREFIX);
        }

        toString(op, sb);

        // Is there a line break?
        List<Boolean> newAncestorPostionsAreLast = new ArrayList<>(ancestorPostionsAreLast);
        newAncestorPostionsAreLast.add(positionIsLast);
        List<Operation> children = op.getChildren();
        // A break is written after a leaf only while some ancestor or the node itself is not last.
        // This means the tree text has no trailing line separator after its final node.
        if (!children.isEmpty() || newAncestorPostionsAreLast.contains(false)) {
            sb.append(System.lineSeparator());
        }

        // print the children
        for (int i = 0; i < children.size() - 1; ++i) {
            toString(sb, false, newAncestorPostionsAreLast, children.get(i));
        }
        if (!children.isEmpty()) {
            toString(sb, true, newAncestorPostionsAreLast, children.get(children.size() - 1));
        }

        return sb.toString();
    }

    private void toString(Operation op, StringBuilder sb) {
        if (op.getPatternInfo() != null) {
            sb.append(op.getPatternInfo() + " ");
        }
        sb.append(op.getOperationType());
        sb.append(" " + getEstimatesAsJson(op));
    }

    @Override
    public String getPatternInfo() {
        return patternInfo;
    }

    @Override
    public String toString() {
        // The root counts as last and has no ancestors, so its line starts with the "\--- " marker
        // and later levels are indented with blanks.
        return toString(new StringBuilder(), true, Collections.EMPTY_LIST, this);
    }

    /**
     * Format the given number to a more human readable format (e.g. around number of thousand,
     * million, etc.).
     *
     * @param number
     *      The number value to be formatted
     * @return A string representation of "number" in an approximate human readable format
     */
    private static String prettyFormat(double number) {

        // NaN and the infinities are returned as Java prints them, because the formatter output
        // would have no usable exponent part.
        if (!Double.isFinite(number)) {
            return Double.toString(number);
        }

        // transform the number in scientific notation format
        // number will be formatted in a string that looks like: "XXXEn" where n is a number
        // representing the exponent and X denotes an arbitrary digit
        String r = DECIMAL_FORMATTER.format(number);

        // Get the exponent (number behind EXPONENT_SYMBOL)
        String exponent = r.substring(r.indexOf(EXPONENT_SYMBOL) + 1, r.length());

        // Get suffix index value (e.g. thousand, million, ..)
        int decimalSuffixIdx = Integer.parseInt(exponent) / 3;

        // No suffix available for this exponent (negative or too large), keep the scientific notation
        if (decimalSuffixIdx < 0 || decimalSuffixIdx >= DECIMAL_SUFFIX.length) {
            return r;
        }

        return r.replaceAll(EXPONENT_MATCH, DECIMAL_SUFFIX[decimalSuffixIdx]);
    }

    @Override
    public OperationType getOperationType() {
        return operationType;
    }

    @Override
    public double getCostEstimate() {
        // The own cost is the accumulated cost minus the children's accumulated costs. For
        // example, a total of 100 with children at 30 and 50 gives 50.
        double sumOfTotalCostChildren = children.stream().mapToDouble(Operation::getTotalCostEstimate).sum();
        return totalCostEstimate - sumOfTotalCostChildren;
    }

    @Override
    public double getTotalCostEstimate() {
        return totalCostEstimate;
    }

    @Override
    public double getCardinalityEstimate() {
        return cardinalityEstimate;
    }

    @Override
    public List<Operation> getChildren() {
        return children;
    }

    @Override
    public boolean isSameQueryPlan(Operation other) {
        if (this.getOperationType() != other.getOperationType()) {
            return false;
        }
        // Pattern info is compared only when this side has some; a null here matches any value on
        // the other side. The comparison ignores case.
        if (patternInfo != null) {
            if (!this.getPatternInfo().equalsIgnoreCase(other.getPatternInfo())) {
                return false;
            }
        }
        if (this.children.size() != other.getChildren().size()) {
            return false;
        }
        // Children must match in the same order; the same children in a different order give
        // false.
        for (int i = 0; i < this.children.size(); ++i) {
            if (!this.children.get(i).isSameQueryPlan(other.getChildren().get(i))) {
                return false;
            }
        }
        return true;
    }

    public void addChild(Operation op) {
        this.children.add(op);
    }

    private String getEstimatesAsJson(Operation op) {
        return "{"
                + getFieldAsJson("cardinality", op.getCardinalityEstimate())
                + ", "
                + getFieldAsJson("cost", op.getCostEstimate())
                + ", "
                + getFieldAsJson("accumulatedCost", op.getTotalCostEstimate())
                + "}";
    }

    /**
     * Each value is written as a JSON string in its pretty form, for example "cost":"12k", not as
     * a number.
     */
    private String getFieldAsJson(String key, double value) {
        return "\"" + key + "\":\"" + prettyFormat(value) + "\"";
    }
}
