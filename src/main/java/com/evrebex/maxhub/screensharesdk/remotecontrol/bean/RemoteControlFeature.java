/*
 * Carries the set of remote-control features a peer reports, as five boolean flags that Gson reads
 * from and writes to the JSON keys given in the SerializedName annotations, such as "feature_home"
 * or "feature_volume". A key missing from the JSON leaves its flag at the Java default, false, so
 * a feature the JSON does not mention reads as unsupported.
 */
package com.evrebex.maxhub.screensharesdk.remotecontrol.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 远控支持功能bean
 */
public class RemoteControlFeature {
    /**
     * The JSON name, not the field name, is what is matched, so renaming the field is harmless but
     * changing the string stops existing JSON from filling the flag.
     */
    @SerializedName("feature_home")
    private boolean mSupportFeatureHome;
    @SerializedName("feature_volume")
    private boolean mSupportFeatureVolume;
    @SerializedName("feature_mark")
    private boolean mSupportFeatureMark;
    @SerializedName("feature_back")
    private boolean mSupportFeatureBack;
    @SerializedName("feature_process")
    private boolean mSupportFeatureProcess;

    public boolean isSupportFeatureHome() {
        return mSupportFeatureHome;
    }

    public void setSupportFeatureHome(boolean mSupportFeatureHome) {
        this.mSupportFeatureHome = mSupportFeatureHome;
    }

    public boolean isSupportFeatureVolume() {
        return mSupportFeatureVolume;
    }

    public void setSupportFeatureVolume(boolean mSupportFeatureVolume) {
        this.mSupportFeatureVolume = mSupportFeatureVolume;
    }

    public boolean isSupportFeatureMark() {
        return mSupportFeatureMark;
    }

    public void setSupportFeatureMark(boolean mSupportFeatureMark) {
        this.mSupportFeatureMark = mSupportFeatureMark;
    }

    public boolean isSupportFeatureBack() {
        return mSupportFeatureBack;
    }

    public void setSupportFeatureBack(boolean mSupportFeatureBack) {
        this.mSupportFeatureBack = mSupportFeatureBack;
    }

    public boolean isSupportFeatureProcess() {
        return mSupportFeatureProcess;
    }

    public void setSupportFeatureProcess(boolean mSupportFeatureProcess) {
        this.mSupportFeatureProcess = mSupportFeatureProcess;
    }

    @Override
    public String toString() {
        // Lists the flags in a different order from their declarations, with Volume last, so log
        // output does not follow the field order.
        return "RemoteControlFeature{" +
                "mSupportFeatureHome=" + mSupportFeatureHome +
                ", mSupportFeatureMark=" + mSupportFeatureMark +
                ", mSupportFeatureBack=" + mSupportFeatureBack +
                ", mSupportFeatureProcess=" + mSupportFeatureProcess +
                ", mSupportFeatureVolume=" + mSupportFeatureVolume +
                '}';
    }
}
