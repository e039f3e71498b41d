/*
 * Exposes a format, an index, a duration and a track count through getters.
 */
package app.tasks;

import state.FormatInfo;

public interface PlaybackInfo {

    public FormatInfo getFormat();

    int getIndex();

    public long getDurationUs();

    int getTrackCount();

}
