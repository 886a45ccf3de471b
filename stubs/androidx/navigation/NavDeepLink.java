// Stand-in for AndroidX Navigation's NavDeepLink (an AAR).
package androidx.navigation;

public final class NavDeepLink {
    private final String uriPattern;

    NavDeepLink(String uriPattern) {
        this.uriPattern = uriPattern;
    }

    public String getUriPattern() {
        return uriPattern;
    }

    public static final class Builder {
        private String uriPattern;

        public Builder setUriPattern(String uriPattern) {
            this.uriPattern = uriPattern;
            return this;
        }

        public NavDeepLink build() {
            // The library throws here when uri, action and mime type are all unset.
            return new NavDeepLink(uriPattern);
        }
    }
}
