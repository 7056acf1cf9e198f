/*
 * Gives readable names for the token codes PdnParser assigns, used in its "expected" error
 * messages.
 */
package com.jj.max.pdn;

public class TokenNames {
    public static String tokenName(int tokenType) {
        switch (tokenType) {
            case 1:
                return "[";
            case 2:
                return "]";
            case 3:
                return "-";
            case 4:
                return "x";
            case 5:
                return ".";
            case 6:
                return "...";
            case 7:
                return "String";
            case 8:
                return "end of file";
            case 9:
                return "Identifier";
            case 10:
                return "Number";
            case 11:
                return "Result";
            // Codes outside 1 to 11 are named "?".
            default:
                return "?";
        }
    }

}
