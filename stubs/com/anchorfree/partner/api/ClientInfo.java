// Stand-in for the VPN SDK's ClientInfo (the VPN SDK is not served here), under the names its
// callers use: newBuilder().e(baseUrl).g(carrierId).f() builds it, i() gives the carrier id.
package com.anchorfree.partner.api;

public class ClientInfo {
    private final String baseUrl;
    private final String carrierId;

    private ClientInfo(String baseUrl, String carrierId) {
        this.baseUrl = baseUrl;
        this.carrierId = carrierId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String i() {
        return carrierId;
    }

    public static class Builder {
        private String baseUrl;
        private String carrierId;

        public Builder e(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder g(String carrierId) {
            this.carrierId = carrierId;
            return this;
        }

        public ClientInfo f() {
            return new ClientInfo(baseUrl, carrierId);
        }
    }
}
