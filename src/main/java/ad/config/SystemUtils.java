/*
 * Two standalone helpers. md5 returns the lowercase hex MD5 of a string, and getProcessName reads
 * the current process's command line from /proc.
 */
package ad.config;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SystemUtils {

	public static String md5(final String s) {
		final String MD5 = "MD5";
		byte messageDigest[];
		try {
			MessageDigest digest = MessageDigest.getInstance(MD5);
			// getBytes uses the platform default charset, so the same non-ASCII text can hash
			// differently under another charset.
			digest.update(s.getBytes());
			messageDigest = digest.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			messageDigest = null;
		}

		// Create Hex String
		StringBuilder hexString = new StringBuilder(messageDigest.length*2);
		// Each of the 16 digest bytes becomes two hex characters, giving 32 in all. A byte of 0x0A
		// masks to 10 and is written as "0a".
		for (byte aMessageDigest : messageDigest) {
			int b = (0xFF & aMessageDigest);
			// if it is a single digit, make sure it have 0 in front (proper
			// padding)
			if (b < 0x10)
				hexString.append("0");
			// add number to string
			hexString.append(Integer.toHexString(b));
		}
		return hexString.toString();
	}

	public static String getProcessName(){
		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
			int c;
			StringBuilder processName = new StringBuilder();
			// read returns 0 at the NUL that ends the first argument and -1 at end of file, so the
			// loop stops at either one. iso-8859-1 maps each byte to exactly one char.
			while ((c = reader.read()) > 0) {
				processName.append((char) c);
			}
			return processName.toString();
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}  catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
