package com.apptimize.http;

import haxe.lang.HxObject;
import haxe.root.Array;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Accepts a server only when the platform's trust manager accepts its chain and a certificate of
 * that chain carries a pinned public key.
 */
public class ABTPinnedX509TrustManager extends HxObject implements X509TrustManager
{
	/**
	 * Base64 of the SHA-256 of each trusted public key's encoded form; filled before the first
	 * request. With none, every server is refused.
	 */
	public static Array<String> pinnedPublicKeys = new Array<String>();
	
	public ABTPinnedX509TrustManager()
	{
		try
		{
			// With a null KeyStore the factory uses the platform's default trusted certificates.
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			// If several X509 managers are returned, the last one is kept.
			for (TrustManager manager : factory.getTrustManagers())
			{
				if (manager instanceof X509TrustManager)
				{
					platformTrustManager = (X509TrustManager) manager;
				}
			}
		}
		catch (Throwable e)
		{
			throw (RuntimeException) haxe.Exception.thrown(e);
		}
	}
	
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		// Client chains get only the platform check; pins are not applied.
		platformTrustManager.checkClientTrusted(chain, authType);
	}
	
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		// The platform check runs first, so a pin alone never admits a chain the platform rejects.
		platformTrustManager.checkServerTrusted(chain, authType);
		// Any certificate in the chain may match, so pinning a CA key admits every server that CA
		// signs.
		for (X509Certificate certificate : chain)
		{
			if (pinnedPublicKeys.contains(pinFor(certificate)))
			{
				return;
			}
		}
		// An empty pin list always ends here.
		throw new CertificateException("No pinned public key in the server's certificate chain");
	}
	
	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return platformTrustManager.getAcceptedIssuers();
	}
	
	/**
	 * The pin of a certificate: base64 of the SHA-256 of its encoded public key.
	 */
	public static String pinFor(X509Certificate certificate)
	{
		try
		{
			// Hashing only the public key means a renewed certificate with the same key still
			// matches.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(certificate.getPublicKey().getEncoded());
			return Base64.getEncoder().encodeToString(digest);
		}
		catch (Throwable e)
		{
			throw (RuntimeException) haxe.Exception.thrown(e);
		}
	}
	
	public X509TrustManager platformTrustManager;
}
