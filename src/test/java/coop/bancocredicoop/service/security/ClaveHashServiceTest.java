/*
 * Checks that hashes produced with a freshly generated private key are decrypted back to their
 * plain keys, both through the service and through the command-line entry point. Before each test
 * a new key pair is made with the configuration's algorithm, provider and size, and its public key
 * is written to a temporary file whose path goes into the shared configuration.
 */
package coop.bancocredicoop.service.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import coop.bancocredicoop.batch.security.Configuration;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClaveHashServiceTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	private Configuration configuration = new Configuration();
	/**
	 * Service shares the configuration object that individual tests later change.
	 */
	private ClaveHashService service = new ClaveHashService(configuration);
	private KeyPair par;

	@Before
	public void generarClaves() throws Exception {
		KeyPairGenerator generador = KeyPairGenerator.getInstance(configuration.getAlgorithm(), configuration.getProvider());
		generador.initialize(configuration.getKeySize());
		par = generador.generateKeyPair();
		File archivo = carpeta.newFile("public.key");
		Files.write(archivo.toPath(), par.getPublic().getEncoded());
		configuration.setPublicKeyPath(archivo.getPath());
	}

	private String hash(String clave) throws Exception {
		// Encrypting with the private key is what the service undoes with the public key.
		byte[] cifrado = service.getCipher(Cipher.ENCRYPT_MODE, par.getPrivate()).doFinal(clave.getBytes());
		// BigInteger reads the bytes as signed two's complement, so the decimal text can be
		// negative.
		return new BigInteger(cifrado).toString();
	}

	@Test
	public void desencriptaLaClave() throws Exception {
		for (int i = 0; i < 8; i++) {
			assertEquals("clave" + i, service.desencriptar(hash("clave" + i)));
		}
	}

	@Test
	public void archivoInexistente() throws Exception {
		configuration.setPublicKeyPath(carpeta.getRoot() + "/otra.key");
		try {
			service.desencriptar(hash("1234"));
		} catch (IOException e) {
			assertEquals("El archivo [" + carpeta.getRoot() + "/otra.key] no existe", e.getMessage());
			return;
		}
		// Reached only when no IOException was thrown, which fails the test.
		throw new AssertionError("no fallo");
	}

	private String ejecutar(int salida, String... args) throws Exception {
		// Four fixed slots hold the java binary, "-cp", the class path and the main class; the
		// arguments follow them.
		String[] comando = new String[args.length + 4];
		comando[0] = System.getProperty("java.home") + "/bin/java";
		comando[1] = "-cp";
		comando[2] = System.getProperty("java.class.path");
		comando[3] = "coop.bancocredicoop.batch.security.Desencriptador";
		System.arraycopy(args, 0, comando, 4, args.length);
		File log = carpeta.newFile();
		// Merging stderr into the log lets the usage and error text be checked; waitFor yields the
		// exit code.
		Process proceso = new ProcessBuilder(comando).redirectErrorStream(true).redirectOutput(log).start();
		assertEquals(salida, proceso.waitFor());
		return new String(Files.readAllBytes(log.toPath()));
	}

	@Test
	public void lineaDeComandos() throws Exception {
		assertEquals("9876\n", ejecutar(0, "-key", configuration.getPublicKeyPath(), "-hash", hash("9876")));
		// Omitting -hash must exit with 1 and print the usage line.
		assertTrue(ejecutar(1, "-key", configuration.getPublicKeyPath()).contains("-key PUBLIC_KEY_PATH -hash CLAVE_NUMERICA"));
		assertTrue(ejecutar(1, "-key", carpeta.getRoot() + "/otra.key", "-hash", "1").contains("no existe"));
	}
}
