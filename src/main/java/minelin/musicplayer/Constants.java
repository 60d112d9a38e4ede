package minelin.musicplayer;

/**
 * Address and node/field names of the analytics and ad-configuration service (a stand-in in stubs/).
 * Their values are hidden strings that are not part of this source, so they stay empty (null).
 */
final class Constants {
    static final String BASE_URL = null;
    static final String ROOT = null;
    static final String DEVICES = null;
    static final String ADVERTISING = null;
    static final String STATS = null;
    static final String DAILY = null;
    static final String LOG = null;
    static final String KEY_DEVICE_ID = null;
    static final String KEY_PACKAGE = null;
    static final String KEY_DATE = null;
    static final String KEY_TOTAL = null;
    static final String KEY_COUNT = null;
    static final String KEY_APP_ID = null;
    static final String KEY_UPDATED = null;
    static final String KEY_VERSION_CODE = null;
    static final String KEY_TIMESTAMP = null;
    static final String KEY_SDK_VERSION = null;
}
