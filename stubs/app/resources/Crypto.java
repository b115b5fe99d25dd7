package app.resources;

/**
 * Stand-in for the app's decoder of the strings it hides. It decodes nothing: every call returns
 * the empty string, so the hidden texts (log lines, MessageDaoImpl's write statements) stay closed.
 */
public class Crypto {
    public static String decode(byte[] data, byte[] key) {
        return "";
    }

    public static String decrypt(byte[] data, byte[] key) {
        return "";
    }
}
