/*
 * Gson fills result and accessToken from the login reply's result and access_token fields.
 */
package app.vpn.client.core.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    public String result;
    @SerializedName("access_token")
    public String accessToken;
}
