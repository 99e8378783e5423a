/*
 * Shows only the first ad of a list, loaded with Glide into a full-size center-cropped ImageView,
 * and stays GONE until a non-empty list arrives. Clicks report position 0 to an
 * OnListItemClickListener. When added as an observer to a lifecycle with lifecycle mode on, the
 * owner's ON_DESTROY clears the image request.
 */
package com.torderix.metro.bwtadui.newui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bumptech.glide.Glide;
import com.torderix.metro.R;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;

import java.util.List;

/**
 * Banner that shows the first ad of its list; hidden without ads. In lifecycle mode its image
 * request ends with the owner.
 */
public class AdSingleBanner extends FrameLayout implements LifecycleObserver {

    private final ImageView mImageView;
    private boolean mIsLifeCycle;
    private OnListItemClickListener mListener;

    public AdSingleBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Always 0, since only one ad is shown.
                    mListener.onItemClick(0);
                }
            }
        });
        // Hidden from the start so an empty slot takes no space before data arrives.
        setVisibility(GONE);
    }

    public void setIsLifeCycle(boolean isLifeCycle) {
        mIsLifeCycle = isLifeCycle;
    }

    /**
     * A width of 0 (not laid out yet) keeps the banner's own width.
     */
    public void setAdData(List<AdvertInfo> ads, int width, int height) {
        if (ads == null || ads.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Null before the banner has a parent; then the size is left as is and only the image
        // loads.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            if (width > 0) {
                params.width = width;
            }
            // Height is applied even when 0; width 0 with height 300 keeps the current width and
            // sets height 300.
            params.height = height;
            setLayoutParams(params);
        }
        Glide.with(getContext()).load(ads.get(0).getImageUrl())
                .placeholder(R.drawable.bwt_ad_placeholder).into(mImageView);
    }

    public void setOnItemClickListener(OnListItemClickListener listener) {
        mListener = listener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Without lifecycle mode the request is left to whatever Glide tracks for the view's
        // context.
        if (mIsLifeCycle) {
            Glide.with(getContext().getApplicationContext()).clear(mImageView);
        }
    }
}
