/*
 * Fragment base that gives subclasses long toasts from a text or from a string resource, and binds
 * the annotated view fields once the fragment's view exists.
 */
package commonlib.pages;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    public void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * getString resolves through the fragment's resources, so this works only while the fragment
     * is attached.
     */
    public void showToastResId(int messageResId) {
        showToast(getString(messageResId));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs once the view exists; subclasses call this before touching bound fields.
        ButterKnife.bind(this, view);
    }
}
