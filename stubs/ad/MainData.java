// STAND-IN for the Google Mobile Ads SDK's AdErrorParcel (the ad network, an outside service not among this
// build's libraries).
package ad;

import android.os.Parcel;
import android.os.Parcelable;

public class MainData implements Parcelable {
    public final int code;
    public final String message;
    public final String domain;

    public MainData(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(domain);
    }
}
