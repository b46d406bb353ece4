package com.velvovik.mediation.core;

import com.velvovik.mediation.api.AdCallback;

/** One loaded ad of a network. */
public interface MediationAd {
    AdCallback getListener();

    void setListener(AdCallback listener);

    String getCreativeId();

    void setCreativeId(String creativeId);

    /** 0 unknown, 1 exact (bid), 2 publisher-defined, 3 estimated. */
    int getRevenuePrecision();

    void setRevenuePrecision(int precision);

    double getCostPerMille();

    void setCostPerMille(double costPerMille);

    /** The network id. */
    int getSourceId();

    void setSourceId(int sourceId);

    String getUnitId();

    void setUnitId(String unitId);

    AdExtras getExtras();

    void setExtras(AdExtras extras);

    /** The network's name, for logs. */
    String getSourceName();

    boolean isExpired();

    void destroy();
}
