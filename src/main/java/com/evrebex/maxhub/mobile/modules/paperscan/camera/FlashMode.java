/*
 * Flash settings for the camera; each maps to one Camera flash mode.
 */
package com.evrebex.maxhub.mobile.modules.paperscan.camera;

public enum FlashMode {
    OFF, ON, AUTO, TORCH
}
