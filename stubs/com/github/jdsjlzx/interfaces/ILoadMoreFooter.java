// Stand-in for LRecyclerView 1.4.x (not served): the footer shown under the rows for loading more.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface ILoadMoreFooter {

    /** Back to the idle state. */
    void onReset();

    void onLoading();

    /** A load finished; more may follow. */
    void onComplete();

    /** Everything is loaded. */
    void onNoMore();

    View getFootView();
}
