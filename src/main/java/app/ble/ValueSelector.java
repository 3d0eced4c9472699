/*
 * Provides two shared RxJava mapping functions chosen by kind. Used in a flatMap, the identity
 * branch makes the outer stream emit the items of the returned notification observable rather than
 * the observable itself.
 */
package app.ble;

import com.polidea.rxandroidble2.RxBleConnection;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 maps a connection to connection.discoverServices(). Any other kind returns the notification observable
 * unchanged.
 */
public final class ValueSelector implements Function {
    /**
     * Same mapping as ConnectionValueFunction.instance.
     */
    public static final ValueSelector servicesSelector = new ValueSelector(0);

    public static final ValueSelector observableSelector = new ValueSelector(1);
    public final int kind;

    public ValueSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object object) {
        switch (this.kind) {
            case 0:
                {
                    RxBleConnection connection = (RxBleConnection) object;
                    Intrinsics.checkNotNullParameter(connection, "it");
                    return connection.discoverServices();
                }
            default:
                {
                    // Any input that is not an Observable throws ClassCastException here.
                    Observable notificationObservable = (Observable) object;
                    Intrinsics.checkNotNullParameter(notificationObservable, "notificationObservable");
                    return notificationObservable;
                }
        }
    }
}
