/*
 * Implements MediaSigner by passing each call to the filename-prefixed LibC2PA native functions,
 * together with the context handle made in the constructor. The setters return this so calls can
 * be chained before getToBeSigned, getTsaRequest or signMedia. The handle belongs to this object
 * and only close releases it, so close should be the last call made on it.
 */
package lens.signing;

import com.ralvevex.lenssdksecurity.LibC2PA;

public final class FilenameNativeSigner implements MediaSigner {
    /**
     * Opaque native handle, fixed for the object's lifetime.
     */
    public final long contextHandle;
    public FilenameNativeSigner() {
        this.contextHandle = LibC2PA.filenameCreateContext();
    }

    @Override
    public byte[] getTsaRequest() {
        return LibC2PA.filenameGetTsaRequest(contextHandle);
    }

    @Override
    public byte[] getToBeSigned() {
        return LibC2PA.filenameGetToBeSigned(contextHandle);
    }

    @Override
    public byte[] signMedia(final byte[] bytes) {
        return LibC2PA.filenameSignMedia(contextHandle, bytes);
    }

    @Override
    public void close() {
        LibC2PA.filenameDestroyContext(contextHandle);
    }

    /**
     * The chain goes straight through as Object[]; nothing on the Java side checks the element
     * types.
     */
    @Override
    public MediaSigner setCertificateChain(final Object[] certChain) {
        LibC2PA.filenameSetCertificateChain(contextHandle, certChain);
        return this;
    }

    @Override
    public MediaSigner setMedia(final byte[] bytes) {
        LibC2PA.filenameSetMedia(contextHandle, bytes);
        return this;
    }

    @Override
    public MediaSigner setInstanceId(final String instanceId) {
        LibC2PA.filenameSetInstanceId(contextHandle, instanceId);
        return this;
    }

    /**
     * Passes false to the native setter; this class has no way to turn the option back on.
     */
    @Override
    public MediaSigner disableBoxesHash() {
        LibC2PA.filenameSetUseBoxesHash(contextHandle, false);
        return this;
    }

    @Override
    public MediaSigner setClaimGeneratorInfo(final String info) {
        LibC2PA.filenameSetClaimGeneratorInfo(contextHandle, info);
        return this;
    }

    @Override
    public MediaSigner setMediaTitle(final String title) {
        LibC2PA.filenameSetMediaTitle(contextHandle, title);
        return this;
    }

    @Override
    public MediaSigner setCertificate(final byte[] certDer) {
        LibC2PA.filenameSetCertificate(contextHandle, certDer);
        return this;
    }

    @Override
    public MediaSigner setTsaResponse(final byte[] tsaDer) {
        LibC2PA.filenameSetTsaResponse(contextHandle, tsaDer);
        return this;
    }

    @Override
    public MediaSigner addAssertion(final String label, final String json) {
        LibC2PA.filenameAddAssertion(contextHandle, label, json);
        return this;
    }

    @Override
    public MediaSigner setOriginal(final byte[] x) {
        LibC2PA.filenameSetOriginal(contextHandle, x);
        return this;
    }

    @Override
    public MediaSigner addCustomAssertion(final String label, final String json) {
        LibC2PA.filenameAddCustomAssertion(contextHandle, label, json);
        return this;
    }

    @Override
    public MediaSigner setProvidedThumbnailAssertion(final byte[] bytes) {
        LibC2PA.filenameSetProvidedThumbnailAssertion(contextHandle, bytes);
        return this;
    }

    /**
     * The algorithm is chosen by name string; ES256 is the only one this class can set.
     */
    @Override
    public MediaSigner setEs256Algorithm() {
        LibC2PA.filenameSetSigningAlgorithm(contextHandle, "ES256");
        return this;
    }
}
