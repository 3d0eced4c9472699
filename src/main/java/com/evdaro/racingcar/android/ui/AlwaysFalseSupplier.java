/*
 * A zero-argument function that returns Boolean.FALSE on every call; MainActivity passes its
 * shared INSTANCE to SupplierCallback as the navigate-up fallback.
 */
package com.evdaro.racingcar.android.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AlwaysFalseSupplier extends Lambda implements Function0 {
    public static final AlwaysFalseSupplier INSTANCE = new AlwaysFalseSupplier();

    public AlwaysFalseSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Boolean.FALSE;
    }
}
