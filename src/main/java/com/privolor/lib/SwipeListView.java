/*
 * Turns a ListView into a list whose rows slide left to reveal a menu view on their right. On a
 * press, onTouchEvent finds the row under the finger and its front and right child views by
 * resource id, then waits for movement to pass a small threshold to decide between a vertical
 * scroll and a horizontal swipe. Horizontal moves go to onSwipeing, which drags both child views
 * together and, on release, animates them open or shut, while the list itself receives cancel
 * events so it neither scrolls nor clicks. The shared field stateTag records whether the tracked
 * row is closed (0), open (1) or dragged or closing (2), and the close animation sets it back to
 * 0.
 */
package com.privolor.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class SwipeListView extends ListView {
    private static final String tag = "wave";
    /**
     * Direction chosen for the current gesture: none yet, horizontal swipe or vertical scroll;
     * reset on each press.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;


    /**
     * Thresholds given in dp here and converted to pixels once in init.
     */
    private int MAX_Y = 5;
    private int MAX_X = 3;
    private float mDownX;
    private float mDownY;
    private int mTouchState;
    /**
     * Adapter position of the row last pressed, or -1 after a swipe ends closed; compared with the
     * next press to recognise a touch on the row that is already open.
     */
    private int mTouchPosition;
    /**
     * Row child being tracked; while null, any event other than a press goes straight to the list.
     */
    private View mView;
    private View mContentView;
    private View mMenuView;

    private GestureDetectorCompat mGestureDetector;
    private GestureDetector.SimpleOnGestureListener mGestureListener;

    /**
     * Field initialisers run after the ListView constructor, so getContext() works here; a fling
     * needs over 15dp of leftward travel and a velocity below minus 500dp per second, both in
     * pixels.
     */
    private int MIN_FLING = dp2px(15);
    private int MAX_VELOCITYX = -dp2px(500);
    private boolean isFling;
    private int swipeFrontViewId;
    private int swipeRightViewId;


    public static final String SWIPE_DEFAULT_FRONT_VIEW = "swipelist_frontview";
    public static final String SWIPE_DEFAULT_RIGHT_VIEW = "swipelist_rightview";

    public SwipeListView(Context context) {
        super(context);
        init(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Resolves the ids of each row's front and right views from XML attributes, falling back to
     * the default id names and failing construction if either default is missing. When the front
     * id comes from an attribute, the right id is used as given, even if it is 0.
     */
    private void init(Context context, AttributeSet attrs) {
        MAX_X = dp2px(MAX_X);
        MAX_Y = dp2px(MAX_Y);

        mTouchState = TOUCH_STATE_NONE;
        if (null != attrs) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SwipeListView);
            swipeFrontViewId = a.getResourceId(R.styleable.SwipeListView_swipeFrontView, 0);
            swipeRightViewId = a.getResourceId(R.styleable.SwipeListView_swipeRightView, 0);
            a.recycle();
        }

        if (swipeFrontViewId == 0) {
            // Use the default identifiers
            swipeFrontViewId = getContext().getResources().getIdentifier(SWIPE_DEFAULT_FRONT_VIEW, "id", getContext().getPackageName());
            swipeRightViewId = getContext().getResources().getIdentifier(SWIPE_DEFAULT_RIGHT_VIEW, "id", getContext().getPackageName());

            // If it's still 0, an exception is thrown
            if (swipeFrontViewId == 0 || swipeRightViewId == 0) {
                throw new RuntimeException(String.format("You forgot the attributes swipeFrontView or swipeBackView " +
                        "or swipeRightView. You can add this attributes or use '%s' and '%s' identifiers", SWIPE_DEFAULT_FRONT_VIEW, SWIPE_DEFAULT_RIGHT_VIEW));
            }
        }
        mGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                isFling = false;
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 is the press and e2 the lift, so a positive difference means leftward travel;
                // leftward velocity is negative, so it must be below the limit.
                if (e1.getX() - e2.getX() > MIN_FLING && velocityX < MAX_VELOCITYX) {
                    isFling = true;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        };
        mGestureDetector = new GestureDetectorCompat(getContext(), mGestureListener);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no tracked row only a press can start a swipe; this guard also passes the cancel
        // event built below to the list.
        if (ev.getAction() != MotionEvent.ACTION_DOWN && mView == null)
            return super.onTouchEvent(ev);

        int action = MotionEventCompat.getActionMasked(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int oldPos = mTouchPosition;
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchState = TOUCH_STATE_NONE;

                mTouchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());

                // Pressing the row whose menu is open lets it be dragged back at once, with no
                // threshold, and keeps the press from the list.
                if (mTouchPosition == oldPos && mView != null && isOpen()) {
                    mTouchState = TOUCH_STATE_X;
                    onSwipeing(ev);
                    Log.d(tag, "down oldPos && isOpen return true");
                    return true;
                }

                Log.d(tag, "down mView != null " + ((mView == null) ? " null " : " not null") + " && isOpen return " + isOpenMenu());
                //while one swipe is open
                if (mView != null && isOpenMenu()) {
                    mView = null;
                    closeMenuView();
                    //cancel the item selected events
                    MotionEvent cancelEvent = MotionEvent.obtain(ev);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    onTouchEvent(cancelEvent);
                    return true;
                }
                // Turns the adapter position into a child index; an invalid position gives an
                // out-of-range index, for which getChildAt returns null.
                mView = getChildAt(mTouchPosition - getFirstVisiblePosition());
                if (mView != null && swipeFrontViewId > 0) {
                    mContentView = mView.findViewById(swipeFrontViewId);
                }

                if (mView != null && swipeRightViewId > 0) {
                    mMenuView = mView.findViewById(swipeRightViewId);
                }

                Log.d(tag, "down swipeRightViewId = " + (swipeRightViewId) + " swipeRightViewId = " + swipeRightViewId + "  / mView == " + (mView == null ? " is null " : "is not null"));
                Log.d(tag, "down mContentView = " + (mContentView == null ? "is null" : " is not null,") + " mMenuView = " + (mMenuView == null ? "is null"
                        : " is not null,"));
                // Records the drag origin relative to the row's current offset.
                if (mView != null && mContentView != null) {
                    Log.d(tag, "onSwipe = ");
                    onSwipeing(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A horizontal gesture ends: finish the swipe, forget the row unless it is now
                // open, and turn the lift into a cancel so the list fires no item click.
                if (mTouchState == TOUCH_STATE_X) {
                    if (mView != null) {
                        onSwipeing(ev);
                        if (!isOpen()) {
                            mTouchPosition = -1;
                            mView = null;
                        }
                    }
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = Math.abs((ev.getY() - mDownY));
                float dx = Math.abs((ev.getX() - mDownX));
                // Once horizontal, each move drags the row, and the list gets a cancel with its
                // selector state cleared, so it neither scrolls nor shows a press.
                if (mTouchState == TOUCH_STATE_X) {
                    if (mView != null) {
                        onSwipeing(ev);
                    }
                    getSelector().setState(new int[]{0});
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                } else if (mTouchState == TOUCH_STATE_NONE) {
                    if (Math.abs(dy) > MAX_Y) {
                        mTouchState = TOUCH_STATE_Y;
                    } else if (dx > MAX_X) {
                        mTouchState = TOUCH_STATE_X;
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Scales by display density and truncates; at density 1.5, 5dp gives 7.5 and so 7 pixels.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Press x minus the content view's offset at that moment, so a later x minus this value is the
     * row's new offset.
     */
    int mSwipeDownX = 0;
    int stateTag = 0;

    /**
     * Feeds every event to the fling detector, drags on move and opens or closes on release;
     * returns false only when the release closes the menu.
     */
    public boolean onSwipeing(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Example: with the menu open at -120, a press at x=300 gives 420; a move to 330
                // then yields -90, so the row follows the finger from where it was.
                mSwipeDownX = (int) (event.getX() - ViewHelper.getTranslationX(mContentView));
                isFling = false;
                Log.d(tag, "ACTION_DOWN oldPos && isOpen return true  onSwipe --- mSwipeDownX " + mSwipeDownX);
                break;
            case MotionEvent.ACTION_MOVE:
                stateTag = 2;
                Log.d(tag, "ACTION_MOVE --- mSwipeDownX " + mSwipeDownX);
                float deltaX = event.getX() - mSwipeDownX;
                move(deltaX);
                break;
            case MotionEvent.ACTION_UP:
                // Opens on a fling or when leftward travel since the press exceeds half the menu
                // width: with a 200px menu, going from 400 to 290 is 110 > 100, so it opens.
                if ((isFling || (mDownX - event.getX()) > (mMenuView.getWidth() / 2))) {
                    openMenuView();
                    Log.d(tag, "ACTION_UP --- mDownX " + mSwipeDownX);
                } else {
                    closeMenuView();
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    public boolean isOpen() {
        return (stateTag == 1);
    }

    /**
     * Clamps the offset between minus the menu width and 0 and shifts both views by the same
     * amount, so the menu slides in beside the content and rightward drags stop at the closed
     * position.
     */
    private void move(float rawX) {
        stateTag = 2;
        Log.d(tag, "deltaX ---->" + rawX);
        // Never slide further left than the menu width
        if (rawX < -mMenuView.getWidth()) {
            rawX = -mMenuView.getWidth();
        }

        if (rawX > 0.0F) {
            rawX = 0.0F;
        }

        ViewHelper.setTranslationX(mContentView, rawX);
        ViewHelper.setTranslationX(mMenuView, rawX);
    }

    /**
     * stateTag returns to 0 only when an animation ends, so isOpenMenu stays true until then.
     */
    public void closeMenuView() {
        if (mContentView != null) {
            closeAnimate(mContentView, 0, null);
        }
        if (mMenuView != null) {
            closeAnimate(mMenuView, 0, null);
        }
    }

    /**
     * The listener is attached to the menu view's animation only, so it is called once per close.
     */
    public void closeMenuView(OnCloseMenuEndListener mCloseMenuEndListener) {
        if (mContentView != null) {
            closeAnimate(mContentView, 0, null);
        }
        if (mMenuView != null) {
            closeAnimate(mMenuView, 0, mCloseMenuEndListener);
        }
    }

    /**
     * Marks the row open at once, so isOpen is already true during the 200ms animation.
     */
    public void openMenuView() {
        stateTag = 1;
        if (mContentView != null && mMenuView != null)
            openItemAnimate(mContentView, 0, -mMenuView.getWidth());
        if (mContentView != null && mMenuView != null)
            openItemAnimate(mMenuView, 0, -mMenuView.getWidth());
    }

    /**
     * Also true while dragging or closing, which lets the press handler close a row before another
     * one is started.
     */
    public boolean isOpenMenu() {
        return (stateTag == 1 || stateTag == 2);
    }

    void resetCell() {
        stateTag = 0;
        mView = null;
    }

    public void closeAnimate(final View view, final int position, final OnCloseMenuEndListener mCloseMenuEndListener) {
        // Slides the view back to offset 0 over 200ms, then resets the row and passes the view to
        // the listener.
        ViewPropertyAnimator.animate(view).translationX(0).alphaBy(0.0F).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs once per animated view; each end marks the row closed and drops the tracked
                // row, unless another row is tracked by now.
                if (view == mContentView || view == mMenuView) {
                    resetCell();
                }
                if (mCloseMenuEndListener != null) {
                    mCloseMenuEndListener.onEndAction(view);
                }
            }
        });
    }

    public void openItemAnimate(final View view, final int position, final float mX) {
        // The empty listener replaces any listener left on this view's animator, so an earlier
        // close callback cannot run when the open animation ends.
        ViewPropertyAnimator.animate(view).translationX(mX).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
    }

    /**
     * Called with the menu view once a close started with a listener has finished.
     */
    public interface OnCloseMenuEndListener {
        void onEndAction(View view);
    }
}
