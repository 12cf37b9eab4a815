/*
 * Read-only holder of six string fields of one track record. There are no setters, so a new
 * instance reports null for all six.
 */
package com.jalnoren.analytics;

/**
 * One page-track record, written to track.cache by TrackManager.
 */
class TrackRecord {
    private String tr1;
    private String tr2;
    private String stc;
    private String aim;
    private String aic;
    private String spv;

    public String getTr1() {
        return tr1;
    }

    public String getTr2() {
        return tr2;
    }

    public String getStc() {
        return stc;
    }

    public String getAim() {
        return aim;
    }

    public String getAic() {
        return aic;
    }

    public String getSpv() {
        return spv;
    }
}
