/*
 * Lets a two-value grouping mode be passed through a Parcel, for example in an Intent or Bundle.
 * It is stored as its ordinal, so GROUPED is written as 1 and read back as values()[1].
 */
package app.resources.grouping;

import android.os.Parcel;
import android.os.Parcelable;

public enum GroupMode implements Parcelable {
    SEPARATE,
    GROUPED;

    public static final Parcelable.Creator<GroupMode> CREATOR = new Parcelable.Creator<GroupMode>() {
        public GroupMode readFromParcel(Parcel source) {
            // Changing the order of the constants changes how stored ints map back to values. An
            // int outside 0..1 throws ArrayIndexOutOfBoundsException.
            return GroupMode.values()[source.readInt()];
        }

        public GroupMode[] createArray(int length) {
            return new GroupMode[length];
        }

        @Override
        public GroupMode createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public GroupMode[] newArray(int length) {
            return createArray(length);
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

}
