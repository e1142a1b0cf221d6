package com.torvetec.weishangpro.util;

/**
 * Numbers typed into the fields of a run.
 */
public class NumberUtil {

    /**
     * The text as an int; text that is no int, such as more digits than an int holds, gives 0,
     * which the callers take as below their minimum.
     */
    public static int parseint(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
