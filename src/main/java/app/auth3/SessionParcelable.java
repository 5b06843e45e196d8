/*
 * Marker interface that adds nothing to Parcelable.
 */
package app.auth3;

import android.os.Parcelable;

public interface SessionParcelable extends Parcelable {}
