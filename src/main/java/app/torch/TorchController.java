package app.torch;

/**
 * interface to talk to torch
 */

public interface TorchController {
    /**
     * In the implementations here toggle flips isTorchOn through setTorch.
     */
    public void toggle();
    public void setTorch(boolean on);
    public boolean isTorchOn();
}
