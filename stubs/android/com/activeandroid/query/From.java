// Stand-in for ActiveAndroid's From clause (com.activeandroid ORM): the table, WHERE, ORDER BY and LIMIT of a Select or Delete, and running it.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.Tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Arguments bind in order to the "?" of the WHERE clauses: Booleans as 1/0, whole numbers as
 * integers, null as NULL, anything else as text.
 */
public final class From {

    private final Class<? extends Model> table;
    private final boolean delete;
    private String where;
    private final List<Object> args = new ArrayList<>();
    private String orderBy;
    private Integer limit;

    From(Class<? extends Model> table, boolean delete) {
        this.table = table;
        this.delete = delete;
    }

    /** A second call is joined to the first with AND. */
    public From where(String clause, Object... args) {
        where = where == null ? clause : "(" + where + ") AND (" + clause + ")";
        if (args != null) {
            this.args.addAll(Arrays.asList(args));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * Returns the matching rows (never null). A Delete removes them instead and returns an empty
     * list; its ORDER BY and LIMIT are not used.
     */
    public <T extends Model> List<T> execute() {
        if (delete) {
            Tables.execute(table, "DELETE FROM " + Tables.prepare(table) + whereSql(),
                    args.toArray());
            return new ArrayList<>();
        }
        return Tables.query(table, selectSql(limit), args.toArray());
    }

    /** Returns the first matching row, or null if none. */
    public <T extends Model> T executeSingle() {
        if (delete) {
            execute();
            return null;
        }
        List<T> rows = Tables.query(table, selectSql(1), args.toArray());
        return rows.isEmpty() ? null : rows.get(0);
    }

    private String whereSql() {
        return where == null ? "" : " WHERE " + where;
    }

    private String selectSql(Integer limit) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(Tables.prepare(table))
                .append(whereSql());
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }
}
