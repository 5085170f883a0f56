// Stand-in for the fingerprint reader's SDK, written for this project: it does the real work
// from the sample bytes (features, matching, enrollment), with no canned answers.
package com.digitalpersona.onetouch.processing;

/** A sample or feature set that cannot be used. */
public class DPFPImageQualityException extends Exception {

    public DPFPImageQualityException(String message) {
        super(message);
    }
}
