/*
 * Process-wide singleton holding the current measurement units, which start as meters for both
 * values, plus a Set created by i_2.C().
 */
package app.subscriptions;

import app.location.model.DistanceUnit;
import search.filter.MeasurementUnits;

import java.util.Set;

public final class UnitsHolder {
    public MeasurementUnits units = new MeasurementUnits(DistanceUnit.Meter, DistanceUnit.Meter);
    public final Set keys = com.facebook.appevents.i_2.C();
    public static final UnitsHolder instance = new UnitsHolder();
}
