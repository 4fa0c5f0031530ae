package ru.obvenix.cuteloader;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "ru.obvenix.cuteloader";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "arch_arm";
    public static final int VERSION_CODE = 5111;
    public static final String VERSION_NAME = "5.11.1-arm";
}
