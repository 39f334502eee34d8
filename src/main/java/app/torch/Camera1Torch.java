/*
 * Turns the flash on and off through the legacy Camera API by switching the flash mode in the
 * camera parameters. The state flag is still updated while no camera is set.
 */
package app.torch;

import android.hardware.Camera;

public class Camera1Torch implements TorchController {

    Camera camera;
    boolean torchOn = false;

    public void setCamera(Camera c){
        camera=c;
    }


    @Override
    public void toggle() {
        setTorch(!torchOn);
    }

    @Override
    public void setTorch(boolean on) {
        torchOn = on;
        if(camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (torchOn) {
                    // Returning when the mode already matches skips setParameters for a repeated
                    // request. Any exception from the camera is caught and printed, leaving
                    // torchOn already changed.
                    if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) return;
                    else parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                }else {
                    if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) return;
                    else parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isTorchOn() {
        return torchOn;
    }

}
