package app.tasks;

import java.util.List;

/**
 * A query's constraints: where holds [field, operator, value] filters, orderBy [field,
 * descending] pairs, and limit the most documents returned (null for all).
 */
public class QueryParameters {
    public List<List<Object>> where;
    public List<List<Object>> orderBy;
    public Long limit;
}
