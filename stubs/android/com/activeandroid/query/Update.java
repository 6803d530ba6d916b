// Stand-in for ActiveAndroid's Update query builder (com.activeandroid ORM): UPDATE of every row of a model's table.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.Tables;

public final class Update {

    private final Class<? extends Model> table;
    private String set;
    private Object[] args;

    public Update(Class<? extends Model> table) {
        this.table = table;
    }

    /** The SET clause, e.g. "listVersion = ?", with its arguments. */
    public Update set(String set, Object... args) {
        this.set = set;
        this.args = args;
        return this;
    }

    public void execute() {
        Tables.execute(table, "UPDATE " + Tables.prepare(table) + " SET " + set, args);
    }
}
