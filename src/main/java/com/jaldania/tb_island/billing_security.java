package com.jaldania.tb_island;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's signature (SHA1withRSA) against the app's base64 X.509 public key.
 */
public class billing_security
{
// The app's key is not held in this project, so every purchase fails the check.
private static final String BASE64_PUBLIC_KEY = "";

/**
 * True only when signature verifies signedData under the app's key; it never throws.
 */
public static boolean verifyPurchase(String signedData, String signature)
{
	// Empty data, key or signature is rejected before any key parsing.
	if(TextUtils.isEmpty(signedData) || TextUtils.isEmpty(BASE64_PUBLIC_KEY) || TextUtils.isEmpty(signature))
		return false;
	try
	{
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(BASE64_PUBLIC_KEY, Base64.DEFAULT)));
		Signature sig = Signature.getInstance("SHA1withRSA");
		sig.initVerify(key);
		sig.update(signedData.getBytes());
		return sig.verify(Base64.decode(signature, Base64.DEFAULT));
	}
	catch(Exception e)
	{
		// A malformed key or signature, or any error while verifying, gives false.
		return false;
	}
}
}
