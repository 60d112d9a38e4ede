package minelin.musicplayer;

/**
 * Tamper flag that this package's classes read. Nothing sets it, so it stays false.
 */
final class PackageMonitor {
    static boolean tampered;
}
