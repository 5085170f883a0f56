// Stand-in for the fingerprint reader's SDK, written for this project: it does the real work
// from the sample bytes (features, matching, enrollment), with no canned answers.
package com.digitalpersona.onetouch;

/** What a feature set is extracted for. */
public enum DPFPDataPurpose {
    DATA_PURPOSE_ENROLLMENT,
    DATA_PURPOSE_VERIFICATION
}
