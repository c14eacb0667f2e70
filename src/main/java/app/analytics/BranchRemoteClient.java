package app.analytics;

import io.branch.referral.network.BranchRemoteInterface;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import kg.a0_2;
import kg.b0_2;
import kg.c0_2;
import kg.w_2;
import kg.y_2;

import org.json.JSONObject;

public class BranchRemoteClient extends BranchRemoteInterface {

    private y_2 httpClient;

    public BranchRemoteClient(){
        httpClient = new y_2.a_2()
                .K(10, TimeUnit.SECONDS)
                .Y(10, TimeUnit.SECONDS)
                .e(10, TimeUnit.SECONDS)
                .b();
    }

    private BranchResponse executeRequest(a0_2 branchRequest) throws BranchRemoteException {
        try {
            // Both the response body and the status code are read here. A failure reading either
            // one lands in the catch below.
            c0_2 response = httpClient.F(branchRequest).q();
            return new BranchResponse(response.a().q(), response.n());
        } catch (Exception ex) {
            // Rethrow Sockets error as Branch error codes
            if (ex instanceof UnknownHostException)
                throw new BranchRemoteException(-113);
            else if (ex instanceof SocketTimeoutException)
                throw new BranchRemoteException(-111);
        }
        // An empty response with status 0 is returned when any other exception is caught, so the
        // caller receives an empty result in place of an exception.
        return new BranchResponse(null, 0);
    }

    @Override
    public BranchResponse doRestfulGet(String url) throws BranchRemoteException {
        a0_2 branchRequest = new a0_2.a_2().r(url)
                .b();
        return executeRequest(branchRequest);
    }

    @Override
    public BranchResponse doRestfulPost(String url, JSONObject payload) throws BranchRemoteException {
        a0_2 branchRequest = new a0_2.a_2().r(url)
                .k(b0_2.d(payload.toString(), w_2.f("application/json")))
                .b();
        return executeRequest(branchRequest);
    }
}
