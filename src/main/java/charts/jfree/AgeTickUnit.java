/*
 * Formats tick labels for a JFreeChart age axis whose values count months, writing them as Italian
 * year and month phrases; the nested CountLabel picks the singular or plural word for each count.
 */
package charts.jfree;

import java.io.Serializable;

import org.jfree.chart.axis.NumberTickUnit;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepClassMembers;
import proguard.annotation.KeepName;

@Keep
@KeepName
@KeepClassMembers
@KeepClassMemberNames
public class AgeTickUnit extends NumberTickUnit implements Serializable {

    public AgeTickUnit(double sizeInMonths) {
        super(sizeInMonths);
    }

    public String valueToString(double value) {
        // The cast truncates toward zero, so 30.9 months is labelled as 30.
        int totalMonths = (int) value;
        CountLabel years = new CountLabel(totalMonths / 12, "anno", "anni");
        CountLabel months = new CountLabel(totalMonths % 12, "mese", "mesi");
        // Worked example: 0 gives the birth label, 1 gives "1 mese", 24 gives "2 anni" and 30
        // gives "2 anni e 6 mesi"; a negative value such as -5 falls into the under-12 branch.
        if (totalMonths == 0)
            return "Nascita";
        else if (totalMonths < 12)
            return months.describe();
        else if (months.count == 0)
            return years.describe();
        else
            return years.describe() + " e " + months.describe();
    }

    private static class CountLabel {

        private final int count;
        private final String singular;
        private final String plural;

        private CountLabel(int count, String singular, String plural) {
            this.count = count;
            this.singular = singular;
            this.plural = plural;
        }

        public String describe() {
            return count + " " + (count == 1 ? singular : plural);
        }
    }
}
