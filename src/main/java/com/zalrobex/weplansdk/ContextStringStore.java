/*
 * Singleton that reads and writes one string by calling the SnapshotListener2.DefaultImpls
 * methods, passing itself and the given context.
 */
package com.zalrobex.weplansdk;

import android.content.Context;

public final class ContextStringStore implements SnapshotListener2 {

    public static final ContextStringStore INSTANCE = new ContextStringStore();

    private ContextStringStore() {
    }

    public String getString(Context context) {
        return SnapshotListener2.DefaultImpls.getString(this, context);
    }

    public void setString(Context context, String value) {
        SnapshotListener2.DefaultImpls.setString(this, context, value);
    }
}
