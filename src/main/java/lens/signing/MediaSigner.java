/*
 * Chained builder contract for signing media. Setters configure a signer and return a MediaSigner;
 * getToBeSigned and getTsaRequest expose intermediate bytes; signMedia produces the output; close
 * releases the implementation's resources.
 */
package lens.signing;

public interface MediaSigner {
    byte[] signMedia(byte[] originalBytes);

    MediaSigner setOriginal(byte[] p0);

    MediaSigner setMediaTitle(String p0);

    MediaSigner addAssertion(String p0, String p1);

    MediaSigner setInstanceId(String p0);

    MediaSigner setProvidedThumbnailAssertion(byte[] p0);

    MediaSigner addCustomAssertion(String p0, String p1);

    MediaSigner setClaimGeneratorInfo(String p0);

    MediaSigner setMedia(byte[] p0);

    MediaSigner setEs256Algorithm();

    MediaSigner setCertificateChain(Object[] p0);

    MediaSigner setCertificate(byte[] p0);

    byte[] getToBeSigned();

    byte[] getTsaRequest();

    MediaSigner disableBoxesHash();

    void close();

    MediaSigner setTsaResponse(byte[] p0);
}
