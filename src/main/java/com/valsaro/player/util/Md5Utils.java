/*
 * Turns a string into the lowercase hex form of its MD5 digest, and adds small string helpers. md5
 * hashes the string's bytes in the platform default charset, then bytesToHex maps each digest byte
 * through byteToHex and the sixteen-digit table, so a 16-byte digest becomes 32 characters.
 */
package com.valsaro.player.util;

import java.security.MessageDigest;

public class Md5Utils
{

  private static final String[] HEX_DIGITS =
  { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e","f" };

  private static String byteToHex(byte b)
  {
    int n = b;
    // Bytes are signed (-128..127); adding 256 gives the unsigned value, e.g. -1 becomes 255,
    // split into d1 15 and d2 15, giving "ff".
    if (n < 0)
    {
      n = n + 256;
    }
    int d1 = n / 16;
    int d2 = n % 16;
    return HEX_DIGITS[d1] + HEX_DIGITS[d2];
  }

  public static String intToString(int value)
  {
    String valueString = String.valueOf(value);
    return valueString;
  }

  public static String longToString(long value)
  {
    String valueString = String.valueOf(value);
    return valueString;
  }

  public static String md5(String origin)
  {
    // Stays null if the digest cannot be built or origin is null, because every exception below is
    // swallowed.
    String result = null;
    try
    {
      MessageDigest md = MessageDigest.getInstance("MD5");
      result = bytesToHex(md.digest(origin.getBytes()));
    }
    catch (Exception ex)
    {

    }
    return result;
  }

  public static String bytesToHex(byte[] bytes)
  {
    StringBuffer result = new StringBuffer();
    for (int i = 0; i < bytes.length; i++)
    {
      result.append(byteToHex(bytes[i]));
    }
    return result.toString();
  }

  public static boolean isEmptyString(String string)
  {
    if ((string == null) || string.length() == 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
}
