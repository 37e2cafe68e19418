/*
 * Draws an animated loading mark inside the largest centred square of its bounds. Four coloured
 * squares with the letters S, A, L and E slide together, merge into one block labelled SALE that
 * narrows and heightens, then split apart again. A 1200 ms repeating Animation, run on the host
 * view, advances shared offsets, and draw reads them to choose which shapes to render. initData
 * re-derives every size from the square at each start and repeat, so bounds must be set before
 * start is called.
 */
package com.sybevik.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.sybevik.app.utils.Utility;

public class LoadingDrawable extends Drawable implements Animatable{
    /**
     * Host view that runs the animation and supplies the Context; it must not be null.
     */
    View mView;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();
    Animation mAnimation;
    private Context mContext;
    /**
     * Width of one letter slot, a quarter of the square's side.
     */
    private float mInitPerRect = 0;
    /**
     * Quarter of a slot; each square is 2*mBase1 wide, and both offsets run between 0 and this
     * value. Example: a 160 px square gives 40 px slots and a 10 px mBase1.
     */
    private float mBase1 = 0;
    /**
     * How far the squares have slid toward the centre; reaching mBase1 means they touch.
     */
    private float mMoveOffset1 = 0;
    /**
     * How much the merged block has narrowed on each side and grown above and below.
     */
    private float mScaleOffset1 = 0;
    private int mTextSize = 0;
    /**
     * Extra text size added to mTextSize while the merged block changes shape.
     */
    private float mTextScaleSize = 0;

    public LoadingDrawable(View view){
        mView = view;
        if(mView == null){
            throw new IllegalArgumentException("View 不可为空！");
        }

        mPaint.setColor(Color.WHITE);
        mContext = mView.getContext();

        final Interpolator accInterpolator = new AccelerateDecelerateInterpolator();
        final Interpolator decInterpolator = new DecelerateInterpolator();

        mAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Maps linear 0..1 progress onto 1200 ms split into four 300 ms phases: slide
                // together, change shape, change back, slide apart.
                float time = 1200f * interpolatedTime;
                // Offsets are advanced by the difference between the eased value at this frame and
                // at the previous one, rather than set directly, which is why the previous
                // progress is kept.
                float lastTime = 1200f * lastInterpolatedTime;
                if(time <= 300){
                    float it = time/300;
                    float lastIt = lastTime/300;
                    float delta = mBase1*(accInterpolator.getInterpolation(it) - accInterpolator.getInterpolation(lastIt));
                    mMoveOffset1 += delta;
                }else if(time <= 600){
                    // Pins the slide at its end value so draw skips the squares branch and draws
                    // the merged block.
                    mMoveOffset1 = mBase1;
                    float it = (time-300)/300;
                    float lastIt = (lastTime-300)/300;
                    float delta = mBase1*(accInterpolator.getInterpolation(it) - accInterpolator.getInterpolation(lastIt));
                    mScaleOffset1 += delta;

                    // The label grows by up to 6 dp, converted to pixels, in step with the block.
                    float textDelta = Utility.dip2px(mView.getContext(), 6)*(accInterpolator.getInterpolation(it) - accInterpolator.getInterpolation(lastIt));
                    mTextScaleSize += textDelta;
                }else if(time <= 900){
                    float it = (time-300-300)/300;
                    float lastIt = (lastTime-300-300)/300;
                    float delta = mBase1*(decInterpolator.getInterpolation(it) - decInterpolator.getInterpolation(lastIt));
                    mScaleOffset1 -= delta;

                    float textDelta = Utility.dip2px(mView.getContext(), 6)*(accInterpolator.getInterpolation(it) - accInterpolator.getInterpolation(lastIt));
                    mTextScaleSize -= textDelta;
                }else if(time <= 1200){
                    // Pins the scale at mBase1 so the merged-block test in draw fails and the four
                    // squares are drawn again as they slide apart.
                    mScaleOffset1 = mBase1;
                    float it = (time-300-300-300)/300;
                    float lastIt = (lastTime-300-300-300)/300;
                    float delta = mBase1*(decInterpolator.getInterpolation(it) - decInterpolator.getInterpolation(lastIt));
                    mMoveOffset1 -= delta;
                }

                // Stored for the next frame's delta; invalidateSelf then asks the attached
                // callback to redraw.
                lastInterpolatedTime = interpolatedTime;
                invalidateSelf();
            }
        };
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Offsets restart from zero each cycle, and sizes come from the current square, so
                // a bounds change takes effect at the next repeat.
                initData();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                initData();
            }
        });
        mAnimation.setDuration(1200);
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setInterpolator(new LinearInterpolator());
    }

    /**
     * Progress value of the previous frame, used for the per-frame deltas.
     */
    float lastInterpolatedTime;

    private void initData(){
        mInitPerRect = (mRect.right-mRect.left)/4;
        mBase1 = mInitPerRect/4;
        mMoveOffset1 = 0;
        mScaleOffset1 = 0;
        // Letter text is half a slot; for example, 40 px slots give 20 px text.
        mTextSize = (int)(mInitPerRect/2);
        mTextScaleSize = 0;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // Fits the largest square centred in the bounds; for example, 200x100 bounds give a
        // 100x100 square starting 50 px from the left.
        int w = (bounds.right-bounds.left);
        int h = (bounds.bottom-bounds.top);
        if(w < h){
            mRect.left = bounds.left;
            mRect.right = bounds.right;
            mRect.top = bounds.top + h/2 - w/2;
            mRect.bottom = mRect.top+w;
        }else if(w > h){
            mRect.top = bounds.top;
            mRect.bottom = bounds.bottom;
            mRect.left = bounds.left + w/2 - h/2;
            mRect.right = mRect.left+h;
        }else{
            mRect.left = bounds.left;
            mRect.top = bounds.top;
            mRect.right = bounds.right;
            mRect.bottom = bounds.bottom;
        }

    }

    @Override
    public void draw(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(mTextSize+mTextScaleSize);

        Rect rect = new Rect();
        // Squares are drawn while still apart; otherwise the merged block is drawn only while its
        // scale lies strictly between 0 and mBase1, so some frames draw nothing.
        if(mMoveOffset1 < mBase1){
            for(int i = 0; i < 4; i++){
                float offset = 0;
                String str = "";
                if(i == 0){
                    offset = 3*mMoveOffset1;
                    str = "S";
                }else if(1 == i){
                    offset = mMoveOffset1;
                    str = "A";
                }else if(2 == i){
                    offset = -1*mMoveOffset1;
                    str = "L";
                }else if(3 == i){
                    offset = -3*mMoveOffset1;
                    str = "E";
                }

                // Slot i starts at i*mInitPerRect plus mBase1. The offsets 3m, m, -m and -3m pull
                // the outer squares in faster, so at m = mBase1 the four squares sit edge to edge
                // from 4 to 12 mBase1, centred in the 16 mBase1 square.
                rect.left = (int)(mRect.left+mBase1+offset+i*mInitPerRect);
                rect.right = (int)(rect.left+mBase1*2);
                rect.top = (int)(mRect.centerY()-mBase1);
                rect.bottom = (int)(mRect.centerY()+mBase1);

                mPaint.setColor(0xFFFF655B);
                canvas.drawRect(rect, mPaint);
                mPaint.setColor(Color.WHITE);
                mPaint.setTextSize(mTextSize);
                setTextCenterVer(str, true, rect.left, rect.top, rect.right, rect.bottom, mPaint, canvas);
            }
        }else if(mScaleOffset1 > 0 && mScaleOffset1 < mBase1){
            // At zero scale the block matches the packed row, 8 mBase1 wide and 2 mBase1 tall; a
            // scale s makes it 2s narrower and 2s taller.
            rect.left = (int) (mRect.centerX()-mBase1*4+mScaleOffset1);
            rect.right = (int)(mRect.centerX()+mBase1*4-mScaleOffset1);
            rect.top = (int)(mRect.centerY()-mBase1-mScaleOffset1);
            rect.bottom = (int)(mRect.centerY()+mBase1+mScaleOffset1);

            mPaint.setColor(0xFFFF655B);
            canvas.drawRect(rect, mPaint);
            mPaint.setColor(Color.WHITE);
            mPaint.setTextSize(mTextSize+mTextScaleSize);
            setTextCenterVer("SALE", true, rect.left, rect.top, rect.right, rect.bottom, mPaint, canvas);
        }
    }

    private void setTextCenterVer(String content, boolean isCenterHor, int starx, int stary, int endx, int endy, Paint paint,Canvas canvas) {
        Rect targetRect = new Rect(starx, stary, endx, endy);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres the font's top-to-bottom box inside the rect; the font top is negative, so
        // subtracting it moves the baseline down to the text's top edge.
        int baseline = targetRect.top + (targetRect.bottom - targetRect.top - fontMetrics.bottom + fontMetrics.top) /2 - fontMetrics.top;
        if(isCenterHor){
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(content, targetRect.centerX(), baseline, paint);
        }
        else{
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(content, targetRect.left, baseline, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because everything outside the shapes is left unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // View.startAnimation calls applyTransformation during the host view's draws, so frames
        // advance only while that view is being drawn.
        mView.startAnimation(mAnimation);
    }

    @Override
    public void stop() {
        mAnimation.cancel();
    }

    @Override
    public boolean isRunning() {
        // With infinite repeat, this stays true from the first frame until stop cancels the
        // animation.
        return mAnimation.hasStarted()&&!mAnimation.hasEnded();
    }
}
