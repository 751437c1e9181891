package mx.com.belratix.coreview.fingerprint;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

/**
 * Provider with the SHA1PRNG SecureRandom that AESHelper derives its key with, for the Android
 * versions that no longer ship the "Crypto" provider. Seeded before first use, the generator is
 * deterministic: the same seed always gives the same bytes, so the same key.
 */
public final class GBMCryptoProvider extends Provider {

    public GBMCryptoProvider() {
        super("GBMCrypto", 1.0, "SHA1PRNG SecureRandom derived from SHA-1");
        put("SecureRandom.SHA1PRNG", SHA1PRNG.class.getName());
        put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
    }

    /**
     * Output block i is SHA-1(state || i), where state is SHA-1 of all the seed bytes given so
     * far. Without a seed it seeds itself from the system generator on first use.
     */
    public static final class SHA1PRNG extends SecureRandomSpi {

        private byte[] state;
        private long counter = 0;
        private byte[] block;
        private int blockPosition = 0;

        @Override
        protected synchronized void engineSetSeed(byte[] seed) {
            MessageDigest digest = sha1();
            if (state != null) {
                digest.update(state);
            }
            digest.update(seed);
            state = digest.digest();
            counter = 0;
            block = null;
        }

        @Override
        protected synchronized void engineNextBytes(byte[] bytes) {
            if (state == null) {
                engineSetSeed(new SecureRandom().generateSeed(20));
            }
            for (int i = 0; i < bytes.length; i++) {
                if (block == null || blockPosition == block.length) {
                    MessageDigest digest = sha1();
                    digest.update(state);
                    for (int shift = 56; shift >= 0; shift -= 8) {
                        digest.update((byte) (counter >>> shift));
                    }
                    counter++;
                    block = digest.digest();
                    blockPosition = 0;
                }
                bytes[i] = block[blockPosition++];
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            return new SecureRandom().generateSeed(numBytes);
        }

        private static MessageDigest sha1() {
            try {
                return MessageDigest.getInstance("SHA-1");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
