/*
 * Holds a name value paired with an array of certificates and gives the pair value-based equality
 * and hashing. The constructor assigns both public final fields directly, so the array is shared
 * with the caller rather than copied, and later changes to its elements show through equals and
 * hashCode. equals compares the names with the name object's own equals and the arrays element by
 * element; hashCode combines the hashes of both parts.
 */
package app.tango.internal;

import java.util.Arrays;

public final class CertificateInfo {

    public final com.welrorel.protection.functional.isSubclassErrorHandlingOn<String> name;

    /**
     * Compared and hashed by contents through Arrays, so two distinct arrays holding equal
     * certificates in the same order count as equal.
     */
    public final java.security.cert.Certificate[] certificates;

    public CertificateInfo(final com.welrorel.protection.functional.isSubclassErrorHandlingOn<String> name, final java.security.cert.Certificate[] certificates) {
        this.name = name;
        this.certificates = certificates;
    }
    private static int savedState;
    private static int lastState;
    static {
        savedState = 1;
    }

    @java.lang.Override
    public final boolean equals(final java.lang.Object obj) {
        final int state = lastState;
        final int next = state + 105;
        int nextMod = next % 128;
        savedState = nextMod;
        if (this == obj) {
            nextMod += 37;
            final int mod = nextMod % 128;
            lastState = mod;
            savedState = (mod + 23) % 128;
            return true;
        }
        if (obj != null) {
            final int sum = state + 69;
            savedState = sum % 128;
            if (sum % 2 == 0) {
                obj.getClass();
                ((java.lang.Object) null).hashCode();
                throw null;
            }
            if (getClass() == obj.getClass()) {
                // The class is final, so the exact getClass match above guarantees obj is a
                // CertificateInfo and this cast cannot fail.
                final CertificateInfo other = (CertificateInfo) obj;
                if (!this.name.equals(other.name)) {
                    final int mismatch = lastState + 103;
                    savedState = mismatch % 128;
                    return mismatch % 2 == 0;
                }
                // Arrays.equals treats two null arrays as equal and a null array against a
                // non-null one as unequal, then compares elements pairwise with their equals.
                final boolean equals = Arrays.equals(this.certificates, other.certificates);
                savedState = (lastState + 53) % 128;
                return equals;
            }
        }
        final int tail = savedState + 113;
        lastState = tail % 128;
        if (tail % 2 != 0) {
            int unused = 93 / 0;
        }
        return false;
    }

    @java.lang.Override
    public final int hashCode() {
        final int next = savedState + 121;
        lastState = next % 128;
        int i;
        if (next % 2 != 0) {
            i = this.name.hashCode() >> 33 << Arrays.hashCode(this.certificates);
        } else {
            // Multiplies the name hash by 31 and adds the array hash: for example, a name hash of
            // 2 and an array hash of 5 give 2*31+5 = 67.
            i = this.name.hashCode() * 31 + Arrays.hashCode(this.certificates);
        }
        return i;
    }
}
