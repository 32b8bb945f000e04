/*
 * Stand-in for com.albroco.barebonesdigest.DigestAuthentication (the barebones-digest library is
 * served by no registry): a working HTTP Digest client after RFC 7616 with MD5 and qop=auth
 * (nc and cnonce), or the RFC 2069 form when the challenge offers no qop. Only the members the
 * SDK calls (AbsCTVPrivateController, CTVSessionManager).
 */
package com.albroco.barebonesdigest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DigestAuthentication {

    private static final Pattern SCHEME = Pattern.compile("(?i)(?:^|,)\\s*Digest\\s+");
    private static final Pattern PARAM =
            Pattern.compile("\\G\\s*,?\\s*([A-Za-z0-9_-]+)\\s*=\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^\\s,\"]*))");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String mRealm, mNonce, mOpaque, mAlgorithm;
    private final boolean mQopAuth;
    private String mUsername, mPassword;
    private int mNonceCount;

    private DigestAuthentication(Map<String, String> params) {
        mRealm = params.get("realm");
        mNonce = params.get("nonce");
        mOpaque = params.get("opaque");
        mAlgorithm = params.get("algorithm");
        mQopAuth = params.containsKey("qop");
    }

    /**
     * Parses the Digest challenge of a WWW-Authenticate header value.
     */
    public static DigestAuthentication fromWwwAuthenticateHeader(String header) throws ChallengeParseException {
        Matcher scheme = header == null ? null : SCHEME.matcher(header);
        if (scheme == null || !scheme.find()) {
            throw new ChallengeParseException("No Digest challenge in: " + header);
        }
        Map<String, String> params = new HashMap<>();
        Matcher param = PARAM.matcher(header);
        param.region(scheme.end(), header.length());
        while (param.find()) {
            String value = param.group(2) != null ? param.group(2).replaceAll("\\\\(.)", "$1") : param.group(3);
            params.put(param.group(1).toLowerCase(Locale.ROOT), value);
        }
        String algorithm = params.get("algorithm");
        String qop = params.get("qop");
        if (params.get("realm") == null || params.get("nonce") == null) {
            throw new ChallengeParseException("Digest challenge without realm or nonce: " + header);
        }
        // Any algorithm other than MD5 is rejected here, while the barebones-digest library also
        // answers SHA-256 challenges.
        if (algorithm != null && !algorithm.equalsIgnoreCase("MD5")) {
            throw new ChallengeParseException("Unsupported digest algorithm: " + algorithm);
        }
        if (qop != null && !qop.toLowerCase(Locale.ROOT).matches("(.*[\\s,])?auth([\\s,].*)?")) {
            throw new ChallengeParseException("Unsupported qop: " + qop);
        }
        return new DigestAuthentication(params);
    }

    public DigestAuthentication username(String username) {
        mUsername = username;
        return this;
    }

    public DigestAuthentication password(String password) {
        mPassword = password;
        return this;
    }

    /**
     * The Authorization header value for one request; each call counts one more use of the nonce.
     */
    public synchronized String getAuthorizationForRequest(String method, String uri) {
        String ha1 = md5(mUsername + ":" + mRealm + ":" + mPassword);
        String ha2 = md5(method + ":" + uri);
        StringBuilder header = new StringBuilder("Digest username=\"").append(quote(mUsername))
                .append("\", realm=\"").append(quote(mRealm)).append("\", nonce=\"").append(quote(mNonce))
                .append("\", uri=\"").append(quote(uri)).append('"');
        if (mQopAuth) {
            String nc = String.format(Locale.ROOT, "%08x", ++mNonceCount);
            String cnonce = String.format(Locale.ROOT, "%016x", RANDOM.nextLong());
            header.append(", response=\"").append(md5(ha1 + ":" + mNonce + ":" + nc + ":" + cnonce + ":auth:" + ha2))
                    .append("\", qop=auth, nc=").append(nc).append(", cnonce=\"").append(cnonce).append('"');
        } else {
            header.append(", response=\"").append(md5(ha1 + ":" + mNonce + ":" + ha2)).append('"');
        }
        if (mAlgorithm != null) header.append(", algorithm=").append(mAlgorithm);
        if (mOpaque != null) header.append(", opaque=\"").append(quote(mOpaque)).append('"');
        return header.toString();
    }

    private static String quote(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
