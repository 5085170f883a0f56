// Stand-in for the fingerprint reader's SDK, written for this project: it does the real work
// from the sample bytes (features, matching, enrollment), with no canned answers.
package com.digitalpersona.onetouch;

/** The features computed from one sample (mean of each of 16 equal chunks of its unsigned bytes). */
public class DPFPFeatureSet {

    private final double[] features;

    DPFPFeatureSet(double[] features) {
        this.features = features.clone();
    }

    /** @return a copy of the features */
    public double[] getFeatures() {
        return features.clone();
    }
}
