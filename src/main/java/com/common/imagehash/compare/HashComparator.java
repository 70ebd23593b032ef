package com.common.imagehash.compare;

public class HashComparator {
    /**
     * Hamming distance of two hex hashes. Hashes of unlike length or form never match: they give
     * Long.MAX_VALUE.
     */
    public static long distance(String hash1, String hash2) {
        if (hash1 == null || hash2 == null || hash1.isEmpty() || hash1.length() != hash2.length()) {
            return Long.MAX_VALUE;
        }
        long distance = 0;
        for (int i = 0; i < hash1.length(); i++) {
            int a = Character.digit(hash1.charAt(i), 16);
            int b = Character.digit(hash2.charAt(i), 16);
            if (a < 0 || b < 0) {
                return Long.MAX_VALUE;
            }
            distance += Integer.bitCount(a ^ b);
        }
        return distance;
    }
}
