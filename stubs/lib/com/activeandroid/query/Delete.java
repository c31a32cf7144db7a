// Stand-in for ActiveAndroid's Delete query builder (the real library is not in any reachable registry).
package com.activeandroid.query;

import com.activeandroid.Model;

/** new Delete().from(Type.class).where(...).execute() deletes the matching rows. */
public final class Delete {
    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
