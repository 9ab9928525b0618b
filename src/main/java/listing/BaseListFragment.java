/*
 * Sets up the list with the subclass's adapter in onCreateView, then calls loadData from
 * onViewCreated, so the loading view and the list exist before any load starts. Subclasses call
 * startLoading and stopLoading around their loads to show and hide the progress view.
 */
package listing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;

import base.BaseFragment;

/**
 * A list that loads itself once its view exists, with a loading indicator.
 */
public abstract class BaseListFragment extends BaseFragment {
    private View loadingView;

    /**
     * Read once each time the view is built.
     */
    protected abstract RecyclerView.Adapter getAdapter();

    public abstract void loadData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_list, container, false);
        RecyclerView list = view.findViewById(R.id.recycler_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(getAdapter());
        loadingView = view.findViewById(R.id.progress_loading);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    /**
     * Valid only after onCreateView, since loadingView is set there.
     */
    protected void startLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void stopLoading() {
        loadingView.setVisibility(View.GONE);
    }
}
