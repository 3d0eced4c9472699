// Stand-in for the GMS measurement component base (not served in a usable form) that
// Initializable extends: a part of the measurement service, holding the context it belongs to.
package app.measurement.internal;

import com.google.android.gms.measurement.internal.MeasurementContext;

public class MeasurementComponent {
    public final MeasurementContext host;

    public MeasurementComponent(MeasurementContext host) {
        this.host = host;
    }
}
