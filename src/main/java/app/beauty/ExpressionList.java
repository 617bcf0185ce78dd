/*
 * Holds the expression list and finds an entry by its display name.
 */
package app.beauty;

import java.util.List;

public class ExpressionList {
    private List<Expression> expressions;

    /**
     * Returns the first entry whose getName equals name, or null; a null name or an unset list
     * throws NullPointerException.
     */
    public Expression findByName(String name) {
        for (Expression expression : expressions) {
            if (name.equals(expression.getName())) {
                return expression;
            }
        }
        return null;
    }

    public List<Expression> getExpressions() {
        return expressions;
    }

    public void setExpressions(List<Expression> expressions) {
        this.expressions = expressions;
    }
}
