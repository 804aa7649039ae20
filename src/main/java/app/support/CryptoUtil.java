/*
 * Converts bytes to uppercase hexadecimal and encrypts text with an RSA public key. rsaEncrypt
 * decodes a Base64 X.509 key, encrypts the UTF-8 bytes of the content in blocks with PKCS#1 v1.5
 * padding, joins the cipher blocks and Base64-encodes the result, while base64ToHex feeds
 * Base64-decoded bytes into bytesToHex.
 */
package app.support;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class CryptoUtil {
    /**
     * 十六进制字符表
     */
    public static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'
    };

    /**
     * Each decoded byte becomes two uppercase hex digits, so "AQ==" decodes to one byte 0x01 and
     * returns "01".
     */
    public static String base64ToHex(String v) {
        return bytesToHex(Base64.decode(v, Base64.DEFAULT));
    }

    /**
     * 公钥加密
     *
     * @param content ：传入需要加密的明文
     * @param key     ：传入公钥
     * @return base64加密
     * @throws Exception
     */
    public static String rsaEncrypt(String content, String key) throws Exception {
        // 将Base64编码后的公钥转换成RSAPublicKey对象
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
        // Cipher操作加密或解密的核心类
        Cipher RSAForCipher = null;
        // 117 is the PKCS#1 v1.5 plaintext limit for a 1024-bit key, which is 128 modulus bytes
        // less 11 padding bytes; each doFinal call yields one block as long as the key's modulus.
        final int MAX_ENCRYPT_BLOCK = 117;

        RSAForCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // 初始化Cipher，采用加密模式，同时加入公钥
        RSAForCipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // 转中文，不报错。比用 getBytes() 更稳妥
        byte[] data = content.getBytes(StandardCharsets.UTF_8);
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cache = RSAForCipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = RSAForCipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] bytes = out.toByteArray();
        out.close();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static final String bytesToHex(byte[] bytes) {
        // 一字节数需要两个十六进制位
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        // 运算符优先级
        for (int i = 0; i < bytes.length; i++) {
            // On a byte, >>> first widens it to a sign-extended int, and the & 0x0F mask keeps the
            // index in 0–15. For example, (byte) 0xAB gives indices 10 and 11, which print as
            // "AB".
            sb.append(HEX_DIGITS[bytes[i] >>> 4 & 0x0F]);
            sb.append(HEX_DIGITS[bytes[i] & 0x0F]);
        }
        return sb.toString();
    }


}
