/*
 * Declares the storage operations for saved rules, including fetching the current one.
 */
package app.data;

public interface RuleDao {
    long insertAndReturnId(Rule rule);

    void updateAll(Rule... rules);

    void delete(Rule rule);

    Rule[] getAll();

    Rule getCurrent();
}
