package com.mellerel.forqoo;

public class Constants {
    /**
     * Class name used to look up this plugin's SDK id in SdkConfig.
     */
    public static final String JAR_NAME = "com.mellerel.forqoo.PluginImpl";
    public static String VERSIONCODE = "1.0.2";
}
