/*
 * Holds the settings ClaveHashService reads when decrypting: the algorithm, the provider name and
 * the public key path, plus a key size. Each field starts with a default that its setter replaces.
 */
package coop.bancocredicoop.batch.security;

public class Configuration {

	private String algorithm = "RSA";
	private String provider = "BC";
	private int keySize = 512;
	/**
	 * Desencriptador replaces this default with the value after the -key argument.
	 */
	private String publicKeyPath = "/tmp/public.key";

	public String getAlgorithm() {
		return algorithm;
	}

	public String getProvider() {
		return provider;
	}

	public int getKeySize() {
		return keySize;
	}

	public String getPublicKeyPath() {
		return publicKeyPath;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setKeySize(int keySize) {
		this.keySize = keySize;
	}

	public void setPublicKeyPath(String publicKeyPath) {
		this.publicKeyPath = publicKeyPath;
	}
	
}
