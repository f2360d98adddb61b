/*
 * Static helpers that turn strings into Base64 ciphertext and back. encryptData and decryptData
 * pass through encryptContent/decryptContent to aesEncrypt/aesDecrypt with AES_KEY and a
 * zero-filled IV, and turn any exception into a null return. rsaEncrypt picks one of two embedded
 * Base64 public keys, parses it with getPublicKeyFromX509 and encrypts in fixed-size chunks;
 * rsaDecrypt mirrors this with a PKCS8 private key from getPrivateKeyFromPKCS8. The URL encode and
 * decode helpers use UTF-8.
 */
package com.belrovio.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SafeUtil {
	/**
	 * 对数据进行加密，使用默认密钥加密，失败时返回null
	 *
	 * @param rawContent
	 */
	public static String encryptData(String rawContent) {
		String dataStr = null;
		try {
			// aesEncrypt wraps every failure, a null rawContent included, in a RuntimeException;
			// the empty catch turns that into the null return, so callers must check for null
			// rather than catch.
			dataStr = encryptContent(rawContent, AES_KEY);
		} catch (Exception e) {

		}
		return dataStr;
	}

	/**
	 * 对数据进行解密，使用默认密钥解密，失败时返回null
	 *
	 * @param encryptContent
	 */
	public static String decryptData(String encryptContent) {
		String dataStr = null;
		try {
			// Returns null when the decoded bytes are not whole 16-byte blocks, fail the padding
			// check, or were made with another key.
			dataStr = decryptContent(encryptContent, AES_KEY);
		} catch (Exception e) {

		}
		return dataStr;
	}

	/**
	 * AES加密模式
	 */
	private static final String AES_CBC_PCK_ALG = "AES/CBC/PKCS5Padding";

	/**
	 * AES密钥（Base64编码）
	 */
	public static final String AES_KEY = "+3hFC8VLmCb+OazAqIZUkB==";

	/**
	 * 初始化向量
	 */
	private final static byte[] AES_IV = initIv(AES_CBC_PCK_ALG);


	/**
	 * 加密
	 *
	 * @param encryptContent 要加密的内容
	 * @param aesKey         密钥
	 * @throws Exception
	 */
	private static String encryptContent(String encryptContent, String aesKey) throws Exception {
		String encryptedContent = aesEncrypt(encryptContent, aesKey);
		return encryptedContent;
	}

	/**
	 * 解密
	 *
	 * @param encryptContent 要解密的内容
	 * @param aesKey         密钥
	 * @throws Exception
	 */
	private static String decryptContent(String encryptContent,
										 String aesKey) throws Exception {
		String sourceContent = aesDecrypt(encryptContent, aesKey);
		return sourceContent;
	}

	/**
	 * aes加密方法
	 *
	 * @param content 待加密内容
	 * @param aesKey  加密密钥
	 * @throws Exception
	 */
	private static String aesEncrypt(String content, String aesKey) throws Exception {
		try {
			Cipher cipher = Cipher.getInstance(AES_CBC_PCK_ALG);
			IvParameterSpec ivParm = new IvParameterSpec(AES_IV);
			// The Base64 key text is ASCII, so the platform default charset used by getBytes
			// leaves its bytes unchanged.
			byte[] raw = aesKey.getBytes();
			SecretKeySpec skeySpec = new SecretKeySpec(com.belrovio.util.codec.Base64.decodeBase64(raw), "AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParm);
			// Plaintext is encoded as UTF-8 here and decoded as UTF-8 in aesDecrypt, so non-ASCII
			// text round-trips.
			byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
			String result = new String(com.belrovio.util.codec.Base64.encodeBase64(encrypted));
			return result;
		} catch (Exception e) {
			throw new RuntimeException("加密失败：" + e.toString());
		}
	}


	/**
	 * aes解密方法
	 *
	 * @param content
	 * @param sKey
	 * @throws Exception
	 */
	private static String aesDecrypt(String content, String sKey) throws Exception {
		try {
			Cipher cipher = Cipher.getInstance(AES_CBC_PCK_ALG);
			// A fresh IV from initIv rather than AES_IV; both are zero-filled arrays of the block
			// length, so this matches what aesEncrypt used.
			IvParameterSpec ivParm = new IvParameterSpec(initIv(AES_CBC_PCK_ALG));
			byte[] raw = sKey.getBytes();
			SecretKeySpec skeySpec = new SecretKeySpec(com.belrovio.util.codec.Base64.decodeBase64(raw), "AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParm);
			// A wrong key or altered data typically fails the padding check inside doFinal and
			// ends in the catch below.
			byte[] encrypted = cipher.doFinal(com.belrovio.util.codec.Base64.decodeBase64(content.getBytes()));
			String result = new String(encrypted, "UTF-8");
			return result;
		} catch (Exception e) {
			throw new RuntimeException("解密失败：" + e.toString());
		}
	}

	/**
	 * 初始化向量（全零，长度为分组大小，取不到时为16）
	 *
	 * @param fullAlg
	 */
	private static byte[] initIv(String fullAlg) {
		try {
			Cipher cipher = Cipher.getInstance(fullAlg);
			// AES reports 16, and the catch branch falls back to the same 16, so the IV length
			// fits AES even if the lookup fails.
			int blockSize = cipher.getBlockSize();
			byte[] iv = new byte[blockSize];
			// New Java arrays are already zero-filled; the loop only makes the all-zero content
			// explicit.
			for (int i = 0; i < blockSize; ++i) {
				iv[i] = 0;
			}
			return iv;
		} catch (Exception e) {
			int blockSize = 16;
			byte[] iv = new byte[blockSize];
			for (int i = 0; i < blockSize; ++i) {
				iv[i] = 0;
			}
			return iv;
		}
	}

	/**
	 * 解析Base64编码的X509公钥
	 *
	 * @param keyAlgorithm
	 * @param ins          密钥流
	 * @throws Exception
	 */
	private static PublicKey getPublicKeyFromX509(String keyAlgorithm,
												  InputStream ins) throws Exception {
		// Expects the key as bare Base64 text of its DER encoding: the whole stream is read as
		// text, decoded, then parsed as an X.509 public key.
		KeyFactory keyFactory = KeyFactory.getInstance(keyAlgorithm);

		StringWriter writer = new StringWriter();
		// InputStreamReader uses the platform default charset, which is enough for Base64 text.
		StreamUtil.io(new InputStreamReader(ins), writer);
		byte[] encodedKey = writer.toString().getBytes();

		encodedKey = com.belrovio.util.codec.Base64.decodeBase64(encodedKey);

		return keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
	}

	/**
	 * 解析Base64编码的PKCS8私钥
	 *
	 * @param ins          密钥流
	 * @param keyAlgorithm
	 * @throws Exception
	 */
	private static PrivateKey getPrivateKeyFromPKCS8(String keyAlgorithm,
													 InputStream ins) throws Exception {
		// Returns null instead of throwing for a null stream or empty algorithm; in rsaDecrypt a
		// null key then makes cipher.init throw, and that is wrapped like any other failure.
		if (ins == null || StringUtils.isEmpty(keyAlgorithm)) {
			return null;
		}
		KeyFactory keyFactory = KeyFactory.getInstance(keyAlgorithm);

		byte[] encodedKey = StreamUtil.readText(ins).getBytes();

		encodedKey = com.belrovio.util.codec.Base64.decodeBase64(encodedKey);

		return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));

	}

	private static final String SIGN_TYPE_RSA = "RSA";

	/**
	 * 单块最大加密时bytes限制
	 */
	private static final int MAX_ENCRYPT_BLOCK = 117;

	/**
	 * 单块最大解密时bytes限制
	 */
	private static final int MAX_DECRYPT_BLOCK = 128;

	/**
	 * RSA 公钥加密
	 *
	 * @param content
	 * @param mode    为3时使用第二个公钥，否则使用第一个
	 */
	public static String rsaEncrypt(String content, int mode) {
		String modulus = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCtrAFfjituwW6ZLKWkunmKTPNr3N5sRshP4JnPFgo8jwJUrc1olK01SKHoxQg/+zWM/VqaIL77zWWyhT9nLECfVi/UZgCRZh2WyvAQ3RFL6CEagTQxHwUmKUF7MGsDXAmxlCkL2at1J4dQu5N6mNrEF4QNzNd9N8TP6QQXBEP9DwIDAQAB";
		// Only mode 3 selects the second key; every other value, zero and negatives included, uses
		// the first.
		if (mode == 3) {
			modulus = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDwRk4PPzAZ6preZZ2oGAHnotRWODlXq6f5P0wGQaoC6ikYLW0dTKHgwSphfpD/vsDyp/1759x2utLXYVX5codG/kDLPWXgCNpUrRkxpNl8EnPK2fa3+8plGrkBvTbVQRhJWFthsffIq2K6MRevM89HrQnfjyrXgp1jbGFBgvlRbQIDAQAB";
		}
		String charset = "UTF-8";
		return rsaEncrypt(content, modulus, charset);
	}

	/**
	 * RSA 加密数据
	 *
	 * @param content
	 * @param publicKey
	 * @param charset
	 * @throws RuntimeException
	 */
	private static String rsaEncrypt(String content, String publicKey, String charset)
			throws RuntimeException {
		try {
			PublicKey pubKey =
					getPublicKeyFromX509(SIGN_TYPE_RSA, new ByteArrayInputStream(publicKey.getBytes()));

			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, pubKey);

			// An empty charset falls back to the platform default; the public rsaEncrypt always
			// passes UTF-8.
			byte[] data = StringUtils.isEmpty(charset) ? content.getBytes() : content.getBytes(charset);
			int inputLen = data.length;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int offSet = 0;
			byte[] cache;
			int i = 0;
			// 对数据分段加密
			while (inputLen - offSet > 0) {
				if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
					cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
				} else {
					cache = cipher.doFinal(data, offSet, inputLen - offSet);
				}
				out.write(cache, 0, cache.length);
				i++;
				// Recomputing from the chunk count equals a running sum, because every chunk but
				// the last is full.
				offSet = i * MAX_ENCRYPT_BLOCK;
			}
			byte[] encryptedData = out.toByteArray();
			out.close();

			return StringUtils.isEmpty(charset) ? new String(
					com.belrovio.util.codec.Base64.encodeBase64(encryptedData))
					: new String(
					com.belrovio.util.codec.Base64.encodeBase64(encryptedData), charset);
		} catch (Exception e) {
			throw new RuntimeException("EncryptContent = " + content + ",charset = " + charset, e);
		}
	}

	/**
	 * RSA私钥解密
	 *
	 * @param content
	 * @param privateKey
	 * @param charset
	 * @throws RuntimeException
	 */
	private static String rsaDecrypt(String content, String privateKey, String charset)
			throws RuntimeException {
		try {
			PrivateKey priKey =
					getPrivateKeyFromPKCS8(SIGN_TYPE_RSA, new ByteArrayInputStream(privateKey.getBytes()));

			Cipher cipher = Cipher.getInstance(SIGN_TYPE_RSA);
			cipher.init(Cipher.DECRYPT_MODE, priKey);

			byte[] encryptedData = StringUtils.isEmpty(charset) ? com.belrovio.util.codec.Base64
					.decodeBase64(content.getBytes())
					: com.belrovio.util.codec.Base64.decodeBase64(content
					.getBytes(charset));

			int inputLen = encryptedData.length;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int offSet = 0;
			byte[] cache;
			int i = 0;
			// 对数据分段解密
			while (inputLen - offSet > 0) {
				if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
					cache = cipher.doFinal(encryptedData, offSet, MAX_DECRYPT_BLOCK);
				} else {
					cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
				}
				out.write(cache, 0, cache.length);
				i++;
				offSet = i * MAX_DECRYPT_BLOCK;
			}
			byte[] decryptedData = out.toByteArray();
			out.close();

			return StringUtils.isEmpty(charset) ? new String(decryptedData)
					: new String(decryptedData, charset);
		} catch (Exception e) {
			throw new RuntimeException("EncodeContent = " + content + ",charset = " + charset, e);
		}
	}

	/**
	 * URLEncoder编码
	 *
	 * @param content
	 */
	public static String urlEncode(String content) {
		try {
			// Form encoding turns spaces into '+'. UTF-8 is always supported, so the null return
			// is not expected; other exceptions are not caught.
			return URLEncoder.encode(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * URLDecoder解码
	 *
	 * @param content
	 */
	public static String urlDecode(String content) {
		try {
			// '+' decodes to a space; a malformed % escape throws IllegalArgumentException, which
			// is not caught here.
			return URLDecoder.decode(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
}
