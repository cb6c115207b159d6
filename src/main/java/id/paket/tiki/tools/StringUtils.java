package id.paket.tiki.tools;

import android.util.Patterns;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Title case, e.g. "budi SANTOSO" gives "Budi Santoso". Null gives "".
     */
    public static CharSequence formatName(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(name.toLowerCase(Locale.getDefault()));
        for (int i = 0; i < sb.length(); i++) {
            if (i == 0 || Character.isWhitespace(sb.charAt(i - 1))) {
                sb.setCharAt(i, Character.toUpperCase(sb.charAt(i)));
            }
        }
        return sb.toString();
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * 8 to 15 digits with an optional leading "+", e.g. "+6281234567890".
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("\\+?\\d{8,15}");
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, e.g. "abc" gives "900150983cd24fb0d6963f7d28e17f72".
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
