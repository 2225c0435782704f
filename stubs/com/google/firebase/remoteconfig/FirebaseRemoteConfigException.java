// Stand-in for Firebase Remote Config's FirebaseRemoteConfigException (firebase-config, not served here): the error a
// failed fetch or a config-update listener gets, with its Code.
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseException;

/**
 * Each error carries a Code: the two constructors without a code argument set UNKNOWN, and value()
 * returns the code's fixed number.
 */
public class FirebaseRemoteConfigException extends FirebaseException {
    private final Code code;

    public FirebaseRemoteConfigException(String detailMessage) {
        super(detailMessage);
        this.code = Code.UNKNOWN;
    }

    public FirebaseRemoteConfigException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
        this.code = Code.UNKNOWN;
    }

    public FirebaseRemoteConfigException(String detailMessage, Code code) {
        super(detailMessage);
        this.code = code;
    }

    public FirebaseRemoteConfigException(String detailMessage, Throwable cause, Code code) {
        super(detailMessage, cause);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }

    public enum Code {
        UNKNOWN(0),
        CONFIG_UPDATE_STREAM_ERROR(1),
        CONFIG_UPDATE_MESSAGE_INVALID(2),
        CONFIG_UPDATE_NOT_FETCHED(3),
        CONFIG_UPDATE_UNAVAILABLE(4);

        private final int value;

        Code(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
