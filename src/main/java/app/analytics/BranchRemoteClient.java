/*
 * Routes Branch SDK REST calls through one OkHttp client with 10-second connect, read and write
 * timeouts, rewriting each URL with ApiClient.localAddress before sending. GET and POST both build
 * a request and pass it to executeRequest, which turns the reply into a BranchResponse of body
 * text and HTTP status code.
 */
package app.analytics;

import api.ApiClient;
import io.branch.referral.network.BranchRemoteInterface;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class BranchRemoteClient extends BranchRemoteInterface {

    private OkHttpClient httpClient;

    public BranchRemoteClient(){
        httpClient = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    private BranchResponse executeRequest(Request branchRequest) throws BranchRemoteException {
        try {
            Response response = httpClient.newCall(branchRequest).execute();
            return new BranchResponse(response.body().string(), response.code());
        } catch (Exception ex) {
            // Rethrow Sockets error as Branch error codes
            if (ex instanceof UnknownHostException)
                throw new BranchRemoteException(-113);
            else if (ex instanceof SocketTimeoutException)
                throw new BranchRemoteException(-111);
        }
        // Reached when the call fails with anything other than an unknown host or a socket
        // timeout: the failure is dropped and a response with a null body and code 0 is returned.
        return new BranchResponse(null, 0);
    }

    @Override
    public BranchResponse doRestfulGet(String url) throws BranchRemoteException {
        Request branchRequest = new Request.Builder().url(ApiClient.localAddress(url))
                .build();
        return executeRequest(branchRequest);
    }

    @Override
    public BranchResponse doRestfulPost(String url, JSONObject payload) throws BranchRemoteException {
        Request branchRequest = new Request.Builder().url(ApiClient.localAddress(url))
                .post(RequestBody.create(payload.toString(), MediaType.get("application/json")))
                .build();
        return executeRequest(branchRequest);
    }
}
