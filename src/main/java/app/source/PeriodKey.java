package app.source;

import java.util.Objects;

/** Id of a media period: its uid and, for an ad, the ad group's index (-1 otherwise). */
public class PeriodKey {
    public final Object uid;
    public final int adGroupIndex;

    public PeriodKey(Object uid, int adGroupIndex) {
        this.uid = uid;
        this.adGroupIndex = adGroupIndex;
    }

    public boolean isAd() {
        return adGroupIndex != -1;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PeriodKey && ((PeriodKey) other).uid.equals(uid) && ((PeriodKey) other).adGroupIndex == adGroupIndex;
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid, adGroupIndex);
    }
}
