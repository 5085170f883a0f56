// Stand-in for the fingerprint reader's SDK, written for this project: it does the real work
// from the sample bytes (features, matching, enrollment), with no canned answers.
package com.digitalpersona.onetouch.capture.event;

import com.digitalpersona.onetouch.DPFPSample;
import java.util.EventObject;

/** A sample acquired by a capture. */
public class DPFPDataEvent extends EventObject {

    private final transient DPFPSample sample;

    public DPFPDataEvent(Object source, DPFPSample sample) {
        super(source);
        this.sample = sample;
    }

    public DPFPSample getSample() {
        return sample;
    }
}
