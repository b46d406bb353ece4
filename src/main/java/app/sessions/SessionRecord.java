package app.sessions;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.source.SourceAppInfo;

import java.util.UUID;

/** A usage session: when it started, its last event, and where the app was opened from. */
public final class SessionRecord {
    public final Long startTime;
    public Long lastEventTime;
    public int interruptionCount;
    public SourceAppInfo sourceInfo;
    public long restoredAt;
    public UUID sessionId = UUID.randomUUID();

    public SessionRecord(Long startTime, Long lastEventTime) {
        this.startTime = startTime;
        this.lastEventTime = lastEventTime;
    }

    /** Writes the session to the default preferences, which the next start restores it from. */
    public void save() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(com.facebook.m_2.h).edit()
                .putLong("com.facebook.appevents.SessionInfo.sessionStartTime", startTime != null ? startTime : 0L)
                .putLong("com.facebook.appevents.SessionInfo.sessionEndTime", lastEventTime != null ? lastEventTime : 0L)
                .putInt("com.facebook.appevents.SessionInfo.interruptionCount", interruptionCount)
                .putString("com.facebook.appevents.SessionInfo.sessionId", sessionId.toString());
        if (sourceInfo != null) {
            editor.putString("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage", sourceInfo.callingPackage)
                    .putBoolean("com.facebook.appevents.SourceApplicationInfo.openedByApplink", sourceInfo.openedByAppLink);
        }
        editor.apply();
    }
}
