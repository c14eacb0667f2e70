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

import api.ApiClient;

import lens.signing.LensSecurityController;
import lens.signing.SecurityUtils;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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

            RequestBody body = RequestBody.create(hash, MediaType.get("application/timestamp-query"));
            Request request = new Request.Builder()
                    .url(ApiClient.localAddress("https://tsa.example/signserver/process?workerName=LensTSAWorker"))
                    .addHeader("Content-Type", "application/timestamp-query")
                    .post(body).build();

        try {
            long before = System.currentTimeMillis();
            Response response = MemStoreSDK.getInstance().getHttpClient(context).newCall(request).execute();
            if (response.isSuccessful()) {
                byte[] token = response.body().bytes();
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
                    errorListener.handleErrorWithState(new LensSecurityError(ErrorTypeSecurity.TSA, response.code() + "," + response.body().string()), false);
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
