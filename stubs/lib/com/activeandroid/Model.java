// Stand-in for ActiveAndroid's Model base class (the real library is not in any reachable registry):
// a row of the table named by the subclass's @Table, with an Id primary key.
package com.activeandroid;

import android.content.ContentValues;

import java.util.List;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    final void setId(long id) {
        mId = id;
    }

    /** INSERT when new (then getId() gives the new row id), else UPDATE the row with this Id. */
    public final void save() {
        TableInfo info = TableInfo.ensure(getClass());
        ContentValues values = info.toValues(this);
        if (mId == null) {
            // insertOrThrow throws on failure in this stub; the library's save uses insert, which
            // returns -1 and keeps that as the Id.
            mId = ActiveAndroid.getDatabase().insertOrThrow(info.getTableName(), null, values);
        } else {
            ActiveAndroid.getDatabase().update(info.getTableName(), values,
                    TableInfo.ID_COLUMN + " = ?", new String[]{mId.toString()});
        }
    }

    /** The row with this Id as an instance of type, or null when there is none. */
    public static <T extends Model> T load(Class<T> type, long id) {
        TableInfo info = TableInfo.ensure(type);
        List<T> rows = info.query("SELECT * FROM " + info.getTableName() + " WHERE "
                + TableInfo.ID_COLUMN + " = ?", new String[]{Long.toString(id)});
        return rows.isEmpty() ? null : rows.get(0);
    }
}
