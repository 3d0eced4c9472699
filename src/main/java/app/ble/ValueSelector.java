package app.ble;

import n7.l0_2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 maps a connection to connection.a(). Any other kind returns the notification observable
 * unchanged.
 */
public final class ValueSelector implements h8.e_2 {
    public static final ValueSelector valueSelector = new ValueSelector(0);

    public static final ValueSelector observableSelector = new ValueSelector(1);
    public final int kind;

    public ValueSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object d(Object object) {
        switch (this.kind) {
            case 0:
                {
                    l0_2 connection = (l0_2) object;
                    Intrinsics.checkNotNullParameter(connection, "it");
                    return connection.a();
                }
            default:
                {
                    d8.i_2 notificationObservable = (d8.i_2) object;
                    Intrinsics.checkNotNullParameter(notificationObservable, "notificationObservable");
                    return notificationObservable;
                }
        }
    }
}
