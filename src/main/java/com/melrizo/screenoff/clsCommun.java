package com.melrizo.screenoff;

/**
 * Compile-time switches: blnProgrammerAds is always true; the other three are always false.
 */
public class clsCommun {
    public static final boolean blnProgrammer = false;        //for debug or release
    public static final boolean blnProgrammerRecording = blnProgrammer && false; //for record video
    public static final boolean blnProgrammerAds= true || blnProgrammer; //view advertising
    public static final boolean blnProgrammerScreenShot= blnProgrammer && false;    //for take screenshot
}
