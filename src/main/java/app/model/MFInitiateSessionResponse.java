/*
 * Holds the session id and country code read from a JSON session response under the Gson names
 * CountryCode and SessionId. The class has no constructor arguments or setters, so the private
 * fields are filled only through reflection-based deserialization. Equality, hashing and toString
 * use both values.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class MFInitiateSessionResponse {
    @SerializedName("CountryCode")
    private String countryCode;
    @SerializedName("SessionId")
    private String sessionId;

    public final String getCountryCode() {
        return this.countryCode;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MFInitiateSessionResponse) {
                MFInitiateSessionResponse mFInitiateSessionResponse = (MFInitiateSessionResponse) obj;
                if (Intrinsics.areEqual(this.sessionId, mFInitiateSessionResponse.sessionId) && Intrinsics.areEqual(this.countryCode, mFInitiateSessionResponse.countryCode)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.sessionId;
        int i2 = 0;
        // The session id is hashed first even though the country code is declared first, matching
        // the order in equals; with both fields null the result is 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.countryCode;
        if (str2 != null) {
            i2 = str2.hashCode();
        }
        return hashCode + i2;
    }

    @Override
    public String toString() {
        return "MFInitiateSessionResponse(sessionId=" + this.sessionId + ", countryCode=" + this.countryCode + ")";
    }
}
