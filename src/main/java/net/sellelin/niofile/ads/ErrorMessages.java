/*
 * Maps an ad error code to a user-facing message by its absolute value, so -2007 and 2007 give the
 * same result.
 */
package net.sellelin.niofile.ads;

public class ErrorMessages {

    private static final String defaultError = StringConstants.defaultError();

    public static String getErrorMessage(int code) {
        String msg = "";
        int c = -1;
        try {
            c = Math.abs(code);
        } catch (Throwable s) {

        }
        // Code 2007 has its own text and the listed codes get an empty message. Any other code
        // gets the default error, including Integer.MIN_VALUE, whose absolute value stays
        // negative.
        switch (c) {
            case 2007: {
                msg = StringConstants.code2007Error();
                break;
            }

            case 3208:
            case 1200:
            case 1201:
            case 1202:
            case 1203:
            case 1000:
            case 1002:
            case 1004:
            case 1100: {
                msg = "";
                break;
            }

            default: {
                msg = defaultError;
                break;
            }
        }
        return msg;
    }
}
