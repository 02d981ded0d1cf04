// Stand-in for the Google Mobile Ads SDK: every load ends in "no fill" through the real callbacks; nothing is shown.
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest() {}

    public static class Builder {
        public Builder() {}

        public Builder addKeyword(String keyword) { return this; }

        public AdRequest build() { return new AdRequest(); }
    }
}
