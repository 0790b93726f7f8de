package lantevik.streambox.Util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Salted SHA-256 for the parental PIN. Pure (no Android deps).
 */
public final class PinHash {

    private PinHash() {}

    /** Returns lowercase hex SHA-256 of {@code pin + ":" + salt}, or null if inputs missing. */
    public static String sha256Hex(String pin, String salt) {
        // Returns null instead of hashing when either input is missing. Null is also returned if
        // the digest throws.
        if (pin == null || salt == null) return null;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((pin + ":" + salt).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                String h = Integer.toHexString(b & 0xff);
                // Pads single-digit bytes so the output is always 64 hex characters: 0x0a becomes
                // "0a", not "a".
                if (h.length() == 1) sb.append('0');
                sb.append(h);
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
