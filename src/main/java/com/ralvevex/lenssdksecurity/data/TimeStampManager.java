package com.ralvevex.lenssdksecurity.data;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ralvevex.lenssdksecurity.ErrorTypeSecurity;
import com.ralvevex.lenssdksecurity.LensSecurityError;
import com.ralvevex.lenssdksecurity.LibC2PA;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lens.signing.LensSecurityController;
import lens.signing.SecurityUtils;

import kg.a0_2;
import kg.b0_2;
import kg.c0_2;
import kg.w_2;

/**
 * Offers a timestamp corrected against a trusted time source, so that changing the device clock
 * does not influence it. It also offers the trusted timestamp server capability (also called the third party timestamping).
 */
@SuppressLint("SimpleDateFormat")
public class TimeStampManager implements TSAHandler {
    /**
     * Trusted time minus device time in ms; stays 0 until a timestamp request succeeds, and is
     * written from the executor thread.
     */
    public long timeOffset;
    public final Context context;
    public final LensSecurityController errorListener;
    public final TimeZone utcZone = TimeZone.getTimeZone("UTC");
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public TimeStampManager(Context context, LensSecurityController errorListener) {
        this.context = context;
        this.errorListener = errorListener;
    }

    private void requestTimeStamp(byte[] hash) {
        getTrustedTimeStamp(hash);
    }

    /**
     * Returns a UTC time stamp.
     * It's a time compensated estate, using the actual phone timestamp plus the time difference between
     * getTrustedTimeStamp and local system time on the phone.
     */
    @Override
    public String getTimeStamp() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        DateFormat iso8601TimestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        iso8601TimestampFormat.setTimeZone(utcZone);
        long time = System.currentTimeMillis() + timeOffset;
        return iso8601TimestampFormat.format(new Date(time));
    }

    /**
     * Requests a timestamp token for the given data from the timestamp authority and updates the offset
     * between trusted and local time. Returns null when the network is unavailable or the request fails.
     *
     * @param hash data to be timestamped.
     *
     */
    @Override
    public byte[] getTrustedTimeStamp(byte[] hash) {

        if (!SecurityUtils.isNetworkAvailable(context, errorListener)) {
            return null;
        }

            b0_2 body = b0_2.e(hash, w_2.f("application/timestamp-query"));
            a0_2 request = new a0_2.a_2()
                    .r("https://tsa.example/signserver/process?workerName=LensTSAWorker")
                    .a("Content-Type", "application/timestamp-query")
                    .k(body).b();

        try {
            long before = System.currentTimeMillis();
            c0_2 response = MemStoreSDK.getInstance().getHttpClient(context).F(request).q();
            if (response.Q()) {
                byte[] token = response.a().e();
                DateFormat simpleFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                simpleFormatter.setTimeZone(utcZone);
                // The device time before the request is used, so the offset includes the network
                // delay; a 2 s round trip can skew it by up to 2 s.
                long deviceNow = before;
                String responseHeader = LibC2PA.parseTimeStamp(token);
                Date timeStampDate = simpleFormatter.parse(responseHeader);
                long trustedTimeStamp = timeStampDate.getTime();
                // For example, a trusted time of 1000000 and a device time of 998000 give an
                // offset of +2000 ms.
                timeOffset = trustedTimeStamp - deviceNow;
                return token;
            } else {
                if (errorListener != null) {
                    errorListener.handleErrorWithState(new LensSecurityError(ErrorTypeSecurity.TSA, response.n() + "," + response.a().q()), false);
                }
            }
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.handleErrorWithState(new LensSecurityError(e, ErrorTypeSecurity.TSA), false);
            }
            String err = e.getMessage();
        }
        return null;
    }

    @Override
    public void initialize(byte[] data) {
        // Runs off the caller's thread; the returned token is discarded and only timeOffset is
        // updated.
        executor.execute(() -> requestTimeStamp(data));
    }
}
