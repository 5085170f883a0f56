// Stand-in for the fingerprint reader's SDK, written for this project: it does the real work
// from the sample bytes (features, matching, enrollment), with no canned answers.
package com.digitalpersona.onetouch;

/** A raw fingerprint sample: the bytes read from the reader. */
public class DPFPSample {

    private final byte[] data;

    public DPFPSample(byte[] data) {
        this.data = data.clone();
    }

    /** @return a copy of the sample bytes */
    public byte[] getData() {
        return data.clone();
    }
}
