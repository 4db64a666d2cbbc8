/*
 * Returns configuration strings kept only as encrypted literals. Each static getter passes its own
 * ciphertext to CryptoUtils.decrypt with the same fixed password string and byte array, and
 * returns whatever that call yields. Nothing is cached, so every call repeats the decryption. The
 * getters share no state and can be called in any order. Two pairs of getters hold identical
 * ciphertexts and so return identical values.
 */
package net.sellelin.niofile.libs.util;

import net.sellelin.niofile.libs.core.crypto.CryptoUtils;

public class ConfigKeys {
    /**
     * A replacement ciphertext must be produced with the same password and bytes passed here, or
     * decrypt will not give back the intended value.
     */
    public static String getSettingA() {
        String crypted = "dMxwB5AnqJMcRIWYrjzihC/SpOlEiEpUJWo62DRd9Nrr7NWlb3GLLQ==";
        // The byte array is rebuilt on every call by getBytes(), which uses the platform default
        // charset.
        return CryptoUtils.decrypt(crypted, "android", "20151008".getBytes());
    }

    public static String getSettingB() {
        String crypted = "h1rkK0hUvgC/FtzheN2+kw==";
        return CryptoUtils.decrypt(crypted, "android", "20151008".getBytes());
    }

    public static String getSettingC() {
        String crypted = "xx+NNyEo85XawYqc7Cdn1w==";
        return CryptoUtils.decrypt(crypted, "android", "20151008".getBytes());
    }

    public static String getSettingD() {
        String crypted = "sGKmUMo6Ku2+riI6053vlC5yiquuS7vY4jQyQNHylCqvqG4XNmOydw==";
        return CryptoUtils.decrypt(crypted, "android", "20151008".getBytes());
    }

    public static String getSettingE() {
        String crypted = "VtoNkfi9DF2qcni/Wulyu7fSkcaAW5gT";
        return CryptoUtils.decrypt(crypted, "android", "20151008".getBytes());
    }

    public static String getSettingF() {
        String crypted = "uMiO76a/fK+XgL4FEjRXiiHIkEdKmNsYQjLjuO59t/Zra4FsfOaW5Q==";
        return CryptoUtils.decrypt(crypted, "android", "20151008".getBytes());
    }

    public static String getSettingG() {
        String crypted = "sg1gn9nPsYlkBJz02Iu0KtHj2/7ma49X0MUvUb556TI=";
        return CryptoUtils.decrypt(crypted, "android", "20151008".getBytes());
    }

    /**
     * Same ciphertext as getSettingL, so both return the same value.
     */
    public static String getSettingH() {
        String crypted = "v40LnLGIqoO9nU1OBRvejJd6DgZ7VEQuXydudoiZGofzmh28XJqVSg==";
        return CryptoUtils.decrypt(crypted, "android", "20151008".getBytes());
    }

    public static String getSettingI() {
        String crypted = "hCtlGCwdnkbXSiUzH58ADbN88w5mC1HIYa7/WeK+JAm/67dtuSNBjA==";
        return CryptoUtils.decrypt(crypted, "android", "20151008".getBytes());
    }

    public static String getSettingJ() {
        String crypted = "R8lNlNM439rq3MI7u75CsCFP4SbLvECA3JGR0IEjCA13QHhv866wgQ==";
        return CryptoUtils.decrypt(crypted, "android", "20151008".getBytes());
    }

    public static String getSettingK() {
        String crypted = "cba68hTezgf4ZkbI6Zj+gQ==";
        return CryptoUtils.decrypt(crypted, "android", "20151008".getBytes());
    }

    /**
     * Duplicates getSettingH's ciphertext; editing one without the other makes their results
     * differ.
     */
    public static String getSettingL() {
        String crypted = "v40LnLGIqoO9nU1OBRvejJd6DgZ7VEQuXydudoiZGofzmh28XJqVSg==";
        return CryptoUtils.decrypt(crypted, "android", "20151008".getBytes());
    }

    public static String getSettingM() {
        String crypted = "7lUC9b4IPhicZTeAReDRgfJiLDXPqP+DlYVrP5RqSNw0MZf1F6IeCw==";
        return CryptoUtils.decrypt(crypted, "android", "20151008".getBytes());
    }

    public static String getSettingN() {
        String crypted = "aSs/iQaYjzA/C/Rz5kZkrxjy+UHU/3DWWYNBG4vSL0Vik203QXSJCg==";
        return CryptoUtils.decrypt(crypted, "android", "20151008".getBytes());
    }

    public static String getSettingO() {
        String crypted = "OfJpFXRe9jxiQ+cZyKRtv7Sb9j8buFsqTGvVuRDTJBbiHHR08nM2fQ==";
        return CryptoUtils.decrypt(crypted, "android", "20151008".getBytes());
    }

    public static String getSettingP() {
        String crypted = "hHMjMqGCApUTRfvUMTh79zBGWXm5oXXavK1iSydxJ76t6bQoUhXMnw==";
        return CryptoUtils.decrypt(crypted, "android", "20151008".getBytes());
    }

    public static String getSettingQ() {
        String crypted = "5YqxQqsc9Hunt98zltowWJrqqH3zp5KJp7bTNhoObFs3MCrCHT4+tw==";
        return CryptoUtils.decrypt(crypted, "android", "20151008".getBytes());
    }

    public static String getSettingR() {
        String crypted = "XjqOH+KIMIRwYjngFQmgVesZ248udjtSZr/gAtQOI8e+xVNKydvgsQ==";
        return CryptoUtils.decrypt(crypted, "android", "20151008".getBytes());
    }

    /**
     * Identical ciphertext to getSettingT, so both return the same result.
     */
    public static String getSettingS() {
        String crypted = "3a5zyobuN/Q3r5EDD0IlIWR9Y6VYd7V8t6LI3KT9LHSJvEDyV5Ijrw==";
        return CryptoUtils.decrypt(crypted, "android", "20151008".getBytes());
    }

    /**
     * Same ciphertext as getSettingS.
     */
    public static String getSettingT() {
        String crypted = "3a5zyobuN/Q3r5EDD0IlIWR9Y6VYd7V8t6LI3KT9LHSJvEDyV5Ijrw==";
        return CryptoUtils.decrypt(crypted, "android", "20151008".getBytes());
    }

    public static String getSettingU() {
        String crypted = "rgRybHibdeUpizIwuF4NksMHY9K6yEeubF14k4W8WZ7E7v1Ll7t/+A==";
        return CryptoUtils.decrypt(crypted, "android", "20151008".getBytes());
    }


}
