/*
 * Animates a SlidingUpPanelLayout's panel height from mFrom to mTo over the given duration,
 * setting the height and requesting layout on every frame.
 */
package com.music.buenamusica.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class SlidingUpPanelResizeAnimation extends Animation {
    private SlidingUpPanelLayout mLayout;
    private float mTo;
    private float mFrom = 0;

    public SlidingUpPanelResizeAnimation(SlidingUpPanelLayout mLayout, float mTo, int duration) {
        this.mLayout = mLayout;
        this.mTo = mTo;
        setDuration(duration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear interpolation: with mFrom 0, mTo 200 and interpolatedTime 0.25, the height is 50;
        // the cast to int then truncates.
        float height = (mTo - mFrom) * interpolatedTime + mFrom;
        mLayout.setPanelHeight((int)height);
        mLayout.requestLayout();
    }
}
