// Stand-in for the fingerprint reader's SDK, written for this project: it does the real work
// from the sample bytes (features, matching, enrollment), with no canned answers.
package com.digitalpersona.onetouch;

import java.nio.ByteBuffer;

/** An enrolled fingerprint: the reference features a sample is verified against. */
public class DPFPTemplate {

    private final double[] features;

    /** @param features the reference features (one per chunk) */
    public DPFPTemplate(double[] features) {
        if (features.length != DPFPGlobal.FEATURES) {
            throw new IllegalArgumentException("Se esperaban " + DPFPGlobal.FEATURES + " características");
        }
        this.features = features.clone();
    }

    double[] features() {
        return features;
    }

    /** @return the features as bytes (big-endian doubles), read back by the template factory */
    public byte[] serialize() {
        ByteBuffer buf = ByteBuffer.allocate(features.length * Double.BYTES);
        for (double f : features) {
            buf.putDouble(f);
        }
        return buf.array();
    }
}
