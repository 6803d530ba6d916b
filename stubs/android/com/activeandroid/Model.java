// Stand-in for ActiveAndroid's Model base class (com.activeandroid ORM): a row of the table named by @Table, saved by row id.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Subclasses declare their columns with @Column and keep a no-arg constructor. Subclasses declare
 * their own static delete(String) and get(..), so this class declares no such instance methods.
 */
public abstract class Model {

    /** Row id, null until the model is saved or when it was not read from the database. */
    Long rowId;

    /**
     * Inserts the model when it has no row id yet, otherwise updates its row (inserting it again
     * under the same id if that row has been deleted). A unique column clash replaces the other
     * row.
     */
    public void save() {
        SQLiteDatabase db = Tables.open(getClass());
        Tables info = Tables.of(getClass());
        ContentValues values = info.values(this);
        if (rowId != null) {
            if (db.update(info.name, values, Tables.ID + " = ?",
                    new String[]{rowId.toString()}) > 0) {
                return;
            }
            values.put(Tables.ID, rowId);
        }
        long id = db.insert(info.name, null, values);
        if (id != -1) {
            rowId = id;
        }
    }

    /** Saved models are equal when they are rows of the same table with the same id. */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (rowId == null || !(other instanceof Model)) {
            return false;
        }
        Model model = (Model) other;
        return rowId.equals(model.rowId)
                && Tables.of(getClass()).name.equals(Tables.of(model.getClass()).name);
    }

    @Override
    public int hashCode() {
        if (rowId == null) {
            return System.identityHashCode(this);
        }
        return 31 * Tables.of(getClass()).name.hashCode() + rowId.hashCode();
    }
}
