// Written from its callers in the protection SDK; only the members they use.
package app.tango.protection;

import com.welrorel.protection.functional.access$100;
import java.util.concurrent.TimeUnit;

/** An amount in the unit, to milliseconds. */
final class DurationConverter implements access$100<Long, Long> {
    private final TimeUnit unit;

    DurationConverter(TimeUnit unit) { this.unit = unit; }

    @Override
    public Long protection(Long amount) { return unit.toMillis(amount); }
}
