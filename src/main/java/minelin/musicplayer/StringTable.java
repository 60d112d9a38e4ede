package minelin.musicplayer;

/**
 * The package's hidden string table. Its encoded entries are not part of this source, so every entry
 * stays empty (null) and the readers take their own error paths.
 */
final class StringTable {
    static final int CONFIG_NODE = 24;
    static final int ERROR_NOT_FOUND = 25;
    static final int ERROR_EMPTY = 26;
    static final int CONFIG_VALUE = 27;
    static final int AD_SPLASH_ENABLED = 28;
    static final int stringIndex29 = 29;
    static final int stringIndex30 = 30;
    static final int stringIndex31 = 31;
    static final int stringIndex32 = 32;
    static final int stringIndex33 = 33;
    static final int AD_APP_ID = 35;
    static final int stringIndex36 = 36;
    static final int stringIndex37 = 37;
    static final int stringIndex38 = 38;
    static final int stringIndex39 = 39;
    static final int stringIndex40 = 40;
    static final int AD_CONFIG = 43;

    private static final String[] strings = new String[44];

    static String decodeString(int index) {
        return strings[index];
    }
}
