// Stand-in for the fingerprint reader's SDK, written for this project: it does the real work
// from the sample bytes (features, matching, enrollment), with no canned answers.
package com.digitalpersona.onetouch;

import com.digitalpersona.onetouch.capture.DPFPCapture;
import com.digitalpersona.onetouch.processing.DPFPEnrollment;
import com.digitalpersona.onetouch.processing.DPFPImageQualityException;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.nio.ByteBuffer;

/** Entry point: the factories of captures, images, features, enrollments, templates and verifications. */
public final class DPFPGlobal {

    /** Number of features (equal chunks of the sample). */
    static final int FEATURES = 16;
    /** Shortest accepted sample, in bytes. */
    static final int MIN_BYTES = 64;
    /** Two feature sets are of the same finger when their mean absolute difference is under this. */
    static final double THRESHOLD = 4.0;

    private DPFPGlobal() {
    }

    public static CaptureFactory getCaptureFactory() {
        return new CaptureFactory();
    }

    public static SampleConversionFactory getSampleConversionFactory() {
        return new SampleConversionFactory();
    }

    public static FeatureExtractionFactory getFeatureExtractionFactory() {
        return new FeatureExtractionFactory();
    }

    public static EnrollmentFactory getEnrollmentFactory() {
        return new EnrollmentFactory();
    }

    public static TemplateFactory getTemplateFactory() {
        return new TemplateFactory();
    }

    public static VerificationFactory getVerificationFactory() {
        return new VerificationFactory();
    }

    /** Makes captures. */
    public static final class CaptureFactory {

        private CaptureFactory() {
        }

        public DPFPCapture createCapture() {
            return new DPFPCapture();
        }
    }

    /** Turns samples into images. */
    public static final class SampleConversionFactory {

        private SampleConversionFactory() {
        }

        /** @return a grayscale image, about square, one pixel per sample byte (white padding) */
        public Image createImage(DPFPSample sample) {
            byte[] d = sample.getData();
            int w = Math.max(1, (int) Math.ceil(Math.sqrt(d.length)));
            int h = Math.max(1, (d.length + w - 1) / w);
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
            WritableRaster r = img.getRaster();
            for (int i = 0; i < w * h; i++) {
                r.setSample(i % w, i / w, 0, i < d.length ? d[i] & 0xFF : 255);
            }
            return img;
        }
    }

    /** Makes feature extractions. */
    public static final class FeatureExtractionFactory {

        private FeatureExtractionFactory() {
        }

        public FeatureExtraction createFeatureExtraction() {
            return new FeatureExtraction();
        }
    }

    /** Computes the features of a sample. */
    public static final class FeatureExtraction {

        private FeatureExtraction() {
        }

        /**
         * @return the mean of each of 16 equal chunks of the sample's unsigned bytes
         * @throws DPFPImageQualityException if the sample is under 64 bytes or has no variation
         */
        public DPFPFeatureSet createFeatureSet(DPFPSample sample, DPFPDataPurpose purpose) throws DPFPImageQualityException {
            byte[] d = sample.getData();
            if (d.length < MIN_BYTES) {
                throw new DPFPImageQualityException("Muestra demasiado corta: " + d.length + " bytes");
            }
            int min = 255, max = 0;
            for (byte b : d) {
                min = Math.min(min, b & 0xFF);
                max = Math.max(max, b & 0xFF);
            }
            if (min == max) {
                throw new DPFPImageQualityException("Muestra sin variación");
            }
            double[] f = new double[FEATURES];
            for (int c = 0; c < FEATURES; c++) {
                int from = c * d.length / FEATURES, to = (c + 1) * d.length / FEATURES;
                long sum = 0;
                for (int i = from; i < to; i++) {
                    sum += d[i] & 0xFF;
                }
                f[c] = (double) sum / (to - from);
            }
            return new DPFPFeatureSet(f);
        }
    }

    /** Makes enrollments. */
    public static final class EnrollmentFactory {

        private EnrollmentFactory() {
        }

        public DPFPEnrollment createEnrollment() {
            return new DPFPEnrollment();
        }
    }

    /** Reads templates back. */
    public static final class TemplateFactory {

        private TemplateFactory() {
        }

        /** @param bytes from {@link DPFPTemplate#serialize()} */
        public DPFPTemplate createTemplate(byte[] bytes) {
            if (bytes.length != FEATURES * Double.BYTES) {
                throw new IllegalArgumentException("Plantilla inválida: " + bytes.length + " bytes");
            }
            ByteBuffer buf = ByteBuffer.wrap(bytes);
            double[] f = new double[FEATURES];
            for (int i = 0; i < FEATURES; i++) {
                f[i] = buf.getDouble();
            }
            return new DPFPTemplate(f);
        }
    }

    /** Makes verifications. */
    public static final class VerificationFactory {

        private VerificationFactory() {
        }

        public Verification createVerification() {
            return new Verification();
        }
    }

    /** Compares a feature set with a template. */
    public static final class Verification {

        private Verification() {
        }

        /** @return true when the mean absolute difference of the features is under the threshold */
        public boolean verify(DPFPFeatureSet fs, DPFPTemplate t) {
            double[] a = fs.getFeatures(), b = t.features();
            double sum = 0;
            for (int i = 0; i < FEATURES; i++) {
                sum += Math.abs(a[i] - b[i]);
            }
            return sum / FEATURES < THRESHOLD;
        }
    }
}
