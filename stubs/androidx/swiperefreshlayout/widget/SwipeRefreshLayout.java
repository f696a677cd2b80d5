// Stand-in for AndroidX's SwipeRefreshLayout: a downward pull from the top of its child refreshes.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
  public interface OnRefreshListener {
    void onRefresh();
  }

  private OnRefreshListener listener;
  private boolean refreshing;
  private float pullStart = -1;

  public SwipeRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOnRefreshListener(OnRefreshListener listener) {
    this.listener = listener;
  }

  public void setRefreshing(boolean refreshing) {
    this.refreshing = refreshing;
  }

  public boolean isRefreshing() {
    return refreshing;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      boolean atTop = getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
      pullStart = atTop && !refreshing ? event.getY() : -1;
    } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pullStart >= 0
        && event.getY() - pullStart > 2 * ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
      // Starts the refresh as soon as a move passes twice the touch slop, unlike AndroidX, which
      // refreshes on release after a longer pull.
      pullStart = -1;
      refreshing = true;
      if (listener != null) {
        listener.onRefresh();
      }
    }
    return super.dispatchTouchEvent(event) || pullStart >= 0;
  }
}
