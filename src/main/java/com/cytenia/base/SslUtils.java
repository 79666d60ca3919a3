/*
 * Builds an SSLSocketFactory whose certificate checks are handed to the platform's default X509
 * trust manager. createSslSocketFactory initialises an SSLContext with the manager from
 * createTrustManager and a new SecureRandom. That manager looks up the default manager afresh on
 * every check through getSystemTrustManager, which loads the default TrustManagerFactory with the
 * system key store and returns its first X509 manager.
 */
package com.cytenia.base;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * @Desc: SSL工具类，提供SSL套接字工厂和信任管理器的创建方法
 *
 * 实现逻辑：
 * 1. 提供创建SSL套接字工厂的方法
 * 2. 信任管理器将证书校验委托给系统默认的信任管理器
 * 3. 初始化异常时打印堆栈
 */
public class SslUtils {


    public static SSLSocketFactory createSslSocketFactory() {
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("SSL");
            // A null KeyManager array means no client certificate is offered during the handshake.
            sc.init(null, new X509TrustManager[] { createTrustManager() },
                    new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sc.getSocketFactory();
    }

    /**
     * 创建信任管理器
     *
     * @return 信任管理器
     */
    public static X509TrustManager createTrustManager() {
        // Each method fetches the system manager anew rather than keeping one, so if none can be
        // loaded every call fails with CertificateException.
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(
                    X509Certificate[] chain, String authType) throws CertificateException {
                // Any CertificateException from the system manager, including the one raised when
                // no manager can be loaded, propagates and rejects the chain.
                getSystemTrustManager().checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(
                    X509Certificate[] chain, String authType) throws CertificateException {
                getSystemTrustManager().checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                try {
                    return getSystemTrustManager().getAcceptedIssuers();
                } catch (CertificateException e) {
                    // If the system manager cannot be obtained, an empty issuer list is returned
                    // instead of an exception.
                    return new X509Certificate[] {};
                }
            }
        };
    }

    /** 获取系统默认的 X509 信任管理器 */
    private static X509TrustManager getSystemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default certificate store.
            factory.init((KeyStore) null);
            // The first X509 manager in the factory's list is returned; managers of other types
            // are skipped.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Lookup failures are wrapped as CertificateException, so callers handle only that one
            // exception type.
            throw new CertificateException(e);
        }
        // Reached when the factory produced no X509 manager at all.
        throw new CertificateException("No system X509TrustManager");
    }
}
