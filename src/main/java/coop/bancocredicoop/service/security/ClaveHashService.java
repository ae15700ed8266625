/*
 * Decrypts a decimal number with a public key read from a file. desencriptar loads the key bytes
 * through readFile, builds a PublicKey with KeyFactory, and passes the number's bytes to decode.
 * decode runs a decrypt-mode Cipher from getCipher and returns the output as a String. The
 * algorithm, provider and key path come from the Configuration held by the instance.
 */
package coop.bancocredicoop.service.security;

import coop.bancocredicoop.batch.security.Configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class ClaveHashService {

	static {
		Security.addProvider(new BouncyCastleProvider());
	}

	private Configuration configuration;
	
	public ClaveHashService(){
		this.configuration = new Configuration();
	}
	
	public ClaveHashService(Configuration configuration){
		this.configuration = configuration;
	}

	// The encoded value is the decimal form of the ciphertext, decrypted with the public key
	public String desencriptar(String encoded) throws Exception{
	    X509EncodedKeySpec clave = new X509EncodedKeySpec(readFile(configuration.getPublicKeyPath()));
		KeyFactory keyFactory = KeyFactory.getInstance(configuration.getAlgorithm(), configuration.getProvider());
	    PublicKey publicKey = keyFactory.generatePublic(clave);
	    // toByteArray gives big-endian two's-complement bytes, so a leading zero byte is added
	    // when the top bit is set; for example, 200 becomes {0, -56}.
	    return decode(new BigInteger(encoded).toByteArray(), publicKey);
	}
	
	protected final Cipher getCipher(int mode, Key key) throws Exception {
		try {
			Cipher cipher = Cipher.getInstance(configuration.getAlgorithm(), configuration.getProvider());
			cipher.init(mode, key);
			return cipher;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

	protected final String decode(byte[] encoded, PublicKey publicKey) throws Exception {
		Cipher cipher = getCipher(Cipher.DECRYPT_MODE, publicKey);
		byte[] decripted = cipher.doFinal(encoded);
		return new String(decripted);
	}

	private final byte[] readFile(String fileName) throws IOException {
        File file = new File(fileName);
        if (!file.exists()) {
            throw new IOException("El archivo [" + fileName + "] no existe");
        }
        InputStream is = new FileInputStream(file);
        byte[] bytes = new byte[(int) file.length()];
        try {
            int offset = 0, numRead = 0;
            // read may return fewer bytes than asked for, so the loop continues until the array is
            // full or read returns -1.
            while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += numRead;
            }
        } finally {
            is.close();
        }
        return bytes;
    }

}
