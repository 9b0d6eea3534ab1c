/*
 * A Fragment that only inflates fragment_shop and logs its creation. It wires no views and keeps
 * no state.
 */
package lg.cam.liaowang.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import lg.cam.liaowang.R;

public class ShopFragment extends Fragment {
    private final String tag="ShopFragment";
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(tag, "onCreateView");

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_shop, container, false);

        return root;
    }
}
