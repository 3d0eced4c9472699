/*
 * Stateless mapper, shared through instance, that turns an RxBleConnection into its
 * discoverServices() result so a connection stream can flat-map into discovered services.
 */
package app.ble;

import com.polidea.rxandroidble2.RxBleConnection;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionValueFunction implements Function {
    public static final ConnectionValueFunction instance = new ConnectionValueFunction();

    @Override
    public final Object apply(Object object) {
        RxBleConnection connection = (RxBleConnection) object;
        Intrinsics.checkNotNullParameter(connection, "it");
        return connection.discoverServices();
    }
}
