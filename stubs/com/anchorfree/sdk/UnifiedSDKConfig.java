// Stand-in for the VPN SDK's UnifiedSDKConfig (the VPN SDK is not served here):
// newBuilder().b(flag).a() builds it.
package com.anchorfree.sdk;

public class UnifiedSDKConfig {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder b(boolean flag) {
            return this;
        }

        public UnifiedSDKConfig a() {
            return new UnifiedSDKConfig();
        }
    }
}
