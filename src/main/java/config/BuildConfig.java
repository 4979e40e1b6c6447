package config;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean TESTER_OPTIONS_AVAILABLE = true;
}
