package com.velvovik.mediation.core;

/** An ad won by a bid: its markup, the win (load of the content) and loss notices. */
public interface BidAd extends MediationAd {
    String getBidResponse();

    void loadAdContent(AdRequest2 request, double price, int networkId);

    void noticeLoss(int reason, double price, int networkId);
}
