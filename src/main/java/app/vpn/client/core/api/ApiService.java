package app.vpn.client.core.api;

import app.vpn.client.core.model.LoginResponse;
import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The VPN partner API. The login path carries its credentials as query parameters.
 */
public interface ApiService {
    @POST
    Call<LoginResponse> login(@Url String relativeUrl);
}
