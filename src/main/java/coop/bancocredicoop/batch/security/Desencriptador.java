/*
 * Command-line tool that decrypts one value with ClaveHashService and prints the plain text,
 * exiting with status 0 on success and 1 on too few arguments or any error.
 */
package coop.bancocredicoop.batch.security;

import coop.bancocredicoop.service.security.ClaveHashService;

public class Desencriptador {

	public static void main(String[] args) {
		
		String encoded = null;
		
		if (args.length < 4) {
			System.out.println("No se pasaron los argumentos correspondientes: \n\n" +
					"java-security-encription-client -key PUBLIC_KEY_PATH -hash CLAVE_NUMERICA");
			System.exit(1);
		}
		try {
			Configuration configuration = new Configuration();
			for ( int i=0 ; i<args.length ; i++ ){
				if ( args[i].equals("-key") ){
					// Each flag consumes the following argument as its value by advancing i, and
					// other arguments are skipped.
					i++;
					configuration.setPublicKeyPath(args[i]);
				}
				if ( args[i].equals("-hash") ){
					i++;
					encoded = args[i];
				}
			}
			ClaveHashService des = new ClaveHashService(configuration);
			System.out.println(des.desencriptar(encoded));
			System.exit(0);
		}
		catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		
	}

}
