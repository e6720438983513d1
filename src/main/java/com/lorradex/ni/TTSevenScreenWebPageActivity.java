/*
 * Shows the parent web page as a bottom sheet over a dimmed overlay: the sheet slides up to rest
 * with 30% of the screen height above it, and once that slide ends the user can drag it to full
 * screen, back to rest, or down and out, which finishes the activity. Every position is one value,
 * the sheet's FrameLayout top margin, which the drag code and the animators all write. Touches
 * first reach the container's onInterceptTouchEvent, which runs dispatchTouch; that method records
 * whether the touch is over the header, footer or bottom bar and then calls checkDragStart or
 * checkSwipeDown to decide whether to intercept, and intercepted events go to handleDragTouch. The
 * flags dragEnabled, animating and fullyExpanded are shared by the gesture code and the animation
 * end listeners. createContentView must build rootLayout, overlay and contentView before
 * initExtraViews adds the hint and before initViews wires listeners and starts show.
 */
package com.lorradex.ni;

import android.animation.ValueAnimator;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sdk.widget.BottomGradientHintView;
import com.sdk.utils.UiUtils;

public class TTSevenScreenWebPageActivity extends TTWebPageActivity {

    /**
     * Gates every gesture path: false until the entry slide ends, and set false again when the
     * dismiss slide ends.
     */
    private boolean dragEnabled = false;           // 初次进入不允许拖拽
    private boolean fullyExpanded = false;         // 是否处于满屏状态
    /**
     * Set when show, dismiss, expand or collapse starts and cleared in its end listener; while
     * true, touches are not intercepted and expand and collapse return at once.
     */
    private boolean animating = false;

    private FrameLayout rootLayout;
    private View overlay;        // 半透明遮罩
    /**
     * The sheet. Its top margin runs from 0, which is full screen, to screenHeight, which is fully
     * below the bottom edge.
     */
    private View contentView;    // 可拖动内容视图
    private GestureDetector overlayGestures; // 遮罩手势
    private GestureDetector contentGestures; // 内容手势

    private int screenHeight;
    private int fullScreenHeight;
    /**
     * Top margin of the sheet at rest, 30% of display height; a 2000 px display gives 600.
     */
    private int openMargin;
    /**
     * Distance in px the released sheet must pass before handleDragTouch picks a different state.
     */
    private int snapThreshold;

    // 拖拽相关变量
    private float downX, downY;
    /**
     * downTime, downX and downY are taken at DOWN to tell a tap (under 200 ms and under 5 dp on
     * each axis) from a drag.
     */
    private long downTime;
    /**
     * Y of the last DOWN in the sheet's own coordinates; handleDragTouch measures finger movement
     * from it.
     */
    private float lastTouchY;
    private float dragDelta;

    private int minSwipeHeight = 0;

    private BottomGradientHintView gradientHint; // 底部渐变提示

    /**
     * 初始化屏幕尺寸数据
     */
    private void initDimensions() {
        // Every sheet position below is derived from this one display height.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        fullScreenHeight = screenHeight;
        openMargin = (int) (screenHeight * 0.3f); // 顶部留 30%
        // 55 dp, e.g. 165 px at density 3.
        snapThreshold = UiUtils.dpToPx(this, 55f);
        minSwipeHeight = UiUtils.dpToPx(this, 44f);
    }

    /**
     * 初始化手势识别器（内容 / 遮罩）
     */
    private void setupTouchListeners() {
        // 遮罩手势：点击或滑动即关闭
        overlayGestures = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            // Returning true from onDown keeps the detector receiving the gesture; otherwise
            // onSingleTapUp and onScroll would never fire.
            @Override public boolean onDown(MotionEvent e) { return true; }
            // Any tap or scroll on the dimmed area closes the sheet, but only in drag mode and
            // when no animation runs.
            @Override public boolean onSingleTapUp(MotionEvent e) { if (dragEnabled && !animating) { dismiss(); return true; } return false; }
            @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) { if (dragEnabled && !animating) { dismiss(); return true; } return false; }
        });

        // 内容手势
        contentGestures = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onDown(MotionEvent e) {
                // Always claims the DOWN so the stream keeps coming, but records lastTouchY only
                // when dragging is allowed.
                if (!dragEnabled || animating) return true;
                lastTouchY = e.getY();
                return true;
            }
        });

        // The && short-circuits, so before drag mode the detectors are not fed and the listener
        // returns false, leaving the event to normal handling.
        overlay.setOnTouchListener((v, e) -> dragEnabled && overlayGestures.onTouchEvent(e));
        contentView.setOnTouchListener((v, e) -> dragEnabled && contentGestures.onTouchEvent(e));

        // WebView 拖动
        if (webView != null) {
            webView.setOnTouchListener((v, event) -> {
                // When full screen the page gets every touch for scrolling; moving the sheet then
                // depends on the container's intercept and checkSwipeDown.
                if (!dragEnabled || fullyExpanded) return false;
                // These flags are the ones dispatchTouch last computed in the container's
                // intercept step.
                if (touchInHeader || touchInFooter || touchInBottom) return false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        downX = event.getX(); downY = event.getY(); return false;
                    case MotionEvent.ACTION_MOVE:
                        // Consuming MOVE stops the page scrolling while the sheet is not full
                        // screen.
                        return true; // 自接管
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        long dt = System.currentTimeMillis() - downTime;
                        float dxUp = Math.abs(event.getX() - downX);
                        float dyUp = Math.abs(event.getY() - downY);
                        int tapSlop = UiUtils.dpToPx(context, 5f);
                        // A 150 ms touch moving 3 dp passes through so page links still get
                        // clicks; a longer or farther touch is consumed on UP as well.
                        if (dt < 200 && dxUp < tapSlop && dyUp < tapSlop) return false; // 点击放行
                        return true;
                }
                return false;
            });
            // scrollY 0 means the page is at its top, the only case where checkSwipeDown may pull
            // the full-screen sheet down.
            webView.setOnScrollChangeListener((scrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> swipeDownAllowed = (scrollY == 0));
        }
        if (header != null) {
            // Header, footer and bottom keep every gesture they receive and fire their click on
            // UP; dispatchTouch also never intercepts over them.
            header.setOnTouchListener((v, e) -> {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return true;
            });
        }
        if (footer != null) {
            footer.setOnTouchListener((v, e) -> {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return true;
            });
        }
        if (bottom != null) {
            bottom.setOnTouchListener((v, e) -> {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return true;
            });
        }
    }

    // 是否允许向下滑动（WebView 滚动到顶部时为 true）
    private boolean swipeDownAllowed = true;

    private boolean touchInHeader = false;
    private boolean touchInFooter = false;
    private boolean touchInBottom = false;
    /**
     * Reused across events to avoid allocating per touch; a null view leaves its Rect empty, and
     * an empty Rect contains no point.
     */
    private Rect headerRect = new Rect(); // 复用 Rect
    private Rect footerRect = new Rect();
    private Rect bottomRect = new Rect();

    private boolean dispatchTouch(MotionEvent ev) {
        // 计算头/脚部命中缓存
        if (header != null) header.getHitRect(headerRect);
        if (footer != null) footer.getHitRect(footerRect);
        if (bottom != null) bottom.getHitRect(bottomRect);
        touchInHeader = headerRect.contains((int) ev.getX(), (int) ev.getY());
        touchInFooter = footerRect.contains((int) ev.getX(), (int) ev.getY());
        touchInBottom = bottomRect.contains((int) ev.getX(), (int) ev.getY());
        // A touch over any bar is left to that bar's own listener for the whole check.
        if (touchInHeader || touchInFooter || touchInBottom) return false;
        if (animating || !dragEnabled) return false;
        // Not full screen, any movement past slop is taken; full screen, only a downward pull with
        // the page at its top.
        if (fullyExpanded) return checkSwipeDown(ev); else return checkDragStart(ev);
    }


    /**
     * DOWN only stores the reference point and returns false so the child still gets it; a MOVE
     * intercepts once either axis exceeds 5 dp, e.g. at density 3 (15 px slop) a move of 9 px
     * across and 24 px down intercepts.
     */
    private boolean checkDragStart(MotionEvent ev) {
        boolean intercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                // Stored here because after interception handleDragTouch sees MOVE and UP but not
                // this DOWN.
                downX = ev.getX(); downY = ev.getY(); lastTouchY = ev.getY(); dragDelta = 0f;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                int tapSlopMove = UiUtils.dpToPx(context, 5f);
                intercept = dx > tapSlopMove || dy > tapSlopMove;
                break;
        }
        // 任意触摸都隐藏底部提示
        if (gradientHint != null && gradientHint.getVisibility() == View.VISIBLE) gradientHint.setVisibility(View.GONE);
        return intercept;
    }

    /**
     * For example, DOWN at y 300 then MOVE at 320 gives dragDelta 20, which intercepts if the page
     * is at its top; a MOVE to 280 gives -20 and the page keeps scrolling.
     */
    private boolean checkSwipeDown(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY(); dragDelta = 0f; return false;
            case MotionEvent.ACTION_MOVE:
                dragDelta = ev.getY() - lastTouchY;
                return swipeDownAllowed && dragDelta > 0;
        }
        return false;
    }

    private boolean handleDragTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float curY = event.getY();
                float delta = curY - lastTouchY;
                // curY is in the sheet's own coordinates, which move with its laid-out top, not
                // with the margin last written. That top plus the finger offset from lastTouchY
                // keeps the point grabbed at DOWN under the finger, however many MOVE events come
                // before the next layout. The margin is clamped to 0..screenHeight. 0 means the
                // sheet is full screen and screenHeight means it is pushed fully off the bottom.
                float newMargin = contentView.getTop() + delta;
                if (newMargin < 0) newMargin = 0;
                if (newMargin > screenHeight) newMargin = screenHeight;
                applyTopMargin((int) newMargin);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The margin last written by a MOVE, i.e. where the finger released the sheet.
                int currentTop = getTopMargin();
                if (!fullyExpanded) {
                    // With openMargin 600 and threshold 165: release at 800 gives diff 200 and
                    // dismisses, release at 700 gives 100 and returns to rest, release at 400
                    // gives -200 and expands.
                    int diff = currentTop - openMargin;
                    if (diff > snapThreshold) { dismiss(); }
                    else if (Math.abs(diff) <= snapThreshold) { collapse(); }
                    else expand();
                } else {
                    // A pull of more than snapThreshold returns to rest; a shorter one springs
                    // back to 0, and fullyExpanded is cleared first because expand returns at once
                    // while it is true.
                    if (currentTop > snapThreshold) { collapse(); }
                    else { fullyExpanded = false; expand(); }
                }
                return true;
        }
        return false;
    }

    /**
     * 入场动画：由下往上滑入 + 遮罩渐显。
     *
     * 过程：
     * 1. animating = true；
     * 2. overlay 可见（alpha 0 -> 1）；
     * 3. 顶部 margin 从 screenHeight -> openMargin。动画结束后 dragEnabled = true，可开始控制。
     */
    @Override public void initViews() {
        // The parent builds its views first, then listeners attach to webView, header, footer,
        // bottom and overlay, then the entry animation starts.
        super.initViews();
        setupTouchListeners();
        show();
    }

    private void show() {
        // Two 300 ms animators run side by side: overlay and hint fade 0 to 1, and the margin
        // slides from screenHeight to openMargin, e.g. 2000 to 600; drag mode starts only when the
        // slide ends.
        animating = true;
        overlay.setVisibility(View.VISIBLE);
        // 显示底部提示
        gradientHint.setVisibility(View.VISIBLE);
        ValueAnimator alpha = ValueAnimator.ofFloat(0f, 1f);
        alpha.setDuration(300);
        alpha.addUpdateListener(valueAnimator -> {
            overlay.setAlpha((Float) valueAnimator.getAnimatedValue());
            gradientHint.setAlpha((Float) valueAnimator.getAnimatedValue());
        });
        alpha.addListener(new android.animation.AnimatorListenerAdapter() {
            // The hint's own start runs only after it has fully faded in.
            @Override public void onAnimationEnd(android.animation.Animator animation) { gradientHint.start(); }
        });
        alpha.start();

        ValueAnimator anim = ValueAnimator.ofInt(screenHeight, openMargin);
        anim.setDuration(300);
        anim.addUpdateListener(valueAnimator -> {
            int val = (int) valueAnimator.getAnimatedValue();
            applyTopMargin(val);
        });
        anim.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(android.animation.Animator animation) {
                dragEnabled = true;
                animating = false;
                gradientHint.setVisibility(View.VISIBLE);
            }
        });
        anim.start();
        // 初始圆角 20dp
        applyCornerRadius(UiUtils.dpToPx(this, 20f));
    }

    /**
     * 关闭动画。
     */
    private void dismiss() {
        // Does not check animating; setting it makes touches ignored while the sheet slides out
        // from wherever it is.
        animating = true;
        // 淡出遮罩与底部提示
        ValueAnimator alpha = ValueAnimator.ofFloat(1f, 0f);
        alpha.setDuration(300);
        alpha.addUpdateListener(valueAnimator -> {
            overlay.setAlpha((Float) valueAnimator.getAnimatedValue());
            gradientHint.setAlpha((Float) valueAnimator.getAnimatedValue());
        });
        alpha.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(android.animation.Animator animation) {
                overlay.setVisibility(View.GONE);
                gradientHint.setVisibility(View.GONE);
            }
        });
        alpha.start();
        // 内容滑出屏幕底部
        ValueAnimator slide = ValueAnimator.ofInt(getTopMargin(), screenHeight);
        slide.setDuration(300);
        slide.addUpdateListener(valueAnimator -> {
            int val = (int) valueAnimator.getAnimatedValue();
            applyTopMargin(val);
        });
        slide.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(android.animation.Animator animation) {
                dragEnabled = false;
                fullyExpanded = false;
                animating = false;
                // finish runs only after the slide ends, so the activity stays up for the whole
                // animation.
                TTSevenScreenWebPageActivity.this.finish();
            }
        });
        slide.start();
    }

    /**
     * 展开到屏幕顶部（fullyExpanded = true）。
     */
    private void expand() {
        if (animating || fullyExpanded) return;
        animating = true;
        // Animates from the current margin to 0 over 300 ms.
        ValueAnimator anim = ValueAnimator.ofInt(getTopMargin(), 0);
        anim.setDuration(300);
        anim.addUpdateListener(va -> {
            int v = (int) va.getAnimatedValue();
            applyTopMargin(v);
        });
        anim.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(android.animation.Animator animation) {
                fullyExpanded = true;
                animating = false;
                if (gradientHint != null) gradientHint.setVisibility(View.GONE);
                // 圆角置 0 保持铺满
                applyCornerRadius(0f);
            }
        });
        anim.start();
    }

    /**
     * 折叠回初始展开状态 (openMargin)。
     */
    private void collapse() {
        // Rounded corners are restored when the animation starts, not when it ends.
        if (animating || !dragEnabled) return; // 未进入拖拽模式不允许收起
        animating = true;
        ValueAnimator anim = ValueAnimator.ofInt(getTopMargin(), openMargin);
        anim.setDuration(300);
        anim.addUpdateListener(v -> {
            int val = (int) v.getAnimatedValue();
            applyTopMargin(val);
        });
        anim.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(android.animation.Animator animation) {
                fullyExpanded = false;
                animating = false;
            }
        });
        anim.start();
        // 恢复圆角
        applyCornerRadius(UiUtils.dpToPx(this, 20f));
    }

    /**
     * 设置 contentView 顶部 Margin。
     */
    private void applyTopMargin(int margin) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        lp.topMargin = margin;
        // Setting the params again triggers a new layout, so getTop follows the margin only after
        // the next layout pass.
        contentView.setLayoutParams(lp);
    }

    /**
     * 获取当前顶部 margin。
     */
    private int getTopMargin() {
        // Returns the margin last written, which can run ahead of the laid-out top.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        return lp.topMargin; }

    /**
     * 为 contentView 设置圆角轮廓并裁剪。
     */
    private void applyCornerRadius(float radiusPx) {
        android.view.ViewOutlineProvider outline = new android.view.ViewOutlineProvider() {
            @Override public void getOutline(android.view.View view, android.graphics.Outline outlineObj) {
                // The rounded rectangle is built from the view's size each time the outline is
                // queried, so it follows size changes.
                outlineObj.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radiusPx);
            }
        };
        contentView.setOutlineProvider(outline);
        // Clipping makes the page content follow the rounded corners too.
        contentView.setClipToOutline(true);
    }

    /**
     * 创建容器布局，并接管拖动。
     */
    @Override public android.widget.LinearLayout createContainerLayout() {
        return new android.widget.LinearLayout(context) {
            // Every event passing through the container is offered to dispatchTouch first.
            @Override public boolean onInterceptTouchEvent(MotionEvent ev) { return TTSevenScreenWebPageActivity.this.dispatchTouch(ev); }
            @Override public boolean onTouchEvent(MotionEvent event) {
                // Events reach here once intercepted or not taken by a child; the same state and
                // bar checks apply again.
                if (animating || !dragEnabled) return false;
                if (touchInHeader || touchInFooter || touchInBottom) return false;
                // handleDragTouch returns false for DOWN and other actions, which fall back to the
                // default handling.
                return TTSevenScreenWebPageActivity.this.handleDragTouch(event) || super.onTouchEvent(event);
            }
        };
    }

    /**
     * 构建 overlay + content；初始 marginTop = openMargin。
     */
    @Override public View createContentView() {
        // Must run first because openMargin is used for the sheet's params below.
        initDimensions();
        contentView = super.createContentView();
        rootLayout = new FrameLayout(this);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        overlay = new View(this);
        FrameLayout.LayoutParams overlayLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlay.setLayoutParams(overlayLp);
        overlay.setBackgroundColor(0x80000000);
        // Starts transparent and gone; show makes it visible and fades it in.
        overlay.setAlpha(0f);
        overlay.setVisibility(View.GONE);
        rootLayout.addView(overlay);

        FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The sheet is laid out at rest, but show at once animates it from screenHeight.
        clp.topMargin = openMargin;
        contentView.setLayoutParams(clp);
        contentView.setBackgroundColor(Color.WHITE);
        rootLayout.addView(contentView);
        return rootLayout;
    }
    /**
     * 初始化底部渐变提示 View。
     */
    @Override public void initExtraViews() {
        super.initExtraViews();
        // Added last to rootLayout, so it draws above the overlay and the sheet.
        gradientHint = new BottomGradientHintView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                UiUtils.dpToPx(this, 80f)); // 高度 80dp
        lp.gravity = Gravity.BOTTOM;
        gradientHint.setVisibility(View.GONE);
        // Kept gone and transparent until show fades it in.
        gradientHint.setAlpha(0f); // 避免初始可见
        rootLayout.addView(gradientHint, lp);
    }
    @Override public void initPage() { super.initPage(); }

    /**
     * 父类未处理时执行关闭动画。
     */
    @Override public boolean handleBack() { if (!super.handleBack()) { dismiss(); } return true; }

    /**
     * 跳过：上报事件并关闭。
     */
    @Override public void onSkip() { reportEvent("detail_skip"); dismiss(); }

    /**
     * Unlike the parent page, the sheet requests no orientation.
     */
    @Override public int getScreenOrientation() { return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED; }

    @Override public void onDestroy() {
        super.onDestroy();
        // Null check covers the case where initExtraViews never created the hint.
        if (gradientHint != null) gradientHint.release();
    }
}
