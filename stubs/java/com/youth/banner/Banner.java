package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the youth banner view (com.youth.banner): one ImageView that, after start(), shows
 * the images through the loader one at a time, moving on every 3 s; a click on the image reports its
 * position.
 */
public class Banner extends FrameLayout {
    /**
     * Fixed here, whereas the youth Banner defaults to 2 s and setDelayTime changes it.
     */
    static final long DELAY = 3000;

    ImageView imageView;
    ImageLoader imageLoader;
    List<Object> images = new ArrayList<>();
    OnBannerListener listener;
    int position;

    final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                show((position + 1) % images.size());
                postDelayed(next, DELAY);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // the shown image takes the tap, so a listener set on the frame doesn't replace it
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && position < images.size())
                    listener.OnBannerClick(position);
            }
        });
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images = new ArrayList<Object>(imageUrls);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        removeCallbacks(next);
        if (!images.isEmpty()) {
            show(0);
            postDelayed(next, DELAY);
        }
        return this;
    }

    void show(int index) {
        position = index;
        if (imageLoader != null)
            imageLoader.displayImage(getContext(), images.get(index), imageView);
    }
}
