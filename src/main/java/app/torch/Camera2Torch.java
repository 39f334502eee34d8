/*
 * Drives the flash through camera2 by sending one of two prebuilt preview capture requests, one
 * with torch flash mode and one with the flash off. bindSession must receive an open device, its
 * capture session and a target surface before setTorch has an effect. Until then, and after
 * release, only the torchOn flag changes.
 */
package app.torch;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.view.Surface;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Torch implements TorchController {

    private CameraDevice device;
    private CameraCaptureSession session;

    private CaptureRequest onRequest;
    private CaptureRequest offRequest;

    boolean torchOn = false;

    @Override
    public void toggle() {
        setTorch(!torchOn);
    }

    @Override
    public void setTorch(boolean on) {
        torchOn = on;
        if(device != null && session !=null) {
            try {
                final CaptureRequest request = torchOn ? onRequest : offRequest;
                // One capture is sent with no callback or handler, so its result is not observed
                // here.
                session.capture(request, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean isTorchOn() {
        return torchOn;
    }

    public void release() {
        device = null;
        session = null;
    }

    public void bindSession(CameraDevice device, CameraCaptureSession session, Surface surface) {
        this.device = device;
        this.session = session;

        //bind request to surface
        try {
            CaptureRequest.Builder builder = this.device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(surface);

            // Both requests use the same preview template and surface and differ only in
            // FLASH_MODE, so switching is just a choice of which one to send.
            builder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
            onRequest = builder.build();

            builder = this.device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(surface);
            builder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
            offRequest = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
