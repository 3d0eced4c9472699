package app.ble;

import n7.l0_2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Stateless, so one shared instance serves all callers. It does the same as ValueSelector kind 0.
 */
public final class ConnectionValueFunction implements h8.e_2 {
    public static final ConnectionValueFunction instance = new ConnectionValueFunction();

    @Override
    public final Object d(Object object) {
        l0_2 connection = (l0_2) object;
        Intrinsics.checkNotNullParameter(connection, "it");
        return connection.a();
    }
}
