// Stand-in for the Skeleton loading-placeholder library (com.ethanhua:skeleton), which is not
// served here: only the entry point the app uses to bind a RecyclerView.
package com.ethanhua.skeleton;

import android.support.v7.widget.RecyclerView;

public class Skeleton {

    private Skeleton() {
    }

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
