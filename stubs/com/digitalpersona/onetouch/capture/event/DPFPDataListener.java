// Stand-in for the fingerprint reader's SDK, written for this project: it does the real work
// from the sample bytes (features, matching, enrollment), with no canned answers.
package com.digitalpersona.onetouch.capture.event;

/** Receives the samples of a capture. */
public interface DPFPDataListener {

    void dataAcquired(DPFPDataEvent e);
}
