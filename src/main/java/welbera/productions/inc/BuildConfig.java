package welbera.productions.inc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
