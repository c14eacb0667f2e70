/*
 * Builds and signs C2PA manifests for media through the native MediaSigner bindings. An instance
 * holds state reused across calls: a certificate chain, a TSA handler, an optional location and
 * thumbnail, and a list of custom assertions. The add methods change these under the instance
 * lock, and signMedia reads them. signMedia picks a buffer or filename signer, adds metadata and
 * assertions, and configures the claim with the short-validity certificate. If the TSA returns no
 * timestamp, it switches to the long-validity certificate before signing and reports which one was
 * used.
 */
package com.ralvevex.lenssdksecurity;

import android.location.Location;
import android.os.Build;
import android.util.Pair;

import com.google.gson.Gson;
import com.ralvevex.lenssdksecurity.data.KeyAndCertificateManager;
import com.ralvevex.lenssdksecurity.data.TSAHandler;
import com.ralvevex.lenssdksecurity.data.ValidityType;
import com.ralvevex.lenssdksecurity.data.c2painternal.ClaimGeneratorInfo;
import com.ralvevex.lenssdksecurity.data.c2painternal.MediaTypes;
import com.ralvevex.lenssdksecurity.data.c2painternal.Thumbnail;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import lens.signing.FilenameNativeSigner;
import lens.signing.MediaSigner;
import lens.signing.NativeSigner;

public class C2PAMediaSigner {

    /**
     * Certificate chain given to the constructor, passed unchanged to setCertificateChain on every
     * signing.
     */
    public final Object[] extras;
    public final TSAHandler tsaHandler;
    /**
     * When set and metadata stamping is on, an exif GPS assertion is built from it.
     */
    public Location location;
    /**
     * Thumbnail bytes from addThumbnail: used for non-buffer media, or for any media when metadata
     * stamping is off.
     */
    public byte[] thumbnail;
    /**
     * Label/JSON pairs replayed into every signer until clearCustomAssertions runs; duplicate
     * labels are kept and added again.
     */
    public final ArrayList<Pair<String, String>> customAssertions;

    public C2PAMediaSigner(TSAHandler tsaHandler, Object[] certificateChain) {
        this.customAssertions = new ArrayList<>();
        this.extras = certificateChain;
        this.tsaHandler = tsaHandler;
    }

    /**
     * Copies the stored assertions into the signer in insertion order under the lock, so a
     * concurrent add or clear cannot change the list mid-loop.
     */
    public final void applyCustomAssertions(MediaSigner mediaSigner) {

        synchronized (this) {
            for (Pair<String, String> assertion : this.customAssertions) {
                mediaSigner.addCustomAssertion(assertion.first, assertion.second);
            }
        }
    }

    /**
     * Returns this for chaining; the entry stays for all later signMedia calls.
     */
    public C2PAMediaSigner addCustomAssertion(String label, String valueJson) {

        synchronized (this) {

            this.customAssertions.add(new Pair<>(label, valueJson));

            return this;
        }
    }

    public void addLocation(Location location) {
        synchronized (this) {
            this.location = location;
        }
    }

    public C2PAMediaSigner addThumbnail(byte[] thumbnail) {
        synchronized (this) {

            this.thumbnail = thumbnail;

            return this;
        }
    }

    public void clearCustomAssertions() {
        synchronized (this) {

            this.customAssertions.clear();

        }
    }

    /**
     * Stamps metadata, with no extra assertions and no original.
     */
    public C2PAMediaSigner.Result signMedia(MediaTypes mediaType, byte[] mediaInput, String mediaTitle) {

        return signMedia(mediaType, mediaInput, mediaTitle, true,null, null);
    }

    /**
     * Lombok's SneakyThrows lets checked exceptions from signing propagate without a throws
     * clause.
     */
    @SneakyThrows
    public C2PAMediaSigner.Result signMedia(MediaTypes mediaType, byte[] mediaInput, String mediaTitle,
                                            boolean bStampWithMetaData, List<Pair<String, String>> additionalAssertions, byte[] original) {

        C2PAMediaSigner.Result result = new C2PAMediaSigner.Result();

        final MediaSigner mediaSigner;
        // Buffer media go to NativeSigner; every other media type goes to FilenameNativeSigner.
        if (mediaType == MediaTypes.Buffer) {
            mediaSigner = new NativeSigner();
        } else {
            mediaSigner = new FilenameNativeSigner();
        }
        // Starts with the short-validity certificate; changed to long validity below only if the
        // TSA gives no timestamp.
        ValidityType validityType = ValidityType.ShortValidity;

        if (bStampWithMetaData) {
            // Holding the lock keeps thumbnail and location from changing while they are read.
            synchronized (this) {

                Gson gson = new Gson();

                // Buffer media get a default Thumbnail assertion instead of the stored thumbnail
                // bytes.
                if (mediaType == MediaTypes.Buffer) {
                    mediaSigner.addAssertion("thumbnail", gson.toJson(new Thumbnail()));
                } else if (this.thumbnail != null) {
                    mediaSigner.setProvidedThumbnailAssertion(this.thumbnail);
                }

                // Device make/model and a capture time from the TSA handler are added as two
                // separate exif assertions.
                mediaSigner.addAssertion("exif", LibC2PA.buildExifMakeModelString(Build.MANUFACTURER, Build.MODEL))
                        .addAssertion("exif", LibC2PA.buildExifDateTimeOriginalString(this.tsaHandler.getTimeStamp()));

                if (this.location != null) {
                    mediaSigner.addAssertion("exif", LibC2PA.buildExifGpsString(this.location));
                }
            }
        } else if (this.thumbnail != null) {
            mediaSigner.setProvidedThumbnailAssertion(this.thumbnail);
        }

        // Per-call assertions are added before the instance-wide custom assertions from
        // applyCustomAssertions.
        if (additionalAssertions != null && !additionalAssertions.isEmpty()) {
            for (Pair<String, String> assertionPair : additionalAssertions) {
                mediaSigner.addAssertion(assertionPair.first, assertionPair.second);
            }
        }

        applyCustomAssertions(mediaSigner);

        // A null or empty original is not passed to the signer.
        if (original != null && original.length > 0) {
            mediaSigner.setOriginal(original);
        }

        // Configuration is finished before the TSA request is built from this signer; the media
        // title also serves as the instance id.
        mediaSigner
                .setMedia(mediaInput)
                .setEs256Algorithm()
                .setMediaTitle(mediaTitle).disableBoxesHash()
                .setClaimGeneratorInfo(new Gson().toJson(new ClaimGeneratorInfo()))
                .setInstanceId(mediaTitle)
                .setCertificate(KeyAndCertificateManager.getInstance().getCertificate(validityType).getEncoded())
                .setCertificateChain(this.extras);

        // Without a trusted timestamp, sign with the long-validity certificate instead
        byte[] responseTSAData = this.tsaHandler.getTrustedTimeStamp(mediaSigner.getTsaRequest());
        // longTermCertUsed tells callers which certificate signed the media; on success the TSA
        // response is attached instead.
        if (responseTSAData == null) {
            result.longTermCertUsed = true;
            validityType = ValidityType.LongValidity;
            mediaSigner.setCertificate(KeyAndCertificateManager.getInstance().getCertificate(validityType).getEncoded());
        } else {
            result.longTermCertUsed = false;
            mediaSigner.setTsaResponse(responseTSAData);
        }

        // The key used for signing matches validityType, so the key and the certificate set above
        // always share one validity type.
        byte[] toBeSigned = mediaSigner.getToBeSigned();
        result.data = mediaSigner.signMedia(KeyAndCertificateManager.getInstance().sign(toBeSigned, validityType));

        // Releases the native signer after signing.
        mediaSigner.close();

        return result;
    }

    /**
     * Output of signMedia: the signed media bytes and whether the long-validity certificate was
     * used because no trusted timestamp came back.
     */
    public static class Result {
        public byte[] data;
        public boolean longTermCertUsed = false;
    }
}
