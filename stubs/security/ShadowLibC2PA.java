/*
 * Stand-in for the native C2PA library "android_c2pa", for runs and tests on this machine (not
 * part of the app): no served package does C2PA, and the Android .so cannot load on the JVM. A
 * Robolectric shadow of com.ralvevex.lenssdksecurity.LibC2PA; register it with
 * @Config(shadows = ShadowLibC2PA.class) (or "shadows=" in robolectric.properties), which also
 * makes the library count as loaded.
 *
 * Like the library it keeps per-context state (media, original, assertions, title, instance id,
 * claim generator, certificate and chain, TSA token), in two handle families: buffer contexts
 * (createContext ...) and file contexts (filename..., whose media and original are file paths:
 * the destination and the source). The claim is a JSON document over the media's SHA-256; the
 * time-stamp request is RFC 3161 over the claim's SHA-256, and the claim bytes are what the caller
 * signs. signMedia checks the signature against the certificate and embeds the manifest (claim,
 * signature, certificate chain, time-stamp token, thumbnails) in the media: in a JPEG as APP11
 * segments right after SOI, so the output stays a valid JPEG that still ends in FF D9; in an MP4
 * as a top-level "uuid" box of the C2PA uuid, added last so that the chunk offsets of the movie
 * stay right. It handles JPEG and MP4.
 */
package security;

import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevex.lenssdksecurity.LibC2PA;

import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampToken;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(LibC2PA.class)
public class ShadowLibC2PA {

    private static final String VERSION = "stand-in 1.0";
    private static final int APP11 = 0xEB;
    private static final int CHUNK = 65535 - 2 - 8;
    private static final String THUMBNAIL = "c2pa.thumbnail.claim.jpeg";
    private static final byte[] C2PA_UUID = HexFormat.of().parseHex("d8fec3d61b0e483c92975828877ec481");

    private static final Map<Long, Context> buffers = new ConcurrentHashMap<>();
    private static final Map<Long, Context> files = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final SecureRandom random = new SecureRandom();

    static final class Context {
        final boolean file;
        byte[] media;
        byte[] original;
        String title;
        String instanceId;
        String claimGenerator;
        String algorithm;
        boolean boxesHash = true;
        final List<String[]> assertions = new ArrayList<>();
        byte[] certificate;
        Object[] chain;
        byte[] tsaToken;
        byte[] thumbnail;
        byte[] claim;

        Context(boolean file) {
            this.file = file;
        }

        /** The bytes to sign: a buffer's media, or the file at the source (else destination) path. */
        byte[] content() throws IOException {
            return file ? Files.readAllBytes(Paths.get(new String(original != null ? original : media))) : media;
        }
    }

    @Implementation
    protected static void __staticInitializer__() {
        // the library "loads": LibC2PA.getJniLoadException() stays null
    }

    private static Context context(Map<Long, Context> family, long handle) {
        Context context = family.get(handle);
        if (context == null) {
            throw new IllegalArgumentException("no C2PA context " + handle);
        }
        return context;
    }

    private static long create(Map<Long, Context> family, boolean file) {
        long handle = nextHandle.getAndIncrement();
        family.put(handle, new Context(file));
        return handle;
    }

    // ---- claim, time stamp, signature, manifest ----

    private static byte[] claim(Context c) throws IOException {
        // The claim is built as JSON here, whereas a C2PA claim is CBOR, and each assertion sits
        // in its own JUMBF box that the claim references by hashed URI rather than holding it
        // inline as below.
        if (c.claim == null) {
            JsonObject claim = new JsonObject();
            claim.addProperty("dc:title", c.title);
            claim.addProperty("instanceID", c.instanceId);
            JsonArray generator = new JsonArray();
            if (c.claimGenerator != null) {
                generator.add(JsonParser.parseString(c.claimGenerator));
            }
            claim.add("claim_generator_info", generator);
            claim.addProperty("alg", c.algorithm);
            JsonArray assertions = new JsonArray();
            JsonObject exif = new JsonObject();
            for (String[] assertion : c.assertions) {
                JsonElement data = JsonParser.parseString(assertion[1]);
                if (assertion[0].equals("exif")) {
                    for (Map.Entry<String, JsonElement> field : data.getAsJsonObject().entrySet()) {
                        exif.add(field.getKey(), field.getValue());
                    }
                } else {
                    assertions.add(assertion(assertion[0], data));
                }
            }
            if (exif.size() > 0) {
                assertions.add(assertion("stds.exif", exif));
            }
            if (c.thumbnail != null) {
                JsonObject thumbnail = new JsonObject();
                thumbnail.addProperty("hash", sha256(c.thumbnail));
                assertions.add(assertion(THUMBNAIL, thumbnail));
            }
            JsonObject hash = new JsonObject();
            hash.addProperty("alg", "sha256");
            hash.addProperty("hash", sha256(stripManifest(c.content())));
            // The flag only goes into the JSON, and the hash is the same either way: the whole
            // media with the manifest cut out. In C2PA, c2pa.hash.boxes hashes boxes one by one,
            // and c2pa.hash.data lists exclusion ranges instead of hashing a stripped copy.
            hash.addProperty("boxes", c.boxesHash);
            assertions.add(assertion("c2pa.hash.data", hash));
            if (!c.file && c.original != null) {
                JsonObject ingredient = new JsonObject();
                ingredient.addProperty("relationship", "parentOf");
                ingredient.addProperty("hash", sha256(c.original));
                String parent = manifest(c.original);
                if (!parent.isEmpty()) {
                    ingredient.add("manifest", JsonParser.parseString(parent));
                }
                assertions.add(assertion("c2pa.ingredient", ingredient));
            }
            claim.add("assertions", assertions);
            c.claim = claim.toString().getBytes(StandardCharsets.UTF_8);
        }
        return c.claim;
    }

    private static JsonObject assertion(String label, JsonElement data) {
        JsonObject assertion = new JsonObject();
        assertion.addProperty("label", label);
        assertion.add("data", data);
        return assertion;
    }

    private static byte[] tsaRequest(byte[] imprint) throws IOException {
        TimeStampRequestGenerator generator = new TimeStampRequestGenerator();
        generator.setCertReq(true);
        return generator.generate(TSPAlgorithms.SHA256, imprint, new BigInteger(64, random)).getEncoded();
    }

    private static byte[] signMedia(Context c, byte[] signature) throws Exception {
        byte[] claim = claim(c);
        // Verification here always uses SHA256withECDSA, whatever algorithm was set on the
        // context, and Java expects a DER-encoded signature over the bare claim. C2PA instead
        // signs a COSE_Sign1 structure, allows other algorithms as well, and writes COSE ECDSA
        // signatures as raw r and s concatenated.
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(c.certificate)));
        verifier.update(claim);
        if (!verifier.verify(signature)) {
            throw new IllegalArgumentException("the signature does not match the certificate");
        }
        JsonObject sig = new JsonObject();
        sig.addProperty("alg", c.algorithm);
        sig.addProperty("signature", b64(signature));
        JsonArray x5chain = new JsonArray();
        x5chain.add(b64(c.certificate));
        if (c.chain != null) {
            for (Object certificate : c.chain) {
                x5chain.add(b64((byte[]) certificate));
            }
        }
        sig.add("x5chain", x5chain);
        if (c.tsaToken != null) {
            sig.addProperty("sigTst", b64(c.tsaToken));
        }
        JsonObject manifest = new JsonObject();
        manifest.add("claim", JsonParser.parseString(new String(claim, StandardCharsets.UTF_8)));
        manifest.add("signature", sig);
        if (c.thumbnail != null) {
            JsonObject thumbnails = new JsonObject();
            thumbnails.addProperty(THUMBNAIL, b64(c.thumbnail));
            manifest.add("thumbnails", thumbnails);
        }
        byte[] signed = embed(c.content(), manifest.toString().getBytes(StandardCharsets.UTF_8));
        if (c.file) {
            Files.write(Paths.get(new String(c.media)), signed);
        }
        return signed;
    }

    // ---- JPEG: APP11 "JP" segments carry the manifest ----

    /** The JPEG's segments up to the scan (SOI excluded), each as {start, end}; throws if not a JPEG. */
    private static List<int[]> segments(byte[] jpeg) {
        if (jpeg.length < 4 || (jpeg[0] & 0xFF) != 0xFF || (jpeg[1] & 0xFF) != 0xD8) {
            throw new IllegalArgumentException("not a JPEG");
        }
        List<int[]> segments = new ArrayList<>();
        int at = 2;
        while (at + 4 <= jpeg.length && (jpeg[at] & 0xFF) == 0xFF) {
            int marker = jpeg[at + 1] & 0xFF;
            int end = at + 2 + ((jpeg[at + 2] & 0xFF) << 8 | (jpeg[at + 3] & 0xFF));
            segments.add(new int[]{at, end});
            if (marker == 0xDA) {
                break;
            }
            at = end;
        }
        return segments;
    }

    private static boolean isManifestSegment(byte[] jpeg, int[] segment) {
        return (jpeg[segment[0] + 1] & 0xFF) == APP11 && segment[1] - segment[0] > 12
                && jpeg[segment[0] + 4] == 'J' && jpeg[segment[0] + 5] == 'P';
    }

    private static byte[] stripManifest(byte[] jpeg) {
        if (isMp4(jpeg)) {
            return mp4WithoutManifest(jpeg).toByteArray();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(jpeg.length);
        out.write(jpeg, 0, 2);
        int from = 2;
        for (int[] segment : segments(jpeg)) {
            if (isManifestSegment(jpeg, segment)) {
                out.write(jpeg, from, segment[0] - from);
                from = segment[1];
            }
        }
        out.write(jpeg, from, jpeg.length - from);
        return out.toByteArray();
    }

    private static byte[] embed(byte[] jpeg, byte[] manifest) {
        if (isMp4(jpeg)) {
            ByteArrayOutputStream out = mp4WithoutManifest(jpeg);
            // Here the manifest JSON follows the uuid directly. In C2PA's BMFF box, a version and
            // flags, a purpose string and, for a manifest, a 64-bit offset come after the uuid,
            // and only then does the JUMBF manifest store begin.
            out.writeBytes(ByteBuffer.allocate(8).putInt(8 + C2PA_UUID.length + manifest.length).put("uuid".getBytes(StandardCharsets.US_ASCII)).array());
            out.writeBytes(C2PA_UUID);
            out.writeBytes(manifest);
            return out.toByteArray();
        }
        byte[] media = stripManifest(jpeg);
        ByteArrayOutputStream out = new ByteArrayOutputStream(media.length + manifest.length + 1024);
        out.write(media, 0, 2);
        // Each segment carries raw JSON straight after its 8-byte JPEG XT header. In C2PA, the
        // APP11 payload is a JUMBF box whose LBox and TBox repeat at the start of every segment,
        // and CHUNK as set leaves no room for them.
        for (int at = 0, sequence = 1; at < manifest.length; at += CHUNK, sequence++) {
            int length = Math.min(CHUNK, manifest.length - at);
            int segmentLength = 2 + 8 + length;
            out.write(0xFF);
            out.write(APP11);
            out.write(segmentLength >> 8);
            out.write(segmentLength);
            // common identifier "JP", box instance 1, packet sequence number
            out.write('J');
            out.write('P');
            out.write(0);
            out.write(1);
            out.write(sequence >>> 24);
            out.write(sequence >>> 16);
            out.write(sequence >>> 8);
            out.write(sequence);
            out.write(manifest, at, length);
        }
        out.write(media, 2, media.length - 2);
        return out.toByteArray();
    }

    /** The manifest JSON embedded in a JPEG, or "" when there is none. */
    private static String manifest(byte[] jpeg) {
        if (isMp4(jpeg)) {
            for (int[] box : boxes(jpeg)) {
                if (isManifestBox(jpeg, box)) {
                    return new String(jpeg, box[0] + 24, box[1] - box[0] - 24, StandardCharsets.UTF_8);
                }
            }
            return "";
        }
        TreeMap<Integer, int[]> packets = new TreeMap<>();
        try {
            for (int[] segment : segments(jpeg)) {
                if (isManifestSegment(jpeg, segment)) {
                    int at = segment[0] + 8;
                    packets.put((jpeg[at] & 0xFF) << 24 | (jpeg[at + 1] & 0xFF) << 16 | (jpeg[at + 2] & 0xFF) << 8 | (jpeg[at + 3] & 0xFF),
                            new int[]{at + 4, segment[1]});
                }
            }
        } catch (IllegalArgumentException notJpeg) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int[] packet : packets.values()) {
            out.write(jpeg, packet[0], packet[1] - packet[0]);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // ---- MP4: a top-level "uuid" box of the C2PA uuid carries the manifest ----

    private static boolean isMp4(byte[] media) {
        return media.length >= 8 && new String(media, 4, 4, StandardCharsets.US_ASCII).equals("ftyp");
    }

    /** The MP4's top-level boxes, each as {start, end}; a size of 0 runs to the end, 1 is a 64-bit size. */
    private static List<int[]> boxes(byte[] mp4) {
        List<int[]> boxes = new ArrayList<>();
        ByteBuffer data = ByteBuffer.wrap(mp4);
        for (int at = 0; at + 8 <= mp4.length; ) {
            long size = data.getInt(at) & 0xFFFFFFFFL;
            size = size == 1 ? data.getLong(at + 8) : size == 0 ? mp4.length - at : size;
            if (size < 8 || at + size > mp4.length) {
                throw new IllegalArgumentException("malformed MP4 box at " + at);
            }
            boxes.add(new int[]{at, (int) (at + size)});
            at += size;
        }
        return boxes;
    }

    private static boolean isManifestBox(byte[] mp4, int[] box) {
        return box[1] - box[0] >= 24 && new String(mp4, box[0] + 4, 4, StandardCharsets.US_ASCII).equals("uuid")
                && Arrays.equals(mp4, box[0] + 8, box[0] + 24, C2PA_UUID, 0, C2PA_UUID.length);
    }

    private static ByteArrayOutputStream mp4WithoutManifest(byte[] mp4) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(mp4.length);
        for (int[] box : boxes(mp4)) {
            if (!isManifestBox(mp4, box)) {
                out.write(mp4, box[0], box[1] - box[0]);
            }
        }
        return out;
    }

    private static String sha256(byte[] data) {
        try {
            return b64(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private static RuntimeException failure(Exception e) {
        return e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e.getMessage(), e);
    }

    // ---- buffer contexts ----

    @Implementation
    protected static long createContext() {
        return create(buffers, false);
    }

    @Implementation
    protected static void destroyContext(long managerHandle) {
        buffers.remove(managerHandle);
    }

    @Implementation
    protected static void setMedia(long managerHandle, byte[] data) {
        context(buffers, managerHandle).media = data;
    }

    @Implementation
    protected static void setOriginal(long managerHandle, byte[] original) {
        context(buffers, managerHandle).original = original;
    }

    @Implementation
    protected static void addAssertion(long managerHandle, String key, String jsonValue) {
        context(buffers, managerHandle).assertions.add(new String[]{key, jsonValue});
    }

    @Implementation
    protected static void addCustomAssertion(long managerHandle, String key, String cboringJsonValue) {
        context(buffers, managerHandle).assertions.add(new String[]{key, cboringJsonValue});
    }

    @Implementation
    protected static void setMediaTitle(long managerHandle, String title) {
        context(buffers, managerHandle).title = title;
    }

    @Implementation
    protected static void setInstanceId(long managerHandle, String instanceId) {
        context(buffers, managerHandle).instanceId = instanceId;
    }

    @Implementation
    protected static void setClaimGeneratorInfo(long managerHandle, String version) {
        context(buffers, managerHandle).claimGenerator = version;
    }

    @Implementation
    protected static byte[] getTsaRequest(long managerHandle) {
        try {
            return tsaRequest(MessageDigest.getInstance("SHA-256").digest(claim(context(buffers, managerHandle))));
        } catch (Exception e) {
            throw failure(e);
        }
    }

    @Implementation
    protected static void setTsaResponse(long managerHandle, byte[] tsaResponse) {
        context(buffers, managerHandle).tsaToken = encodedToken(tsaResponse);
    }

    @Implementation
    protected static void setCertificate(long managerHandle, byte[] certificate) {
        context(buffers, managerHandle).certificate = certificate;
    }

    @Implementation
    protected static void setCertificateChain(long managerHandle, Object[] chain) {
        context(buffers, managerHandle).chain = chain;
    }

    @Implementation
    protected static void setSigningAlgorithm(long managerHandle, String signingAlgorithm) {
        context(buffers, managerHandle).algorithm = signingAlgorithm;
    }

    @Implementation
    protected static void setUseBoxesHash(long managerHandle, boolean value) {
        context(buffers, managerHandle).boxesHash = value;
    }

    @Implementation
    protected static byte[] getToBeSigned(long managerHandle) {
        try {
            return claim(context(buffers, managerHandle));
        } catch (Exception e) {
            throw failure(e);
        }
    }

    @Implementation
    protected static byte[] signMedia(long managerHandle, byte[] signature) {
        try {
            return signMedia(context(buffers, managerHandle), signature);
        } catch (Exception e) {
            throw failure(e);
        }
    }

    @Implementation
    protected static String getC2PAJson(byte[] data) {
        return manifest(data);
    }

    // ---- time stamps ----

    private static TimeStampToken token(byte[] tsaResponse) throws Exception {
        TimeStampResponse response = new TimeStampResponse(tsaResponse);
        if (response.getTimeStampToken() == null) {
            throw new IllegalArgumentException("no time-stamp token: " + response.getStatusString());
        }
        return response.getTimeStampToken();
    }

    private static byte[] encodedToken(byte[] tsaResponse) {
        try {
            return token(tsaResponse).getEncoded();
        } catch (Exception e) {
            throw failure(e);
        }
    }

    @Implementation
    protected static String parseTimeStamp(byte[] tsaResponse) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.format(token(tsaResponse).getTimeStampInfo().getGenTime());
        } catch (Exception e) {
            throw failure(e);
        }
    }

    @Implementation
    protected static byte[] getEmptyTsaRequest() {
        try {
            return tsaRequest(new byte[32]);
        } catch (IOException e) {
            throw failure(e);
        }
    }

    // ---- file contexts ----

    @Implementation
    protected static long filenameCreateContext() {
        return create(files, true);
    }

    @Implementation
    protected static void filenameDestroyContext(long managerHandle) {
        files.remove(managerHandle);
    }

    @Implementation
    protected static void filenameSetMedia(long managerHandle, byte[] data) {
        context(files, managerHandle).media = data;
    }

    @Implementation
    protected static void filenameSetOriginal(long managerHandle, byte[] original) {
        context(files, managerHandle).original = original;
    }

    @Implementation
    protected static void filenameAddAssertion(long managerHandle, String key, String jsonValue) {
        context(files, managerHandle).assertions.add(new String[]{key, jsonValue});
    }

    @Implementation
    protected static void filenameAddCustomAssertion(long managerHandle, String key, String cboringJsonValue) {
        context(files, managerHandle).assertions.add(new String[]{key, cboringJsonValue});
    }

    @Implementation
    protected static void filenameSetProvidedThumbnailAssertion(long managerHandle, byte[] thumbnail) {
        context(files, managerHandle).thumbnail = thumbnail;
    }

    @Implementation
    protected static void filenameSetMediaTitle(long managerHandle, String title) {
        context(files, managerHandle).title = title;
    }

    @Implementation
    protected static void filenameSetInstanceId(long managerHandle, String instanceId) {
        context(files, managerHandle).instanceId = instanceId;
    }

    @Implementation
    protected static void filenameSetClaimGeneratorInfo(long managerHandle, String version) {
        context(files, managerHandle).claimGenerator = version;
    }

    @Implementation
    protected static byte[] filenameGetTsaRequest(long managerHandle) {
        try {
            return tsaRequest(MessageDigest.getInstance("SHA-256").digest(claim(context(files, managerHandle))));
        } catch (Exception e) {
            throw failure(e);
        }
    }

    @Implementation
    protected static void filenameSetTsaResponse(long managerHandle, byte[] tsaResponse) {
        context(files, managerHandle).tsaToken = encodedToken(tsaResponse);
    }

    @Implementation
    protected static void filenameSetCertificate(long managerHandle, byte[] certificate) {
        context(files, managerHandle).certificate = certificate;
    }

    @Implementation
    protected static void filenameSetCertificateChain(long managerHandle, Object[] chain) {
        context(files, managerHandle).chain = chain;
    }

    @Implementation
    protected static void filenameSetSigningAlgorithm(long managerHandle, String signingAlgorithm) {
        context(files, managerHandle).algorithm = signingAlgorithm;
    }

    @Implementation
    protected static void filenameSetUseBoxesHash(long managerHandle, boolean value) {
        context(files, managerHandle).boxesHash = value;
    }

    @Implementation
    protected static byte[] filenameGetToBeSigned(long managerHandle) {
        try {
            return claim(context(files, managerHandle));
        } catch (Exception e) {
            throw failure(e);
        }
    }

    @Implementation
    protected static byte[] filenameSignMedia(long managerHandle, byte[] signature) {
        try {
            return signMedia(context(files, managerHandle), signature);
        } catch (Exception e) {
            throw failure(e);
        }
    }

    @Implementation
    protected static String filenameGetC2PAJson(String filename) {
        try {
            return manifest(Files.readAllBytes(Paths.get(filename)));
        } catch (IOException e) {
            throw failure(e);
        }
    }

    @Implementation
    protected static Object[] filenameGetC2PAJsonWithThumbnails(String filename) {
        String json = filenameGetC2PAJson(filename);
        Map<String, byte[]> thumbnails = new LinkedHashMap<>();
        if (!json.isEmpty()) {
            JsonObject stored = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("thumbnails");
            if (stored != null) {
                for (Map.Entry<String, JsonElement> thumbnail : stored.entrySet()) {
                    thumbnails.put(thumbnail.getKey(), Base64.decode(thumbnail.getValue().getAsString(), Base64.NO_WRAP));
                }
            }
        }
        return new Object[]{json, thumbnails};
    }

    // ---- library version and EXIF fragments (merged into stds.exif) ----

    @Implementation
    protected static String getC2PALibraryVersion() {
        return VERSION;
    }

    @Implementation
    protected static String buildExifGpsString(double longitude, double latitude, double altitude, double horizontalAccuracy, long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject exif = new JsonObject();
        // Coordinates are written as plain absolute numbers with separate Ref fields. The XMP exif
        // form used in C2PA's stds.exif is a single string of degrees, minutes and a direction
        // letter, such as 39,21.102N, with no Ref field.
        exif.addProperty("exif:GPSLatitude", Math.abs(latitude));
        exif.addProperty("exif:GPSLatitudeRef", latitude < 0 ? "S" : "N");
        exif.addProperty("exif:GPSLongitude", Math.abs(longitude));
        exif.addProperty("exif:GPSLongitudeRef", longitude < 0 ? "W" : "E");
        exif.addProperty("exif:GPSAltitude", altitude);
        exif.addProperty("exif:GPSHorizontalPositioningError", horizontalAccuracy);
        exif.addProperty("exif:GPSTimeStamp", format.format(new Date(timestamp * 1000)));
        return exif.toString();
    }

    @Implementation
    protected static String buildExifMakeModelString(String make, String model) {
        JsonObject exif = new JsonObject();
        exif.addProperty("tiff:Make", make);
        exif.addProperty("tiff:Model", model);
        return exif.toString();
    }

    @Implementation
    protected static String buildExifDateTimeOriginalString(String jsonDate) {
        JsonObject exif = new JsonObject();
        exif.addProperty("exif:DateTimeOriginal", jsonDate);
        return exif.toString();
    }

    @Implementation
    protected static String buildExifQuickTimeDurationString(double duration) {
        JsonObject exif = new JsonObject();
        exif.addProperty("xmpDM:duration", duration);
        return exif.toString();
    }
}
