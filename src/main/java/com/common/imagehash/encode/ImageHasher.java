package com.common.imagehash.encode;

/**
 * 64-bit difference hash: the image is shrunk to 9x8 grey cells (the mean of each cell's pixels),
 * and each bit tells whether a cell is brighter than its right neighbour. Given as 16 hex digits.
 */
public class ImageHasher {
    public static String hash(int[] pixels, int width, int height) {
        double[][] grey = new double[8][9];
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 9; col++) {
                int x0 = col * width / 9, x1 = Math.max(x0 + 1, (col + 1) * width / 9);
                int y0 = row * height / 8, y1 = Math.max(y0 + 1, (row + 1) * height / 8);
                double sum = 0;
                for (int y = y0; y < y1; y++) {
                    for (int x = x0; x < x1; x++) {
                        int p = pixels[y * width + x];
                        sum += 0.299 * ((p >> 16) & 0xff) + 0.587 * ((p >> 8) & 0xff) + 0.114 * (p & 0xff);
                    }
                }
                grey[row][col] = sum / ((x1 - x0) * (y1 - y0));
            }
        }
        long bits = 0;
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                bits = (bits << 1) | (grey[row][col] > grey[row][col + 1] ? 1 : 0);
            }
        }
        return String.format("%016x", bits);
    }
}
