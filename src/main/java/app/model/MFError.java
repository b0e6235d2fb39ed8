/*
 * Value object pairing an optional numeric code with an optional message; equality, hashing and
 * the text form all use both fields, and only the message has a getter.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class MFError {
    private final Integer code;
    private final String message;

    public MFError(Integer num, String str) {
        this.code = num;
        this.message = str;
    }

    public final String getMessage() {
        return this.message;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MFError) {
                MFError mFError = (MFError) obj;
                // Intrinsics.areEqual treats two nulls as equal, so two errors with a null code
                // and the same message compare equal.
                if (Intrinsics.areEqual(this.code, mFError.code) && Intrinsics.areEqual(this.message, mFError.message)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Integer num = this.code;
        int i2 = 0;
        // A null field counts as 0; for code 5 and a null message the result is 5 * 31 + 0 = 155.
        int hashCode = (num != null ? num.hashCode() : 0) * 31;
        String str = this.message;
        if (str != null) {
            i2 = str.hashCode();
        }
        return hashCode + i2;
    }

    @Override
    public String toString() {
        return "MFError(code=" + this.code + ", message=" + this.message + ")";
    }
}
