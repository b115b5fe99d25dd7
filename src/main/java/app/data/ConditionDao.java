/*
 * Declares the storage operations for rule conditions, implemented by ConditionDaoImpl.
 */
package app.data;

import java.util.ArrayList;

public interface ConditionDao {

    long insertAndReturnId(Condition condition);

    void delete(Condition condition);

    Condition[] getConditionsByRuleId(long ruleId);

    void updateAll(ArrayList<Condition> conditions);
}
