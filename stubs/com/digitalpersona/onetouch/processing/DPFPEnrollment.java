// Stand-in for the fingerprint reader's SDK, written for this project: it does the real work
// from the sample bytes (features, matching, enrollment), with no canned answers.
package com.digitalpersona.onetouch.processing;

import com.digitalpersona.onetouch.DPFPFeatureSet;
import com.digitalpersona.onetouch.DPFPGlobal;
import com.digitalpersona.onetouch.DPFPTemplate;
import java.util.ArrayList;
import java.util.List;

/** Builds a template from four feature sets of one finger. */
public class DPFPEnrollment {

    /** State of the template being built. */
    public enum Status {
        TEMPLATE_STATUS_UNKNOWN,
        TEMPLATE_STATUS_INSUFFICIENT,
        TEMPLATE_STATUS_READY,
        TEMPLATE_STATUS_FAILED
    }

    private static final int NEEDED = 4;
    private final List<DPFPFeatureSet> sets = new ArrayList<>();
    private Status status = Status.TEMPLATE_STATUS_INSUFFICIENT;
    private DPFPTemplate template;

    /**
     * Adds one feature set; the fourth one ends with READY (all of one finger) or FAILED.
     * @throws DPFPImageQualityException if no features are given
     */
    public void addFeatures(DPFPFeatureSet fs) throws DPFPImageQualityException {
        if (fs == null) {
            throw new DPFPImageQualityException("Faltan las características");
        }
        if (status != Status.TEMPLATE_STATUS_INSUFFICIENT) {
            throw new IllegalStateException("El registro ya terminó: " + status);
        }
        sets.add(fs);
        if (sets.size() < NEEDED) {
            return;
        }
        DPFPGlobal.Verification v = DPFPGlobal.getVerificationFactory().createVerification();
        for (DPFPFeatureSet a : sets) {
            DPFPTemplate ta = new DPFPTemplate(a.getFeatures());
            for (DPFPFeatureSet b : sets) {
                if (!v.verify(b, ta)) {
                    status = Status.TEMPLATE_STATUS_FAILED;
                    return;
                }
            }
        }
        double[] mean = new double[sets.get(0).getFeatures().length];
        for (DPFPFeatureSet s : sets) {
            double[] f = s.getFeatures();
            for (int i = 0; i < mean.length; i++) {
                mean[i] += f[i] / NEEDED;
            }
        }
        template = new DPFPTemplate(mean);
        status = Status.TEMPLATE_STATUS_READY;
    }

    /** @return how many feature sets are still needed (4 down to 0) */
    public int getFeaturesNeeded() {
        return NEEDED - sets.size();
    }

    public Status getTemplateStatus() {
        return status;
    }

    /** @return the template, or null until READY */
    public DPFPTemplate getTemplate() {
        return template;
    }

    /** Starts over. */
    public void clear() {
        sets.clear();
        template = null;
        status = Status.TEMPLATE_STATUS_INSUFFICIENT;
    }
}
