// Stand-in for the Skeleton loading-placeholder library (com.ethanhua:skeleton), which is not
// served here: a placeholder screen that can be shown and hidden.
package com.ethanhua.skeleton;

public interface SkeletonScreen {

    void show();

    void hide();
}
