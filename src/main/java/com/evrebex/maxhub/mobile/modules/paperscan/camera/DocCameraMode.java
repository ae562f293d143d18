/*
 * The document photo mode: it gives the image tools the camera's preview and picture sizes, then
 * enhances the saved picture file, either whole or cut to given corner points. The result goes to
 * the base class's after-hooks. A picture file that can't be read is passed on as null.
 */
package com.evrebex.maxhub.mobile.modules.paperscan.camera;

import android.content.Context;
import android.graphics.Point;

import com.evrebex.maxhub.mobile.modules.paperscan.camera.interfaces.ICamera;
import com.norreria.app.paperscan.util.HexinImageTools;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Taking a document: the picture is cut to the paper that was found in it.
 */
public class DocCameraMode extends BasePhotoCameraMode {

    public DocCameraMode(Context context, ICamera cameraHolder, HexinImageTools hexinImageTools) {
        super(context, cameraHolder, hexinImageTools);
    }

    /**
     * The paper is looked for at the camera's sizes.
     */
    @Override
    public void initFixParames(ParamesSize paramsize) {
        mHexinImageTools.setPriviewSize(paramsize.mPreviewWidth, paramsize.mPreviewHeight);
        mHexinImageTools.setPictureSize(paramsize.mPictureWidth, paramsize.mPictureHeight);
    }

    @Override
    protected boolean onHexinEnhanceXX() {
        byte[] picture = readPicture();
        // A picture that couldn't be read is passed on as null, and onAfterHexinEnhanceXX decides
        // what follows.
        return onAfterHexinEnhanceXX(picture == null ? null : mHexinImageTools.enhancePaper(picture));
    }

    @Override
    protected boolean onHexinEnhanceXXForCut(Point[] points) {
        byte[] picture = readPicture();
        // Same as the whole-picture case, but the enhancement is limited to the given corner
        // points.
        return onAfterHexinEnhanceXXForCut(picture == null ? null : mHexinImageTools.enhancePaper(picture, points));
    }

    private byte[] readPicture() {
        try {
            // The whole file at mPicturePath is read into memory.
            return Files.readAllBytes(new File(mPicturePath).toPath());
        } catch (IOException e) {
            // A read failure becomes null, so no exception leaves this method.
            return null;
        }
    }
}
