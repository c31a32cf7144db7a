// Stand-in for ActiveAndroid's Select query builder (the real library is not in any reachable registry).
package com.activeandroid.query;

import com.activeandroid.Model;

/** new Select().from(Type.class).where(...).execute() lists rows as instances, in Id order. */
public final class Select {
    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
