package minelin.musicplayer;

/**
 * An AdManager kept by AdConfig under the tag it was loaded for.
 */
class AdHolder {
    private final AdManager ad;
    private final String label;

    AdHolder(AdManager ad, String label) {
        this.ad = ad;
        this.label = label;
    }

    AdManager getAd() {
        return ad;
    }

    String getLabel() {
        return label;
    }
}
