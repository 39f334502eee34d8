/*
 * Base activity for the library's pages: it makes the window fullscreen on creation, binds
 * ButterKnife views each time a layout is set, and offers long toasts from text or a string
 * resource.
 */
package commonlib.pages;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

public abstract class BaseActivity extends Activity {
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void showToastResId(int messageResId) {
        showToast(getString(messageResId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView, since the annotated views exist only after the
        // layout is inflated.
        ButterKnife.bind(this);
    }
}
