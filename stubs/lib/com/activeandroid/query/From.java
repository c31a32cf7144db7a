// Stand-in for ActiveAndroid's From query part (the real library is not in any reachable registry):
// collects where clauses (joined with AND) and bound arguments, then runs a SELECT or DELETE.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    /** Adds "(clause)" joined with AND to earlier clauses; args are bound to its ? marks. */
    public From where(String clause, Object... args) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        if (args != null) {
            for (Object arg : args) {
                this.args.add(TableInfo.toArg(arg));
            }
        }
        return this;
    }

    /** Select: the matching rows in Id order. Delete: deletes them and returns an empty list. */
    public <T extends Model> List<T> execute() {
        TableInfo info = TableInfo.ensure(type);
        String[] bound = args.toArray(new String[0]);
        if (delete) {
            info.exec(toSql(info.getTableName()), bound);
            // ActiveAndroid's execute returns null after a delete; this stub returns an empty
            // list.
            return new ArrayList<>();
        }
        return info.query(toSql(info.getTableName()), bound);
    }

    String toSql(String table) {
        StringBuilder sql = new StringBuilder(delete ? "DELETE FROM " : "SELECT * FROM ").append(table);
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (!delete) {
            // Selects always get ORDER BY Id here; ActiveAndroid adds ORDER BY only after
            // orderBy() is called.
            sql.append(" ORDER BY ").append(TableInfo.ID_COLUMN);
        }
        return sql.toString();
    }
}
