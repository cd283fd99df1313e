/*
 * Supplies JFreeChart with tick units for the age axis. Every lookup ignores its argument and
 * returns a fresh AgeTickUnit of the configured size, so the axis never switches to larger or
 * smaller ticks.
 */
package charts.jfree;

import java.io.Serializable;

import org.jfree.chart.axis.TickUnit;
import org.jfree.chart.axis.TickUnitSource;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepClassMembers;
import proguard.annotation.KeepName;

@Keep
@KeepName
@KeepClassMembers
@KeepClassMemberNames
public class AgeTickUnitSource implements Serializable, TickUnitSource {

    /**
     * Tick spacing in months; it is 0 until setMonthsPerTick is called, and each later lookup uses
     * the current value.
     */
    private double monthsPerTick;

    public TickUnit getLargerTickUnit(TickUnit tickUnit) {
        return tickUnit();
    }

    public TickUnit getCeilingTickUnit(TickUnit tickUnit) {
        return tickUnit();
    }

    public TickUnit getCeilingTickUnit(double value) {
        return tickUnit();
    }

    private AgeTickUnit tickUnit() {
        return new AgeTickUnit(getMonthsPerTick());
    }

    public void setMonthsPerTick(double monthsPerTick) {
        this.monthsPerTick = monthsPerTick;
    }

    public double getMonthsPerTick() {
        return monthsPerTick;
    }


}
