// Stand-in for the fingerprint reader's SDK, written for this project: it does the real work
// from the sample bytes (features, matching, enrollment), with no canned answers.
package com.digitalpersona.onetouch.capture;

import com.digitalpersona.onetouch.DPFPSample;
import com.digitalpersona.onetouch.capture.event.DPFPDataEvent;
import com.digitalpersona.onetouch.capture.event.DPFPDataListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A capture from the reader; it is fed by {@link #putFinger(byte[])} while started. */
public class DPFPCapture {

    private static final List<DPFPCapture> STARTED = new CopyOnWriteArrayList<>();
    private final List<DPFPDataListener> listeners = new CopyOnWriteArrayList<>();

    public void addDataListener(DPFPDataListener listener) {
        listeners.add(listener);
    }

    public void startCapture() {
        ((CopyOnWriteArrayList<DPFPCapture>) STARTED).addIfAbsent(this);
    }

    public void stopCapture() {
        STARTED.remove(this);
    }

    public boolean isStarted() {
        return STARTED.contains(this);
    }

    /** A finger on the reader: hands a sample of these bytes to the listeners of every started capture, on this thread. */
    public static void putFinger(byte[] finger) {
        for (DPFPCapture c : STARTED) {
            DPFPDataEvent e = new DPFPDataEvent(c, new DPFPSample(finger));
            for (DPFPDataListener l : c.listeners) {
                l.dataAcquired(e);
            }
        }
    }
}
