package es.caldevel.util;

import org.apache.commons.lang.RandomStringUtils;

public class LoginUtil {
	private LoginUtil() {}
		
	/**
	 * Create random salt to hash user password, not to store the password in plain text
	 * @param saltLength, size of the salt to be generated
	 * @return user salt to generate a hashed password
	 */
	public static String getRandomSalt(Integer saltLength ) {
		// A null or non-positive length gives an empty salt.
		int sLength = 0;
		if (saltLength != null && saltLength > 0) {
			sLength = saltLength;
		}
		
		return RandomStringUtils.randomAlphanumeric(sLength);
		
	}
	
	/**
	 * compare user stored password and user hash password 
	 * @param userAuthPasswordKey, stored user authentication key
	 * @param password, user login password in plain text
	 * @return TRUE if comparison is good
	 * 		FALSE otherwise
	 */
	public static Boolean compareHashPassword(String userAuthPasswordKey, String password) {
		Boolean bResult = Boolean.FALSE;
		
		if (userAuthPasswordKey != null && userAuthPasswordKey.length() > 0) {
			// The stored key is expected as "salt#hash", and it must contain '#' for index 1 to
			// exist. A null or empty key returns FALSE without any hashing.
			String[] passwordAuthKey = userAuthPasswordKey.split("#");
			String passwdSalt = passwordAuthKey[0];
			String userStoredHashPassword = passwordAuthKey[1];
			String userLoginhashPasswd = PasswordHash.generaHashPassword(passwdSalt, password);
			
			if (userStoredHashPassword.equals(userLoginhashPasswd)) {	
				bResult = Boolean.TRUE;
			}
		}
	
		return bResult;
		
	}
}
