/*
 * Encrypts a password with CryptoUtil.rsaEncrypt and the app's pub_key resource, then decrypts it
 * here with the PKCS#8 private key read from a Base64 file, checking the round trip.
 */
package app.support;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;

import androidx.test.core.app.ApplicationProvider;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

import meta.uemapp.training.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The login sends the password RSA-encrypted with the app's pub_key; the server stand-in holds the private key. */
// Until AppApplicationLike is in the build, Tinker's AppApplication cannot create it.
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

    @Test
    public void passwordEncryptedWithPubKeyDecryptsWithStandInKey() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // longer than one 117-byte block, so the block loop runs twice
        String password = "pässwörd-" + "x".repeat(120);
        String sent = CryptoUtil.rsaEncrypt(password, context.getString(R.string.pub_key));

        // The relative path resolves against the JVM's working directory when the tests run.
        byte[] der = java.util.Base64.getDecoder().decode(
                Files.readString(Paths.get("stubs/server/rsa_private_key.b64")).trim());
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] data = Base64.decode(sent, Base64.DEFAULT);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Each ciphertext block is 128 bytes, so the 131-byte password above decodes to 256 bytes
        // and the loop decrypts two blocks.
        for (int i = 0; i < data.length; i += 128) out.write(cipher.doFinal(data, i, 128));
        // Decoding as UTF-8 makes the non-ASCII letters fail the comparison unless the encrypting
        // side also used UTF-8.
        assertEquals(password, new String(out.toByteArray(), StandardCharsets.UTF_8));
    }
}
