package com.ralvevex.lenssdksecurity;

import android.util.Base64;

import com.ralvevex.lenssdksecurity.data.KeyAndCertificateManager;
import com.ralvevex.lenssdksecurity.data.ValidityType;
import com.ralvevex.lenssdksecurity.data.c2painternal.MediaTypes;
import com.ralvevex.lenssdksecurity.utils.LensSecurityUtil;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import lens.signing.SecurityUtils;
import security.CertificateAuthority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class C2PAMediaSignerTest extends SecurityTestBase {

    @Test
    public void signedJpegIsStillAValidJpegWithAManifest() throws Exception {
        KeyAndCertificateManager keys = KeyAndCertificateManager.getInstance();
        for (ValidityType validity : ValidityType.values()) {
            keys.GenerateNewKeyPair(validity, false);
            String csr = SecurityUtils.createCsrBase64(keys.getPublicKey(validity, false), keys.getPrivateKey(validity, false),
                    "CN=device,O=Lens devices", "device-1", "one-time");
            keys.storeCertificate(validity, CertificateAuthority.issue(Base64.decode(csr, Base64.DEFAULT)));
        }
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);

        byte[] signed = new C2PAMediaSigner(lensSecurity.getTimeStampManager(), lensSecurity.getCertificateChain())
                .addCustomAssertion("odometry", "{\"pressure\":[]}")
                .signMedia(MediaTypes.Buffer, photo.toByteArray(), "capture-1").data;

        assertEquals(0xD8FF, (signed[1] & 0xFF) << 8 | (signed[0] & 0xFF));
        assertEquals(0xD9FF, (signed[signed.length - 1] & 0xFF) << 8 | (signed[signed.length - 2] & 0xFF));
        assertNotNull(ImageIO.read(new ByteArrayInputStream(signed)));
        assertTrue(LensSecurityUtil.isC2PA(signed));
    }
}
