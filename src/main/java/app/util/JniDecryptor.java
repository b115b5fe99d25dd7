/*
 * Decrypts a byte array through Crypt's native routine, passing the application context.
 */
package app.util;

import com.telmera.ar.app.ArApp;
import com.telmera.ar.utils.Crypt;

public class JniDecryptor {
    public String decrypt(byte[] array, byte[] key) {
        return Crypt.decryptFromJni(ArApp.appContext, array, Crypt.key);
    }
}
