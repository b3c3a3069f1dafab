package com.cn.jj.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.jj.R;

/**
 * ListView with a pull-down refresh header (always row 0, so item positions start at 1) and a
 * "load more" footer. Pulling the header past the trigger height and releasing calls onRefresh();
 * tapping the footer or scrolling to the end calls onLoadMore() while loading is enabled. onLoad()
 * ends both states.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
    private TextView mHeaderText;
    private TextView mFooterText;
    private IXListViewListener mListener;
    private boolean mRefreshEnable = true;
    private boolean mLoadEnable = true;
    private boolean mRefreshing = false;
    private boolean mLoading = false;
    private boolean mPulling = false;
    private float mLastY = -1;
    private int mTrigger;//松开刷新所需的下拉高度

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrigger = (int) (60 * getResources().getDisplayMetrics().density);
        View header = LayoutInflater.from(context).inflate(R.layout.view_pull_header, this, false);
        mHeaderText = (TextView) header.findViewById(R.id.pull_header_text);
        addHeaderView(header, null, false);
        View footer = LayoutInflater.from(context).inflate(R.layout.view_pull_footer, this, false);
        mFooterText = (TextView) footer.findViewById(R.id.pull_footer_text);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mLoadEnable = enable;
        mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /**
     * 停止刷新和加载
     */
    public void onLoad() {
        mRefreshing = false;
        mLoading = false;
        setHeaderHeight(0);
        mHeaderText.setText("下拉刷新");
        mFooterText.setText("查看更多");
    }

    private void setHeaderHeight(int height) {
        mHeaderText.getLayoutParams().height = Math.max(height, 0);
        mHeaderText.requestLayout();
    }

    private void startLoadMore() {
        if (mLoadEnable && !mLoading && !mRefreshing && mListener != null) {
            mLoading = true;
            mFooterText.setText("正在加载...");
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int height = mHeaderText.getLayoutParams().height;
                // Only while the header row is on screen: half of the finger's travel opens it.
                if (mRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
                    mPulling = true;
                    setHeaderHeight((int) (height + dy / 2));
                    mHeaderText.setText(height + dy / 2 > mTrigger ? "松开刷新数据" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mPulling) {
                    mPulling = false;
                    if (mHeaderText.getLayoutParams().height > mTrigger && mListener != null) {
                        mRefreshing = true;
                        setHeaderHeight(mTrigger);
                        mHeaderText.setText("正在刷新...");
                        mListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    // The list never saw the moves: end its gesture without a click.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loading starts only when a scroll comes to rest at the end (see above).
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
